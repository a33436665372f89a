/*
 * Caps the height the parent offers before ListView measures itself.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView no taller than the height set with {@link #setmMaxHeight(int)} (pixels; 0 means no
 * limit). A shorter list keeps its own height.
 */
public class MaxHeightListVIew extends ListView {

    private int mMaxHeight;

    public MaxHeightListVIew(Context context) {
        super(context);
    }

    public MaxHeightListVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED spec, as inside a scroll view, carries no usable size, so the cap
            // takes its place. Otherwise the smaller value wins: with a cap of 600, an offer of
            // 900 gives 600 and an offer of 400 gives 400.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
                size = mMaxHeight;
            }
            // AT_MOST lets the list end shorter than the limit when its rows need less.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
