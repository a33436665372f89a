// Stand-in for Google flexbox-layout 1.0.x (support-library flavour), FlexboxLayoutManager: a
// RecyclerView.LayoutManager (support 28) that lays items left to right in lines (FlexDirection.ROW),
// starting a new line when the next item does not fit (FlexWrap.WRAP) or keeping one line and
// shrinking the items to fit it (FlexWrap.NOWRAP). The free room of a line goes to the items with
// a flexGrow above 0, in proportion; otherwise it stays at the line's end (JustifyContent.FLEX_START).
// With AlignItems.STRETCH every item without a fixed height takes the height of its line. The lines
// scroll vertically. Every item is measured (bound) on each layout pass to place the lines, so it
// suits the short lists it is used for.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * scrollToPosition and smoothScrollToPosition are not overridden, so with this manager they leave
 * the list where it is, while the library scrolls to the item.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexWrap = FlexWrap.WRAP;
    private int flexDirection = FlexDirection.ROW;
    private int alignItems = AlignItems.STRETCH;
    private int justifyContent = JustifyContent.FLEX_START;

    /** Decorated bounds of every item (margins outside), in content coordinates. */
    private final List<Rect> frames = new ArrayList<>();
    /** Height of all lines with the paddings. */
    private int contentHeight;
    private int scrollY;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexWrap(int flexWrap) {
        if (this.flexWrap != flexWrap) {
            this.flexWrap = flexWrap;
            requestLayout();
        }
    }

    /** FlexDirection.ROW, the one direction there is. */
    public void setFlexDirection(int flexDirection) {
        // Only stored: placeLines always lays rows left to right, whereas the library also lays
        // ROW_REVERSE, COLUMN and COLUMN_REVERSE.
        if (this.flexDirection != flexDirection) {
            this.flexDirection = flexDirection;
            requestLayout();
        }
    }

    public void setAlignItems(int alignItems) {
        if (this.alignItems != alignItems) {
            // Only STRETCH changes the layout; any other value leaves items at the top of their
            // line, which matches the library only for FLEX_START.
            this.alignItems = alignItems;
            requestLayout();
        }
    }

    /** JustifyContent.FLEX_START, the one placement there is. */
    public void setJustifyContent(int justifyContent) {
        if (this.justifyContent != justifyContent) {
            // Only stored: the free room always stays at the end of the line, whereas the
            // library's FLEX_END, CENTER and SPACE_ values move it.
            this.justifyContent = justifyContent;
            requestLayout();
        }
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof RecyclerView.LayoutParams) {
            return new LayoutParams((RecyclerView.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            frames.clear();
            contentHeight = 0;
            scrollY = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);

        View[] views = new View[itemCount];
        for (int i = 0; i < itemCount; i++) {
            views[i] = recycler.getViewForPosition(i);
            measureChildWithMargins(views[i], 0, 0);
        }
        placeLines(views);

        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        int top = windowTop();
        int bottom = windowBottom();
        for (int i = 0; i < itemCount; i++) {
            Rect frame = frames.get(i);
            if (frame.bottom > top && frame.top < bottom) {
                addView(views[i]);
                layoutDecorated(views[i], frame.left, frame.top - scrollY, frame.right, frame.bottom - scrollY);
            } else {
                recycler.recycleView(views[i]);
            }
        }
    }

    /** Breaks the measured items into lines, sizes them by grow, shrink and stretch, and fills frames. */
    private void placeLines(View[] views) {
        int left = getPaddingLeft();
        int available = getWidthMode() == View.MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : getWidth() - getPaddingLeft() - getPaddingRight();
        frames.clear();
        int lineTop = getPaddingTop();
        int start = 0;
        while (start < views.length) {
            // items of this line: [start, end)
            int end = start;
            int lineWidth = 0;
            while (end < views.length) {
                int w = outerWidth(views[end]);
                if (flexWrap == FlexWrap.WRAP && end > start && lineWidth + w > available) {
                    break;
                }
                lineWidth += w;
                end++;
            }
            if (available != Integer.MAX_VALUE) {
                resizeLine(views, start, end, available - lineWidth);
            }

            int lineHeight = 0;
            for (int i = start; i < end; i++) {
                lineHeight = Math.max(lineHeight, outerHeight(views[i]));
            }
            if (alignItems == AlignItems.STRETCH) {
                for (int i = start; i < end; i++) {
                    LayoutParams lp = (LayoutParams) views[i].getLayoutParams();
                    if (lp.height < 0 && outerHeight(views[i]) < lineHeight) {
                        measureDecorated(views[i], getDecoratedMeasuredWidth(views[i]),
                                lineHeight - lp.topMargin - lp.bottomMargin);
                    }
                }
            }

            int x = left;
            for (int i = start; i < end; i++) {
                View view = views[i];
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                int l = x + lp.leftMargin;
                int t = lineTop + lp.topMargin;
                frames.add(new Rect(l, t, l + getDecoratedMeasuredWidth(view), t + getDecoratedMeasuredHeight(view)));
                x += outerWidth(view);
            }
            lineTop += lineHeight;
            start = end;
        }
        contentHeight = lineTop + getPaddingBottom();
    }

    /**
     * Gives a line's free room to its items with flexGrow above 0, in proportion to it; a line
     * that is too wide takes the overflow from every item in proportion to its width.
     */
    private void resizeLine(View[] views, int start, int end, int room) {
        if (room > 0) {
            float totalGrow = 0;
            for (int i = start; i < end; i++) {
                totalGrow += ((LayoutParams) views[i].getLayoutParams()).flexGrow;
            }
            if (totalGrow <= 0) {
                return;
            }
            int given = 0;
            int lastGrowing = -1;
            int[] extra = new int[end - start];
            for (int i = start; i < end; i++) {
                float grow = ((LayoutParams) views[i].getLayoutParams()).flexGrow;
                if (grow > 0) {
                    extra[i - start] = (int) (room * grow / totalGrow);
                    given += extra[i - start];
                    lastGrowing = i;
                }
            }
            extra[lastGrowing - start] += room - given;
            for (int i = start; i < end; i++) {
                if (extra[i - start] > 0) {
                    measureDecorated(views[i], getDecoratedMeasuredWidth(views[i]) + extra[i - start],
                            getDecoratedMeasuredHeight(views[i]));
                    remeasureHeightFree(views[i]);
                }
            }
        } else if (room < 0) {
            // The overflow is shared in proportion to width; the library divides it by each item's
            // flexShrink, 1 by default, so there every item loses the same amount, while here
            // wider items lose more.
            int overflow = -room;
            int total = 0;
            for (int i = start; i < end; i++) {
                total += getDecoratedMeasuredWidth(views[i]);
            }
            if (total <= 0) {
                return;
            }
            for (int i = start; i < end; i++) {
                int width = getDecoratedMeasuredWidth(views[i]);
                int cut = (int) Math.ceil((double) overflow * width / total);
                measureDecorated(views[i], Math.max(0, width - cut), getDecoratedMeasuredHeight(views[i]));
                remeasureHeightFree(views[i]);
            }
        }
    }

    /** After a width change, lets a wrap/match height follow the new width (text may re-wrap). */
    private void remeasureHeightFree(View view) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        int heightSpec = lp.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY), heightSpec);
    }

    /** Measures a child to an exact decorated size (decorations included, margins not). */
    private void measureDecorated(View view, int decoratedWidth, int decoratedHeight) {
        Rect insets = new Rect();
        calculateItemDecorationsForChild(view, insets);
        int width = Math.max(0, decoratedWidth - insets.left - insets.right);
        int height = Math.max(0, decoratedHeight - insets.top - insets.bottom);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    private int outerWidth(View view) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View view) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    /** The visible part of the content; all of it while the height is being measured unbounded. */
    private int windowTop() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MIN_VALUE : scrollY;
    }

    private int windowBottom() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : scrollY + getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || frames.size() != state.getItemCount()) {
            return 0;
        }
        int newScrollY = Math.max(0, Math.min(scrollY + dy, contentHeight - getHeight()));
        int consumed = newScrollY - scrollY;
        scrollY = newScrollY;
        offsetChildrenVertical(-consumed);

        int top = windowTop();
        int bottom = windowBottom();
        boolean[] attached = new boolean[frames.size()];
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int position = getPosition(child);
            Rect frame = frames.get(position);
            if (frame.bottom > top && frame.top < bottom) {
                attached[position] = true;
            } else {
                removeAndRecycleView(child, recycler);
            }
        }
        for (int i = 0; i < frames.size(); i++) {
            Rect frame = frames.get(i);
            if (!attached[i] && frame.bottom > top && frame.top < bottom) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureDecorated(view, frame.width(), frame.height());
                layoutDecorated(view, frame.left, frame.top - scrollY, frame.right, frame.bottom - scrollY);
            }
        }
        return consumed;
    }

    /** Item layout params with the item's share of a line's free room. */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        /**
         * flexGrow is the only flex attribute here; the library's flexShrink, flexBasisPercent,
         * alignSelf, min and max sizes and wrapBefore do not exist in this stub.
         */
        private float flexGrow;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }

        /** 0 keeps the item's own width; above 0 it takes that share of its line's free room. */
        public void setFlexGrow(float flexGrow) {
            this.flexGrow = flexGrow;
        }
    }
}
