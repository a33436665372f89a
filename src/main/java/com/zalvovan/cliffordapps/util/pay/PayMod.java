package com.zalvovan.cliffordapps.util.pay;

import java.util.ArrayList;

/**
 * Reply of cfapp appGetPayTypeList: stat, code and the pay types with their tips.
 */
public class PayMod {
    private String stat;
    private String code;
    private ArrayList<ContentBean> content;

    public String getStat() {
        return stat;
    }

    public String getCode() {
        return code;
    }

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
