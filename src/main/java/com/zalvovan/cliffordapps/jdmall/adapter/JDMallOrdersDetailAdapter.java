/*
 * Binds order detail line items into rows showing the name, an X-prefixed count, a yen-prefixed
 * price built by JDDataServer.JDMallSpannable, and the product image. An after-service button in
 * each row is shown only when the adapter-wide hasAfter flag is set and that item has a positive
 * after count. Clicks on it are registered with BaseQuickAdapter, so the host's child click
 * listener receives them. setHasAfter does not refresh rows, so call it before the data is bound.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.model.JDOrderDetailBean;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;

import java.util.List;

public class JDMallOrdersDetailAdapter extends BaseQuickAdapter<JDOrderDetailBean.ContentBean.OrderDetailBean.OrderDetailsBean, BaseViewHolder> {
    private boolean hasAfter = false;

    public JDMallOrdersDetailAdapter(int layoutResId, @Nullable List<JDOrderDetailBean.ContentBean.OrderDetailBean.OrderDetailsBean> data) {
        super(layoutResId, data);
    }


    public void setHasAfter(boolean hasAfter) {
        this.hasAfter = hasAfter;
    }

    @Override
    protected void convert(BaseViewHolder helper, JDOrderDetailBean.ContentBean.OrderDetailBean.OrderDetailsBean item) {
        helper.setText(R.id.jd_order_detail_goods_product_name, item.getProduct_name());
        helper.setText(R.id.jd_order_detail_goods_num, "X"+ item.getNum());

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("¥");
        helper.setText(R.id.jd_order_detail_goods_sell_price, JDDataServer.JDMallSpannable(sb, item.getSell_price()));

        LoadImageUtil.load((ImageView) helper.getView(R.id.jd_order_detail_goods_product_image), item.getProduct_image());

        // For example, after_num 2 with hasAfter true shows the button, while after_num 0 or
        // hasAfter false sets it to GONE so it takes up no space.
        if (item.getAfter_num() > 0&&hasAfter){
            helper.setGone(R.id.jd_order_detail_goods_to_afterService, true);
        }else {
            helper.setGone(R.id.jd_order_detail_goods_to_afterService, false);
        }
        helper.addOnClickListener(R.id.jd_order_detail_goods_to_afterService);
    }
}
