package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 伙食费缴费记录 (fee.spring?method=getFeePayRecord, Gson).
 */
public class FeePayRecordBean {
    private String stat;
    private String code;
    private String errMsg;
    private ContentBean content;

    public String getStat() {
        return stat;
    }

    public String getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private PagerBean pager;

        public PagerBean getPager() {
            return pager;
        }

        public static class PagerBean {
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
