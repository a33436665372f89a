/*
 * A LinearLayoutManager for a marquee list that limits the RecyclerView's height to at most three
 * rows, snaps items to the top through a TopSnapHelper, and smooth-scrolls so the target row's top
 * lines up with the list's top. The row height is measured from the item layout at construction,
 * then measured again from item 0 in each onMeasure when the adapter is a MarqueeAdapter.
 */
package com.zalvovan.cliffordapps.app.utils.recyclerManager;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.MarqueeAdapter;
import com.zalvovan.cliffordapps.app.widget.TopSnapHelper;

import org.xutils.common.util.DensityUtil;

public class MarqueeManager extends LinearLayoutManager {

    /**
     * Height limit read by setMeasuredDimension; it stays 0 until onMeasure has seen a
     * MarqueeAdapter.
     */
    private int miniHeight = 0;

    //滚动配置
    private LinearSmoothScroller linearSmoothScroller;
    /**
     * Set in onAttachedToWindow; onMeasure reads its adapter, so attachment must come before
     * measuring.
     */
    private RecyclerView recyclerView;
    private TopSnapHelper topSnapHelper;
    private int cellHeight = DensityUtil.dip2px(30);


    public MarqueeManager(Context context) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_marquee_flea_market, null);
        // A spec of 0 means UNSPECIFIED, so the row reports its natural wrapped height.
        inflate.measure(0, 0);
        cellHeight = inflate.getMeasuredHeight();
    }

    public MarqueeManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_marquee_flea_market, null);
        inflate.measure(0, 0);
        cellHeight = inflate.getMeasuredHeight();
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = view;
        // A new snap helper is created on each attach, so it is always bound to the current view.
        topSnapHelper = new TopSnapHelper();
        topSnapHelper.attachToRecyclerView(view);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel; at 480 dpi this is about 1.04 ms, so scrolling
                        // one 90 px row takes about 94 ms.
                        return 500f / displayMetrics.densityDpi;
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                                int snapPreference) {
                        // Ignores snapPreference and always returns the shift that moves the
                        // view's top onto the box's top.
                        return (boxStart - viewStart);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);

    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof MarqueeAdapter) {
            if (state.getItemCount() > 0) {
                // Only the first row is measured, so every row is assumed to share its height.
                View view = recycler.getViewForPosition(0);  // 这里如果要按条目不同高度拉伸，请重写该方法
                if (view != null) {
                    measureChild(view, 0, 0);
                    cellHeight = view.getMeasuredHeight();
                }
            }

            MarqueeAdapter adapter = (MarqueeAdapter) recyclerView.getAdapter();
            // Rows shown are capped at three: with a cell height of 90, five items give 270, two
            // items give 180, and none give 0.
            miniHeight = (adapter.getData().size() > 3 ? 3 : adapter.getData().size()) * cellHeight;
        }
        // 这里必须重写
        setMeasuredDimension(widthSpec, heightSpec);
    }

    public int getCellHeight() {
        return cellHeight;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        // With AT_MOST the list can be shorter than miniHeight but never taller; if miniHeight is
        // 0, the height is 0.
        int heightSize = miniHeight; // 这里根据自己情况合理拉伸,总之不要超过屏幕
        super.setMeasuredDimension(childrenBounds, wSpec,
                View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST));
    }
}
