/*
 * Backs a list of items of any type with one centered text row per item and tracks a single
 * highlighted position. Subclasses fill the row text in bindView. getView then recolors that text:
 * red by default (or the color given to the second constructor) for the row matching the index set
 * by selectItemId, and black for every other row. reload and clear drop the highlight along with
 * the data.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterikey;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

import java.util.ArrayList;

public abstract class IkeyAddressSelectAdapter<T> extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<T> arrayList;
    /**
     * -1 means nothing is highlighted, since no adapter position equals it.
     */
    private int index = -1;
    private int selected_color = Color.RED;
    private int style;

    public IkeyAddressSelectAdapter(Context context, ArrayList<T> arrayList, int style) {
        this.arrayList = arrayList;
        this.layoutInflater = LayoutInflater.from(context);
        this.style = style;
    }

    public IkeyAddressSelectAdapter(Context context, ArrayList<T> arrayList, int style, int selected_color) {
        this.arrayList = arrayList;
        this.layoutInflater = LayoutInflater.from(context);
        this.style = style;
        this.selected_color = selected_color;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void selectItemId(int position) {
        this.index = position;
        notifyDataSetChanged();
    }

    public void reload(ArrayList<T> arrayList) {
        index = -1;
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Same lookup as getItem but typed as T; it throws for a position outside 0 to getCount()-1.
     */
    public T returnSelectData(int position) {
        return arrayList.get(position);
    }

    public void clear() {
        // The constructors and reload store the caller's list reference rather than a copy, so
        // this empties the caller's list too.
        if (arrayList != null)
            arrayList.clear();
        index = -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_ikey_textview, null);
            holder = new Holder();
            holder.textView = (TextView) convertView.findViewById(R.id.ikey_address_text);
            holder.textView.setGravity(Gravity.CENTER);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // bindView runs before the color is chosen, so any text color a subclass sets is
        // overwritten below.
        bindView(holder, arrayList.get(position), position);
        // For example, after selectItemId(2), row 2 gets selected_color and every other row gets
        // black. Recycled views are recolored on each call, so a highlight never sticks to a
        // reused row.
        if (index == position) {
            holder.textView.setTextColor(selected_color);
            convertView.setBackgroundResource(R.color.white);
        } else {
            holder.textView.setTextColor(Color.BLACK);
            convertView.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    protected abstract void bindView(Holder holder, T data, int position);

    public class Holder {
        public TextView textView;
    }

}
