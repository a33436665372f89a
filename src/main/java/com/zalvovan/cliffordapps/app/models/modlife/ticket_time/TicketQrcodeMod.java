/*
 * Holds the QR code data for a product's next ticket, with its validity dates, price and two
 * counts of tickets left, all as Strings inside content.
 */
package com.zalvovan.cliffordapps.app.models.modlife.ticket_time;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/**
 * The QR code of the next ticket of a product, with the tickets left.
 */
public class TicketQrcodeMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * all_left_count and leftcount are separate values. Both are text, so comparing them or
         * showing them as numbers needs parsing.
         */
        private String all_left_count;
        /**
         * startdate and duedate are Strings, so checking whether a ticket is currently valid needs
         * parsing both.
         */
        private String startdate;
        private String duedate;
        private String codedata;
        private String productprice;
        private String leftcount;

        public String getAll_left_count() {
            return all_left_count;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getDuedate() {
            return duedate;
        }

        public String getCodedata() {
            return codedata;
        }

        public String getProductprice() {
            return productprice;
        }

        public String getLeftcount() {
            return leftcount;
        }
    }
}
