/*
 * Renders a pay record list that mixes three row kinds. Each item picks its layout through its
 * item type and carries a payload whose class depends on that type. Head rows show a time and a
 * state, fee rows reuse the fee list layout, and foot rows show a single text.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.apartment_pay.ApartmentPayRecordMultiMod;
import com.zalvovan.cliffordapps.app.models.modlife.apartment_pay.FlatsPayRecordsMod;

import java.util.List;

public class ApartmentPayRecordAdapter<T> extends BaseMultiItemQuickAdapter<ApartmentPayRecordMultiMod, BaseViewHolder> {

    // item types: 10 head, 11 fee item, 12 foot
    public ApartmentPayRecordAdapter(List<ApartmentPayRecordMultiMod> dataList) {
        super(dataList);
        addItemType(10, R.layout.item_apartment_pay_record_head);

        addItemType(12, R.layout.item_apartment_pay_record_foot);

        // Uses the same layout as the apartment fee list rows, so the ids tv_fee, tv_date and
        // tv_title exist for the fee case below.
        addItemType(11, R.layout.item_apartment_pay_fee_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApartmentPayRecordMultiMod item) {
        switch (helper.getItemViewType()) {
            case 10:
                // A head payload must be a String array with at least two entries, time first and
                // state second; a payload of another class fails this cast.
                String[] head = (String[]) item.getData();
                helper.setText(R.id.tv_time, head[0]);
                helper.setText(R.id.bt_state, head[1]);
                break;
            case 11:
                // A fee payload must be an OrderDetailBean, or this cast throws.
                FlatsPayRecordsMod.ContentBean.PagedataBean.OrderDetailBean orderDetail = (FlatsPayRecordsMod.ContentBean.PagedataBean.OrderDetailBean) item.getData();
                helper.setText(R.id.tv_fee, orderDetail.getFee_amt()+"元");
                helper.setText(R.id.tv_date, "缴费月份：" + orderDetail.getAcc_date());
                helper.setText(R.id.tv_title, orderDetail.getItem_name());
                break;
            case 12:
                // A foot payload must be a String. Any view type other than 10, 11 or 12 is left
                // unbound.
                helper.setText(R.id.tv_amt, (String) item.getData());
                break;
        }

    }
}
