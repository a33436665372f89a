/*
 * Holds the detail of one pet circle post. The reply's content extends the list page's item bean,
 * so every field and setter of a listed post is available here too, next to the detail-only fields
 * and the reply list. Because of that inheritance, a change to
 * PetCircleListMod.ContentBean.PagedataBean changes this bean as well.
 */
package com.zalvovan.cliffordapps.app.models.modlife.petCircle;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * A pet circle post with its replies (getCircleDetail).
 */
public class PetCircleDetailMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /** The post as the list shows it, with its type id, review remark, owner and replies. */
    public static class ContentBean extends PetCircleListMod.ContentBean.PagedataBean {
        /**
         * t_id is the same key PetCircleTypeMod entries use, next to the t_name this bean inherits
         * from the list item.
         */
        private String t_id;
        private String approve_remark;
        private String is_my;
        private String userid;
        /**
         * Null or empty when no replies were set. The getter returns this same list, so edits to
         * it change this bean.
         */
        private List<ReplyListBean> replyList;

        public String getT_id() {
            return t_id;
        }

        public String getApprove_remark() {
            return approve_remark;
        }

        public String getIs_my() {
            return is_my;
        }

        public String getUserid() {
            return userid;
        }

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

        /**
         * Each reply keeps two user pairs as separate Strings: userid with usercode, and r_userid
         * with r_usercode. Every value reads null when unset.
         */
        public static class ReplyListBean {
            private String r_id;
            private String r_content;
            private String usercode;
            private String userid;
            private String logoimgurl;
            private String create_time;
            private String r_userid;
            private String r_usercode;

            public String getR_id() {
                return r_id;
            }

            public String getR_content() {
                return r_content;
            }

            public String getUsercode() {
                return usercode;
            }

            public String getUserid() {
                return userid;
            }

            public String getLogoimgurl() {
                return logoimgurl;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getR_userid() {
                return r_userid;
            }

            public String getR_usercode() {
                return r_usercode;
            }
        }
    }
}
