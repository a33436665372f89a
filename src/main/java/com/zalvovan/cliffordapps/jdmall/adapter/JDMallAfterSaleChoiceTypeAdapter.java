/*
 * Binds each after-sale service type to a row with its name, an icon and a description. The icon
 * and description are looked up by the type's code string in two maps filled in the constructor.
 * For code "10", the description gains a second, red line when the item does not allow seven-day
 * no-reason returns.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.model.JDAfterTypesBean;

import java.util.HashMap;
import java.util.List;

public class JDMallAfterSaleChoiceTypeAdapter extends BaseQuickAdapter<JDAfterTypesBean.ContentBean.ServiceTypeBean, BaseViewHolder> {
    /**
     * Both maps are keyed by service type code and have entries for "10", "20" and "30" only.
     */
    private HashMap<String, Integer> drawsMap = new HashMap<>();
    private HashMap<String, String> typeStrMap = new HashMap<>();

    public JDMallAfterSaleChoiceTypeAdapter(int layoutResId, @Nullable List<JDAfterTypesBean.ContentBean.ServiceTypeBean> data) {
        super(layoutResId, data);
        drawsMap.put("30", R.drawable.jd_repaid);
        drawsMap.put("10", R.drawable.jd_return);
        drawsMap.put("20", R.drawable.jd_exchange);

        typeStrMap.put("10", "已收到货，需要退回该商品");
        typeStrMap.put("20", "已收到货，需要更换已收到的商品");
        typeStrMap.put("30", "已收到货，需要申请返修");
    }

    @Override
    protected void convert(BaseViewHolder helper, JDAfterTypesBean.ContentBean.ServiceTypeBean item) {
        helper.setText(R.id.tv_jd_mall_after_sale_choice_type, item.getName());
        // The icon is chosen by code; for example, "20" shows the exchange drawable.
        helper.setImageResource(R.id.tv_jd_mall_after_sale_choice_icon, drawsMap.get(item.getCode()));
        String s = typeStrMap.get(item.getCode());
        helper.setText(R.id.tv_jd_mall_after_sale_choice_exchange_goods, s);
        // Only the return type "10" depends on the seven-day flag; when the flag is true, the
        // plain description set above is kept.
        if (item.getCode().equals("10")) {
            if (item.getIs7toReture()) {
                helper.setText(R.id.tv_jd_mall_after_sale_choice_exchange_goods, s);
            } else {
                //文字颜色不一样
                SpannableStringBuilder span = new SpannableStringBuilder(s).append("\n");
                SpannableStringBuilder span_1 = span.append("不支持7天无理由退货");
                // The span starts at s.length(), which is where the newline sits, so the newline
                // and the appended notice turn red while the original description keeps its
                // default colour. For example, with a 12-character description, characters from
                // index 12 to the end are red.
                span_1.setSpan(new ForegroundColorSpan(Color.RED), s.length(), span_1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_jd_mall_after_sale_choice_exchange_goods, span_1);
            }
        }
    }
}
