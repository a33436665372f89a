/*
 * Read-only reply holder with getters only and no setters or constructor, so every value stays
 * null unless the fields are filled from outside the class.
 */
package com.zalvovan.cliffordapps.bean;

/**
 * Reply of the order pay string request. appPayRequest and orderstr stay untyped: for wxpay
 * orderstr is a JSON object (read as a map), otherwise a string.
 */
public class OrderPayStrMod {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private String status;
        private String orderCode;
        private String version;
        /**
         * Typed as Object because the value's shape depends on the pay way; callers check its type
         * before casting.
         */
        private Object appPayRequest;
        private Object orderstr;
        private String msg;

        public String getStatus() {
            return status;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getVersion() {
            return version;
        }

        public Object getAppPayRequest() {
            return appPayRequest;
        }

        public Object getOrderstr() {
            return orderstr;
        }

        public String getMsg() {
            return msg;
        }
    }
}
