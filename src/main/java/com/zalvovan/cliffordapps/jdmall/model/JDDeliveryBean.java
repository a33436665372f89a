/*
 * Reply holder for a logistics trace: a list of entries, each a text and its time.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/** Reply of jd.spring getLogisInfo: the logistics trace of one JD order. */
public class JDDeliveryBean extends PGCommonMod {

    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        /**
         * Stays null when the reply carries no such list, so callers check it before iterating.
         */
        private List<LogisInfoBean> logisInfo;

        public List<LogisInfoBean> getLogisInfo() {
            return logisInfo;
        }

        public static class LogisInfoBean {
            private String content;
            /**
             * The time arrives as a string and is not parsed here.
             */
            private String msgTime;

            public String getContent() {
                return content;
            }

            public String getMsgTime() {
                return msgTime;
            }
        }
    }
}
