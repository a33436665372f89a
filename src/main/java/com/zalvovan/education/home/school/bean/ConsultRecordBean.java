/*
 * Sets the fee envelope's content type to ContentBean. That ContentBean wraps a pager whose page
 * items are typed here as PagedataBean, so Gson builds each record with contact_phone,
 * consult_content and create_time.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 伙食费咨询记录 (fee.spring?method=getConsultRecord, Gson).
 */
public class ConsultRecordBean extends FeeResultBean<ConsultRecordBean.ContentBean> {
    public static class ContentBean {
        /**
         * Paging values and the item list come from PageDataBean, with the items typed as
         * PagedataBean.
         */
        private PagerBean pager;

        public PagerBean getPager() {
            return pager;
        }

        public static class PagerBean extends PageDataBean<PagerBean.PagedataBean> {
            public static class PagedataBean {
                private String contact_phone;
                private String consult_content;
                private String create_time;

                public String getContact_phone() {
                    return contact_phone;
                }

                public String getConsult_content() {
                    return consult_content;
                }

                public String getCreate_time() {
                    return create_time;
                }
            }
        }
    }
}
