/*
 * Abstract adapter for the order list. Each row shows the order status, a summary line with item
 * count and price, action buttons chosen by status, and a horizontal nested strip of product
 * thumbnails. Subclasses implement onClickRv, which runs when MyBaseViewHolder's gesture detector
 * sees a single tap on the strip and calls the listener installed in convert. Button clicks go to
 * the adapter's child-click listener, and each order's item count is computed once and then cached
 * on its bean.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.model.JDOrderListBean;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;

import java.util.ArrayList;
import java.util.List;

public abstract class JDMallAllOrdersAdapter<T> extends BaseQuickAdapter<JDOrderListBean.ContentBean.OrderListBean.PagedataBean, JDMallAllOrdersAdapter.MyBaseViewHolder> {
    public JDMallAllOrdersAdapter(int layoutResId, @Nullable List<JDOrderListBean.ContentBean.OrderListBean.PagedataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final MyBaseViewHolder helper, JDOrderListBean.ContentBean.OrderListBean.PagedataBean item) {
        helper.setText(R.id.jd_mall_all_orders_state, item.getReal_status_str());
        TextView jd_mall_all_orders_num_price = helper.getView(R.id.jd_mall_all_orders_num_price);
        SpannableStringBuilder Spannable = new SpannableStringBuilder();
        // The count is summed only when the bean has none yet, and it is then stored on the bean,
        // so rebinding the same order reuses it. With product nums "2" and "3", the sum starts at
        // "0" and ends at "5".
        if (item.getNumber() == null) {
            String s = "0";
            for (JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean productListBean : item.getProductList()) {
                String num = productListBean.getNum();
                s = DecimalTool.addInt(s, num);
            }
            item.setNumber(s);
        }
        // Statuses "0" and "-1" read as awaiting payment; every other status reads as already
        // paid.
        if (item.getReal_order_status().equals("0") || item.getReal_order_status().equals("-1")) {
            Spannable.append("共");
            Spannable.append(item.getNumber());
            Spannable.append("件商品  需付款");
        } else {
            Spannable.append("共");
            Spannable.append(item.getNumber());
            Spannable.append("件商品  已付款");
        }
        // The total is the order price plus freight, added as strings by DecimalTool; a price of
        // 99 and a freight of 6 give ¥ followed by DecimalTool's string for 105.
        String s = DecimalTool.add(item.getOrder_price(), item.getC_freight());
        String a = "¥" + s;
        SpannableString spannableString = new SpannableString(a);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);
        // Both spans cover the whole price string, so the currency sign and the amount are 1.3
        // times larger and red, while the count text before them keeps its own style.
        spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan color = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(color, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        Spannable.append(spannableString);
        jd_mall_all_orders_num_price.setText(Spannable);
        // With this library's setGone, true means visible and false means gone. All four buttons
        // are hidden first because holders are recycled, and the switch then reveals only the ones
        // the current status needs.
        helper.setGone(R.id.jd_mall_all_orders_topay, false);
        helper.setGone(R.id.jd_mall_all_orders_tocancel, false);
        helper.setGone(R.id.jd_mall_all_orders_toreciver, false);
        helper.setGone(R.id.jd_mall_all_orders_toservice, false);
        // Status "0" shows the pay and cancel buttons, and "4" shows the receive button; the other
        // listed statuses add nothing.
        switch (item.getReal_order_status()) {
            case "0":    //待付款
                helper.setGone(R.id.jd_mall_all_orders_topay, true);
                helper.setGone(R.id.jd_mall_all_orders_tocancel, true);
                helper.addOnClickListener(R.id.jd_mall_all_orders_topay);
                helper.addOnClickListener(R.id.jd_mall_all_orders_tocancel);
                break;
            case "1":
                break;
            case "-1":
                break;
            case "2":
                break;
            case "3":
                break;
            case "4":
                helper.setGone(R.id.jd_mall_all_orders_toreciver, true);
                helper.addOnClickListener(R.id.jd_mall_all_orders_toreciver);
                break;
            case "5":
                break;
        }

        // The logistics button depends on has_logis alone, whatever the order status.
        if (item.getHas_logis().equals("1")) {
            helper.setGone(R.id.jd_mall_all_orders_has_logis, true);
            helper.addOnClickListener(R.id.jd_mall_all_orders_has_logis);
        } else {
            helper.setGone(R.id.jd_mall_all_orders_has_logis, false);
        }

        // This sets the holder's own field, not a listener on the item view, and it reports the
        // row's layout position at the moment of the tap.
        helper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRv(helper.getLayoutPosition());
            }
        });
        // A new nested adapter is built on every bind; the cast requires getProductList to return
        // an ArrayList.
        MyCellAdapter cellAdapter = new MyCellAdapter(R.layout.item_jd_mall_all_order_product, (ArrayList<JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean>) item.getProductList());
        helper.recyclerView.setAdapter(cellAdapter);
    }

    /**
     * Receives the layout position of the order whose product strip was tapped.
     */
    protected abstract void onClickRv(int pos);

    /**
     * Shows only each product's image in the horizontal strip.
     */
    public static class MyCellAdapter extends BaseQuickAdapter<JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean, BaseViewHolder> {
        public MyCellAdapter(int layoutResId, @Nullable List<JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean item) {
            LoadImageUtil.load((ImageView) helper.getView(R.id.item_jd_mall_order_product_image), item.getProduct_image());
        }
    }


    /**
     * Holds the nested product list, makes it horizontal once per holder, and turns single taps on
     * it into a call of the stored listener.
     */
    public static class MyBaseViewHolder extends BaseViewHolder {
        private RecyclerView recyclerView;
        /**
         * Replaced on every bind by convert and read only when a single tap is detected.
         */
        private View.OnClickListener onClickListener;

        private ArrayList<JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean> arrayList = new ArrayList<>();
        private Context mContext = itemView.getContext();

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public MyBaseViewHolder(View view) {
            super(view);

            recyclerView = view.findViewById(R.id.rv_jd_mall_all_orders_goods);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), OrientationHelper.HORIZONTAL, false));
            // a tap on the nested product list is forwarded as a click on the whole order
            final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (onClickListener != null) {
                        onClickListener.onClick(recyclerView);
                    }
                    return true;
                }
            };
            final GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(itemView.getContext(), simpleOnGestureListener);
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Events are fed to the detector but false is returned, so the nested list
                    // still scrolls and its children still get touches; only a completed single
                    // tap triggers the listener.
                    gestureDetectorCompat.onTouchEvent(e);
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                    gestureDetectorCompat.onTouchEvent(e);
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        }

    }
}
