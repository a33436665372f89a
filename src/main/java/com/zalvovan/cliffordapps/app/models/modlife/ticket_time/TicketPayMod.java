/*
 * Holds the pay types offered for an order as a list, and maps each pay type's key to a drawable
 * resource for its logo. Only the key decides which logo is used; payName and payTip are display
 * text read as they are.
 */
package com.zalvovan.cliffordapps.app.models.modlife.ticket_time;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.ArrayList;

/**
 * Reply of cfapp appGetPayTypeList (stat "0" and code "0" = ok): the pay types offered for an
 * order type, each with its key, name and an optional discount tip.
 */
public class TicketPayMod extends PGCommonMod {
    /**
     * Declared as ArrayList rather than List, so whatever fills it must supply an ArrayList. It is
     * null when unset.
     */
    private ArrayList<ContentBean> content;

    public ArrayList<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String payKey;
        private String payName;
        private String payTip;

        public String getPayKey() {
            return payKey;
        }

        public String getPayName() {
            return payName;
        }

        public String getPayTip() {
            return payTip;
        }

        /**
         * The logo of the pay type, chosen by its key (the reply carries no icon); walletpay shows
         * the general pay icon, unionpay, online and any other bank pay the UnionPay logo.
         */
        public int getImageChoiceResId() {
            // Each comparison puts the constant first, so a null payKey raises no exception and
            // falls through to the UnionPay logo. For example, payKey "wxpay" fails the first test
            // and returns icon_weixin.
            if ("alipay".equals(payKey)) {
                return R.drawable.icon_alipay;
            } else if ("wxpay".equals(payKey)) {
                return R.drawable.icon_weixin;
            } else if ("walletpay".equals(payKey)) {
                return R.drawable.ic_pay;
            }
            // Every key not matched above lands here, including null and unknown keys. A new pay
            // type therefore shows the UnionPay logo until it gets its own branch.
            return R.drawable.icon_unionpay;
        }
    }
}
