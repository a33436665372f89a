/*
 * Shows a full-width dialog at the bottom of the screen with a six-column grid of centred text
 * cells, and hands each cell's text and each tap back to a subclass. setDataList only fixes how
 * many cells there are. OnPosition supplies each cell's text, and a tap calls OnClickItem with the
 * shown text and the cell's adapter position.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.RecycleViewLiftHomeDivider;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public abstract class GridViewDialog<T> extends Dialog {

    private RecyclerView recyclerView;
    private myAdapter adapter;
    private ArrayList<T> dataList;
    /**
     * Column count of the grid, also used to split the screen width into the cell height.
     */
    private int num = 6;
    private Context context;
    private int itemHeight;

    /**
     * init sets the grid as content before the window is placed at the bottom with its animation;
     * back or a touch outside closes the dialog.
     */
    public GridViewDialog(@NonNull Context context) {
        super(context, R.style.my_dialog);
        this.context = context;

        init();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = MATCH_PARENT;
        params.height = WRAP_CONTENT;
        window.setWindowAnimations(R.style.main_menu_animstyle);
        onWindowAttributesChanged(params);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Cells are as tall as a column is wide, e.g. a 1080-pixel screen gives 1080/6 = 180.
        // Setting this after init works because cells are only created when the grid lays out,
        // after show.
        itemHeight = DensityUtil.getScreenWidth()/num;


    }

    /**
     * Replaces the list reference outright and redraws every cell; until this is called the grid
     * has zero cells.
     */
    public void setDataList(ArrayList<T> list){
        dataList = list;
        adapter.notifyDataSetChanged();
    }

    private void init() {

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        GridLayoutManager layoutManager = new GridLayoutManager(context, num);
        // Auto-measure lets the grid wrap its rows, so the WRAP_CONTENT window height fits the
        // content.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new myAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.addItemDecoration(new RecycleViewLiftHomeDivider(context, LinearLayoutManager.HORIZONTAL));
        recyclerView.addItemDecoration(new RecycleViewLiftHomeDivider(context, LinearLayoutManager.VERTICAL));
        setContentView(recyclerView);
    }

    private class myAdapter extends RecyclerView.Adapter<myAdapter.myHolderView> {

        @Override
        public myHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, itemHeight));
            view.setGravity(Gravity.CENTER);

            view.setBackgroundColor(Color.WHITE);
            return new myHolderView(view);
        }

        @Override
        public void onBindViewHolder(final myHolderView holder, int position) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickItem(holder.textView.getText().toString(),holder.getAdapterPosition());
                }
            });
            holder.textView.setText(OnPosition(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the dialog can be shown before any data is set.
            return dataList == null?0: dataList.size();
        }

        public class myHolderView extends RecyclerView.ViewHolder {
            private TextView textView;

            public myHolderView(View itemView) {
                super(itemView);
                textView = (TextView) itemView;

            }
        }

    }


    /**
     * 点击条目回调
     *
     * @param itemText 条目文字
     */
    abstract void OnClickItem(String itemText, int position);

    /**
     * Must return a text for every index below the list size.
     */
    abstract String OnPosition(int position);

}
