/*
 * Binds a list of homework entries into rows of the item_homework layout for a list view. Each row
 * shows a title, an unread marker, an optional image, the joined work text and a feedback badge.
 * When the entry's meta allows it and the stored user type is "3", a bottom bar shows read,
 * unread, replied and unreplied counts. Tapping one of those counts opens a matching activity with
 * the entry id. Child views are looked up once per inflated row and kept in a HoldView stored as
 * the row's tag, which refresh also reads.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.activity.HomeActivitySeeActivity;
import com.zalvovan.education.home.school.activity.HomeWorkNoReplyActivity;
import com.zalvovan.education.home.school.activity.HomeWorkNoSeeActivity;
import com.zalvovan.education.home.school.activity.HomeWorkReplyActivity;
import com.zalvovan.education.home.school.bean.HomeWordListBean;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;

import java.util.List;

/**
 * 作业
 *
 */
public class HomeWorkAdapter extends BaseAdapter {

    /**
     * Resolved once at construction so each bind reuses the same red and green colour ints for the
     * feedback badge text.
     */
    private final int cRed;
    private final int cGreen;
    private List<HomeWordListBean> beans;
    private Context context;


    /**
     * The context inflates rows, reads shared preferences and starts activities from the click
     * handlers; the list reference is kept as given, so later changes to it appear once the
     * adapter is notified.
     */
    public HomeWorkAdapter(Context context, List<HomeWordListBean> beans) {

        this.context = context;
        this.beans = beans;
        cRed = ContextCompat.getColor(context, R.color.red_c);
        cGreen = ContextCompat.getColor(context, R.color.green_c);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    /**
     * Hides the unread marker on an already bound row without rebinding it; the view must be one
     * returned by getView, because its tag is cast to HoldView.
     */
    public void refresh(View view) {
        HoldView holder = (HoldView) view.getTag();
        holder.is_read.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holder;

        // First use of a row view: inflate it and cache every child lookup in a HoldView tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new HoldView();
            convertView = View.inflate(context, R.layout.item_homework, null);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);//图片

            holder.tv_subject1 = (TextView) convertView.findViewById(R.id.tv_subject1);
            holder.tv_view = (TextView) convertView.findViewById(R.id.tv_view);

            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
            holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
            holder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
            holder.tv_unanswer = (TextView) convertView.findViewById(R.id.tv_unanswer);
            holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);

            holder.tv_isFeekback = (TextView) convertView.findViewById(R.id.tv_isFeekback);//是否反馈
            holder.is_read = convertView.findViewById(R.id.v_is_read);

            convertView.setTag(holder);
        } else {
            holder = (HoldView) convertView.getTag();
        }

        // An is_read of "1" hides the marker and any other value shows it; INVISIBLE keeps the
        // marker's space so the row layout does not shift.
        if (beans.get(position).getIs_read().equals("1")) {
            holder.is_read.setVisibility(View.INVISIBLE);
        } else {
            holder.is_read.setVisibility(View.VISIBLE);
        }
        holder.tv_title.setText(beans.get(position).getTitle());//标题

        LogUtil.s(beans.get(position).getHaspic());
        // A haspic of "0" removes the image with GONE, collapsing its space; any other value shows
        // it.
        if (beans.get(position).getHaspic().equals("0")) {
            holder.iv_image.setVisibility(View.GONE);
            LogUtil.s("true");
        } else {
            LogUtil.s("false");
            holder.iv_image.setVisibility(View.VISIBLE);
        }
        // The user type is read from shared preferences on every bind, and type "4" makes the
        // feedback badge visible.
        if (Utils.getSharePreferenUser(context).getString("type", "").equals("4")) {
            holder.tv_isFeekback.setVisibility(View.VISIBLE);
        }

        //是否反馈

        int hasFeedback = beans.get(position).getHasFeedback();

        // Feedback 0 gets the "no feedback" text, border and red colour; feedback 1 gets the green
        // variants.
        if (hasFeedback == 0) {//未反馈
            holder.tv_isFeekback.setText(context.getString(R.string.homework_no_feedback));
            holder.tv_isFeekback.setBackgroundResource(R.drawable.shape_border_radius_feekback_no);
            holder.tv_isFeekback.setTextColor(cRed);
        } else if (hasFeedback == 1) {//反馈
            holder.tv_isFeekback.setText(context.getString(R.string.homework_is_feedback));
            holder.tv_isFeekback.setBackgroundResource(R.drawable.shape_border_radius_feekback_yes);
            holder.tv_isFeekback.setTextColor(cGreen);
        }
        String msg2 = "";

        List<String> work = beans.get(position).getWork();//内容，以字符串数组的形式


        // Joins the work lines with newlines, e.g. ["Read p.5", "Exercise 2"] becomes "Read
        // p.5\nExercise 2\n", which trim turns into two lines with no trailing break.
        for (int i = 0; i < work.size(); i++) {
            msg2 = msg2 + work.get(i) + "\n";
        }
        Log.e("--作业-->", msg2.trim());
        // If nothing remains after Utils.replaceBlank, as with an empty work list, the row shows
        // the "click to see detail" string instead.
        if (!Utils.isEmpty(Utils.replaceBlank(msg2))) {
            holder.tv_subject1.setText(msg2.trim());
        } else {
            holder.tv_subject1.setText(context.getString(R.string.homework_click_show_detail));
        }

        //设置底部显示
        HomeWordListBean.Meta meta = beans.get(position).getMeta();
        // The counters bar needs both meta display equal to 1 and user type "3"; a missing type
        // falls back to "0", so the bar is hidden.
        if (meta.getDisplay() == 1 && Utils.getSharePreferenUser(context).getString("type", "0").equals("3")) {
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.tv_read.setText(context.getString(R.string.homework_checked) + " " + meta.getRead());
            // Only the unread count sits inside the font tag, so Html.fromHtml colours just the
            // number red and leaves the label plain.
            holder.tv_unread.setText(Html.fromHtml(context.getString(R.string.homework_not_checked) + " <font color='red'>" + meta.getUnread() + "</font>"));
            holder.tv_answer.setText(context.getString(R.string.homework_replied) + " " + meta.getAnswer());
            holder.tv_unanswer.setText(context.getString(R.string.homework_not_replied) + " " + meta.getUnanswer());
        } else {
            holder.ll_bottom.setVisibility(View.GONE);
        }

        // The listeners are set again on every bind so each one captures the current position; a
        // recycled row would otherwise open the entry it first showed. Each handler passes the
        // row's id under the "id" extra.
        holder.tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivitySeeActivity.class);
                intent.putExtra("id", beans.get(position).getId());
                context.startActivity(intent);
            }
        });
        holder.tv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeWorkReplyActivity.class);
                intent.putExtra("id", beans.get(position).getId());
                context.startActivity(intent);
            }
        });
        holder.tv_unread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeWorkNoSeeActivity.class);
                intent.putExtra("id", beans.get(position).getId());
                context.startActivity(intent);
            }
        });
        holder.tv_unanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeWorkNoReplyActivity.class);
                intent.putExtra("id", beans.get(position).getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one inflated row; it is stored as the row's tag and read back by
     * getView and refresh.
     */
    class HoldView {

        private TextView tv_title, tv_subject1, tv_view, tv_time, tv_name;
        private TextView tv_read, tv_unread, tv_answer, tv_unanswer;
        private LinearLayout ll_bottom;
        View is_read;
        private ImageView iv_image;
        private TextView tv_isFeekback;
    }
}
