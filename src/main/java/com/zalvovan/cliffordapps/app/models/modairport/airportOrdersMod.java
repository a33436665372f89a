/*
 * Reads the order list reply on the PGCommonMod envelope. content carries totalPage as an int and
 * pagedata with one PagedataBean per order, each holding its trip, amounts, state, refund terms
 * and passengers. Only order_code has a setter, so a caller can build or change a bean holding
 * just the code; every other field comes from the reply.
 */
package com.zalvovan.cliffordapps.app.models.modairport;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.io.Serializable;
import java.util.List;

/**
 * A page of airport express orders (tkbus getOrderList), also read for one order's detail.
 */
public class airportOrdersMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * The page count is an int here, unlike PGCommonListMod.BaseListContent, which keeps its
         * paging numbers as strings.
         */
        private int totalPage;
        private List<PagedataBean> pagedata;

        public int getTotalPage() {
            return totalPage;
        }

        public List<PagedataBean> getPagedata() {
            return pagedata;
        }

        public static class PagedataBean {
            private String order_code;
            private String start_name;
            private String end_name;
            /**
             * The count and the amount are strings as sent, so they are parsed before any
             * arithmetic.
             */
            private String ticket_count;
            private String order_amt;
            /**
             * This is the text form next to the numeric order_state below; both come from the
             * reply, and this class does not tie one to the other.
             */
            private String order_state_str;
            /**
             * The date-times are strings as sent; their format is set by the server and not
             * checked here.
             */
            private String class_date_time;
            private String create_time;
            private String addr;
            private int order_state;
            /**
             * An int flag rather than a boolean, read from the reply as it comes.
             */
            private int can_refund;
            private String refund_date;
            private String refund_fee;
            /**
             * refund_rate is a float while refund_fee is a string, so the two are read and parsed
             * in different ways.
             */
            private float refund_rate;
            private String cancel_time;
            /**
             * The passengers of the order; null when the reply omits the list.
             */
            private List<CustomerListBean> customerList;

            public String getOrder_code() {
                return order_code;
            }

            public String getStart_name() {
                return start_name;
            }

            public String getEnd_name() {
                return end_name;
            }

            public String getTicket_count() {
                return ticket_count;
            }

            public String getOrder_amt() {
                return order_amt;
            }

            public String getOrder_state_str() {
                return order_state_str;
            }

            public String getClass_date_time() {
                return class_date_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getAddr() {
                return addr;
            }

            public int getOrder_state() {
                return order_state;
            }

            public int getCan_refund() {
                return can_refund;
            }

            public String getRefund_date() {
                return refund_date;
            }

            public String getRefund_fee() {
                return refund_fee;
            }

            public float getRefund_rate() {
                return refund_rate;
            }

            public String getCancel_time() {
                return cancel_time;
            }

            public List<CustomerListBean> getCustomerList() {
                return customerList;
            }

            /**
             * This is the only setter, so an order_code can be set on a bean that no reply filled.
             */
            public void setOrder_code(String order_code) {
                this.order_code = order_code;
            }
            
            /**
             * One passenger's ticket: ticket_price is a float and ins_fee is a string, so a total
             * that mixes them must parse the fee first.
             */
            public static class CustomerListBean {
                private String customer_name;
                private String cert_no;
                private String customer_phone;
                private float ticket_price;
                private String ins_company;
                private String ins_fee;

                public String getCustomer_name() {
                    return customer_name;
                }

                public String getCert_no() {
                    return cert_no;
                }

                public String getCustomer_phone() {
                    return customer_phone;
                }

                public float getTicket_price() {
                    return ticket_price;
                }

                public String getIns_company() {
                    return ins_company;
                }

                public String getIns_fee() {
                    return ins_fee;
                }
            }
        }
    }
}
