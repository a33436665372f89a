/*
 * Backs a list of MallOpType rows where one row carries the selected mark. select holds the chosen
 * row index, and getView marks the row whose position equals it. Each row's click listener calls
 * setSelect, which stores the index and redraws the list so the old mark clears. getSelect turns
 * the stored row into that row's optype for callers.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

import java.util.ArrayList;

/**
 * The after-sales operation types (退货/退款/换货), one row each with its description; a tap on a
 * row selects it, and only one row is selected at a time (the first at start).
 */
public class MallOpTypeListAdapter extends BaseAdapter {
    private ArrayList<MallOpType> data;
    private LayoutInflater layoutInflater;
    /**
     * This is a row index, not an optype; 0 marks the first row until a tap or setSelect changes
     * it.
     */
    private int select = 0;

    public MallOpTypeListAdapter(Context context, ArrayList<MallOpType> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Expects a row index from 0 to getCount()-1, because getSelect reads data at this index;
     * notifyDataSetChanged rebinds the visible rows so only the new one shows as selected.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    /** The selected row's operation type (MallOpType.optype), sent as the request's opType; setSelect takes the row. */
    public int getSelect() {
        // With rows of optype 1 and 3 and select 1, this returns 3; with no rows it returns the
        // stored index itself instead of reading data.
        return data.isEmpty() ? select : data.get(select).getOptype();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_mall_op_type, null);
            holderView = new HolderView();
            holderView.title = (TextView) convertView.findViewById(R.id.item_mall_op_type_title);
            holderView.dec = (TextView) convertView.findViewById(R.id.item_mall_op_type_dec);
            holderView.select = (ImageView) convertView.findViewById(R.id.item_mall_op_type_select);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        MallOpType mallOpType = data.get(position);
        holderView.title.setText(mallOpType.getTitle());
        holderView.dec.setText(mallOpType.getDec());
        // The state is set on every bind, so a recycled view never keeps the mark of the row it
        // showed before.
        holderView.select.setSelected(position == select);
        // A new listener is set on each bind because it captures position, so a recycled view
        // always selects the row it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(position);
            }
        });
        return convertView;
    }

    /**
     * Caches the three views of a row on its tag, so recycled rows skip the findViewById lookups.
     */
    private static class HolderView {
        TextView title;
        TextView dec;
        ImageView select;
    }

    /**
     * Holds one row's texts and the optype value that getSelect returns; the fields stay null or 0
     * until the setters run.
     */
    public static class MallOpType {
        private String title;
        private String dec;
        private int optype;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDec() {
            return dec;
        }

        public void setDec(String dec) {
            this.dec = dec;
        }

        public int getOptype() {
            return optype;
        }

        public void setOptype(int optype) {
            this.optype = optype;
        }
    }
}
