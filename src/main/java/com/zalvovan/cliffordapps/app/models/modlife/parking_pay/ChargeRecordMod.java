/*
 * Holds one page of parking payment records as nested read-only beans: the reply's content wraps
 * data, which carries the page count and a pager holding the current page number and the record
 * list. No bean here has setters or constructors, so values reach it only through code that writes
 * the fields directly. Any level left unset reads as null, or 0 for the int counts. A caller walks
 * getContent().getData().getPager().getPagedata() and has to check each step for null before
 * reading a record.
 */
package com.zalvovan.cliffordapps.app.models.modlife.parking_pay;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * Parking payment records (one page): content.data{totalPage, pager{currentPage, pagedata}}.
 */
public class ChargeRecordMod extends PGCommonMod {
    /**
     * Null until filled, and every deeper level is reached only through it.
     */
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
             * This reply has no hasNext flag, so whether more pages remain can only be judged by
             * comparing currentPage with totalPage. For example, currentPage 2 with totalPage 2 is
             * the last page, and an unset totalPage reads as 0.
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
                /**
                 * May be null as well as empty. The getter returns this same list, so changes a
                 * caller makes to it change the bean's data.
                 */
                private List<PageBean> pagedata;

                public int getCurrentPage() {
                    return currentPage;
                }

                public List<PageBean> getPagedata() {
                    return pagedata;
                }

                /**
                 * Every record value, including times, durations, months and amounts, is kept as a
                 * String. Sorting, summing or comparing them as numbers or dates needs parsing
                 * first, and each getter returns null for a value never set.
                 */
                public static class PageBean {
                    private String car_no;
                    private String area;
                    private String pay_key_str;
                    private String parking_lot_name;
                    private String parking_type;
                    private String park_time;
                    private String park_long;
                    private String start_date;
                    private String end_date;
                    private String pay_month;
                    private String order_code;
                    private String pay_time;
                    private String fee_pay;
                    private String fee;

                    public String getCar_no() {
                        return car_no;
                    }

                    public String getArea() {
                        return area;
                    }

                    public String getPay_key_str() {
                        return pay_key_str;
                    }

                    public String getParking_lot_name() {
                        return parking_lot_name;
                    }

                    public String getParking_type() {
                        return parking_type;
                    }

                    public String getPark_time() {
                        return park_time;
                    }

                    public String getPark_long() {
                        return park_long;
                    }

                    public String getStart_date() {
                        return start_date;
                    }

                    public String getEnd_date() {
                        return end_date;
                    }

                    public String getPay_month() {
                        return pay_month;
                    }

                    public String getOrder_code() {
                        return order_code;
                    }

                    public String getPay_time() {
                        return pay_time;
                    }

                    public String getFee_pay() {
                        return fee_pay;
                    }

                    public String getFee() {
                        return fee;
                    }
                }
            }
        }
    }
}
