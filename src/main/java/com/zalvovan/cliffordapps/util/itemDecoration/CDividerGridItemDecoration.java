/*
 * Sets per-item offsets for a grid so that neighbouring cells split each column gap between them.
 */
package com.zalvovan.cliffordapps.util.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps for a GridLayoutManager list: horizontalSpace between columns, verticalSpace between rows,
 * edgeSpace on the outer left and right and topSpace above the first row. The gap between two
 * columns is shared out so every cell keeps the same width.
 */
public class CDividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpace;
    private int verticalSpace;
    private int edgeSpace;
    private int topSpace;

    public CDividerGridItemDecoration(int horizontalSpace, int verticalSpace, int edgeSpace, int topSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.edgeSpace = edgeSpace;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The cast fails for any layout manager other than GridLayoutManager; column assumes each
        // item spans one column.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = position % spanCount;
        // Each cell gives up the same total width: the inner gaps plus both edges, split evenly.
        int total = horizontalSpace * (spanCount - 1) + edgeSpace * 2;
        int perCell = total / spanCount;
        // The first column starts at edgeSpace; each gap is this cell's right plus the next left.
        int left = edgeSpace + column * (horizontalSpace - perCell);
        int right = perCell - left;
        // Only the first spanCount positions, the top row, get topSpace; every item, the last row
        // included, gets verticalSpace below it.
        int top = position < spanCount ? topSpace : 0;
        outRect.set(left, top, right, verticalSpace);
    }
}
