/*
 * Shows the replies to a pet circle post, each with a name, a time, a round avatar and the
 * content. A reply whose r_userid is empty or "0" shows its content as it is. Any other reply is
 * written as "回复 " plus r_usercode, a full-width colon and the content, with the user code and the
 * colon colored blue. Avatar paths that do not start with "http" get Constants.HOST_NAME_ATACH put
 * in front.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleDetailMod;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.List;

public class PetCircleDetailAdapter extends BaseQuickAdapter<PetCircleDetailMod.ContentBean.ReplyListBean, BaseViewHolder> {
    /**
     * Built once per adapter and shared by every row: a circle crop with the default avatar shown
     * while loading.
     */
    RequestOptions requestOptions = new RequestOptions().circleCrop().placeholder(R.drawable.default_avatar);


    public PetCircleDetailAdapter(@Nullable List<PetCircleDetailMod.ContentBean.ReplyListBean> data) {
        super(R.layout.item_pet_circle_evaluate_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetCircleDetailMod.ContentBean.ReplyListBean item) {
        helper.setText(R.id.mTVName, item.getUsercode());
        helper.setText(R.id.mTVTime, item.getCreate_time());
        LoadImageUtil.load((ImageView) helper.getView(R.id.mIMICon), iconUrl(item.getLogoimgurl()), requestOptions);
        TextView mTVContent = helper.getView(R.id.mTVContent);
        if (TextUtils.isEmpty(item.getR_userid()) || item.getR_userid().equals("0")) {
            helper.setText(R.id.mTVContent, item.getR_content());
        } else {
            StringBuilder str = new StringBuilder("回复 ");
            // style_s is the length of "回复 ", which is 3. style_e adds 1 to the code length so the
            // colon is included. For code "ab", the span covers indices 3 to 6, which is "ab：".
            int style_s = str.length();
            int style_e = item.getR_usercode().length() + 1;
            str.append(item.getR_usercode()).append("：").append(item.getR_content());
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), style_s, style_e + style_s, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTVContent.setText(spannableString);
        }
    }

    /**
     * The "http" prefix test also matches "https". Any other value is treated as a path on the
     * attachment host.
     */
    public String iconUrl(String logoimgurl) {
        if (logoimgurl.startsWith("http")) {
            return logoimgurl;
        } else {
            return Constants.HOST_NAME_ATACH + logoimgurl;
        }
    }
}
