/*
 * Holds the unread pet circle messages as a flat list. Unlike most replies here, content is the
 * list itself, with no paging wrapper. The message bean is also the item type of
 * PetCircleReadMsgListMod's pages, so read and unread messages share one shape.
 */
package com.zalvovan.cliffordapps.app.models.modlife.petCircle;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * The unread messages of the pet circle (getUnreadMsgList).
 */
public class PetCircleMsgMod extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * c_id and r_id are the same keys the post bean and its reply bean use, and m_id is this
         * message's own key. All three are Strings.
         */
        private String m_id;
        private String c_id;
        private String r_id;
        /**
         * can_jump and is_delete are flags kept as Strings, so any test on them compares text
         * rather than booleans. Both read null when unset.
         */
        private String can_jump;
        private String pic;
        private String is_delete;
        private String opt_type;
        private String msg;
        private String logoimgurl;
        private String create_time;
        private String opt_username;

        public String getM_id() {
            return m_id;
        }

        public String getC_id() {
            return c_id;
        }

        public String getR_id() {
            return r_id;
        }

        public String getCan_jump() {
            return can_jump;
        }

        public String getPic() {
            return pic;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public String getOpt_type() {
            return opt_type;
        }

        public String getMsg() {
            return msg;
        }

        public String getLogoimgurl() {
            return logoimgurl;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getOpt_username() {
            return opt_username;
        }
    }
}
