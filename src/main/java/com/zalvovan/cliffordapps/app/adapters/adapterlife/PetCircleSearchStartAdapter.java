/*
 * Shows search entries, each with a type label and a title. The label is chosen from junktype
 * values 0, 2 and 3.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketSearchHtBean;

import java.util.List;

public class PetCircleSearchStartAdapter extends BaseQuickAdapter<FleaMarketSearchHtBean.ContentBean, BaseViewHolder> {
    public PetCircleSearchStartAdapter(int layoutResId, @Nullable List<FleaMarketSearchHtBean.ContentBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, FleaMarketSearchHtBean.ContentBean item) {
        // Any junktype other than 0, 2 or 3, including 1, leaves the label as an empty string.
        String title = "";
        if (item.getJunktype()==0){
            title = "转让";
        }else if (item.getJunktype()==2){
            title = "求购";
        }else if (item.getJunktype()==3){
            title = "有着数";
        }
        helper.setText(R.id.tvAdvertType,title);
        helper.setText(R.id.tvAdvertTitle, item.getJunktitle());
    }
}
