/*
 * Fills a grid of group members in which the last two cells are control icons rather than avatars.
 * getView reuses a tagged HoldView. It shows the sub_pingluan drawable at the final position,
 * add_pingluan at the position before it, and for every other position loads the member's
 * user_face through LoadImageUtil. Every cell, the control cells included, shows its bean's name.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.interaction.bean.GroupMemberBean;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.util.List;

public class GroupAdminGVAdapter extends BaseAdapter{
	private Context context;
	private List<GroupMemberBean> beans;
	public GroupAdminGVAdapter(Context context, List<GroupMemberBean> beans) {
		super();
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing here.
		return beans!=null?beans.size():0;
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
		HoldView hold ;
		if(convertView==null){
			hold = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_groupadmin, null);
			hold.iv_imags = (ImageView) convertView.findViewById(R.id.iv_image);
			hold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(hold);
		}else{
			hold = (HoldView) convertView.getTag();
		}
        //指定加减号
		if(position==beans.size()-1){  //减号
			hold.iv_imags.setImageResource(R.drawable.sub_pingluan);
		}else  if(position==beans.size()-2){  //加号
			hold.iv_imags.setImageResource(R.drawable.add_pingluan);
		}else{
			LoadImageUtil.load(beans.get(position).getUser_face(), hold.iv_imags);
		}
		// The name is read from the bean even on the two control cells, so the list must hold
		// entries at those last two positions.
		hold.tv_name.setText(beans.get(position).getName());
		return convertView;
	}
    
	class HoldView{
		ImageView iv_imags;
		TextView tv_name;
	}
}
