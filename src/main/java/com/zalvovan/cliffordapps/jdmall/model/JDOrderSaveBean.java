package com.zalvovan.cliffordapps.jdmall.model;

/** Reply of jd.spring toSaveOrder: the new order's codes and the amount to pay. */
public class JDOrderSaveBean {

    private String code;
    private String stat;
    private String errMsg;
    private ContentBean content;

    public String getCode() {
        return code;
    }

    public String getStat() {
        return stat;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String orderCode;
        private String jdOrderCode;
        private String orderAmt;

        public String getOrderCode() {
            return orderCode;
        }

        public String getJdOrderCode() {
            return jdOrderCode;
        }

        public String getOrderAmt() {
            return orderAmt;
        }
    }
}
