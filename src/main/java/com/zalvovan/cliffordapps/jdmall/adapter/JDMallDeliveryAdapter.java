/*
 * Binds logistics tracking entries, each with its message text and time, and styles the final row
 * apart from the rest. The final row gets black text and the first circle marker, while the others
 * get grey text and the second marker. Which row is final is decided by comparing the holder's
 * layout position with the item count at bind time.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.model.JDDeliveryBean;

import java.util.List;

public class JDMallDeliveryAdapter extends BaseQuickAdapter<JDDeliveryBean.Content.LogisInfoBean, BaseViewHolder> {
    public JDMallDeliveryAdapter(int layoutResId, @Nullable List<JDDeliveryBean.Content.LogisInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDDeliveryBean.Content.LogisInfoBean item) {
        helper.setText(R.id.jd_mall_delivery_content, item.getContent());
        helper.setText(R.id.jd_mall_delivery_msgTime, item.getMsgTime());
        TextView jd_mall_delivery_content = helper.getView(R.id.jd_mall_delivery_content);
        TextView jd_mall_delivery_msgTime = helper.getView(R.id.jd_mall_delivery_msgTime);

        // With five entries, position 4 gets the black style and positions 0 to 3 the grey one.
        // Both branches set every property, so a recycled holder does not keep the other style.
        if (helper.getLayoutPosition() == (getItemCount() - 1)) {
            jd_mall_delivery_content.setTextColor(Color.BLACK);
            jd_mall_delivery_msgTime.setTextColor(Color.BLACK);
            helper.setGone(R.id.jd_mall_delivery_content_circle_first, true);
            helper.setGone(R.id.jd_mall_delivery_content_circle_second, false);
        } else {
            jd_mall_delivery_content.setTextColor(Color.GRAY);
            jd_mall_delivery_msgTime.setTextColor(Color.GRAY);
            helper.setGone(R.id.jd_mall_delivery_content_circle_first, false);
            helper.setGone(R.id.jd_mall_delivery_content_circle_second, true);
        }
    }
}
