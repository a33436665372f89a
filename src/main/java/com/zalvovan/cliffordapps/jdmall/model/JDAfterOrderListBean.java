/*
 * Holds one page of after-sale records. The outer object carries stat, code and errMsg, plus a
 * ContentBean whose afterOrderListBean has the page number, a hasNext flag and the list of
 * PagedataBean rows. Readers go through getContent().getAfterOrderList().getPagedata() and check
 * isHasNext() to see whether another page exists. No setters or constructors are declared, so
 * values arrive only by reflective filling. Absent objects stay null, and absent primitives read
 * as 0 or false.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import java.util.List;

public class JDAfterOrderListBean {
    private String stat;
    private String code;
    private ContentBean content;
    /**
     * errMsg appears here but not in JDAfterOrderDetailBean. It is only text, and nothing links it
     * to stat or code.
     */
    private String errMsg;

    public String getStat() {
        return stat;
    }

    public String getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public static class ContentBean {

        /**
         * Null when absent, so the chain down to pagedata needs a null check at each step.
         */
        private afterOrderListBean afterOrderList;

        public afterOrderListBean getAfterOrderList() {
            return afterOrderList;
        }

        /**
         * The lower-case class name is kept as written, and ContentBean's field and getter refer
         * to it by this exact name.
         */
        public static class afterOrderListBean {
            /**
             * Primitive int, so a missing page number reads as 0 rather than null.
             */
            private int currentPage;
            /**
             * Primitive boolean, so an absent flag reads false. That cannot be told apart from a
             * real last page.
             */
            private boolean hasNext;
            /**
             * May be null as well as empty, so iteration must check both.
             */
            private List<PagedataBean> pagedata;

            public List<PagedataBean> getPagedata() {
                return pagedata;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public boolean isHasNext() {
                return hasNext;
            }
        }

        /**
         * Nested in ContentBean rather than in afterOrderListBean, yet it is the element type of
         * pagedata. It has the same fields as JDAfterOrderDetailBean's AfterOrderBean except
         * pick_addr_all, contact_name and contact_tel. Those three are only available from the
         * detail bean.
         */
        public static class PagedataBean {
            /**
             * All row fields are Strings and null when missing. Numeric ones such as num, sku_num,
             * sell_price and refund_amt must be parsed by the reader.
             */
            private String after_reason_str;
            private String back_addr_all;
            private String refund_type;
            private String refund_type_str;
            private String sell_price;
            private String allow_logis;
            private String sku_num;
            private String product_name;
            private String refund_state_str;
            private String product_desc;
            private String jd_skuid;
            private String pick_type;
            private String create_time;
            private String finish_time;
            private String allow_cancel;
            private String del_amt;
            private String del_company;
            private String del_no;
            private String del_time;
            private String refund_amt;
            private String refund_code;
            private String afs_service_id;
            private String pick_type_str;
            private String product_image;
            private String jd_order_code;
            private String num;
            private String order_code;
            private String c_freight;
            private String order_price;
            private String cancel_reason;

            /**
             * Each getter returns its field unchanged, with no defaulting or formatting, so
             * display code must handle null.
             */
            public String getSell_price() {
                return sell_price;
            }

            public String getNum() {
                return num;
            }

            public String getAfter_reason_str() {
                return after_reason_str;
            }

            public String getBack_addr_all() {
                return back_addr_all;
            }

            public String getProduct_image() {
                return product_image;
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
        }
    }
}
