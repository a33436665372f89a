/*
 * Carries one page of bus monthly ticket payment records, nested three levels deep: content.data
 * gives totalPage and pager, and pager gives currentPage and the pagedata rows. PagedataBean is
 * declared inside DataBean next to PagerBean, not inside PagerBean, so its name is
 * ChargeYPRecordMod.ContentBean.DataBean.PagedataBean. Each row records the charged month and its
 * range, the fee, the pay type text, the payment number and time, and the card it paid for.
 */
package com.zalvovan.cliffordapps.app.models.modlife.bus_ticket;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * Bus monthly ticket payment records (appGetYpRecord): content.data{totalPage, pager{currentPage, pagedata}}.
 */
public class ChargeYPRecordMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * totalPage and currentPage are ints, so missing values read 0; with currentPage 2 and
             * totalPage 3 another page remains, and with both at 3 none does.
             */
            private int totalPage;
            private PagerBean pager;

            public int getTotalPage() {
                return totalPage;
            }

            public PagerBean getPager() {
                return pager;
            }

            public static class PagerBean {
                private int currentPage;
                private List<PagedataBean> pagedata;

                public int getCurrentPage() {
                    return currentPage;
                }

                public List<PagedataBean> getPagedata() {
                    return pagedata;
                }
            }

            public static class PagedataBean {
                /**
                 * Every row field, amounts and dates included, is text as sent; nothing here
                 * derives charge_begin or charge_to from charge_month.
                 */
                private String charge_month;
                private String charge_begin;
                private String charge_to;
                private String month_charge;
                private String pay_fee;
                private String pay_type_str;
                private String pay_no;
                private String pay_time;
                private String bind_card_name;
                private String bind_no;
                private String bind_card_houseno;

                public String getCharge_month() {
                    return charge_month;
                }

                public String getCharge_begin() {
                    return charge_begin;
                }

                public String getCharge_to() {
                    return charge_to;
                }

                public String getMonth_charge() {
                    return month_charge;
                }

                public String getPay_fee() {
                    return pay_fee;
                }

                public String getPay_type_str() {
                    return pay_type_str;
                }

                public String getPay_no() {
                    return pay_no;
                }

                public String getPay_time() {
                    return pay_time;
                }

                public String getBind_card_name() {
                    return bind_card_name;
                }

                public String getBind_no() {
                    return bind_no;
                }

                public String getBind_card_houseno() {
                    return bind_card_houseno;
                }
            }
        }
    }
}
