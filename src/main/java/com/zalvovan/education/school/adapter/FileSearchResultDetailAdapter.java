/*
 * Binds file search results into the item_file_detail_content card, showing the title, author,
 * creation time, body, a names line with a coloured count, a comment count and an image grid. Each
 * getView call reuses a tagged HoldView, rebinds every field and installs fresh grid listeners
 * tied to the row's position. A tap on an image opens ImagePagerActivity through imageBrower,
 * passing all of the row's image URLs and the tapped index. A touch on the grid outside any image
 * starts FileDetailsActivity with the row's id.
 */
package com.zalvovan.education.school.adapter;

import com.zalvovan.education.home.school.bean.FileDetailGridViewAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.file.activity.FileDetailsActivity;
import com.zalvovan.education.home.file.bean.FileContentBean;
import com.zalvovan.education.home.file.bean.FileContentWaterBean;
import com.zalvovan.education.tools.ImagePagerActivity;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.MyGridView;
import com.zalvovan.education.wiget.MyListView;

import java.util.ArrayList;

public class FileSearchResultDetailAdapter extends BaseAdapter {

	private ArrayList<FileContentBean> beans;
	private Context context;
	/**
	 * Holds the holder of the row most recently passed through getView. It is reassigned on every
	 * call, so its value only relates to the call in progress.
	 */
	HoldView holdView = null;
	public FileSearchResultDetailAdapter(Context context, ArrayList<FileContentBean> beans) {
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
		if(convertView==null){
			holdView = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file_detail_content, null);
			holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_tile);
			holdView.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.tv_vertical_time = (TextView) convertView.findViewById(R.id.tv_vertical_time);
			holdView.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images);
			holdView.ll_jiaohua = (LinearLayout) convertView.findViewById(R.id.ll_jiaohua);
			holdView.tv_list_jiaohua = (TextView) convertView.findViewById(R.id.tv_list_jiaohua);
			holdView.tv_contents = (TextView) convertView.findViewById(R.id.tv_neirong);
			holdView.tv_pingl_num = (TextView) convertView.findViewById(R.id.tv_pingl_num);   //评论总数量
			holdView.ll_pl = (LinearLayout) convertView.findViewById(R.id.ll_pingl);   //评论
			holdView.pl_listview = (MyListView) convertView.findViewById(R.id.lv_pingl);  //评论ListView多条评论的显示方式
			holdView.ll_line =  (LinearLayout) convertView.findViewById(R.id.ll_line);
			convertView.setTag(holdView);
		}else{
			holdView = (HoldView) convertView.getTag();
		}
        
		holdView.tv_title.setText(beans.get(position).getTitle());
		holdView.tv_author.setText(beans.get(position).getAuthor());
		// The divider and the vertical time label are hidden on every bind. The vertical time
		// label is still given its text further down.
		holdView.ll_line.setVisibility(View.GONE);
		holdView.tv_vertical_time.setVisibility(View.GONE);
		// Seconds are turned into milliseconds for Utils.getDate: "1500000000" becomes
		// 1500000000000. A null or non-numeric create_time throws NumberFormatException.
		Long str_time = Long.parseLong(beans.get(position).getCreate_time())*1000;
		String str = Utils.getDate(str_time);
		holdView.tv_time.setText(str);
		holdView.tv_contents.setText(beans.get(position).getContents());
		holdView.tv_vertical_time.setText(Utils.getDate3(str_time));
		ArrayList<FileContentWaterBean> waterBeans = beans.get(position).getWaterBeans();
		String contentAll = "";
		// Names are separated by "、" with no separator after the last, so [A, B] gives "A、B" and
		// then "A、B等2人". An empty list yields "等0人", and the span below then colours the "0".
		for(int i=0;i<waterBeans.size();i++){
			if(i<waterBeans.size()-1){
				contentAll = contentAll + waterBeans.get(i).getName()+"、";
			}else{
				contentAll = contentAll + waterBeans.get(i).getName();
			}
		}
		contentAll = contentAll+"等"+waterBeans.size()+"人";
		SpannableStringBuilder builder = new SpannableStringBuilder(contentAll);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		// Only the character before "人" is coloured, which is the count's last digit. With "等12人",
		// just "2" turns red.
		builder.setSpan(redSpan, contentAll.length()-2, contentAll.length()-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		holdView.tv_list_jiaohua.setText(builder);
		// The count is the size of the bean's getBeans list, coloured through a font tag that
		// Html.fromHtml turns into a span.
		String replay = "已有<font color=\"#FF2525\">"+beans.get(position).getBeans().size()+"</>条评论";  //已有12条评论
		holdView.tv_pingl_num.setText(Html.fromHtml(replay));
		
		final ArrayList<String> image_arr = beans.get(position).getImage();
		// A fresh grid adapter is created each bind, so a recycled row never shows the previous
		// row's images.
		holdView.gv_images.setAdapter(new FileDetailGridViewAdapter(context, image_arr));
		// touching the grid outside any image opens the details page
		holdView.gv_images.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				Intent intent = new Intent(context,FileDetailsActivity.class);
				// The id is read at touch time from beans at this row's position and sent under
				// "com_id".
				intent.putExtra("com_id", beans.get(position).getId());
				context.startActivity(intent);
				return true;
			}
		});
		
		// position1 is the index of the tapped cell within the grid, while position is the row.
		// The first picks the starting image; the second picks which bean's images are sent.
		holdView.gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
				// The row's image list is copied into an array for the intent extra. For three
				// images and a tap on the second, imageBrower receives the three URLs and index 1.
				String[] name=new String[beans.get(position).getImage().size()];
				for(int i=0;i<beans.get(position).getImage().size();i++){
					name[i] = beans.get(position).getImage().get(i);
				}
				imageBrower(position1,name);
			}});
		return convertView;
	}
	
	/**
	 * Starts ImagePagerActivity with the URL array under "image_urls" and the starting index under
	 * "image_index".
	 */
	private void imageBrower(int id, String[] mImageUrls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", mImageUrls);
        intent.putExtra("image_index", id);
		context.startActivity(intent);
	}

	class HoldView{
		TextView tv_title;
		TextView tv_author;
		TextView tv_contents;
		MyListView pl_listview;
		TextView tv_time;
		TextView tv_vertical_time;
		MyGridView gv_images;
		LinearLayout ll_jiaohua;
		LinearLayout ll_line;
		TextView tv_list_jiaohua;
		TextView tv_pingl_num;
		LinearLayout ll_pl;
	}
}
