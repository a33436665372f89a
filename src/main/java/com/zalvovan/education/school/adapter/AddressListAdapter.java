package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.AddressListBean;

import java.util.ArrayList;

/**
 * Address-book rows: name, phone and a dial button. Before dialling it calls call(), which the
 * screen overrides to close the search keyboard.
 */
public class AddressListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AddressListBean> beans;

    public AddressListAdapter(Context context, ArrayList<AddressListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    /** Shows the filtered list. */
    public void refresh(ArrayList<AddressListBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    /** Called before the dialler opens. */
    public void call() {
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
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
        HolderView holderView;
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.item_address_list, null);
            holderView.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holderView.tv_tel = (TextView) view.findViewById(R.id.tv_tel);
            holderView.iv_call = (ImageView) view.findViewById(R.id.iv_call);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        final AddressListBean bean = beans.get(i);
        holderView.tv_name.setText(bean.getName());
        holderView.tv_tel.setText(bean.getTel());
        holderView.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getTel()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return view;
    }

    class HolderView {
        TextView tv_name;
        TextView tv_tel;
        ImageView iv_call;
    }
}
