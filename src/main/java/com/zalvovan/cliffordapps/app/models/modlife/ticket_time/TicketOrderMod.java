/*
 * Holds a saved ticket order's state, order code and amount due as Strings inside content.
 */
package com.zalvovan.cliffordapps.app.models.modlife.ticket_time;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/**
 * A saved ticket order: state ("0" unpaid), order code and amount to pay.
 */
public class TicketOrderMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * state is compared as text, not as a number. An unset state reads as null, which matches
         * no state value.
         */
        private String state;
        private String ordercode;
        private String payamt;

        public String getState() {
            return state;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public String getPayamt() {
            return payamt;
        }
    }
}
