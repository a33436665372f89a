/*
 * Holds a reply split into a head part and a body with two String values.
 */
package com.zalvovan.cliffordapps.app.models.modlife.ticket_time;

import com.zalvovan.cliffordapps.app.models.HeadPart;
import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/**
 * Reply with a head and a body holding one text (content) and one flag (val), as getDictRemark
 * sends them; stat/code/errMsg as cfapp replies carry them.
 */
public class HeadCommomMod extends PGCommonMod {
    private HeadPart head;
    private Body body;

    public HeadPart getHead() {
        return head;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Both values are Strings, so any check on val compares text. Either one reads null when
     * unset.
     */
    public static class Body {
        private String content;
        private String val;

        public String getContent() {
            return content;
        }

        public String getVal() {
            return val;
        }
    }
}
