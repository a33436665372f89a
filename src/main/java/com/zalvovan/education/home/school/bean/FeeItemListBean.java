package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 伙食费缴费项目列表 (fee.spring?method=getItemList, Gson).
 */
public class FeeItemListBean {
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
            private String i_id;
            private String i_name;
            private String fee;
            private String remind_msg;

            public String getI_id() {
                return i_id;
            }

            public String getI_name() {
                return i_name;
            }

            public String getFee() {
                return fee;
            }

            public String getRemind_msg() {
                return remind_msg;
            }
        }
    }
}
