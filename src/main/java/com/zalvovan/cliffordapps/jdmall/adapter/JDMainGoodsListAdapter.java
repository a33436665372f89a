/*
 * Feeds a RecyclerView grid of product cards, optionally preceded by one header row that holds a
 * caller-supplied view. The adapter keeps one product list and one optional header.
 * getItemViewType decides per position whether a row is the header or a card. getRealPosition
 * shifts adapter positions back by one to index the list when the header is present, and
 * getItemCount adds that extra row. Cards are inflated from a layout and bound with an image, a
 * name and two prices, and tapping one starts the detail screen with the product's sku id.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallGoodsDetailActivity;
import com.zalvovan.cliffordapps.jdmall.model.JDProductListBean;

import java.util.ArrayList;
import java.util.List;

public class JDMainGoodsListAdapter<T> extends RecyclerView.Adapter<JDMainGoodsListAdapter.MyHoldView> {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Replaced by reference in the constructor and in setNewData, so the initial empty list is
     * overwritten as soon as the adapter is built.
     */
    private List<JDProductListBean.ContentBean.PagedataBean> pagedataArr = new ArrayList<>();
    private View headView;
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder compare
     * against typeCell, so anything else is treated as the header.
     */
    private int typeHead = 1;
    private int typeCell = 2;

    public JDMainGoodsListAdapter(Context context, List<JDProductListBean.ContentBean.PagedataBean> pagedataArr) {
        this.pagedataArr = pagedataArr;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the caller's list itself and refreshes every row; the row count and positions are
     * then recomputed from the new size through getItemCount.
     */
    public void setNewData(List<JDProductListBean.ContentBean.PagedataBean> pagedataArr) {
        this.pagedataArr = pagedataArr;
        notifyDataSetChanged();
    }


    /**
     * Item count, view types and real positions all read this field, so whether it is null decides
     * if position 0 is a header row.
     */
    public void setHeadView(View headView) {
        this.headView = headView;

    }

    public static class MyHoldView extends RecyclerView.ViewHolder {
        public MyHoldView(View itemView) {
            super(itemView);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only for a grid layout: position 0 takes the whole row width and every other position
        // takes one span. With a span count of 2, position 0 fills both columns, and positions 1
        // and 2 sit side by side below it.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public MyHoldView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header holders wrap a fresh, empty LinearLayout rather than headView itself; the header
        // view is attached later, in onBindViewHolder.
        if (viewType == typeCell) {
            return new MyCellView(layoutInflater.inflate(R.layout.item_jd_mall_main, parent, false));
        } else {
            LinearLayout linearLayout = new LinearLayout(context);
            return new MyHeadView(linearLayout);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Without a header every row is a card; with one, only position 0 is the header.
        if (headView == null) {
            return typeCell;
        } else {
            if (position == 0) {
                return typeHead;
            } else {
                return typeCell;
            }
        }
    }

    @Override
    public void onBindViewHolder(MyHoldView holder, int position) {
        if (getItemViewType(position) == typeCell) {
            final MyCellView myCellView = (MyCellView) holder;
            // Translates the adapter position to a list index: with a header, position 3 reads
            // element 2.
            final JDProductListBean.ContentBean.PagedataBean item = pagedataArr.get(getRealPosition(position));

            LoadImageUtil.load((myCellView.item_jd_mall_product_image), item.getProduct_image());

            myCellView.item_jd_mall_product_name.setText(item.getProduct_name());
            myCellView.item_jd_mall_sell_price.setText("万响价: ¥" + item.getSell_price());
            myCellView.item_jd_mall_price.setText("京东参考价: ¥" + item.getJd_price());
            // setFlags replaces all of the paint's flags rather than adding one.
            myCellView.item_jd_mall_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            // A new listener is set on each bind and captures this bind's item, so a recycled
            // holder opens the product it currently shows.
            myCellView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The detail activity receives the product id under the "skuId" extra.
                    intent.putExtra("skuId", item.getJd_skuid());
                    intent.setClass(context, JDMallGoodsDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            MyHeadView myHeadView = (MyHeadView) holder;
            LinearLayout linearLayout = (LinearLayout) myHeadView.itemView;
            // The child-count check stops the header from being added a second time when the same
            // holder is bound again.
            if (headView != null && linearLayout.getChildCount() == 0) {
                linearLayout.addView(headView);
            }
        }
    }

    /**
     * Maps an adapter position to an index in pagedataArr. When a header is present and the row is
     * a card, it returns position - 1. Otherwise the position is returned unchanged, so the header
     * row itself gives 0.
     */
    public int getRealPosition(int position) {
        if (headView != null) {
            if (getItemViewType(position) == typeCell) {
                return position - 1;
            } else {
                return position;
            }
        } else {
            return position;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 10 products with a header give 11 rows.
        if (headView != null) {
            return pagedataArr.size() + 1;
        } else {
            return pagedataArr.size();
        }
    }

    public static class MyCellView extends MyHoldView {
        private ImageView item_jd_mall_product_image;
        private TextView item_jd_mall_sell_price;
        private TextView item_jd_mall_price;
        private TextView item_jd_mall_product_name;

        public MyCellView(View itemView) {
            super(itemView);
            item_jd_mall_price = itemView.findViewById(R.id.item_jd_mall_price);
            item_jd_mall_sell_price = itemView.findViewById(R.id.item_jd_mall_sell_price);
            item_jd_mall_product_name = itemView.findViewById(R.id.item_jd_mall_product_name);
            item_jd_mall_product_image = (ImageView) itemView.findViewById(R.id.item_jd_mall_product_image);
        }
    }

    public static class MyHeadView extends MyHoldView {
        public MyHeadView(View itemView) {
            super(itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
