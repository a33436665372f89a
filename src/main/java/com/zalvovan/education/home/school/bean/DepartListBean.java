package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 伙食费学部列表 (fee.spring?method=getDepartList, Gson).
 */
public class DepartListBean {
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
            private String d_id;
            private String d_name;

            public String getD_id() {
                return d_id;
            }

            public String getD_name() {
                return d_name;
            }
        }
    }
}
