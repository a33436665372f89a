/*
 * The shared reply envelope of ikey requests; status is a String, so compare it with "1" using
 * equals, not as a number. IkeyAddressHeadModel extends its Content.
 */
package com.zalvovan.cliffordapps.app.models.modikey;

/**
 * Reply of an ikey request (bind card): content{status ("1" = ok), msg}.
 */
public class IkeyRequestHeadModel {
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String status;
        private String msg;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
