/*
 * Shows the user's own pet circle posts with type, title, text, date and state label. The type
 * label is set and shown only when t_name is non-empty. The state label is shown or hidden for all
 * rows according to hideState.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleListMod;

import java.util.List;

/**
 * 我的宠物圈Adapter
 *
 */
public class PetCircleMyAdapter<T> extends BaseQuickAdapter<PetCircleListMod.ContentBean.PagedataBean, BaseViewHolder> {
    /**
     * When true, every row's state label is hidden. A new value is applied only as rows are bound
     * again.
     */
    public boolean hideState = false;

    public PetCircleMyAdapter(@Nullable List<PetCircleListMod.ContentBean.PagedataBean> data) {
        super(R.layout.item_pet_circle_my_list, data);
    }

    public void setHideState(boolean hideState) {
        this.hideState = hideState;
    }

    @Override
    protected void convert(BaseViewHolder helper, PetCircleListMod.ContentBean.PagedataBean item) {
        boolean hasType = item.getT_name() != null && !item.getT_name().isEmpty();
        if (hasType) {
            helper.setText(R.id.mTVType, item.getT_name());
        }
        // BaseViewHolder.setGone shows the view when the flag is true and sets it to GONE
        // otherwise, so an empty type takes up no space.
        helper.setGone(R.id.mTVType, hasType);
        helper.setText(R.id.mTVTitle, item.getC_title());
        helper.setText(R.id.mTVContent, item.getC_detail());
        helper.setText(R.id.mTVTime, item.getC_date());
        helper.setText(R.id.mTVState, item.getC_state_name());
        // The flag is negated: hideState false shows the state label and true hides it.
        helper.setGone(R.id.mTVState, !hideState);
    }
}
