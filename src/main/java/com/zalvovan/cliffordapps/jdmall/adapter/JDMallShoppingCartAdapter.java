/*
 * Binds shopping cart items into rows with the name, a yen-prefixed price from
 * JDDataServer.JDMallSpannable, the item code, a JDCounterView quantity control, a selection image
 * and the product image. Quantity changes go out through the optional OnClickAddListener as the
 * item id, sku id and new number in string form. Clicks on the selection image and on the row go
 * through BaseQuickAdapter's child click mechanism, so the host handles toggling and refreshing.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.feature.JDCounterView;
import com.zalvovan.cliffordapps.jdmall.model.JDCartItemsBean;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;

import java.util.List;

public class JDMallShoppingCartAdapter extends BaseQuickAdapter<JDCartItemsBean.ContentBean.ItemListBean, BaseViewHolder> {

    private OnClickAddListener onClickAddListener;

    public OnClickAddListener getOnClickAddListener() {
        return onClickAddListener;
    }

    public void setOnClickAddListener(OnClickAddListener onClickAddListener) {
        this.onClickAddListener = onClickAddListener;
    }

    public JDMallShoppingCartAdapter(int layoutResId, @Nullable List<JDCartItemsBean.ContentBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JDCartItemsBean.ContentBean.ItemListBean item) {
        helper.setText(R.id.jd_shopping_cart_product_name, item.getProduct_name());


        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("¥");
        helper.setText(R.id.jd_shopping_cart_sell_price, JDDataServer.JDMallSpannable(sb, item.getSell_price()));
        helper.setText(R.id.jd_shopping_cart_skuid, "商品编号：" + item.getJd_skuid());
        JDCounterView counterView = (JDCounterView) helper.getView(R.id.jd_shopping_cart_num);
        // getNum is a string parsed to an int, so an empty or non-numeric value throws
        // NumberFormatException during binding.
        counterView.setNumber(Integer.parseInt(item.getNum()));

        // A new listener is set on every bind, so a recycled counter reports for the item it shows
        // now, which is held by the final item parameter.
        counterView.setOnAddOrReduceListen(new JDCounterView.OnAddOrReduceListen() {
            @Override
            public void onAddOrReduceListen(int count, int num) {
                // The count argument is not passed on. When no listener has been set, the change
                // is not reported anywhere.
                if (onClickAddListener != null)
                    onClickAddListener.add(item.getItem_id(), item.getJd_skuid(), "" + num);
            }
        });

        ((ImageView) helper.getView(R.id.jd_shopping_cart_select)).setSelected(item.getSelected());
        helper.addOnClickListener(R.id.jd_shopping_cart_select);
        helper.addOnClickListener(R.id.ll_jd_shopping_cart_item);
        LoadImageUtil.load((ImageView) helper.getView(R.id.jd_shopping_cart_product_image), item.getProduct_image());
    }

    public interface OnClickAddListener {
        void add(String item_id, String jd_skuid, String num);
    }
}
