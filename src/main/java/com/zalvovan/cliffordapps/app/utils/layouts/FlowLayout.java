/*
 * Places children in left-to-right rows that wrap to a new row when the next child does not fit.
 * onMeasure measures every child that is not GONE. measureFlow then runs flowChildren without
 * placing anything to find the group's size, and onLayout runs flowChildren again with placing on.
 * Both passes use the same row-breaking rule, so rows break at the same children when the width
 * matches. The static helpers work for any ViewGroup whose children carry MarginLayoutParams, and
 * the LayoutParams overrides below make sure this class's children always do.
 */
package com.zalvovan.cliffordapps.app.utils.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row when the next child (with its margins)
 * no longer fits the width. Each row is as tall as its tallest child.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A used width and height of 0 let each child measure against the whole spec, so a single
        // child may be as wide as the group.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int[] size = measureFlow(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row limit is the width inside the left and right padding; flowChildren adds the
        // padding back when it places each child.
        flowChildren(this, r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * The measured width and height of a group whose children are already measured and are placed
     * in rows as {@link FlowLayout} places them.
     */
    public static int[] measureFlow(ViewGroup group, int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width gives no limit, so every child stays on one row and the width
        // becomes the sum of their widths plus margins.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - group.getPaddingLeft() - group.getPaddingRight();
        int[] size = flowChildren(group, maxLineWidth, false);
        // EXACTLY keeps the given size. Otherwise the widest row plus padding is used, and
        // resolveSize then caps it at an AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : size[0] + group.getPaddingLeft() + group.getPaddingRight();
        int height = size[1] + group.getPaddingTop() + group.getPaddingBottom();
        return new int[]{resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec)};
    }

    /**
     * Goes through the measured children of the group in rows no wider than maxLineWidth, laying
     * them out when layout is true. Returns the width of the widest row and the height of all rows.
     */
    public static int[] flowChildren(ViewGroup group, int maxLineWidth, boolean layout) {
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The cast throws ClassCastException for a child without MarginLayoutParams;
            // FlowLayout itself never holds such a child because of checkLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > 0 keeps a child that is wider than the limit from producing an empty row: it
            // goes on a row of its own. Example with limit 100 and widths 60, 50, 120: row one
            // holds 60; 50 starts row two (60+50=110>100); 120 starts row three and overflows. The
            // reported width is 120.
            if (x > 0 && x + childWidth > maxLineWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                // Margins move the child's bounds but are not part of them; childWidth, which
                // includes the margins, is what advances x.
                int left = group.getPaddingLeft() + x + lp.leftMargin;
                int top = group.getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += childWidth;
            usedWidth = Math.max(usedWidth, x);
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The height is the top of the last row plus that row's height. With no visible children
        // the result is {0, 0}.
        return new int[]{usedWidth, y + lineHeight};
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // When addView gets params that fail this check, ViewGroup replaces them through
        // generateLayoutParams(p), so every child ends up with margins.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies the margins when the source has them; a plain source starts with zero margins.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
