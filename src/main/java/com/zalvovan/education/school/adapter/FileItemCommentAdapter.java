/*
 * Feeds a list of file comments, each rendered into a single TextView as "name:text" or
 * "from回复to:text". getView reuses a tagged HoldView and picks the format from the bean's pid. It
 * then builds the string, converts expression codes through FaceConversionUtil, and colours the
 * user names with ForegroundColorSpans measured from the name lengths.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.chat.FaceConversionUtil;
import com.zalvovan.education.R;
import com.zalvovan.education.home.file.bean.FileContentCommentBean;

import java.util.ArrayList;

public class FileItemCommentAdapter  extends BaseAdapter {


	private ArrayList<FileContentCommentBean> beans;
	private Context context;
	public FileItemCommentAdapter(Context context, ArrayList<FileContentCommentBean> beans) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file_comment, null);
			hold.tv_zh_comment_content = (TextView) convertView.findViewById(R.id.tv_zh_comment_content);
			convertView.setTag(hold);
		}else{
			hold = (HoldView) convertView.getTag();
		}
		
		// pid is compared with equals on the string, so a null pid throws NullPointerException
		// here. Only "0" and "1" set any text; for any other value the TextView is left as it was.
		String pid = beans.get(position).getPid();
		String comment_content = beans.get(position).getContent();
		if(pid.equals("0")){  //普通的评论
			String from_username = beans.get(position).getFrom_username();
			SpannableString sp = FaceConversionUtil.getInstace().getExpressionString(context, from_username + ":" + comment_content);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#576B95"));
			// The span covers exactly the sender name: for "Amy:hi" it runs from 0 to 3, leaving
			// ":" and the text uncoloured.
			sp.setSpan(span, 0, from_username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			hold.tv_zh_comment_content.setText(sp); 
		}else if(pid.equals("1")){ //回复评论
			String from_username = beans.get(position).getFrom_username();
			String to_username = beans.get(position).getTo_username();
			SpannableString sp = FaceConversionUtil.getInstace().getExpressionString(context, from_username+"回复"+to_username+":" + comment_content);
			ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#576B95"));
			// Two span objects are needed because one span instance can be attached to a Spannable
			// only once; setting the same object a second time would move it rather than add a
			// second range.
			ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#576B95"));
			sp.setSpan(span1, 0, from_username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			// The second span skips the two characters of "回复". With sender "Amy" and receiver
			// "Bob" the text is "Amy回复Bob:hi", and this span runs from 5 to 8, covering "Bob".
			sp.setSpan(span2, from_username.length()+2, from_username.length()+to_username.length()+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			hold.tv_zh_comment_content.setText(sp); 
		}
		return convertView;
	}

	 

	 class HoldView{
		 TextView tv_zh_comment_content;
	 }
}
