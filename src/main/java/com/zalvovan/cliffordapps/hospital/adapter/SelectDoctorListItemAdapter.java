/*
 * Lists doctors a patient can book, one HashMap per row, showing the name, department,
 * professional title, a profile text, a photo and a booking button. The isCanRegister field picks
 * the button's background: 1 gives the normal style and anything else gives the greyed style. The
 * button gets the listener in every row, so the Callback also receives taps on greyed buttons and
 * can use the position in the button's tag to check that row. Photos come from AsyncImageLoader,
 * with a URL built from the host, a fixed path and hisDocCode.
 */
package com.zalvovan.cliffordapps.hospital.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.hospital.util.image.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import com.zalvovan.cliffordapps.hospital.util.Constant;

public class SelectDoctorListItemAdapter extends BaseAdapter implements
		View.OnClickListener {

	private ArrayList<HashMap<String, Object>> mContentList;
	private LayoutInflater mInflater;// 视图容器
	private Callback mCallback;
	// 获取图片url地址
	private String IMGURL = Constant.hspHost() + "/guahao/guahao/getBinaryImage/showImage.spring?hisDocCode=";
	// 图片异步加载器
	private AsyncImageLoader imageLoader;

	public SelectDoctorListItemAdapter(Context context,
			ArrayList<HashMap<String, Object>> contentList, Callback mCallback) {
		mContentList = contentList;
		mInflater = LayoutInflater.from(context);
		this.mCallback = mCallback;
		// 初始化异步加载图片的类
		imageLoader = new AsyncImageLoader(context);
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
					R.layout.item_select_doctor_listview, null);

			holder = new ViewHolder();

			holder.order_btn = (Button) convertView
					.findViewById(R.id.item_select_doctor_bespoke_btn_model);
			holder.title_1_btn = (Button) convertView
					.findViewById(R.id.item_select_doctor_title_1_model);
			holder.title_2_btn = (Button) convertView
					.findViewById(R.id.item_select_doctor_title_2_model);
			holder.imgview = (ImageView) convertView
					.findViewById(R.id.item_select_doctor_image_model);
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.item_select_doctor_name_tv_model);
			holder.detail_tv = (TextView) convertView
					.findViewById(R.id.item_select_doctor_detail_tv_model);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// These direct casts need String or other CharSequence values; a different type throws
		// ClassCastException, while a missing key passes null to setText.
		holder.name_tv.setText((CharSequence) mContentList.get(position).get(
				"hisDocName"));
		holder.title_1_btn.setText((CharSequence) mContentList.get(position).get(
				"hisDeptName"));
		holder.title_2_btn.setText((CharSequence) mContentList.get(position).get(
				"professionalTitle"));

		// 医生简介
		String remark = mContentList.get(position).get("remark").toString();

		// Only the exact text "null" is replaced by "暂无简介"; an empty string is shown as it is.
		if (remark.equals("null")) {
			remark = "暂无简介";
		}
		holder.detail_tv.setText(remark);

		// 加载医生头像
		String imageurl = IMGURL
				+ mContentList.get(position).get("hisDocCode");
		holder.imgview.setTag(imageurl);

		Bitmap bitmap = imageLoader.loadImage(holder.imgview, imageurl);
		if (bitmap != null) {
			holder.imgview.setImageBitmap(bitmap);
		}

		// 判断该doctor是否可以预约
		int isRegister = Integer.valueOf(
				mContentList.get(position).get("isCanRegister").toString())
				.intValue();

		// For example, "1" parses to 1 and uses recharge_btn_style, while "0" uses
		// recharge_enable_style; non-numeric text throws NumberFormatException at the parse above.
		if (isRegister != 1) {
			// 按钮置灰
			holder.order_btn.setBackgroundResource(R.drawable.recharge_enable_style);
		} else {
			holder.order_btn.setBackgroundResource(R.drawable.recharge_btn_style);
		}

		// The tag and listener are reset on every bind because rows are recycled.
		holder.order_btn.setTag(position);
		holder.order_btn.setOnClickListener(this);
		return convertView;
	}

	public interface Callback {
		public void click(View v);
	}

	public class ViewHolder {

		public ImageView imgview;
		public Button title_1_btn;
		public Button title_2_btn;
		public TextView name_tv;
		public TextView detail_tv;
		public Button order_btn;

	}

	@Override
	public void onClick(View v) {
		mCallback.click(v);
	}

}
