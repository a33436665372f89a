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

    public static class ContentBean {
        private String c_id;
        private String c_title;
        private String c_detail;
        private String c_date;
        private String c_pic;
        private String t_id;
        private String t_name;
        private String c_state;
        private String c_state_name;
        private String approve_remark;
        private String is_my;
        private String is_like;
        private String like_num;
        private String reply_num;
        private String logoimgurl;
        private String usercode;
        private String userid;
        private List<ReplyListBean> replyList;

        public String getC_id() {
            return c_id;
        }

        public String getC_title() {
            return c_title;
        }

        public String getC_detail() {
            return c_detail;
        }

        public String getC_date() {
            return c_date;
        }

        public String getC_pic() {
            return c_pic;
        }

        public String getT_id() {
            return t_id;
        }

        public String getT_name() {
            return t_name;
        }

        public String getC_state() {
            return c_state;
        }

        public String getC_state_name() {
            return c_state_name;
        }

        public String getApprove_remark() {
            return approve_remark;
        }

        public String getIs_my() {
            return is_my;
        }

        public String getIs_like() {
            return is_like;
        }

        public String getLike_num() {
            return like_num;
        }

        public String getReply_num() {
            return reply_num;
        }

        public String getLogoimgurl() {
            return logoimgurl;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getUserid() {
            return userid;
        }

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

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
