/*
 * Shows the products of an order being prepared as images only; each row's item view is itself the
 * ImageView, so the layout passed in must have an ImageView as its root.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.model.JDPreOrderInfoBean;

import java.util.List;

public class JDMallEditOrderAdapter extends BaseQuickAdapter<JDPreOrderInfoBean.ContentBean.ItemListBean, BaseViewHolder> {
    public JDMallEditOrderAdapter(int layoutResId, @Nullable List<JDPreOrderInfoBean.ContentBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDPreOrderInfoBean.ContentBean.ItemListBean item) {
        // Casts the row's root view directly, with no lookup of a child by id.
        LoadImageUtil.load((ImageView) helper.itemView,item.getProduct_image());
    }
}
