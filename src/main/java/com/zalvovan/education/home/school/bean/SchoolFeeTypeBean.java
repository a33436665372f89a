/*
 * Maps the service-fee type reply: body holds status, msg and one FeeTypeBean with fee, fee_name
 * and remark. Unlike the history reply it declares no head, so Gson skips any head that is present
 * in the JSON.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 服务费类型 (homePageInterFace.spring?method=getSchoolFeeType, Gson).
 */
public class SchoolFeeTypeBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String status;
        private String msg;
        private FeeTypeBean feeType;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public FeeTypeBean getFeeType() {
            return feeType;
        }

        public static class FeeTypeBean {
            /**
             * fee is a String, so a caller has to parse it before doing any arithmetic.
             */
            private String fee;
            private String fee_name;
            private String remark;

            public String getFee() {
                return fee;
            }

            public String getFee_name() {
                return fee_name;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
