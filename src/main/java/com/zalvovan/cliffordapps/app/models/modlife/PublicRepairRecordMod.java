/*
 * Holds one page of public-repair records. getContent overrides the base list accessor with a
 * covariant return. The returned Content's pagedata list holds, for each record, the status, date,
 * id, info, picture, evaluation and right-status strings.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

import com.zalvovan.cliffordapps.app.models.PGCommonListMod;

import java.util.ArrayList;

public class PublicRepairRecordMod extends PGCommonListMod {

    private Content content;

    @Override
    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content extends BaseListContent {

        private ArrayList<PageData> pagedata;

        /**
         * Returns null when no page data was set; there is no empty-list fallback here.
         */
        public ArrayList<PageData> getPagedata() {
            return pagedata;
        }

        public void setPagedata(ArrayList<PageData> pagedata) {
            this.pagedata = pagedata;
        }

        public static class PageData {
            public String pub_mend_status;
            public String pubmenddate;
            public String pubmendid;
            public String pubmendinfo;
            public String pubmendpicture;
            public String evaluate;
            public String rightstatus;
        }
    }
}
