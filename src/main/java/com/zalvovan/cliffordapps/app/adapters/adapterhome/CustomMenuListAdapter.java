/*
 * Adapts a list of child menu entries to a grid of three columns, each cell showing an icon, a
 * name and a checkbox. The item count is worked out once in the constructor and padded so the last
 * row is full, and getView returns padding cells as empty views. Whether a cell shows the
 * checkbox, and whether it is ticked, is read at bind time from the fixed and checked ID lists
 * passed in by the caller.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterhome;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.LifeMainMod;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomMenuListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Menu entries in grid order; positions at or past its size are padding cells.
     */
    private List<LifeMainMod.Body.Menu.ChildMenuList> option;
    private final ArrayList<String> fixedMenuId;
    /**
     * Grid width that the padding is worked out against; it should match the column count of the
     * grid this adapter is attached to.
     */
    private int numColumns = 3;
    /**
     * Holds the same list object the caller passed in, so adding or removing IDs in either place
     * changes which boxes show ticked the next time rows are bound.
     */
    public ArrayList checkedMenuIds=new ArrayList();
    /**
     * Cell count fixed at construction; later changes to the menu list do not change it.
     */
    private int size;
    private RequestOptions requestOptions;

    public CustomMenuListAdapter(Context context, List<LifeMainMod.Body.Menu.ChildMenuList> data, ArrayList<String> fixedMenuId, ArrayList<String> checkedMenuIds) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.option = data;
        this.fixedMenuId = fixedMenuId;
        this.checkedMenuIds=checkedMenuIds;
        // pad the item count up to a full row of the grid
        if (option.size() > 0 && option.size() < numColumns) {
            size = numColumns * 1;
        } else if (option.size() > numColumns && option.size() % numColumns != 0) {
            size = option.size() + (numColumns - option.size() % numColumns);
        } else {
            size = option.size();
        }
        // The default menu icon is shown while an icon loads.
        requestOptions = new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.icon_menu_default);
    }

    public int getCount() {
        return size;
    }

    /**
     * Returns null for every position, so callers must read entries from the list they supplied.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_custom_menu_list_gridview, null);
            holder.ivOptionItemlifemainoption = (ImageView) convertView.findViewById(R.id.menu_image);
            holder.tvNameItemlifemainoption = (TextView) convertView.findViewById(R.id.menu_name);
            holder.ivCustomMenuCtrl = (ImageView) convertView.findViewById(R.id.ivCustomMenuCtrl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Padding positions beyond the data return the layout cleared, without binding any menu.
        if (position + 1 > option.size()) {
            // Cancels any load still pending on a recycled view, so an earlier icon cannot appear
            // later in a padding cell.
            Glide.with(context).clear(holder.ivOptionItemlifemainoption);
            holder.ivOptionItemlifemainoption.setImageDrawable(null);
            holder.tvNameItemlifemainoption.setText("");
            holder.ivCustomMenuCtrl.setVisibility(View.GONE);
            return convertView;
        }
        LifeMainMod.Body.Menu.ChildMenuList menu = option.get(position);
        // Fixed menus get no checkbox, so the user cannot toggle them.
        if (fixedMenuId.contains(menu.menuId)) {
            holder.ivCustomMenuCtrl.setVisibility(View.GONE);
        } else {
            holder.ivCustomMenuCtrl.setVisibility(View.VISIBLE);
        }
        if (checkedMenuIds.contains(menu.menuId)) {
            holder.ivCustomMenuCtrl.setImageResource(R.drawable.ic_checkbox_true);
        } else {
            holder.ivCustomMenuCtrl.setImageResource(R.drawable.ic_checkbox_false);
        }

        String menuIconUrl = menu.iconURL;
        if (!TextUtils.isEmpty(menuIconUrl)) {
            if (menuIconUrl.indexOf("http://") == -1 && menuIconUrl.indexOf("https://") == -1)
                menuIconUrl = "file:///android_asset/www/" + menuIconUrl;
            LoadImageUtil.load(holder.ivOptionItemlifemainoption, menuIconUrl, requestOptions);
            holder.tvNameItemlifemainoption.setText(menu.menuName);
        }
        return convertView;
    }

    public final class ViewHolder {
        public ImageView ivOptionItemlifemainoption;
        public TextView tvNameItemlifemainoption;
        public ImageView ivCustomMenuCtrl;
    }
}
