package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 伙食费年级列表 (fee.spring?method=getGradeList, Gson).
 */
public class GradeListBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String g_id;
            private String g_name;

            public String getG_id() {
                return g_id;
            }

            public String getG_name() {
                return g_name;
            }
        }
    }
}
