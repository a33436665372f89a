/*
 * Binds after-sale service records to rows: the service number after a prefix label, the refund
 * type and state texts, and the product image and name. The row also has logistics and cancel
 * buttons, which are shown only when allow_logis equals "1". Their clicks are passed to the
 * adapter's child-click listener.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.model.JDAfterOrderListBean;

import java.util.List;

public class JDMallAfterSaleMainAdapter<T> extends BaseQuickAdapter<JDAfterOrderListBean.ContentBean.PagedataBean, BaseViewHolder> {

    public JDMallAfterSaleMainAdapter(int layoutResId, @Nullable List<JDAfterOrderListBean.ContentBean.PagedataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDAfterOrderListBean.ContentBean.PagedataBean item) {
        helper.setText(R.id.tv_service_id, "服务单号：" + item.getAfs_service_id());
        helper.setText(R.id.tv_refund_type, item.getRefund_type_str());
        LoadImageUtil.load((ImageView) helper.getView(R.id.im_icon),item.getProduct_image());
        helper.setText(R.id.tv_title, item.getProduct_name());
        helper.setText(R.id.tv_state, item.getRefund_state_str());
        // Both buttons follow the same flag, so they are always visible or hidden together.
        helper.setVisible(R.id.tv_logis, item.getAllow_logis().equals("1"));
        helper.setVisible(R.id.tv_cancel, item.getAllow_logis().equals("1"));
        helper.addOnClickListener(R.id.tv_logis);
        helper.addOnClickListener(R.id.tv_cancel);
    }
}
