/*
 * Carries the fee choices for a paid post as a list; each has fee_id, fee and remark, and the
 * amount stays a String, so parse it before summing or comparing. An empty list means the reply
 * offered no fees.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * The fees of a paid flea market post (getSecondaryTradeFee): id, amount and remark of each.
 */
public class FleaSecondaryTradeFeeMod extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String fee_id;
        private String fee;
        private String remark;

        public String getFee_id() {
            return fee_id;
        }

        public String getFee() {
            return fee;
        }

        public String getRemark() {
            return remark;
        }
    }
}
