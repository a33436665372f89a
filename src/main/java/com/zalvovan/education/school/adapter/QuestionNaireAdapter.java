/*
 * Shows questionnaire entries as item_schoolmsg_listview rows with title, content, school name,
 * added time and read count. The layout's bottom bar is hidden on every row, and each bind logs
 * the bean. Views are found once per new row and kept in a HolderView tag for reuse on recycled
 * rows.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.QuestionBean;
import com.zalvovan.education.utils.LogUtil;

import java.util.ArrayList;

public class QuestionNaireAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<QuestionBean> beans;
    public QuestionNaireAdapter(Context context,ArrayList<QuestionBean> beans){
        this.context = context;
        this.beans =beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Logs every bind, including rebinding while scrolling, so one bean can be logged many
        // times.
        LogUtil.s("QuestionBean:" + beans.get(i).toString());
        HolderView holderView = null;
        // A new row is inflated and its views stored in the tag; a recycled row reads the same
        // holder back.
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.item_schoolmsg_listview, null);
            holderView.tv_schoolmsg_title = (TextView) view.findViewById(R.id.tv_schoolmsg_title);
            holderView.tv_schoolmsg_content = (TextView) view.findViewById(R.id.tv_schoolmsg_content);
            holderView.tv_school_name = (TextView) view.findViewById(R.id.tv_school_name);
            holderView.tv_update_time = (TextView) view.findViewById(R.id.tv_update_time);
            holderView.tv_read_twice = (TextView) view.findViewById(R.id.tv_read_twice);
            holderView.rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        String title = beans.get(i).getTitle();
        holderView.tv_schoolmsg_title.setText(title);
        holderView.tv_schoolmsg_content.setText(beans.get(i).getContent());
        holderView.tv_school_name.setText(beans.get(i).getName());
        holderView.tv_update_time.setText(beans.get(i).getAdd_time());
        // Prefixes the view count with "阅读", e.g. a view value of 12 shows "阅读12".
        holderView.tv_read_twice.setText("阅读" + beans.get(i).getView());
        // Hidden on every bind, so this layout's bottom bar never shows in this list.
        holderView.rl_bottom.setVisibility(View.GONE);
        return view;
    }

    class HolderView {
        //标题
        TextView tv_schoolmsg_title;
        //内容
        TextView tv_schoolmsg_content;
        //幼儿园名字
        TextView tv_school_name;
        //创建时间
        TextView tv_update_time;
        /**
         * Read count shown with a "阅读" prefix.
         */
        TextView tv_read_twice;

        /**
         * Bottom bar of the shared layout.
         */
        RelativeLayout rl_bottom;
    }
}
