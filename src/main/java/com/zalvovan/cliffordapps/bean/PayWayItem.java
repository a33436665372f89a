/*
 * One selectable payment option. Its code, id and label are fixed at construction. The check icon
 * is the only mutable field, and the logo is worked out from the code each time it is asked for.
 */
package com.zalvovan.cliffordapps.bean;

import com.zalvovan.cliffordapps.app.R;

/**
 * A pay way of the pay-way lists: its code (the dict key: alipay, wxpay, unionpay, online…), pay
 * id, name and the check icon it shows. The logo follows the code.
 */
public class PayWayItem {
    private String payCode;
    private String payid;
    private String payWayDesc;
    private int imageChoiceResId;

    public PayWayItem(String payCode, String payid, String payWayDesc, int imageChoiceResId) {
        this.payCode = payCode;
        this.payid = payid;
        this.payWayDesc = payWayDesc;
        this.imageChoiceResId = imageChoiceResId;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPayid() {
        return payid;
    }

    public String getPayWayDesc() {
        return payWayDesc;
    }

    public int getImageLogoResId() {
        // Only alipay and wxpay have their own logos; any other code, null included, shows
        // icon_unionpay. Calling equals on the literal keeps a null payCode from throwing.
        if ("alipay".equals(payCode)) {
            return R.drawable.icon_alipay;
        } else if ("wxpay".equals(payCode)) {
            return R.drawable.icon_weixin;
        }
        return R.drawable.icon_unionpay;
    }

    public int getImageChoiceResId() {
        return imageChoiceResId;
    }

    public void setImageChoiceResId(int imageChoiceResId) {
        this.imageChoiceResId = imageChoiceResId;
    }

    @Override
    public String toString() {
        // The text leaves out the check icon's resource id.
        return "PayWayItem{payCode=" + payCode + ", payid=" + payid + ", payWayDesc=" + payWayDesc + "}";
    }
}
