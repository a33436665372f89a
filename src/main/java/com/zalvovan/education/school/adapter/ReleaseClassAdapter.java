/*
 * Lists classes as checkboxes labelled with each ClassBean's cname. The checked state lives in
 * each ClassBean rather than in the view, so it survives view recycling: getView copies isChecked
 * into the box, and a tap writes the new value back through setChecked.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.ClassBean;
import com.zalvovan.education.utils.LogUtil;

import java.util.ArrayList;

public class ReleaseClassAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ClassBean> beans;

    //获得上下文
    public ReleaseClassAdapter(Context context, ArrayList<ClassBean> beans) {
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
        HoldView holdView = null;
        if (view == null) {
            holdView = new HoldView();
            view = LayoutInflater.from(context).inflate(R.layout.item_classrelease, null);
            holdView.cb_class = (CheckBox) view.findViewById(R.id.cb_zh_class);
            view.setTag(holdView);
        } else {
            holdView = (HoldView) view.getTag();
        }
        // Captured final so the listener writes to the bean of the row being bound, not one bound
        // earlier into the same view.
        final ClassBean bean = beans.get(i);
        holdView.cb_class.setText(bean.getCname());
        // Cleared before setChecked, otherwise the recycled view's old listener would fire and
        // copy this row's state into the previous row's bean.
        holdView.cb_class.setOnCheckedChangeListener(null);
        holdView.cb_class.setChecked(bean.isChecked());
        holdView.cb_class.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtil.s(""+b);
                // Writes back on every toggle, so callers can read each bean's isChecked to find
                // the selected classes.
                bean.setChecked(b);
            }
        });
        return view;
    }

    /**
     * Holder kept in the row's tag so the checkbox is looked up once per inflated view.
     */
    class HoldView {
        CheckBox cb_class;
    }
}
