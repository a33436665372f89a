/*
 * Measures each visible button, then leaves the group's size and the placement of its buttons to
 * the shared FlowLayout helpers, so this group wraps its rows by the same code as FlowLayout.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.zalvovan.cliffordapps.app.utils.layouts.FlowLayout;

/**
 * A RadioGroup that lays its buttons out in rows, left to right, starting a new row when the next
 * button (with its margins) no longer fits the width.
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // GONE children are not measured, and the margins are taken off the space each child may
        // use.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int[] size = FlowLayout.measureFlow(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width handed on is the inner width: a group 360 pixels wide with 16 pixels of
        // padding on each side flows its buttons in 328.
        FlowLayout.flowChildren(this, r - l - getPaddingLeft() - getPaddingRight(), true);
    }
}
