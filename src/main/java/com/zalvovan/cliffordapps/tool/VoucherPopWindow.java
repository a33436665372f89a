/*
 * Shows a full-screen popup, centred on the anchor view, that lists vouchers with their price,
 * usage range and date. Tapping a row passes that voucher's three fields to an IVoucher callback
 * and leaves the popup open. The bottom button calls the caller's listener, and dimiss() closes
 * the window, which only exists after show().
 */
package com.zalvovan.cliffordapps.tool;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvovan.cliffordapps.adapter.CommonAdapter;
import com.zalvovan.cliffordapps.adapter.ViewHolder;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.bean.VoucherItem;
import com.zalvovan.cliffordapps.inter.IVoucher;

import java.util.List;

public class VoucherPopWindow {

    private Context       context;
    private PopupWindow   popWindow;
    private View          motherView;
    private ListView      list_view_voucher;
    private Button        btn_voucher;
    private CommonAdapter<VoucherItem> adapter;

    public VoucherPopWindow(Context context, View view) {
        this.context = context;
        this.motherView = view;
    }

    public void show(List<VoucherItem> voucherItems, final IVoucher iVoucher, View.OnClickListener listener) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.pop_window_vouchers, null);
        // Fills the whole screen and is focusable, so it takes input away from the activity while
        // open.
        this.popWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        ColorDrawable cd = new ColorDrawable(0x90000000);
        // Setting a background drawable together with setOutsideTouchable lets PopupWindow handle
        // touches outside its content.
        this.popWindow.setBackgroundDrawable(cd);
        this.popWindow.setOutsideTouchable(true);
        this.popWindow.showAtLocation(this.motherView, Gravity.CENTER, 0, 0);
        list_view_voucher = (ListView) view.findViewById(R.id.list_view_vouchers);
        adapter = new CommonAdapter<VoucherItem>(this.context, voucherItems, R.layout.item_wallet_vouchers_list_view) {
            @Override
            public void convert(ViewHolder holder, VoucherItem voucherItem) {
                holder.setText(R.id.text_view_voucher_price, voucherItem.getPrice())
                      .setText(R.id.text_view_voucher_user_range, voucherItem.getUseRange())
                      .setText(R.id.text_view_voucher_date, voucherItem.getDate());
            }
        };
        this.list_view_voucher.setAdapter(adapter);
        this.list_view_voucher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the adapter directly, because no header views are
                // added to this list.
                VoucherItem voucherItem = adapter.getItem(position);
                // The popup stays open after a choice; closing is left to the caller via dimiss().
                iVoucher.choiseVoucher(voucherItem.getPrice(), voucherItem.getUseRange(), voucherItem.getDate());
            }
        });
        this.btn_voucher = (Button) view.findViewById(R.id.btn_vouchers);
        this.btn_voucher.setOnClickListener(listener);
    }

    /**
     * popWindow is null until show() has run.
     */
    public void dimiss() {
        this.popWindow.dismiss();
    }
}
