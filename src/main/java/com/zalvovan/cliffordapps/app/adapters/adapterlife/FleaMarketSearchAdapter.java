/*
 * Shows flea market search results in a RecyclerView and opens a detail screen when a row is
 * tapped. The constructor fills two static lookup maps that turn status and junktype codes into
 * display labels. onBindViewHolder reads a row's status, junktype, "my" flag and special flag.
 * From these it chooses the badge icon, the type tag text and colour, whether the price shows, and
 * the status line. Each ViewHolder looks up its child views once, and every bind writes to them
 * again.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketDetailActivity;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketMod;

import java.util.HashMap;
import java.util.List;

/**
 * Rows are read straight from the public list field, so the view only shows changes to that list
 * after a notify call.
 */
public class FleaMarketSearchAdapter<T> extends RecyclerView.Adapter<FleaMarketSearchAdapter.ViewHolder>
{


	private final Context context;

	public List<FleaMarketMod.Content.Pageata> list;

	/**
	 * Both maps are static and shared by every instance. Each constructor call puts the same keys
	 * with the same values, so building several adapters leaves their contents unchanged.
	 */
	public final static HashMap<String, String> statusMap = new HashMap<>();
	public final static HashMap<String, String> junktypeMap = new HashMap<>();

	private final LayoutInflater mInflater;


	/**
	 * The context inflates rows and starts the detail activity, so it must be able to launch
	 * activities.
	 */
	public FleaMarketSearchAdapter(Context context, int type, List<FleaMarketMod.Content.Pageata> list)
	{
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		//初始化状态map
		statusMap.put("0", "待审核");
		statusMap.put("1", "已发布");
		statusMap.put("2", "已下架");
		statusMap.put("3", "不通过");
		statusMap.put("4", "已删除");
		statusMap.put("5", "已交易");

		junktypeMap.put("0", "已转");
		junktypeMap.put("2", "已购");
		junktypeMap.put("3", "已失效");

	}

	@Override
	@NonNull
	public  ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
		// params without adding it, which RecyclerView requires.
		return new ViewHolder(LayoutInflater.from(context)
									.inflate(R.layout.item_flea_market_search,
													parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
	{
		FleaMarketMod.Content.Pageata pageata = list.get(position);
		holder.tvJunktype.setText(pageata.getJunktype());
		holder.tvJunktitle.setText(pageata.getJunktitle());
		holder.tvJunkprice.setText("¥" + pageata.getJunkprice());
		holder.tvJunkcontent.setText(pageata.getJunkcontent());
		holder.tvTime.setText(pageata.getJunkdate() + "");

		// The badge icon appears only for status "5", and junktype then picks the icon: status "5"
		// with junktype "2" shows the buy icon. Every other case sets GONE, so a recycled holder
		// does not keep an earlier row's badge.
		if (pageata.getStatus().equals("5") && "0".equals(pageata.getJunktype()))
		{
			holder.ivStatus.setImageResource(R.drawable.transform_pre_icon);
			holder.ivStatus.setVisibility(View.VISIBLE);
		}
		else if (pageata.getStatus().equals("5") && "2".equals(pageata.getJunktype()))
		{
			holder.ivStatus.setImageResource(R.drawable.buy_pre_icon);
			holder.ivStatus.setVisibility(View.VISIBLE);
		}
		else if (pageata.getStatus().equals("5") && "3".equals(pageata.getJunktype()))
		{
			holder.ivStatus.setImageResource(R.drawable.flea_ment_cancel);
			holder.ivStatus.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.ivStatus.setVisibility(View.GONE);
		}
		// The tag is made visible first because the last branch below hides it, and a recycled
		// holder may arrive hidden.
		holder.tvJunktype.setVisibility(View.VISIBLE);
		// Junktype "0" is the only type that keeps the price visible. A row with junktype "2" or
		// "3" hides the price even when one is set.
		if ("0".equals(pageata.getJunktype()))
		{
			holder.tvJunktype.setText("转让");
			holder.tvJunktype.setBackgroundResource(R.color.red_10000);
			holder.tvJunkprice.setVisibility(View.VISIBLE);
		}
		else if ("2".equals(pageata.getJunktype()))
		{
			holder.tvJunktype.setText("求购");
			holder.tvJunktype.setBackgroundResource(R.color.green_light);
			holder.tvJunkprice.setVisibility(View.GONE);
		}
		else if ("3".equals(pageata.getJunktype()))
		{
			holder.tvJunktype.setText("有着数");
			holder.tvJunktype.setBackgroundResource(R.color.orange);
			holder.tvJunkprice.setVisibility(View.GONE);
		}
		else
		{
			holder.tvJunktype.setVisibility(View.GONE);
			holder.tvJunkprice.setVisibility(View.GONE);
		}

		// Only rows whose "my" flag is "1" get a status label; others are blanked. For status "5"
		// the label is replaced by the junktype label, so status "5" with junktype "3" shows the
		// junktype entry for "3".
		if (pageata.getMy().equals("1"))
		{
			if (statusMap.containsKey(pageata.getStatus()))
			{
				holder.tvStatus.setText(statusMap.get(pageata.getStatus()));
				if (pageata.getStatus().equals("5"))
				{
					holder.tvStatus.setText(FleaMarketAdapter.junktypeMap.get(pageata.getJunktype()));
				}
			}
		}
		else
		{
			holder.tvStatus.setText("");

		}

		holder.tvSpecial.setVisibility(pageata.getSpecial().equals("1") ? View.VISIBLE : View.GONE);
		// A null junktype becomes an empty string, so the detail screen always receives a non-null
		// extra. It is copied into a final local so the click listener can use it.
		final String junktype = pageata.getJunktype() == null ? "" : pageata.getJunktype();
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				Intent intent = new Intent(context, FleaMarketDetailActivity.class);
				// The item is looked up with the position captured at bind time.
				intent.putExtra("junkid", list.get(position).getJunkid());
				intent.putExtra("junktype", junktype);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return list.size();
	}

	@Override
	public long getItemId(int position)
	{
		// The id is simply the position, so ids change when rows are inserted or removed.
		return position;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		ImageView ivStatus;
		TextView tvSpecial;
		TextView tvJunktype;
		TextView tvStatus;
		TextView tvJunktitle;
		TextView tvJunkprice;
		TextView tvJunkcontent;
		TextView tvTime;


		public ViewHolder(@NonNull View itemView)
		{
			super(itemView);
			ivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
			tvJunktype = (TextView) itemView.findViewById(R.id.tvJunktype);
			tvJunktitle = (TextView) itemView.findViewById(R.id.tvJunktitle);
			tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
			tvJunkprice = (TextView) itemView.findViewById(R.id.tvJunkprice);
			tvJunkcontent = (TextView) itemView.findViewById(R.id.tvJunkcontent);
			tvTime = (TextView) itemView.findViewById(R.id.tvTime);
			tvSpecial = (TextView) itemView.findViewById(R.id.tvSpecial);

		}
	}

}
