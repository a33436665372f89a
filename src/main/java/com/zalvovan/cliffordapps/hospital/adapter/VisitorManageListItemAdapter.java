/*
 * Lists the patients managed by the user, one HashMap per row, showing the user name with the
 * relationship in brackets, the mobile number and the card number. Each row's user layout passes
 * taps through onClick to the Callback. The row position is kept in the layout's tag, so the
 * caller can fetch the map with getItem.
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

public class VisitorManageListItemAdapter extends BaseAdapter implements
		View.OnClickListener {

	private ArrayList<HashMap<String, Object>> mContentList;
	private LayoutInflater mInflater;// 视图容器
	private Callback mCallback;
	// Context保存
	private Context mcontext;

	public VisitorManageListItemAdapter(Context context,
			ArrayList<HashMap<String, Object>> contentList, Callback mCallback) {
		mContentList = contentList;
		mInflater = LayoutInflater.from(context);
		this.mCallback = mCallback;
		mcontext = context;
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
					R.layout.item_visitor_manage_listview, null);

			holder = new ViewHolder();

			holder.name_tv = (TextView) convertView
					.findViewById(R.id.item_visitor_manage_userName_textview_model);
			holder.phone_tv = (TextView) convertView
					.findViewById(R.id.item_visitor_manage_phone_textview_model);
			holder.sex_tv = (TextView) convertView
					.findViewById(R.id.item_visitor_manage_sex_textview_model);
			holder.id_tv = (TextView) convertView
					.findViewById(R.id.item_visitor_manage_userId_textview_model);
			holder.user_view = convertView
					.findViewById(R.id.item_visitor_manage_user_layout_model);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// relationship must be present, because calling toString on a missing value throws
		// NullPointerException.
		String relationship = mContentList.get(position)
				.get("relationship").toString();
		// An empty relationship is shown as "本人", so userName "A" gives "A(本人)" and relationship
		// "B" gives "A(B)".
		if ("".equals(relationship)) {
			holder.name_tv.setText(mContentList.get(position).get("userName")
					.toString() + "(本人)");
		} else {
			holder.name_tv.setText(mContentList.get(position).get("userName")
					.toString() + "(" + relationship + ")");
		}

		// The label text is put in front, so mobileNum "X" shows as "手机号码：X".
		holder.phone_tv.setText("手机号码：" + mContentList.get(position)
				.get("mobileNum").toString());
		// sex_tv shows the icCardId value after the card-number label.
		holder.sex_tv.setText("就诊卡号：" + mContentList.get(position)
				.get("icCardId").toString());

		// Set on every bind so that recycled rows report the position they now show.
		holder.user_view.setOnClickListener(this);
		holder.user_view.setTag(position);

		return convertView;
	}

	public interface Callback {
		public void click(View v);
	}

	public class ViewHolder {

		public TextView name_tv;
		public TextView phone_tv;
		public TextView sex_tv;
		public TextView id_tv;
		public View user_view;
	}

	@Override
	public void onClick(View v) {
		mCallback.click(v);
	}

}
