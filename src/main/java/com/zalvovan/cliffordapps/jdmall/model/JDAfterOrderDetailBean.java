/*
 * Read-only holder for one after-sale record. An outer status pair (stat, code) wraps a
 * ContentBean, which wraps a single AfterOrderBean of string fields. No constructors or setters
 * are declared, so values can only be filled by reflection, matched by field name. A reader walks
 * getContent().getAfterOrder() to reach them. Any level stays null when its value was not
 * supplied, so each step of that chain needs a null check.
 */
package com.zalvovan.cliffordapps.jdmall.model;

public class JDAfterOrderDetailBean {

    /**
     * stat and code are returned as raw strings, and nothing here interprets their values.
     */
    private String stat;
    private String code;
    /**
     * Null until filled, and getContent() creates nothing lazily, so check it before calling
     * getAfterOrder().
     */
    private ContentBean content;

    public String getStat() {
        return stat;
    }

    public String getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private AfterOrderBean afterOrder;

        public AfterOrderBean getAfterOrder() {
            return afterOrder;
        }

        /**
         * Every field is a String, including prices, counts and times. Any arithmetic or date
         * handling needs parsing by the caller. An absent value stays null rather than becoming
         * empty or zero.
         */
        public static class AfterOrderBean {

            /**
             * Field names are used exactly as written, underscores included. Renaming one changes
             * the name that reflective filling looks for, and the renamed field would then
             * silently stay null.
             */
            private String after_reason_str;
            /**
             * Code fields sit beside their _str text fields (refund_type and refund_type_str,
             * pick_type and pick_type_str). Nothing here keeps each pair in step.
             */
            private String refund_type;
            private String back_addr_all;
            private String refund_type_str;
            private String sell_price;
            private String allow_logis;
            private String sku_num;
            private String product_name;
            private String refund_state_str;
            private String product_desc;
            private String jd_skuid;
            private String pick_type;
            /**
             * create_time and finish_time are kept as unparsed text, and no format is enforced.
             */
            private String create_time;
            private String finish_time;
            /**
             * allow_cancel, like allow_logis, is a string rather than a boolean. A test on it must
             * compare text and handle null.
             */
            private String allow_cancel;
            /**
             * del_amt, del_company, del_no and del_time are independent strings. Any one can be
             * null while the others are set.
             */
            private String del_amt;
            private String del_company;
            private String del_no;
            private String del_time;
            /**
             * refund_amt, like sell_price, order_price and c_freight, is text. Summing amounts
             * means parsing each one first and deciding how to treat null.
             */
            private String refund_amt;
            private String refund_code;
            private String afs_service_id;
            private String pick_type_str;
            private String pick_addr_all;
            private String contact_name;
            private String product_image;
            private String contact_tel;
            private String cancel_reason;
            private String jd_order_code;
            private String num;
            private String order_code;
            private String c_freight;
            private String order_price;

            /**
             * Getter order differs from field order. Each getter returns only its same-named
             * field, with no defaulting or trimming.
             */
            public String getBack_addr_all() {
                return back_addr_all;
            }

            public String getAfter_reason_str() {
                return after_reason_str;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getNum() {
                return num;
            }

            public String getOrder_code() {
                return order_code;
            }

            public String getJd_order_code() {
                return jd_order_code;
            }

            public String getOrder_price() {
                return order_price;
            }

            public String getC_freight() {
                return c_freight;
            }

            public String getRefund_code() {
                return refund_code;
            }

            public String getAfs_service_id() {
                return afs_service_id;
            }

            public String getJd_skuid() {
                return jd_skuid;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getSku_num() {
                return sku_num;
            }

            public String getAllow_logis() {
                return allow_logis;
            }

            public String getAllow_cancel() {
                return allow_cancel;
            }

            public String getRefund_type() {
                return refund_type;
            }

            public String getRefund_type_str() {
                return refund_type_str;
            }

            public String getPick_type() {
                return pick_type;
            }

            public String getPick_type_str() {
                return pick_type_str;
            }

            public String getRefund_state_str() {
                return refund_state_str;
            }

            public String getProduct_desc() {
                return product_desc;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public String getRefund_amt() {
                return refund_amt;
            }

            public String getDel_company() {
                return del_company;
            }

            public String getDel_no() {
                return del_no;
            }

            public String getDel_amt() {
                return del_amt;
            }

            public String getDel_time() {
                return del_time;
            }

            public String getCancel_reason() {
                return cancel_reason;
            }

            public String getProduct_image() {
                return product_image;
            }

            public String getPick_addr_all() {
                return pick_addr_all;
            }

            public String getContact_name() {
                return contact_name;
            }

            public String getContact_tel() {
                return contact_tel;
            }
        }
    }
}
