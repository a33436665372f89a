/*
 * Shows a list of people to choose from, in one of two modes picked by the type passed to the
 * constructor. With type 1, a row shows the user name with the relationship in brackets, plus a
 * mobile number under a phone label. With any other type, it shows the user name and sickId. Taps
 * on a row's card layout reach the Callback, with the row position stored in the layout's tag.
 */
package com.zalvovan.cliffordapps.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCardContactsItemAdapter extends BaseAdapter implements
        View.OnClickListener {

    private ArrayList<HashMap<String, Object>> mContentList;
    private LayoutInflater mInflater;// 视图容器
    private Callback mCallback;
    /**
     * Fixed for the adapter's whole life and read on every getView call.
     */
    private int mtype;

    public SelectCardContactsItemAdapter(Context context, ArrayList<HashMap<String, Object>> list, Callback mCallback, int type) {
        mContentList = list;
        mInflater = LayoutInflater.from(context);
        this.mCallback = mCallback;
        // 用来区分数据问题
        mtype = type;
    }

    public int getCount() {
        return mContentList.size();
    }

    public Object getItem(int position) {
        return mContentList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_card_constacts_listview, null);
            holder = new ViewHolder();

            holder.cardNameTextView = (TextView) convertView.findViewById(R.id.item_select_card_name_textview_model);
            holder.cardNumTextView = (TextView) convertView.findViewById(R.id.item_select_card_num_textview_model);
            holder.cardLayout = convertView.findViewById(R.id.item_select_card_alyout_model);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.item_select_card_label_textview_model);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 类型1显示关系和手机号码
        if (mtype == 1) {
            holder.titleTextView.setText("手机号码：");
            // An empty relationship is shown as "本人", so userName "A" with relationship "" becomes
            // "A(本人)".
            String relationstr = !"".equals(mContentList.get(position).get("relationship")) ? mContentList.get(position)
                    .get("relationship").toString() : "本人";
            holder.cardNameTextView.setText(mContentList.get(position).get("userName") + "(" + relationstr + ")");
            // The cast needs the value to be a CharSequence such as a String; any other type
            // throws ClassCastException.
            holder.cardNumTextView.setText((CharSequence) mContentList.get(position).get("mobileNum"));
        } else {
            holder.cardNameTextView.setText((CharSequence) mContentList.get(position).get("userName"));
            holder.cardNumTextView.setText((CharSequence) mContentList.get(position).get("sickId"));
        }

        // The listener and tag are set on every bind, so a recycled row reports the position it
        // now shows.
        holder.cardLayout.setOnClickListener(this);
        holder.cardLayout.setTag(position);
        return convertView;
    }

    public interface Callback {
        public void click(View v);
    }

    public class ViewHolder {

        private TextView cardNameTextView;
        private TextView cardNumTextView;
        private View cardLayout;
        private TextView titleTextView;
    }

    /**
     * Hands the tapped card layout to the Callback unchanged.
     */
    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

}
