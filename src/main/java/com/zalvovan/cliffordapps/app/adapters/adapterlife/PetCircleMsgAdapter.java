/*
 * Shows pet circle notifications. Each row has a post image, the actor's name, a time and either a
 * message or a like icon. pic and logoimgurl are prefixed with a fixed upload host unless they
 * start with "http". Rows with opt_type "0" use the actor's avatar, loaded round. All other rows
 * use a fixed avatar drawable and always show the message text.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleMsgMod;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.List;

public class PetCircleMsgAdapter <T>  extends BaseQuickAdapter<PetCircleMsgMod.ContentBean, PetCircleMsgAdapter.PetCircleMsgBaseViewHolder> {

    public PetCircleMsgAdapter(@Nullable List<PetCircleMsgMod.ContentBean> data) {
        super(R.layout.item_pet_circle_msg, data);
    }

    RequestOptions requestOptions = new RequestOptions().circleCrop().placeholder(R.drawable.default_avatar);

    @Override
    protected void convert(PetCircleMsgBaseViewHolder helper, PetCircleMsgMod.ContentBean item) {
        // The post image is always loaded, whatever the opt_type. Relative names get the host and
        // the circles upload path.
        LoadImageUtil.load(helper.info, item.getPic().startsWith("http") ? item.getPic() : "http://www.app-host.example/b2cupload/" + "/fuwu/uploadFiles/circles/" + item.getPic());
        // True only when r_id is "0" and is_delete is "0". The equals calls are made on the item's
        // values, so each must be non-null.
        boolean isInfo = item.getR_id().equals("0") && item.getIs_delete().equals("0");
        if (item.getOpt_type().equals("0")) {
            // With isInfo, the row shows the like icon and an empty message. Otherwise the icon is
            // hidden and msg is shown.
            helper.mIMLike.setVisibility(isInfo ? View.VISIBLE : View.GONE);
            helper.msg.setText(isInfo ? "" : item.getMsg());
            LoadImageUtil.load(helper.icon, item.getLogoimgurl().startsWith("http") ? item.getLogoimgurl() : "http://www.app-host.example/b2cupload/" + item.getLogoimgurl(), requestOptions);
        } else {
            // Rows other than opt_type "0" always show a fixed avatar drawable and never show the
            // like icon.
            LoadImageUtil.load(helper.icon, R.drawable.avatar);
            helper.msg.setText(item.getMsg());
            helper.mIMLike.setVisibility(View.GONE);
        }
        helper.time.setText(item.getCreate_time());
        helper.title.setText(item.getOpt_username());
    }

   public static class PetCircleMsgBaseViewHolder extends BaseViewHolder {
        public ImageView icon;
        public ImageView info;
        public ImageView mIMLike;
        public TextView title;
        public TextView time;
        public TextView msg;

        public PetCircleMsgBaseViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.mIMICon);
            this.info = view.findViewById(R.id.mIMInfo);
            this.mIMLike = view.findViewById(R.id.mIMLike);
            this.title = view.findViewById(R.id.mTVTitle);
            this.time = view.findViewById(R.id.mTVTime);
            this.msg = view.findViewById(R.id.mTVMsg);
        }
    }

}
