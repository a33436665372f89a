/*
 * Runs a looping marquee of flea market featured entries inside a RecyclerView. When there are two
 * or more entries, getItemCount reports Integer.MAX_VALUE and each position is reduced modulo the
 * list size, so scrolling wraps around endlessly. setNewData(null) swaps in a single empty
 * ContentBean and clears hasDate. That empty bean, or any bean with an empty junktype, shows a
 * "我要上精选" prompt that leads to login or the user's centre. A real entry opens the detail screen
 * with startActivityForResult, so the context must be an Activity.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketMyCenterActivity;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketSpecialMod;
import com.zalvovan.cliffordapps.app.utils.$;

import java.util.ArrayList;
import java.util.List;

public class MarqueeAdapter extends RecyclerView.Adapter<MarqueeAdapter.ViewHolder>
{
	private List<FleaMarketSpecialMod.ContentBean> data;
	private Context mContext;
	/**
	 * This stays false until setNewData receives a non-null list. The constructor's data does not
	 * change it.
	 */
	private boolean hasDate = false;

	public MarqueeAdapter(Context context, List<FleaMarketSpecialMod.ContentBean> data)
	{
		mContext = context;
		this.data = data;
	}

	/**
	 * A null list becomes a one-item list holding a blank bean, so getItemCount returns 1 and the
	 * placeholder prompt is drawn.
	 */
	public void setNewData(@Nullable List<FleaMarketSpecialMod.ContentBean> data)
	{
		if (data == null)
		{
			data = new ArrayList<>();
			data.add(new FleaMarketSpecialMod.ContentBean());
			hasDate = false;
		}
		else
		{
			hasDate = true;
		}
		this.data = data;
		notifyDataSetChanged();
	}

	public boolean isHasDate()
	{
		return hasDate;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ViewHolder(LayoutInflater.from(mContext)
									.inflate(R.layout.item_marquee_flea_market,
													parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		// The layout position is wrapped onto the real list. With 3 entries, position 7 maps to
		// index 1.
		final int index = holder.getLayoutPosition() % data.size();
		if (data.size() < index+1)//兼容 数据有变动，但是索引没变
			return;
		final FleaMarketSpecialMod.ContentBean bean = data.get(index);

		// An empty junktype marks the placeholder. The entry views are hidden and only the prompt
		// is shown.
		if (TextUtils.isEmpty(bean.getJunktype()))
		{
			holder.tvSign.setVisibility(View.GONE);
			holder.tvType_layout.setVisibility(View.GONE);
			holder.tvType.setVisibility(View.GONE);
			holder.tvTitle.setVisibility(View.GONE);
			holder.tvNoInfo.setVisibility(View.VISIBLE);
			holder.tvNoInfo.setText("我要上精选");
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{

					if (!$.isLogin())
					{
						$.toLogin(mContext);
					}
					else
					{
						Intent intent = new Intent();
						intent.setClass(mContext, FleaMarketMyCenterActivity.class);
						mContext.startActivity(intent);
					}
				}
			});

			return;
		}
		// Every view is restored because a recycled holder may still hold the placeholder's hidden
		// state.
		holder.tvSign.setVisibility(View.VISIBLE);
		holder.tvType_layout.setVisibility(View.VISIBLE);
		holder.tvType.setVisibility(View.VISIBLE);
		holder.tvTitle.setVisibility(View.VISIBLE);
		holder.tvNoInfo.setVisibility(View.GONE);
		holder.tvTitle.setTextColor(Color.BLACK);
		if (bean.getJunktype().equals("3"))
		{
			holder.tvType.setText(" 有着数 ");
		}
		else if (bean.getJunktype().equals("2"))
		{
			holder.tvType.setText(" 求购 ");
		}
		else if (bean.getJunktype().equals("0"))
		{
			holder.tvType.setText(" 转让 ");
		}
		holder.tvTitle.setText(bean.getJunktitle());
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				// The bean is read again at click time from the current data. After setNewData,
				// the click follows the new list at the same index.
				FleaMarketSpecialMod.ContentBean contentBean = data.get(index);

				if (TextUtils.isEmpty(contentBean.getJunktype()))
				{
					if (!$.isLogin())
					{
						$.toLogin(mContext);
					}
					else
					{
						Intent intent = new Intent();
						intent.setClass(mContext, FleaMarketMyCenterActivity.class);
						mContext.startActivity(intent);
					}
				}
				else
				{
					Intent intent = new Intent(mContext, FleaMarketDetailActivity.class);
					intent.putExtra("junkid", contentBean.getJunkid());
					intent.putExtra("junktype", contentBean.getJunktype());
					((Activity) mContext).startActivityForResult(intent, 1);
				}

			}
		});

	}


	@Override
	public int getItemCount()
	{
		// One or zero entries are reported as they are, so a single item or the placeholder does
		// not loop.
		return data.size() > 1 ? Integer.MAX_VALUE : data.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		private TextView tvTitle;
		private TextView tvType;
		private TextView tvNoInfo;
		private TextView tvSign;
		private View tvType_layout;

		public ViewHolder(View view)
		{
			super(view);

			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvType = (TextView) view.findViewById(R.id.tvType);
			tvNoInfo = (TextView) view.findViewById(R.id.tvNoInfo);
			tvSign = (TextView) view.findViewById(R.id.tvSign);
			tvType_layout = view.findViewById(R.id.tvType_layout);
		}
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public List<FleaMarketSpecialMod.ContentBean> getData()
	{
		return data;
	}


}
