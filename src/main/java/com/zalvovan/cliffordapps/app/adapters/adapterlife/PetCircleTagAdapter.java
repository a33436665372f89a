/*
 * Shows pet circle category tags as pill-shaped cards. The tag whose t_id equals mTid is drawn in
 * the orange color with white text; all others use the common background with black text. The card
 * height is measured once, on the first holder created, and half of it is used as the corner
 * radius for every card. setTid changes the highlighted tag and redraws every row.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleTypeMod;
import com.zalvovan.cliffordapps.app.utils.MyApplication;

import java.util.List;

public class PetCircleTagAdapter extends BaseQuickAdapter<PetCircleTypeMod.ContentBean, PetCircleTagAdapter.PetCircleTagHolder> {

    /**
     * Starts as "0", so the tag whose t_id is "0" is highlighted until setTid is called.
     */
    private String mTid = "0";
    /**
     * 0 means not yet measured. It is set from the first holder created, and every later card
     * reuses it.
     */
    private int tagHeight = 0;
    /**
     * Resolved once, when the adapter is created, from the application context.
     */
    private int colorY =  ContextCompat.getColor(MyApplication.getInstance(), R.color.orange_dark);
    private int colorG =  ContextCompat.getColor(MyApplication.getInstance(), R.color.background_common);

    public PetCircleTagAdapter(@Nullable List<PetCircleTypeMod.ContentBean> data) {
        super(R.layout.item_pet_circle_tag, data);
    }

    @Override
    public PetCircleTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PetCircleTagHolder petCircleTagHolder = super.onCreateViewHolder(parent, viewType);
        // Measuring with UNSPECIFIED gives the card's natural height before it is attached to a
        // parent.
        petCircleTagHolder.mCVBg.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        if (tagHeight == 0){
            tagHeight = petCircleTagHolder.mCVBg.getMeasuredHeight();
        }
        // Half the height rounds the ends fully; for example, a measured height of 60 px gives a
        // radius of 30.
        petCircleTagHolder.mCVBg.setRadius(tagHeight/2f);
        return petCircleTagHolder;
    }

    @Override
    protected void convert(PetCircleTagHolder helper, PetCircleTypeMod.ContentBean item) {
        // Compared with mTid.equals, so an item with a null t_id is never highlighted.
        if (mTid.equals(item.getT_id())){
            helper.mCVBg.setCardBackgroundColor(colorY);
            helper.mTVTag.setTextColor(Color.WHITE);
        }else {
            helper.mCVBg.setCardBackgroundColor(colorG);
            helper.mTVTag.setTextColor(Color.BLACK);
        }
        helper.mTVTag.setText(item.getT_name());
    }


    /**
     * Redraws all rows, because both the old and the new highlighted tag must change color.
     */
    public void setTid(String tid) {
        mTid = tid;
        notifyDataSetChanged();
    }

    public static class PetCircleTagHolder extends BaseViewHolder {
        CardView mCVBg;
        TextView mTVTag;

        public PetCircleTagHolder(View view) {
            super(view);
            this.mCVBg = view.findViewById(R.id.mCVBg);
            this.mTVTag = view.findViewById(R.id.mTVTag);
        }
    }


}
