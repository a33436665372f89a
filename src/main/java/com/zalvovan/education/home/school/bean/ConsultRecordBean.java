package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 伙食费咨询记录 (fee.spring?method=getConsultRecord, Gson).
 */
public class ConsultRecordBean {
    private String stat;
    private String code;
    private String errMsg;
    private ContentBean content;

    public String getStat() {
        return stat;
    }

    public String getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private PagerBean pager;

        public PagerBean getPager() {
            return pager;
        }

        public static class PagerBean {
            private int totalPage;
            private List<PagedataBean> pagedata;

            public int getTotalPage() {
                return totalPage;
            }

            public List<PagedataBean> getPagedata() {
                return pagedata;
            }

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
