/*
 * Feeds a list of HomeOptionmod entries to an AdapterView, one row per entry, showing its icon and
 * name. It uses the classic convertView recycling pattern: a ViewHolder is stored in the view's
 * tag on first inflation and fetched again on reuse. The item count follows the list's size.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modhome.HomeOptionmod;

import java.util.List;

public class LifeMainOptionAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;
	private List<HomeOptionmod> option;
	private Context context;

	public LifeMainOptionAdapter(Context context,List<HomeOptionmod> option)
	{
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.option = option;

	}

	public int getCount()
	{
		return option.size();
	}

	/**
	 * No item object is exposed here. Callers that need the entry must index the option list by
	 * position themselves.
	 */
	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		final View view;
		final ViewHolder holder;
		// A null convertView means no view is available to reuse, so a new row is inflated and its
		// holder cached in the tag. Otherwise the tag is read back, which only works for views
		// created by this method.
		if (convertView == null)
		{
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_life_main_option, null);
			holder.ivOptionItemlifemainoption = (ImageView) view.findViewById(R.id.ivOptionItemlifemainoption);
			holder.tvNameItemlifemainoption = (TextView) view.findViewById(R.id.tvNameItemlifemainoption);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

	  // getPic must return a drawable resource id, which is resolved through the context's
	  // resources each time a row is bound.
	  Drawable drawable = context.getResources().getDrawable(option.get(position).getPic());
		holder.ivOptionItemlifemainoption.setImageDrawable(drawable );
		holder.tvNameItemlifemainoption.setText(option.get(position).getName());
		return view;
	}


	public  final class ViewHolder
	{
		public ImageView ivOptionItemlifemainoption;
		public TextView  tvNameItemlifemainoption;
	}




}
