/*
 * Binds each apartment fee entry to a row in the layout given to the constructor, showing its
 * amount with a yuan suffix, its fee month and its item name.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.apartment_pay.FlatsFeeItemMod;

import java.util.List;

public class ApartmentPayFeeListAdapter extends BaseQuickAdapter<FlatsFeeItemMod.ListBean, BaseViewHolder> {
    public ApartmentPayFeeListAdapter(int layoutResId, @Nullable List<FlatsFeeItemMod.ListBean> dataList) {
        super(layoutResId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlatsFeeItemMod.ListBean item) {
        helper.setText(R.id.tv_fee, item.getPrice() + "元");
        // Keeps only the text before the first space, so a value holding a date and a time shows
        // just the date. A value with no space is shown whole, and getAccdate() must not be null.
        String accdate = "费用月份：" + item.getAccdate().split(" ")[0];
        helper.setText(R.id.tv_date, accdate);
        helper.setText(R.id.tv_title, item.getCname());
    }
}
