/*
 * Lists shop fee bill lines in a ListView, each showing its item name, its sum with the yuan
 * suffix and its billing month. Callers fill the public list and then refresh the adapter.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.shop_pay_fee.ShopContractFeeMod;

import java.util.ArrayList;

/**
 * 商圈繳費查詢的账单
 */

public class ShopPayFeeBillAdapter extends BaseAdapter {

    public ArrayList<ShopContractFeeMod.Content.FeeList> list = new ArrayList<>();
    private final Context context;

    public ShopPayFeeBillAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shop_pay_fee_bill, null);
            holder = new ViewHolder();
            holder.tvPayFeeProjectName = (TextView) view.findViewById(R.id.tvPayFeeProjectName);
            holder.tvPayFeeProjectMoney = (TextView) view.findViewById(R.id.tvPayFeeProjectMoney);
            holder.tvPayFeeProjectMonth = (TextView) view.findViewById(R.id.tvPayFeeProjectMonth);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ShopContractFeeMod.Content.FeeList feeList = list.get(i);
        holder.tvPayFeeProjectName.setText(feeList.getItemname());
        // The sum is shown with "元" appended.
        holder.tvPayFeeProjectMoney.setText(feeList.getSum() + "元");
        holder.tvPayFeeProjectMonth.setText(feeList.getYearmonth());
        return view;
    }

    private class ViewHolder {

        public TextView tvPayFeeProjectMoney;
        public TextView tvPayFeeProjectName;
        public TextView tvPayFeeProjectMonth;
    }
}
