/*
 * Binds AddressListBean items into item_address_list rows through CBaseAdapter, which calls
 * bindView for each row with its holder and bean. refresh swaps the backing list and redraws the
 * rows, and each dial tap runs call() before it starts the dialler intent.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.AddressListBean;
import com.zalvovan.education.utils.CBaseAdapter;

import java.util.ArrayList;

/**
 * Address-book rows: name, phone and a dial button. Before dialling it calls call(), which the
 * screen overrides to close the search keyboard.
 */
public class AddressListAdapter extends CBaseAdapter<AddressListBean> {
    private Context context;

    public AddressListAdapter(Context context, ArrayList<AddressListBean> beans) {
        super(beans, R.layout.item_address_list);
        this.context = context;
    }

    /** Shows the filtered list. */
    public void refresh(ArrayList<AddressListBean> beans) {
        // Replaces the backing list with the one given; without notifyDataSetChanged the view
        // would keep showing the old rows.
        setmData(beans);
        notifyDataSetChanged();
    }

    /** Called before the dialler opens. */
    public void call() {
    }

    @Override
    public void bindView(ViewHolder holder, final AddressListBean bean) {
        holder.setText(R.id.tv_name, bean.getName());
        holder.setText(R.id.tv_tel, bean.getTel());
        holder.setOnClickListener(R.id.iv_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
                // ACTION_DIAL only opens the dialler with the number filled in, so it needs no
                // call-phone permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getTel()));
                // NEW_TASK lets startActivity work even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
