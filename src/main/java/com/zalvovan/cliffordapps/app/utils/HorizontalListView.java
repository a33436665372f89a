/*
 * Builds one child view per adapter row and places the rows edge to edge from the left, shifted by
 * a scroll offset. A drag moves the offset directly; a fling runs a Scroller whose positions a
 * posted runnable applies frame by frame. Both go through scrollToOffset, which clamps the offset
 * to 0..getMaxOffset. Data changes and setAdapter rebuild every child, and onLayout recomputes the
 * content width that the clamp depends on. All touches go to the GestureDetector, and a tap is
 * mapped back to its row by hit rectangle.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that shows its adapter's rows side by side and scrolls sideways (drag and fling). Every
 * row gets a view; a tap on one reports it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Pixels the content is shifted left, always kept between 0 and getMaxOffset().
     */
    private int mScrollOffset;
    /**
     * Sum of the children's measured widths, set in onLayout. Until the first layout it is 0, so
     * the maximum offset is also 0.
     */
    private int mContentWidth;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    /**
     * Any change reported by the adapter rebuilds every child and requests a new layout.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger landing stops a running fling. Returning true is needed, or the
                // detector's later callbacks for this gesture would never arrive.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // a sideways drag is ours: an enclosing vertical scroller must not take it
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so dragging the finger left is
                // positive, raises the offset and moves the content left.
                scrollToOffset(mScrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A leftward fling has a negative velocityX, hence the negation. The Scroller's
                // bounds 0..getMaxOffset keep the fling inside the content.
                mScroller.fling(mScrollOffset, 0, (int) -velocityX, 0, 0, getMaxOffset(), 0, 0);
                postOnAnimation(mFlingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    // Event coordinates are in this view's space, the same space as the children's
                    // hit rectangles. Child index i equals the adapter position because every row
                    // has a child, in order.
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every animation frame until the Scroller is done or onDown forces it
            // to finish.
            if (mScroller.computeScrollOffset()) {
                scrollToOffset(mScroller.getCurrX());
                postOnAnimation(this);
            }
        }
    };

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter must stop notifying this view, or its changes would rebuild the rows
        // from the new adapter.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts scrolled to its first row.
        mScrollOffset = 0;
        rebuildChildren();
    }

    private void rebuildChildren() {
        // Every row is created anew. addViewInLayout adds a child without requesting a layout for
        // each one, so the single requestLayout at the end covers them all.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // A row without layout params fills the height and takes its own width.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A positive fixed width is measured exactly. Otherwise the row gets unlimited width,
            // so it takes its natural size and the rows together may be wider than the view.
            int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The view's width is what the parent offers, not the content's width; scrolling reveals
        // the rest of the content.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            mContentWidth += getChildAt(i).getMeasuredWidth();
        }
        // The offset is clamped again because the data or the width may have changed. With 1000
        // pixels of content in a 400-pixel view padded 20 on each side, the offset ranges 0..640;
        // if the content shrinks to 300, the offset is forced back to 0.
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, getMaxOffset()));
        layoutChildren();
    }

    private void layoutChildren() {
        // Placement starts at the left padding minus the offset, so an offset of 640 puts the
        // first row 640 pixels left of the visible area.
        int x = getPaddingLeft() - mScrollOffset;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int getMaxOffset() {
        return Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void scrollToOffset(int offset) {
        // Only the children are moved, with no new measure. A target already at an edge clamps to
        // the current offset and skips the relayout.
        int to = Math.max(0, Math.min(offset, getMaxOffset()));
        if (to != mScrollOffset) {
            mScrollOffset = to;
            layoutChildren();
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // rows never see the gesture: taps reach them through the item click listener
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
