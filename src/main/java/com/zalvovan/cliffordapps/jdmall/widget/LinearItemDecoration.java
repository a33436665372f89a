/*
 * RecyclerView decoration that reserves room after each item in getItemOffsets and paints the
 * divider into that room in onDraw. The two methods must agree on the size, the side and the
 * last-item rule, and both use isLast for that rule. The divider is either the theme drawable
 * (first constructor) or a filled rectangle in a paint colour (second constructor), and onDraw
 * uses whichever of divider and paint is set.
 */
package com.zalvovan.cliffordapps.jdmall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a list: orientation 1 (VERTICAL) puts it under each item, 0 (HORIZONTAL) to the right
 * of each item. It is the theme's listDivider, or a line of the given size in pixels and colour.
 * setNoLastDecoration(true) leaves the last item without one.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation;
    private Drawable divider;
    private Paint paint;
    private int size;
    private boolean noLastDecoration;

    public LinearItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        if (divider != null) {
            // The thickness comes from the drawable: its height for a line under items, its width
            // for a line beside them. Without a theme divider, size stays 0 and paint stays null,
            // so nothing is reserved or drawn.
            size = orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        }
    }

    public LinearItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setNoLastDecoration(boolean noLastDecoration) {
        this.noLastDecoration = noLastDecoration;
    }

    private boolean isLast(View view, RecyclerView parent) {
        // The item left without a divider is the last adapter position, not the last visible
        // child, and this happens only when noLastDecoration is set.
        return noLastDecoration && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            // Any orientation value other than VERTICAL ends up here and reserves room on the
            // right.
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the children are drawn, so an item view that overlaps the reserved
        // room covers the divider.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, top, right, bottom;
            if (orientation == VERTICAL) {
                left = child.getLeft();
                right = child.getRight();
                // The line starts below the child's bottom margin, where the reserved room sits.
                // For example, a child with bottom 100, bottomMargin 4 and size 2 gets a divider
                // from 104 to 106, running from the child's left edge to its right edge.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + size;
            } else {
                top = child.getTop();
                bottom = child.getBottom();
                // The vertical line runs only from the child's top to its bottom and does not
                // cover its margins.
                left = child.getRight() + params.rightMargin;
                right = left + size;
            }
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
