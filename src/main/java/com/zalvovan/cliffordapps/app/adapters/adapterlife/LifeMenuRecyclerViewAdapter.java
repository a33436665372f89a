/*
 * Shows the life page menu as one flat list that mixes group headers and menu entries. Each
 * entry's IS_MENU flag drives getItemViewType, onBindViewHolder and onViewAttachedToWindow, so the
 * holder type, the binding branch and the span always agree. Headers take a full row in a
 * StaggeredGridLayoutManager, and menu entries show an icon and a name. Tapping an entry passes a
 * double-click guard, logs a TCAgent event, and then calls $.jumpActivityOrHtml with a jump mode
 * taken from skipType. The list is public and filled by callers.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.LifeMainMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.util.XClickTool;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class LifeMenuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final Context context;

	/**
	 * These values must match the case labels in onCreateViewHolder: 1 builds a group holder and 2
	 * builds a menu holder.
	 */
	private static int VIEW_TYPE_HEADER = 1;
	private static int VIEW_TYPE_BODY = 2;

	//数据源
	public ArrayList<LifeMainMod.Body.Menu.ChildMenuList> list = new ArrayList<>();

	public RequestOptions loadImageRequestOptions = new LoadImageUtil.LoadImageRequestOptions()
			.placeholder(R.drawable.icon_menu_default);

	public LifeMenuRecyclerViewAdapter(Context context)
	{
		this.context = context;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = null;
		switch (viewType)
		{
			case 1:
				view = LayoutInflater.from(context).inflate(R.layout.item_life_rv_menu_group, null);
				return new LifeMenuGroupViewHolder(view);
			case 2:
				view = LayoutInflater.from(context).inflate(R.layout.item_life_rv_menu, null);
				return new ListMenuViewHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The cast below is valid only because getItemViewType uses the same IS_MENU flag to pick
		// the holder type for this position.
		final LifeMainMod.Body.Menu.ChildMenuList item = list.get(position);
		if (item.IS_MENU)
		{
			ListMenuViewHolder lifeMenuViewHolder = (ListMenuViewHolder) holder;
			lifeMenuViewHolder.menu_name.setText(item.menuName);
			String iconURL = item.iconURL;
			//加载图片，设置默认图
			if (!TextUtils.isEmpty(iconURL))
			{
				String uri = iconURL;
				if (item.iconURL.indexOf("http://") == -1 && item.iconURL.indexOf("https://") == -1)
				{
					uri = "assets://www/" + iconURL;
				}
				else
				{
					uri = iconURL;
				}
				LoadImageUtil.load(lifeMenuViewHolder.menu_image, uri, loadImageRequestOptions);
			}

			((ListMenuViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (XClickTool.isFastDoubleClick())
					{
						return;
					}
					TCAgent.onEvent(context, "点击生活页面菜单V1", item.menuName, new HashMap());
					String skipType = item.skipType;
					String url = item.url;

					// A missing skipType defaults to "1", the URL jump.
					if (skipType == null)
					{
						skipType = "1";
					}
					//跳转到native
					if (skipType != null && skipType.equals("0"))
					{
						// Mode 0 passes dictkeys, while modes 1 and 2 pass the url. All of them
						// use the parent of the context Activity, so the context must be an
						// Activity. Any other skipType does nothing.
						$.jumpActivityOrHtml(((Activity) context).getParent(), 0, item.dictkeys, item.menuCode);
					}
					else if ("1".equals(skipType))
					{
						$.jumpActivityOrHtml(((Activity) context).getParent(), 1, item.url, item.menuCode);
					}
					else if ("2".equals(skipType))
					{
						$.jumpActivityOrHtml(((Activity) context).getParent(), 2, item.url, item.menuCode);
					}
				}
			});
		}
		else
		{

			((LifeMenuGroupViewHolder) holder).type_name.setText(item.menuName);
		}

	}

	@Override
	public int getItemCount()
	{
		return list.size();
	}


	/**
	 * 根据条目位置返回对应 viewType
	 */
	@Override
	public int getItemViewType(int position)
	{
		if (list.get(position).IS_MENU)
		{
			return VIEW_TYPE_BODY;
		}
		else
		{
			return VIEW_TYPE_HEADER;
		}

	}


	/**
	 * 设置item 占据整一行
	 */
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
	{
		// The super call runs before the span change so the base attach handling is kept.
		super.onViewAttachedToWindow(holder);
		// 处理StaggeredGridLayoutManager 的item 布局问题
		ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
		//获取当期holder的布局位置
		boolean IS_MENU = list.get(holder.getLayoutPosition()).IS_MENU;
		// Only header rows get full span, so a group title stretches across every column while
		// menu entries stay in the grid.
		if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams && !IS_MENU)
		{
			StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
			layoutParams.setFullSpan(true);

		}
	}


	public class LifeMenuGroupViewHolder extends RecyclerView.ViewHolder
	{
		public TextView type_name;

		public LifeMenuGroupViewHolder(View view)
		{
			super(view);
			type_name = (TextView) view.findViewById(R.id.type_name);
		}
	}


	public class ListMenuViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView menu_image;
		public TextView menu_name;

		public ListMenuViewHolder(View view)
		{
			super(view);
			menu_image = (ImageView) view.findViewById(R.id.menu_image);
			menu_name = (TextView) view.findViewById(R.id.menu_name);
		}
	}


}
