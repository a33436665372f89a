/*
 * Maps the service-fee payment history reply as nested Gson types: a shared head, then a body with
 * status, msg and a data page. The data type reuses PageDataBean with PagedataBean as the element,
 * so totalPage and pagedata come from the parent class and each record's own fields are declared
 * here.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 服务费缴费记录 (homePageInterFace.spring?method=getSchoolFeeTypeOrder, Gson).
 */
public class SchoolFeeHistoryBean {
    /**
     * Reuses SchoolFeeBean.HeadBean, so any change to that class also changes how this reply's
     * head is parsed.
     */
    private SchoolFeeBean.HeadBean head;
    private BodyBean body;

    public SchoolFeeBean.HeadBean getHead() {
        return head;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String status;
        private String msg;
        private DataBean data;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * Declares nothing but the record type; all paging fields live in PageDataBean.
         */
        public static class DataBean extends PageDataBean<DataBean.PagedataBean> {
            public static class PagedataBean {
                private String fee_name;
                private String pay_time;
                private String remark;
                private String pay_code;
                /**
                 * The amount and the pay time stay Strings as received; nothing in this class
                 * parses or formats them.
                 */
                private String pay_amt;
                private String pay_type_str;
                private String is_receipt_str;

                public String getFee_name() {
                    return fee_name;
                }

                public String getPay_time() {
                    return pay_time;
                }

                public String getRemark() {
                    return remark;
                }

                public String getPay_code() {
                    return pay_code;
                }

                public String getPay_amt() {
                    return pay_amt;
                }

                public String getPay_type_str() {
                    return pay_type_str;
                }

                public String getIs_receipt_str() {
                    return is_receipt_str;
                }
            }
        }
    }
}
