/*
 * Adapts a list of strings to rows in a screening popup, filling each row's name and highlighting
 * one selected row. The selected index is stored by setSelectItem and read in getView, so the
 * highlight changes only when rows are bound again.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

import java.util.List;

public class ScreeningPopupwindowAdapter extends BaseAdapter {

	private Context context;
	/** 所有数据s */
	private List<String> items;
	/**
	 * Index of the highlighted row; -1 means none, so every row starts with the default color.
	 */
	private int selectItem = -1;

	/***
	 * @param context
	 *            上下文对象
	 * @param items
	 *            所有item数据
	 */
	public ScreeningPopupwindowAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hoder = null;
		if (convertView == null) {
			hoder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_screening,
					null);
			hoder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(hoder);
		} else {
			hoder = (Holder) convertView.getTag();
		}
		hoder.name.setText(items.get(position).toString());
		// Both branches set a color, so a recycled view never keeps the highlight from another
		// position.
		if (position == selectItem) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.click));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.defult));
		}
		return convertView;
	}
	
	/**
	 * Any index out of range simply matches no row, leaving nothing highlighted.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	class Holder {
		TextView name;
	}
}
