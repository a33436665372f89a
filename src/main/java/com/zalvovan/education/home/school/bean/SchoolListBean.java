package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 伙食费学校列表 (fee.spring?method=getSchoolList, Gson).
 */
public class SchoolListBean {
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
            private String s_id;
            private String s_name;
            private String remind_msg;

            public String getS_id() {
                return s_id;
            }

            public String getS_name() {
                return s_name;
            }

            public String getRemind_msg() {
                return remind_msg;
            }
        }
    }
}
