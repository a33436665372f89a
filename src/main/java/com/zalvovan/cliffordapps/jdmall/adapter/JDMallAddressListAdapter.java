/*
 * Binds each saved delivery address to a row. A row shows the recipient's name and phone and a
 * full address made from four region names plus the detail line. It also has an edit button, whose
 * clicks go to the adapter's child-click listener, and a default marker whose selected state
 * follows is_default.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;

import java.util.List;

public class JDMallAddressListAdapter extends BaseQuickAdapter<JDUserAddressBean.ContentBean, BaseViewHolder> {
    public JDMallAddressListAdapter(int layoutResId, @Nullable List<JDUserAddressBean.ContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDUserAddressBean.ContentBean item) {
        helper.setText(R.id.jd_address_list_receive_name, item.getReceive_name());
        helper.setText(R.id.jd_address_list_receive_phone, item.getReceive_phone());
        // The five parts are joined directly, with no separators between them.
        helper.setText(R.id.jd_address_list_address_detail_more, item.getAddr_name_1() + item.getAddr_name_2() + item.getAddr_name_3() + item.getAddr_name_4() + item.getAddr_detail());
        helper.addOnClickListener(R.id.jd_address_list_receive_edit);
        View jd_address_list_is_default = helper.getView(R.id.jd_address_list_is_default);
        // Only 0 counts as not default; any other value selects the marker.
        if (item.getIs_default() == 0) {
            jd_address_list_is_default.setSelected(false);
        } else {
            jd_address_list_is_default.setSelected(true);
        }
    }
}
