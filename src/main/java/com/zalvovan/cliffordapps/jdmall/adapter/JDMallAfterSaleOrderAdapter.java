/*
 * Lays out an order's products for after-sale selection as a flat list of head, cell and foot
 * rows. Each JDAfterSaleMainBean carries an item type and a data object whose class depends on
 * that type. Cells expect a product entry and feet expect the whole order, while heads get no
 * binding here.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.model.JDAfterSaleMainBean;
import com.zalvovan.cliffordapps.jdmall.model.JDOrderListBean;

import java.util.List;

public class JDMallAfterSaleOrderAdapter<T> extends BaseMultiItemQuickAdapter<JDAfterSaleMainBean, BaseViewHolder> {
    public JDMallAfterSaleOrderAdapter(List<JDAfterSaleMainBean> data) {
        super(data);
        // These codes must match the item type each bean reports: 0 for the head, 1 for a product
        // cell, 2 for the foot.
        addItemType(0, R.layout.item_jd_mall_after_sale_main_head);
        addItemType(1, R.layout.item_jd_mall_after_sale_main_cell);
        addItemType(2, R.layout.item_jd_mall_after_sale_main_foot);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDAfterSaleMainBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                // A type 1 bean must carry a product list entry as its data; otherwise this cast
                // throws.
                JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean productListBean = (JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean) item.getData();
                LoadImageUtil.load((ImageView) helper.getView(R.id.im_icon), productListBean.getProduct_image());
                helper.setText(R.id.tv_title, productListBean.getProduct_name());
                helper.setText(R.id.tv_num, "数量：" + productListBean.getNum());

                // Clears a text view whose id comes from the adapter library's R class rather than
                // the app's.
                helper.setText(com.chad.library.R.id.tv_prompt, "");
                // The apply button shows only when after_num is not exactly "0".
                helper.setVisible(R.id.tv_apply, !productListBean.getAfter_num().equals("0"));
                helper.addOnClickListener(R.id.tv_apply);
                break;
            case 2:
                // The foot label shows the size of the order's product list; an order of 5
                // products reads 显示更多5个商品 ("show 5 more products").
                helper.setText(R.id.tv_more, "显示更多" + ((JDOrderListBean.ContentBean.OrderListBean.PagedataBean) item.getData()).getProductList().size() + "个商品");
                helper.addOnClickListener(R.id.tv_more);
                break;
        }
    }
}
