/*
 * Adds paging to PGCommonMod. The base getContent always returns null, so a subclass that does not
 * override it gives no page info, and callers must check for null.
 */
package com.zalvovan.cliffordapps.app.models;

/**
 * Envelope of a paged cfapp list. Subclasses declare the content field and narrow getContent to
 * their own BaseListContent subclass, which adds the page's rows.
 */
public class PGCommonListMod extends PGCommonMod {

    /**
     * Subclasses narrow the return type with a covariant override.
     */
    public BaseListContent getContent() {
        return null;
    }

    /**
     * Paging numbers of a list reply, as the strings the server sends.
     */
    public static class BaseListContent {
        /**
         * The paging numbers are kept as the strings sent, so callers parse them and must handle
         * null or non-numeric text.
         */
        private String currentPage;
        private String totalPage;
        private String totalRecord;
        private String pageSize;

        public String getCurrentPage() {
            return currentPage;
        }

        public String getTotalPage() {
            return totalPage;
        }

        public String getTotalRecord() {
            return totalRecord;
        }

        public String getPageSize() {
            return pageSize;
        }
    }
}
