/*
 * Binds search-box advert entries through BaseQuickAdapter. Each item's layout gets a type label
 * and the item's title, and the caller supplies the layout resource and initial data.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketSearchHtBean;

import java.util.List;

/**
 * 跳蚤市场-搜索框默认广告-适配器
 **/

public class FleaMarketSearchStartAdvertsAdapter extends BaseQuickAdapter<FleaMarketSearchHtBean.ContentBean,BaseViewHolder>
{
	public FleaMarketSearchStartAdvertsAdapter(int layoutResId, @Nullable List<FleaMarketSearchHtBean.ContentBean> data)
	{
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, FleaMarketSearchHtBean.ContentBean item)
	{
		// The numeric junktype maps to a label: 0, 2 and 3 get their text. Any other value, such
		// as 1, leaves an empty label rather than the previous item's text.
		String type = "";
		if (item.getJunktype() == 0)
			type = "转让";
		else if (item.getJunktype() == 2)
			type = "求购";
		else if (item.getJunktype() == 3)
			type = "有着数";

		helper.setText(R.id.tvAdvertType,type);
		helper.setText(R.id.tvAdvertTitle,item.getJunktitle());
	}
}
