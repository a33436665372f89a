/*
 * Holds one page of evaluations: content.totalPage is the number of pages, and content.pagedata
 * holds this page's rows, each with an avatar, user code, time, star level, text and the store's
 * reply. Nothing here records which page this is, so the caller must track its own page number and
 * stop once it reaches totalPage.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * A page of a product's evaluations (getEvaluateList).
 */
public class MallJudgmentMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Defaults to 0 when the reply lacks it. For example, with totalPage 0, the check 1 < 0
         * fails, so a page loop asks for nothing more.
         */
        private int totalPage;
        private List<PagedataBean> pagedata;

        public int getTotalPage() {
            return totalPage;
        }

        public List<PagedataBean> getPagedata() {
            return pagedata;
        }

        public static class PagedataBean {
            private String logoimgurl;
            private String usercode;
            private String evaluatetime;
            /**
             * An int here, unlike the String evaluateLevel in MallEvaluateModel, so the stars
             * arrive as a number and need no parsing.
             */
            private int evaluatelevel;
            private String evaluatecontent;
            private String evaluatereply;

            public String getLogoimgurl() {
                return logoimgurl;
            }

            public String getUsercode() {
                return usercode;
            }

            public String getEvaluatetime() {
                return evaluatetime;
            }

            public int getEvaluatelevel() {
                return evaluatelevel;
            }

            public String getEvaluatecontent() {
                return evaluatecontent;
            }

            public String getEvaluatereply() {
                return evaluatereply;
            }
        }
    }
}
