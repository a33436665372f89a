/*
 * Shows a list of cards, each row giving the user name and card number taken from the "userName"
 * and "icCardId" keys of one map. Taps on a row's card layout go to this adapter's onClick and are
 * handed on to the caller's Callback. The row position is stored in the layout's tag, so the
 * callback can find the tapped map with getItem.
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

public class RechargeSelectCardContactsItemAdapter extends BaseAdapter
		implements View.OnClickListener {

	private ArrayList<HashMap<String, Object>> mContentList;
	private LayoutInflater mInflater;// 视图容器
	private Callback mCallback;

	public RechargeSelectCardContactsItemAdapter(Context context,
			ArrayList<HashMap<String, Object>> list, Callback mCallback) {
		mContentList = list;
		mInflater = LayoutInflater.from(context);
		this.mCallback = mCallback;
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
			convertView = mInflater.inflate(
					R.layout.item_select_card_constacts_listview, null);
			holder = new ViewHolder();

			holder.cardNameTv = (TextView) convertView
					.findViewById(R.id.item_select_card_name_textview_model);
			holder.cardNumTv = (TextView) convertView
					.findViewById(R.id.item_select_card_num_textview_model);
			holder.cardLayout = convertView
					.findViewById(R.id.item_select_card_alyout_model);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both keys must hold values, because calling toString on a missing value throws
		// NullPointerException.
		holder.cardNameTv.setText(mContentList.get(position).get("userName")
				.toString());
		holder.cardNumTv.setText(mContentList.get(position).get("icCardId")
				.toString());
		// The tag and listener are reset on every bind because a recycled row may have shown
		// another position.
		holder.cardLayout.setTag(position);
		holder.cardLayout.setOnClickListener(this);

		return convertView;
	}

	public interface Callback {
		public void click(View v);
	}

	public class ViewHolder {

		public TextView cardNameTv;
		public TextView cardNumTv;
		public View cardLayout;
	}

	@Override
	public void onClick(View v) {
		mCallback.click(v);
	}

}
