/*
 * Binds a list of recharge records to the rows of a ListView, one record per row, showing its
 * order code, amount, payment time, type and sync status. The list is held by reference and can be
 * swapped through setmContentList or updateView, but only updateView also calls
 * notifyDataSetChanged so the list redraws. Rows are recycled through a ViewHolder kept in each
 * row's tag, so the child views are looked up once per inflated row and only their text is reset
 * on later binds.
 */
package com.zalvovan.cliffordapps.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.hospital.model.SickCardChargeRecordBean.ContentBean.PagedataBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeFlowListItemAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Shared by getCount, getItem and getView; it must not be null, since getCount calls size on
	 * it.
	 */
	private ArrayList<PagedataBean> mContentList;
	private LayoutInflater mInflater;// 视图容器
	private Callback mCallback;

	/**
	 * Replaces the list without notifying the ListView, so call notifyDataSetChanged afterwards or
	 * use updateView instead.
	 */
	public void setmContentList(ArrayList<PagedataBean> mContentList) {
		this.mContentList = mContentList;
	}

	public RechargeFlowListItemAdapter(Context context,
			List<PagedataBean> contentlist, Callback mCallback) {
		// The cast needs an ArrayList at run time; any other List implementation throws
		// ClassCastException here.
		this.mContentList = (ArrayList<PagedataBean>) contentlist;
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

	public void updateView(ArrayList<PagedataBean> contentList) {
		mContentList = contentList;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, final ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_recharge_flow_listview_2, null);
			holder = new ViewHolder();

			holder.order_noTv = (TextView) convertView
					.findViewById(R.id.item_recharge_detail_order_no_textview);
			holder.amountTv = (TextView) convertView
					.findViewById(R.id.item_recharge_detail_balance_textview);
			holder.timeTv = (TextView) convertView
					.findViewById(R.id.item_recharge_detail_time_textview);
			holder.typeTv = (TextView) convertView
					.findViewById(R.id.item_recharge_detail_type_textview);
			holder.statusTv = (TextView) convertView
					.findViewById(R.id.item_recharge_detail_status_textview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.order_noTv.setText(mContentList.get(position).getOrder_code());
		// The currency sign is stripped and a unit suffix is appended, so a pay_amt of "￥12.50"
		// shows as "12.50元".
		holder.amountTv.setText(mContentList.get(position).getPay_amt()
				.replace("￥", "") + "元");
		holder.timeTv.setText(mContentList.get(position).getPay_time());
		holder.typeTv.setText(mContentList.get(position).getType_str());
		holder.statusTv.setText(mContentList.get(position).getSync_str());

		return convertView;
	}

	public interface Callback {
		public void click(View v);
	}

	public class ViewHolder {

		private TextView order_noTv;
		private TextView amountTv;
		private TextView timeTv;
		private TextView typeTv;
		private TextView statusTv;
	}

	/**
	 * Forwards the clicked view unchanged to the callback given to the constructor.
	 */
	@Override
	public void onClick(View v) {

		mCallback.click(v);
	}

}
