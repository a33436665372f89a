/*
 * Adds only content.msg to what PGCommonMod carries. content stays null when the reply has no
 * content, so guard before calling getMsg.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/**
 * Reply of the mall's order actions (delete, confirm receipt, update state): stat/code/errMsg and a message.
 */
public class MallPGCommonMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
