/*
 * Holds the transfer-call reply in two layers: head.status says whether the request went through,
 * and only then do body.code and body.data carry the answer. Every class down to Data is
 * Serializable so the whole object can travel as one extra. Any new nested field type must be
 * Serializable too, or writing the object throws NotSerializableException.
 */
package com.zalvovan.cliffordapps.app.models.modwallet;

import java.io.Serializable;

/**
 * Reply of the wallet transfer calls (isEmp, toIsEmp, walletRoll): head.status "1" = request ok,
 * body.code the answer, body.data the person found by mobile number. Passed on as extra "userinfo".
 */
public class WalletRequsetMod implements Serializable {
    private Head head;
    private Body body;

    public Head getHead() {
        return head;
    }

    public Body getBody() {
        return body;
    }

    public static class Head implements Serializable {
        private String status;
        private String msg;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class Body implements Serializable {
        /**
         * A second status, separate from head.status; read it only after head.status is "1".
         */
        private String code;
        private String msg;
        private Data data;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public Data getData() {
            return data;
        }

        public static class Data implements Serializable {
            private String cbu_userlog;
            private String cbu_username;
            private String cbu_usermobile;

            public String getCbu_userlog() {
                return cbu_userlog;
            }

            public String getCbu_username() {
                return cbu_username;
            }

            public String getCbu_usermobile() {
                return cbu_usermobile;
            }
        }
    }
}
