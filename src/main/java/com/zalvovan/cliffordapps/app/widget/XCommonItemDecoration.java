/*
 * Reserves a strip of height px below every child and paints it in allpage_background between the
 * list's left and right padding, which forms a divider after each row, the last one included.
 */
package com.zalvovan.cliffordapps.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvovan.cliffordapps.app.R;

/**
 * A thin page-background line under every row of a vertical list.
 */
public class XCommonItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public XCommonItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.allpage_background));
        // One dp rounded to whole pixels and never less than 1: density 1.5 gives 2, and density
        // 0.4 rounds to 0, which is then raised to 1.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawing starts at the child's bottom, which is exactly where getItemOffsets left the
            // gap.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
