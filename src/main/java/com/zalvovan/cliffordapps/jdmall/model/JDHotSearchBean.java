/*
 * Reply holder for hot search words; unlike the other replies it keeps its own stat field instead
 * of extending PGCommonMod.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import java.util.List;

/** Reply of jd.spring getHotSearch: the hot search words. */
public class JDHotSearchBean {

    /**
     * A status string as in the other replies; this class has no error message field.
     */
    private String stat;
    private ContentBean content;

    public String getStat() {
        return stat;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<SearchListBean> searchList;

        public List<SearchListBean> getSearchList() {
            return searchList;
        }

        public static class SearchListBean {
            private String key_word;

            public String getKey_word() {
                return key_word;
            }
        }
    }
}
