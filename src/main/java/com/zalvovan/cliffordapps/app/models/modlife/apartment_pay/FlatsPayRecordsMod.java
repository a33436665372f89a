/*
 * Carries one page of apartment payment records: ContentBean gives the page number and hasNext,
 * and each PagedataBean record holds its time, status, amount and the OrderDetailBean fee lines
 * behind it. Every amount and date is a String, so parse before any arithmetic.
 */
package com.zalvovan.cliffordapps.app.models.modlife.apartment_pay;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * A page of apartment payment records, each with its fee items.
 */
public class FlatsPayRecordsMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * currentPage is a String while hasNext is a boolean, and a reply without hasNext reads
         * false, which means no further page.
         */
        private String currentPage;
        private boolean hasNext;
        private List<PagedataBean> pagedata;

        public String getCurrentPage() {
            return currentPage;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public List<PagedataBean> getPagedata() {
            return pagedata;
        }

        public static class PagedataBean {
            private String create_time;
            private String pay_status;
            private String pay_status_str;
            /**
             * Text as sent; nothing here ties it to the sum of the fee_amt values in orderDetail.
             */
            private String pay_amt;
            /**
             * The fee lines of this record; they may be null or empty, so check before iterating.
             */
            private List<OrderDetailBean> orderDetail;

            public String getCreate_time() {
                return create_time;
            }

            public String getPay_status() {
                return pay_status;
            }

            public String getPay_status_str() {
                return pay_status_str;
            }

            public String getPay_amt() {
                return pay_amt;
            }

            public List<OrderDetailBean> getOrderDetail() {
                return orderDetail;
            }

            public static class OrderDetailBean {
                private String item_name;
                private String fee_amt;
                private String acc_date;

                public String getItem_name() {
                    return item_name;
                }

                public String getFee_amt() {
                    return fee_amt;
                }

                public String getAcc_date() {
                    return acc_date;
                }
            }
        }
    }
}
