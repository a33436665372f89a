/*
 * Stateless helpers: a price is styled in place on the caller's builder, a category reply becomes
 * a flat section list for a three-column grid, invoice codes become labels, a count drives a
 * badge, and JSON arrays are parsed with Gson.
 */
package com.zalvovan.cliffordapps.jdmall.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.flyco.tablayout.widget.MsgView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvovan.cliffordapps.jdmall.model.JDProductTypeSection;
import com.zalvovan.cliffordapps.jdmall.model.JDProductTypesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers of the JD mall screens: price text, category sections, invoice labels, badges
 * and JSON lists.
 */
public class JDDataServer {

    /**
     * Appends the price to sb, its whole part 1.4 times larger than the cents, and returns sb.
     */
    public static CharSequence JDMallSpannable(SpannableStringBuilder sb, String price) {
        int start = sb.length();
        sb.append(price);
        int dot = price.indexOf('.');
        // The span runs from the price's first character to its dot: with sb holding "¥" and price
        // "12.50", start is 1 and end is 3, so "12" is enlarged; a price without a dot is enlarged
        // whole.
        int end = dot < 0 ? sb.length() : start + dot;
        sb.setSpan(new RelativeSizeSpan(1.4f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * One header row per category (data {name, name}: [0] is shown, [1] is matched against a
     * jump's title), spanning all 3 columns, followed by its sub-categories one column each.
     */
    public static ArrayList<JDProductTypeSection> getSampleData(JDProductTypesBean bean) {
        ArrayList<JDProductTypeSection> list = new ArrayList<>();
        // A reply without content gives an empty list, never null.
        if (bean.getContent() == null) {
            return list;
        }
        for (JDProductTypesBean.ContentBean contentBean : bean.getContent()) {
            list.add(new JDProductTypeSection<>(JDProductTypeSection.HEAD,
                    new String[]{contentBean.getJd_cat_name(), contentBean.getJd_cat_name()}, 3));
            // A category without sub-categories still gets its header row.
            if (contentBean.getCTypeList() != null) {
                for (JDProductTypesBean.ContentBean.CTypeListBean cell : contentBean.getCTypeList()) {
                    list.add(new JDProductTypeSection<>(JDProductTypeSection.CELL, cell, 1));
                }
            }
        }
        return list;
    }

    /**
     * Invoice form: "0" none, "1" paper, "2" VAT, "3" electronic.
     */
    public static String getUserInvType(String type) {
        // Comparing from the constant keeps a null code from throwing; null and unknown codes read
        // as no invoice.
        if ("1".equals(type)) {
            return "纸质发票";
        } else if ("2".equals(type)) {
            return "增值税发票";
        } else if ("3".equals(type)) {
            return "电子发票";
        }
        return "不开发票";
    }

    /**
     * Invoice head: "4" personal, "5" company.
     */
    public static String getUserInvTitle(String title) {
        // Anything but "5", null included, reads as personal.
        if ("5".equals(title)) {
            return "公司";
        }
        return "个人";
    }

    /**
     * Shows the count on the badge ("99+" above 99); hides the badge at 0 or less.
     */
    public static void msgViewShow(MsgView msgView, int num) {
        if (num <= 0) {
            msgView.setVisibility(View.GONE);
            return;
        }
        msgView.setVisibility(View.VISIBLE);
        // For example, 150 shows "99+" and 5 shows "5".
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    /**
     * A JSON array as a list of clazz, or null for an empty string.
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        // TextUtils.isEmpty is true for null as well as "", so both give null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // getParameterized builds the ArrayList-of-clazz type that a class literal cannot express
        // after erasure; malformed JSON throws Gson's JsonSyntaxException.
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
