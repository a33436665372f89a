/*
 * Binds product search results into rows from the caller's layout id. Each row loads the product
 * image through LoadImageUtil, puts the name into a JDFitTextView, and shows two prices, each
 * after a fixed label: the sell price, and a reference price drawn with a strike-through line.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.feature.JDFitTextView;
import com.zalvovan.cliffordapps.jdmall.model.JDProductListBean;

import java.util.List;

import org.xutils.image.ImageOptions;

public class JDMallSearchAdapter<T>  extends BaseQuickAdapter<JDProductListBean.ContentBean.PagedataBean, BaseViewHolder> {
    private  ImageOptions imageOptions=new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            .build();
    public JDMallSearchAdapter(int layoutResId, @Nullable List<JDProductListBean.ContentBean.PagedataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDProductListBean.ContentBean.PagedataBean item) {
        LoadImageUtil.load((ImageView)helper.getView(R.id.item_jd_mall_product_image),item.getProduct_image());
        ((JDFitTextView)helper.getView(R.id.item_jd_mall_product_name)).setText(item.getProduct_name());
        helper.setText(R.id.item_jd_mall_sell_price,"克利福德价: ¥"+item.getSell_price());
        TextView view = helper.getView(R.id.item_jd_mall_price);
        view.setText("京东参考价: ¥"+item.getJd_price());
        // setFlags replaces the paint's whole flag set with the strike-through flag alone. Because
        // this runs on every bind, recycled rows keep the strike.
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
