/*
 * Binds each pre-order item to a row from the caller's layout id; BaseQuickAdapter calls convert
 * once per row it binds. Each row shows the product name, a weight-and-count line, a price made by
 * putting a yen sign in front and passing it to JDDataServer.JDMallSpannable, and the product
 * image loaded through LoadImageUtil.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.model.JDPreOrderInfoBean;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;

import java.util.List;

public class JDMallGoodListDialogAdapter extends BaseQuickAdapter<JDPreOrderInfoBean.ContentBean.ItemListBean, BaseViewHolder> {
    public JDMallGoodListDialogAdapter(int layoutResId, @Nullable List<JDPreOrderInfoBean.ContentBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDPreOrderInfoBean.ContentBean.ItemListBean item) {
        helper.setText(R.id.jd_goods_list_product_name, item.getProduct_name());
        // Weight, unit and count are joined with no spacing, so a weight of 1.5 and a num of 2
        // read as 1.5kgX2.
        helper.setText(R.id.jd_goods_list_num, item.getWeight() + "kg" + "X"+ item.getNum());

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("¥");
        helper.setText(R.id.jd_goods_list_sell_price,JDDataServer.JDMallSpannable(sb,item.getSell_price()));

        LoadImageUtil.load((ImageView)helper.getView(R.id.jd_goods_list_product_image),item.getProduct_image());
    }
}
