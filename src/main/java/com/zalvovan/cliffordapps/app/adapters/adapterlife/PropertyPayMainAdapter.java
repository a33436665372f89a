/*
 * Builds a multi-type property-fee list with month headers, fee lines, month totals and
 * already-paid rows. Each row type is drawn from a PropertyPayMultiMod whose item type picks the
 * layout. allMonths and selected_months together form the selection state that the header
 * checkboxes display. payCount turns that state into a number of months. Callers must set
 * allMonths before selected_months, and must refresh the list after changing the selection.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.property_pay.PropertyFeeMod;
import com.zalvovan.cliffordapps.app.models.modlife.property_pay.PropertyPayMultiMod;

import java.util.List;

/**
 * 物业缴费主界面的Adapter
 */

public class PropertyPayMainAdapter<T> extends BaseMultiItemQuickAdapter<PropertyPayMultiMod, PropertyPayMainAdapter.MyBaseViewHolder> {
    private int allMonths = 0;
    /**
     * -1 means no month is selected.
     */
    private int selected_months = -1;

    public PropertyPayMainAdapter(List<PropertyPayMultiMod> list) {
        super(list);
        addItemType(PropertyPayMultiMod.TYPE_HEAD, R.layout.item_property_pay_head);
        addItemType(PropertyPayMultiMod.TYPE_CELL, R.layout.item_property_pay_cell);
        addItemType(PropertyPayMultiMod.TYPE_FOOT, R.layout.item_property_pay_foot);
        addItemType(PropertyPayMultiMod.TYPE_PAYED, R.layout.item_property_payed);
    }

    public int getAllMonths() {
        return allMonths;
    }

    public void setAllMonths(int allMonths) {
        this.allMonths = allMonths;
    }

    public int getSelected_months() {
        return selected_months;
    }

    /**
     * Ignored while allMonths is still 0, so a selection made before the month total is known is
     * dropped.
     */
    public void setSelected_months(int selected_months) {
        if (allMonths == 0) {
            return;
        }
        this.selected_months = selected_months;
    }

    /**
     * With allMonths 5 and selected_months 2 the result is 3. A selection of -1, or of 5 or more,
     * gives 0.
     */
    public int payCount() {
        if (selected_months == -1) {
            return 0;
        } else if (selected_months >= allMonths) {
            return 0;
        } else {
            return allMonths - selected_months;
        }
    }

    @Override
    protected MyBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, PropertyPayMultiMod item) {
        int type = helper.getItemViewType();
        if (type == PropertyPayMultiMod.TYPE_HEAD) {
            PropertyFeeMod.ContentBean.DataBean headData = item.getData();
            helper.setText(R.id.mTVTime, headData.getYearMonth());
            View selectView=helper.getView(R.id.mIMSelected);
            //判断是否需要缴费
            if (headData.getType().equals("0")) {
                selectView.setVisibility(View.VISIBLE);
                helper.setText(R.id.mTVState, "未缴");
                helper.setTextColor(R.id.mTVState, Color.RED);
                
                // A header is marked selected when its getNumberMonth() is at least
                // selected_months and it is not bank-paid. With selected_months 3, months numbered
                // 3, 4 and 5 are marked and 1 and 2 are not.
                if (selected_months != -1 && selected_months <= item.getNumberMonth() && !item.getBankFlag().equals("1")) {
                    selectView.setSelected(true);
                } else {
                    selectView.setSelected(false);
                }
                helper.addOnClickListener(R.id.mIMSelected);
            } else {
                helper.setText(R.id.mTVState, "已缴费");
                helper.setTextColor(R.id.mTVState, ContextCompat.getColor(mContext,R.color.green_2));
                selectView.setVisibility(View.GONE);
            }
            //如果是银行直缴
            if (item.getBankFlag().equals("1")) {
                helper.setText(R.id.mTVState, "");
                selectView.setVisibility(View.GONE);
                helper.setVisible(R.id.mTVBankFlag, true);
            }
        } else if (type == PropertyPayMultiMod.TYPE_CELL) {
            //填充数据
            PropertyFeeMod.ContentBean.FeeBean passBody = item.getFeeBean();
            helper.setText(R.id.mTVFeeName, passBody.getFEENAME());
            helper.setText(R.id.mTVFee, "¥" + passBody.getTOTALAMT());
            StringBuilder qty = new StringBuilder();
            String tmp = passBody.getUNIT();
            String[] tmpArray = tmp.split("/");
            // The unit shown after the quantity is the last "/"-separated part of UNIT, so "a/b"
            // yields "b".
            String unit = tmpArray.length != 0 ? tmpArray[tmpArray.length - 1] : "";
            qty.append("用量");
            qty.append(passBody.getQTY());
            qty.append(unit);
            qty.append("|");
            qty.append(passBody.getPRICE());
            qty.append(passBody.getUNIT());

            // LATEFEE must parse as a float, because a non-numeric value makes parseFloat throw. A
            // second line with the late fee is added only when it is above zero.
            if (Float.parseFloat(passBody.getLATEFEE()) > 0) {
                qty.append("\n");
                qty.append("滞纳金");
                qty.append("|");
                qty.append(passBody.getLATEFEE());
                qty.append("元");
            }
            TextView mTVExplain = helper.getView(R.id.mTVExplain);
            mTVExplain.setText(qty);
        } else if (type == PropertyPayMultiMod.TYPE_FOOT) {
            PropertyFeeMod.ContentBean.DataBean footData = item.getData();
            helper.setText(R.id.mTVFee, footData.getTotalFee());
            // setGone shows the prompt only when the value is true, so the prompt appears under
            // the last footer alone.
            helper.setGone(R.id.mTVPrompt, item.isLastFoot());
        } else if (type == PropertyPayMultiMod.TYPE_PAYED) {
            PropertyFeeMod.ContentBean.DataBean payedData = item.getData();
            // Stores the year and the item type on the holder so that code holding the view holder
            // can read them back.
            helper.year = payedData.getYear();
            helper.type = item.getType();
            helper.setText(R.id.mTVMonth, payedData.getMonth()+"月已缴");
            helper.setText(R.id.mTVMonthFee, payedData.getTotalFee());
        }
    }

    public static class MyBaseViewHolder extends BaseViewHolder {
        public String year;
        public int type;

        public MyBaseViewHolder(View view) {
            super(view);
        }
    }
}
