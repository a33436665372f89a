/*
 * Lists a parent's bound students as item_home_bingcommubity_listview rows with avatar, name and
 * class, and a radio button marking the current one. The current student is the one whose uid
 * equals the "current_stuid" value in shared preferences, read again on every bind; when the list
 * holds only one student, that one is always checked.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.ParentBindStudentBean;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.util.ArrayList;

public class ParentBindStudentListAdapter extends BaseAdapter {
    private ArrayList<ParentBindStudentBean> beans;
    private Context context;
    public ParentBindStudentListAdapter(Context context,ArrayList<ParentBindStudentBean> beans){
        this.context = context;
        this.beans = beans;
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
        ViewHold viewHold = null;
        // Views are looked up once per new row and kept in the tag; recycled rows reuse the
        // holder.
        if(view==null){
            viewHold = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.item_home_bingcommubity_listview,null);
            viewHold.iv_face = (ImageView) view.findViewById(R.id.iv_image);
            viewHold.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHold.tv_class = (TextView) view.findViewById(R.id.tv_class);
            viewHold.rb = (RadioButton) view.findViewById(R.id.rb_bt);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }
        //加载头像
        LoadImageUtil.load(beans.get(i).getFace(),viewHold.iv_face);
        //姓名
        viewHold.tv_name.setText(beans.get(i).getName());
        //班级
        viewHold.tv_class.setText(beans.get(i).getClazz());

        Log.e("------>", Utils.getSharePreferenUser(context).getString("current_stuid",""));
        // The checked state is set both ways on every bind, so a recycled row never keeps the
        // previous student's check. A missing "current_stuid" reads as "" and matches only a uid
        // that is itself empty.
        if(beans.get(i).getUid().equals(Utils.getSharePreferenUser(context).getString("current_stuid",""))){
            viewHold.rb.setChecked(true);
        }else{
            viewHold.rb.setChecked(false);
        }

        // Runs after the match, so a single student is checked even when no uid matches.
        if(beans.size()==1){//如果只有一个小孩
            viewHold.rb.setChecked(true);
        }
        return view;
    }

    class ViewHold{
        ImageView iv_face;
        TextView tv_name;
        TextView tv_class;
        RadioButton rb;
    }
}
