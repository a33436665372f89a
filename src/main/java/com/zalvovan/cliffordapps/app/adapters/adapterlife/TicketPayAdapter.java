/*
 * Lists payment methods in a ListView with a single-choice mark. index is the chosen row: getView
 * draws the checked image there, and both selectItem and getSelectItem read the bean at it.
 * DataList is a raw list whose elements are cast to TicketPayMod.ContentBean wherever they are
 * read, so every element must be of that type. setDataList swaps the data and moves the choice
 * back to the first row.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketPayMod;

import java.util.ArrayList;

public class TicketPayAdapter extends BaseAdapter {

    private int index = 0;
    /**
     * Raw type. The casts in getView, selectItem and getSelectItem throw unless each element is a
     * TicketPayMod.ContentBean.
     */
    ArrayList DataList;
    LayoutInflater layoutInflater;

    public TicketPayAdapter(Context context, ArrayList datalist) {
        DataList = datalist;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Resets index to 0, so a stale choice cannot point past the end of a shorter list.
     */
    public void setDataList(ArrayList DataList) {
        this.DataList = DataList;
        this.index=0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return DataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean. Callers wanting the bean use
        // getSelectItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Changes the choice and refreshes the check marks, then returns the newly chosen bean. The
     * index must be within the list.
     */
    public TicketPayMod.ContentBean selectItem(int selectedItem) {
        this.index = selectedItem;
        this.notifyDataSetChanged();
        return (TicketPayMod.ContentBean) DataList.get(index);
    }

    /**
     * On an empty list, index 0 is out of range and get throws.
     */
    public TicketPayMod.ContentBean getSelectItem(){
        return (TicketPayMod.ContentBean) this.DataList.get(index);
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        Holder holder = null;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_pay, null);
            holder = new Holder();
            holder.textView = (TextView) convertView.findViewById(R.id.text_view_pay_way);//支付名称
            holder.prompt = (TextView) convertView.findViewById(R.id.mTvPayDiscountRemark);//支付优惠提示
            holder.icon = (ImageView) convertView.findViewById(R.id.image_view_pay_way_logo);//支付方式logo
            holder.btn = (ImageView) convertView.findViewById(R.id.image_view_check_box_pay_way);//支付方式是否被选中
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Only the row at index gets choise_pre, and every other row is reset to choise so a
        // recycled view does not keep a stale mark.
        if (index == position) {//当前项为选中项
            holder.btn.setImageResource(R.drawable.choise_pre);
        } else {
            holder.btn.setImageResource(R.drawable.choise);
        }
        TicketPayMod.ContentBean payWay = (TicketPayMod.ContentBean) DataList.get(position);
        // The discount tip is hidden when getPayTip() is empty, and the text is cleared so a
        // recycled row shows nothing stale.
        holder.prompt.setVisibility(!TextUtils.isEmpty(payWay.getPayTip()) ? View.VISIBLE : View.GONE);
        holder.prompt.setText(TextUtils.isEmpty(payWay.getPayTip()) ? "" : payWay.getPayTip());
        holder.textView.setText(payWay.getPayName());

        // getImageChoiceResId() must return a drawable resource id.
        holder.icon.setImageResource(payWay.getImageChoiceResId());
        return convertView;
    }

    public class Holder {
        TextView textView;
        TextView prompt;
        ImageView icon;
        ImageView btn;
    }
}
