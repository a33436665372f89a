/*
 * Binds each apartment room entry to a row that labels its phone number, apartment name and room
 * number. The layout comes from the constructor and must contain the ids c_phone, c_building and
 * c_house.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.apartment_pay.FlatsRoomListMod;

import java.util.List;

public class ApartmentPayMainAdapter<T> extends BaseQuickAdapter<FlatsRoomListMod.ContentBean, BaseViewHolder> {

    public ApartmentPayMainAdapter(int layoutResId, @Nullable List<FlatsRoomListMod.ContentBean> dataList) {
        super(layoutResId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlatsRoomListMod.ContentBean item) {
        // Values are joined with plain string concatenation, so a null field shows as the text
        // "null".
        helper.setText(R.id.c_phone, "手机号：" + item.getFlats_tel());
        helper.setText(R.id.c_building, "公寓：" + item.getS_name());
        helper.setText(R.id.c_house, "房间号：" + item.getFlats_room_no());
    }
}
