/*
 * Shows payment choices from a raw list of PayUtil.myPayWayItem as item_pay rows with name, logo,
 * optional tip and a check icon. A single selected index, -1 for none, is shared between
 * selectItem and getView: selectItem stores it, asks the list to redraw and returns the chosen
 * item, and getView gives only the row at that index the choise_pre icon.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.util.pay.PayUtil;
import com.zalvovan.education.R;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {

    /**
     * Raw list; each element must be a PayUtil.myPayWayItem or the casts in getView and selectItem
     * throw.
     */
    ArrayList arrayList;
    LayoutInflater layoutInflater;

    public PaymentAdapter(Context context, ArrayList arrayList) {
        this.arrayList = arrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the pay item; callers wanting the item use selectItem's return
        // value.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * -1 means no way is selected yet, so no row shows choise_pre.
     */
    private int index = -1;

    /**
     * The index must be within the list, or ArrayList.get throws after the redraw has already been
     * requested.
     */
    public PayUtil.myPayWayItem selectItem(int index) {
        this.index = index;
        notifyDataSetChanged();
        return (PayUtil.myPayWayItem) arrayList.get(this.index);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_pay, null);
            holder = new Holder();
            holder.textView = (TextView) view.findViewById(R.id.text_view_pay_way);
            holder.prompt= (TextView) view.findViewById(R.id.mTvPayDiscountRemark);
            holder.icon = (ImageView) view.findViewById(R.id.image_view_pay_way_logo);
            holder.btn = (ImageView) view.findViewById(R.id.image_view_check_box_pay_way);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Set on every bind so a recycled row drops the previous row's selected icon.
        if (index == i)//选中
        {
            holder.btn.setImageResource(R.drawable.choise_pre);
        } else {//未选中
            holder.btn.setImageResource(R.drawable.choise);
        }

        PayUtil.myPayWayItem pay = (PayUtil.myPayWayItem) arrayList.get(i);

        // An empty or null tip hides the prompt row and clears its text instead of showing an
        // empty line.
        holder.prompt.setVisibility(!TextUtils.isEmpty(pay.getPayTip())?View.VISIBLE:View.GONE);
        holder.prompt.setText(TextUtils.isEmpty(pay.getPayTip())?"":pay.getPayTip());

        holder.textView.setText(pay.getPayname());
        holder.icon.setImageResource(pay.getImageChoiceResId());

        return view;
    }

    public class Holder {
        TextView textView;
        TextView prompt;
        ImageView icon;
        ImageView btn;
    }

}
