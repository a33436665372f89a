/*
 * Holds the pay-type reply: a list of entries, each pairing a payKey with a payTip. No setters
 * exist, so getContent returns null unless the field was written directly.
 */
package com.zalvovan.cliffordapps.util.pay;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.ArrayList;

/**
 * Reply of cfapp appGetPayTypeList: stat, code and the pay types with their tips.
 */
public class PayMod extends PGCommonMod {
    private ArrayList<ContentBean> content;

    public ArrayList<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String payKey;
        private String payTip;

        public String getPayKey() {
            return payKey;
        }

        public String getPayTip() {
            return payTip;
        }
    }
}
