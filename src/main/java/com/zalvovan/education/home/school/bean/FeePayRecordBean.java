/*
 * Types the fee envelope for payment history: content holds a pager, and each page item is one
 * flat payment record. A record keeps order_code, the name fields s_name, t_name, g_name and
 * c_name, student_name, parent_name and contact_phone, i_name with its fee, and pay_key_str,
 * pay_time, cert_no and start_date. Every value is a String as received, so fee and the times must
 * be parsed before any arithmetic or date comparison.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 伙食费缴费记录 (fee.spring?method=getFeePayRecord, Gson).
 */
public class FeePayRecordBean extends FeeResultBean<FeePayRecordBean.ContentBean> {
    public static class ContentBean {
        /**
         * Filled by Gson from the content object's pager key; it is left null if that key is
         * absent.
         */
        private PagerBean pager;

        public PagerBean getPager() {
            return pager;
        }

        /**
         * Paging values and the item list come from PageDataBean, with the items typed as
         * PagedataBean so Gson builds these records.
         */
        public static class PagerBean extends PageDataBean<PagerBean.PagedataBean> {
            /**
             * Has getters only. Gson fills the fields by matching names to JSON keys, so renaming
             * a field leaves that value null without any error.
             */
            public static class PagedataBean {
                private String order_code;
                private String s_name;
                private String t_name;
                private String g_name;
                private String c_name;
                private String student_name;
                private String parent_name;
                private String contact_phone;
                private String i_name;
                private String fee;
                private String pay_key_str;
                private String pay_time;
                private String cert_no;
                private String start_date;

                public String getOrder_code() {
                    return order_code;
                }

                public String getS_name() {
                    return s_name;
                }

                public String getT_name() {
                    return t_name;
                }

                public String getG_name() {
                    return g_name;
                }

                public String getC_name() {
                    return c_name;
                }

                public String getStudent_name() {
                    return student_name;
                }

                public String getParent_name() {
                    return parent_name;
                }

                public String getContact_phone() {
                    return contact_phone;
                }

                public String getI_name() {
                    return i_name;
                }

                public String getFee() {
                    return fee;
                }

                public String getPay_key_str() {
                    return pay_key_str;
                }

                public String getPay_time() {
                    return pay_time;
                }

                public String getCert_no() {
                    return cert_no;
                }

                public String getStart_date() {
                    return start_date;
                }
            }
        }
    }
}
