package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 伙食费班级列表 (fee.spring?method=getClassList, Gson).
 */
public class ClassListBean {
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
            private String c_id;
            private String c_name;

            public String getC_id() {
                return c_id;
            }

            public String getC_name() {
                return c_name;
            }
        }
    }
}
