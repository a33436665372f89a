/*
 * Binds special-offer products to views that show an image, a name, the sale price and the regular
 * price struck through. One position can be marked selected, and the mark is applied to the row
 * view in getView. A new selection shows only when rows are bound again, for example after the
 * data set is reported changed.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterhome;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.common.SpecialSell;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.List;

public class HomeSpecialGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SpecialSell> dataList;
    /**
     * Position of the selected row; -1 means none, as no position equals -1.
     */
    private int selectIndex = -1;

    public HomeSpecialGoodsAdapter(Context context,List<SpecialSell> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        // "layout_inflater" is the LAYOUT_INFLATER_SERVICE name, so this returns the same inflater
        // as LayoutInflater.from.
        this.mInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_home_special_goods, null);
            holder.image = (ImageView) view.findViewById(R.id.special_goods_image);
            holder.name = (TextView) view.findViewById(R.id.special_goods_name);
            holder.price = (TextView) view.findViewById(R.id.special_goods_price);
            holder.promotePrice = (TextView) view.findViewById(R.id.special_goods_promote_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on every bind, because a recycled view may still carry the selected state from the
        // row it showed before.
        if (position == selectIndex) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        SpecialSell goods = dataList.get(position);
        holder.name.setText(goods.productName);
        holder.promotePrice.setText(goods.productSalePrice);
        holder.price.setText(goods.productPrice);
        // setFlags replaces the paint's flags, leaving strike-through as the only flag set on this
        // price text.
        holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The product image field is handed straight to the loader and used as the image address.
        LoadImageUtil.load(holder.image,goods.productImg);
        return view;
    }

    /**
     * Only stores the index; the list must be refreshed before the highlight moves.
     */
    public void setSelectIndex(int i) {
        selectIndex = i;
    }

    private static class ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView promotePrice;
    }
}
