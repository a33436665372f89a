/*
 * Carries the reply to one ticket order lookup: content is a single ContentBean whose getters
 * return the parsed fields as they are, with no conversion or checks. Callers decide what to show
 * from state, and cur_code matters only for a usable order.
 */
package com.zalvovan.cliffordapps.app.models.moddynamic;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/**
 * One amusement ticket order (amuse getOrderDetail). state 0 is usable (cur_code is the code to show), 1 used up, 2 expired.
 */
public class dynamicDetailMod extends PGCommonMod {
    /**
     * Nothing in this class assigns content, so getContent returns null when the reply carries
     * none.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String state_str;
        /**
         * An int, so a reply without state reads as 0, the same value as a usable order.
         */
        private int state;
        private String product_name;
        private String product_price;
        private int product_num;
        private int use_count;
        private String order_fee;
        private String order_code;
        private String create_time;
        private String cur_code;
        private String valid_date;

        public String getState_str() {
            return state_str;
        }

        public int getState() {
            return state;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_price() {
            return product_price;
        }

        public int getProduct_num() {
            return product_num;
        }

        public int getUse_count() {
            return use_count;
        }

        public String getOrder_fee() {
            return order_fee;
        }

        public String getOrder_code() {
            return order_code;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCur_code() {
            return cur_code;
        }

        public String getValid_date() {
            return valid_date;
        }
    }
}
