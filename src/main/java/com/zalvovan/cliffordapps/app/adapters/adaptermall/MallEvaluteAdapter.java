/*
 * Binds a list of shop review records to ListView rows: each row shows the reviewer's avatar,
 * time, user code, a row of stars, the review text and an optional reply with a red prefix. Rows
 * are reused through a HolderView kept as the view tag, so every bind has to reset each view it
 * touches. The list is held by reference and can be swapped through refresh, which also redraws
 * the rows.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallJudgmentMod;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;

public class MallEvaluteAdapter extends BaseAdapter{
    private ArrayList<MallJudgmentMod.ContentBean.PagedataBean> arrayList;
    private LayoutInflater layoutInflater;
    /**
     * Built once and shared by every row: the default avatar as placeholder and a circular crop.
     */
    private RequestOptions imageoptions;

    public MallEvaluteAdapter(Context context, ArrayList<MallJudgmentMod.ContentBean.PagedataBean> arrayList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.arrayList = arrayList;
        this.imageoptions=new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.default_avatar).circleCrop();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    //刷新
    public void refresh(ArrayList<MallJudgmentMod.ContentBean.PagedataBean> arrayList) {
        // Replaces the held list reference instead of copying it, and notifyDataSetChanged makes
        // the ListView call getView again for the visible rows.
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // A new row inflates the layout and caches its child views in a HolderView tag; a recycled
        // row reads the tag back and skips the lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_mall_judgmets_listview, null);
            holderView = new HolderView();
            holderView.icon = (ImageView) convertView.findViewById(R.id.mall_judgments_icon);//头像
            holderView.time = (TextView) convertView.findViewById(R.id.mall_judgments_time);//时间
            holderView.stars = (LinearLayout) convertView.findViewById(R.id.mall_judgments_stars);
            holderView.info = (TextView) convertView.findViewById(R.id.mall_judgments_info);//评价内容
            holderView.remark = (TextView) convertView.findViewById(R.id.mall_judgments_remark);//评价回复
            holderView.name = (TextView) convertView.findViewById(R.id.mall_judgments_name);//评价人
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        MallJudgmentMod.ContentBean.PagedataBean content = arrayList.get(position);
        // The avatar URL is the stored path prefixed with Constants.HOST_NAME_ATACH.
        LoadImageUtil.load(holderView.icon, Constants.HOST_NAME_ATACH + content.getLogoimgurl(), imageoptions);
        holderView.time.setText(content.getEvaluatetime());
        holderView.name.setText(content.getUsercode());

        // Evaluation level 1 gives 3 stars, level 2 gives 2, and any other value falls back to 1.
        int star = 1;
        //星星
        if (content.getEvaluatelevel() == 1) {
            star = 3;
        } else if (content.getEvaluatelevel() == 2) {
            star = 2;
        }

        // Each child of the star layout is cast to Button and selected when its 1-based index is
        // within the star count. For 2 stars and three children, children 1 and 2 are selected and
        // 3 is not. Both branches set the state, so a recycled row keeps no stars from its last
        // item.
        for (int i = 0; i < holderView.stars.getChildCount(); i++) {
            Button img = (Button) holderView.stars.getChildAt(i);
            if ((i + 1) > star) {
                img.setSelected(false);
            } else {
                img.setSelected(true);
            }
        }

        // An empty or null review text is replaced by a fixed placeholder message.
        if (TextUtils.isEmpty(content.getEvaluatecontent())) {
            holderView.info.setText("无评价内容");
        } else {
            holderView.info.setText(content.getEvaluatecontent());
        }

        //评价回复
        if (!TextUtils.isEmpty(content.getEvaluatereply())) {
            holderView.remark.setVisibility(View.VISIBLE);
            // The span covers characters 0 to 3, which is exactly the three-character reply
            // prefix; the reply text after it keeps the default color.
            String s="回复："+content.getEvaluatereply();
            int start=0;
            int end=3;
            SpannableString red = new SpannableString(s);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            red.setSpan(redSpan,start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holderView.remark.setText(red);
        } else {
            // GONE also hides a reply left visible from the row's previous item.
            holderView.remark.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class HolderView {
        public ImageView icon;
        public TextView time;
        public LinearLayout stars;
        public TextView info;
        public TextView remark;
        public TextView name;
    }
}
