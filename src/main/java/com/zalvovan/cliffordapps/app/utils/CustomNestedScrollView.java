/*
 * A NestedScrollView that intercepts a touch only when the base class would intercept it and a
 * gesture detector judges the drag to be mainly vertical, so horizontal drags stay with the child
 * views. The scroll-change listener is stored in a protected field instead of being passed to the
 * base class.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class CustomNestedScrollView extends NestedScrollView {
    /**
     * Created in every constructor with YScrollDetector, which decides what counts as a vertical
     * scroll.
     */
    private final GestureDetector mGestureDetector;

    public CustomNestedScrollView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }


    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    protected NestedScrollView.OnScrollChangeListener onScrollChangeListener;

    @Override
    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener l) {
        // The listener goes only into onScrollChangeListener and is not registered with
        // NestedScrollView.
        onScrollChangeListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both must be true; because && short-circuits, the detector only receives events the base
        // class already wants to intercept, and a down event alone returns false from the
        // detector.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // 仅在纵向滑动为主时拦截
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Example: distanceX 3 and distanceY 10 returns true; equal distances return false, so
            // a diagonal drag is left to the children.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }
}
