/*
 * Feeds a list with one row per ReplyBean, showing the bean's reply person, comment person and
 * reply content in three TextViews. getView inflates item_file_reply only when no recycled row is
 * given and keeps the views in a HoldView tag. It rewrites all three texts on every bind, so a
 * recycled row keeps nothing from its previous item.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.ReplyBean;

import java.util.ArrayList;

public class FileItemCommentReplyAdapter extends BaseAdapter {


	private ArrayList<ReplyBean> beans;
	private Context context;
	public FileItemCommentReplyAdapter(Context context, ArrayList<ReplyBean> beans) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hold;
		if(convertView==null){
			hold = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file_reply, null);
			// The holder field names differ from the view ids: tv_reply_rperson is bound to
			// tv_zh_reply_rperson, and tv_reply_cperson to tv_zh_reply_cperson.
			hold.tv_reply_rperson = (TextView) convertView.findViewById(R.id.tv_zh_reply_rperson);
			hold.tv_reply_cperson =(TextView) convertView.findViewById(R.id.tv_zh_reply_cperson);
			hold.tv_zh_reply_content =(TextView) convertView.findViewById(R.id.tv_zh_reply_content);
			convertView.setTag(hold);
		}else{
			hold = (HoldView) convertView.getTag();
		}
		// All three values are set as plain text with no expression conversion, unlike the two
		// comment adapters.
		hold.tv_reply_rperson.setText(beans.get(position).getReplyPerson());
		hold.tv_reply_cperson.setText(beans.get(position).getCommentPerson());
		hold.tv_zh_reply_content.setText(beans.get(position).getReplyContent());
		return convertView;
	}

	 

	 class HoldView{
		 TextView tv_reply_rperson;
		 TextView tv_reply_cperson;
		 TextView tv_zh_reply_content;
	 }
}
