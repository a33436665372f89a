/*
 * Feeds a list with one row per FileDetailsCommentBean, showing the commenter and the comment
 * text. getView inflates item_file_details_listview only when no recycled row is given and caches
 * its two TextViews in a HoldView tag. On every bind it runs the content through
 * FaceConversionUtil before display.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.chat.FaceConversionUtil;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.FileDetailsCommentBean;

import java.util.ArrayList;

public class FileDetailListViewAdapter extends BaseAdapter {

	private ArrayList<FileDetailsCommentBean> beans;
	private Context context;
	
	public FileDetailListViewAdapter(Context context, ArrayList<FileDetailsCommentBean> beans) {
		super();
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView hold = null;
		if(convertView==null){
			hold = new HoldView();
			// Inflated with no parent, so the inflater does not apply the root element's layout_
			// attributes from the XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file_details_listview, null);
			hold.tv_zh_comment = (TextView) convertView.findViewById(R.id.tv_zh_comment);
			hold.tv_zh_comment_content = (TextView) convertView.findViewById(R.id.tv_zh_comment_content);
			convertView.setTag(hold);
		}else{
			hold = (HoldView) convertView.getTag();
		}
		// The content TextView shows this converted SpannableString, not the raw content string;
		// the person name below is set as plain text.
		SpannableString sp = FaceConversionUtil.getInstace().getExpressionString(context, beans.get(position).getContent());
		hold.tv_zh_comment.setText(beans.get(position).getPerson());
		hold.tv_zh_comment_content.setText(sp);
		return convertView;
	}

	/**
	 * Holds the cached child views of one row and is stored as the row's tag, so findViewById runs
	 * only when a row is first inflated.
	 */
	class HoldView{
		TextView tv_zh_comment;
		TextView tv_zh_comment_content;
	}
}
