/*
 * Binds a list of recommended items to rows that show an image, a name and a price. The item count
 * follows the list size at each call, and getView reuses row views through the tag-held
 * ViewHolder. getItem and getItemId both return the position, so callers map a position back to
 * the list themselves.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modhome.HomeRecommendMod;

import java.util.List;

public class HomeRecommendAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * List read on every getCount and getView call; changes to it show after the list view is
     * refreshed.
     */
    private List<HomeRecommendMod> recommends;

    public HomeRecommendAdapter(Context context, List<HomeRecommendMod> recommends) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.recommends = recommends;


    }

    public int getCount() {
        return recommends.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row gets all three fields overwritten, so no data from its old position stays
     * visible.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_home_recommods, null);
            holder.ivRecommodsItemhomerecommods = (ImageView) convertView.findViewById(R.id.ivRecommodsItemhomerecommods);
            holder.tvNameItemhomerecommods = (TextView) convertView.findViewById(R.id.tvNameItemhomerecommods);
            holder.tvPriceItemhomerecommods = (TextView) convertView.findViewById(R.id.tvPriceItemhomerecommods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The value from getPic is passed to setImageResource, so it must be a drawable resource
        // id, not a URL.
        holder.ivRecommodsItemhomerecommods.setImageResource(recommends.get(position).getPic());
        holder.tvNameItemhomerecommods.setText(recommends.get(position).getName());
        holder.tvPriceItemhomerecommods.setText(recommends.get(position).getPrice());

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only once per inflated row.
     */
    public final class ViewHolder {
        public ImageView ivRecommodsItemhomerecommods;
        public TextView tvNameItemhomerecommods;
        public TextView tvPriceItemhomerecommods;
    }
}
