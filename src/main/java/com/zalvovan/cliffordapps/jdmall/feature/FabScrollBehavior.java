/*
 * Hides and restores a FloatingActionButton inside a CoordinatorLayout in response to nested
 * vertical scrolls. The coordinator asks onStartNestedScroll whether to follow a scroll. Once it
 * is accepted, each onNestedScroll picks a direction from the consumed vertical distance and
 * starts a linear translation animation on the button.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * JD Custom 监听recyclerview的滑动距离，是否需要隐藏FloatingActionButton
 */

public class FabScrollBehavior extends FloatingActionButton.Behavior {

    public FabScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Accepts only when the axes flag equals the vertical flag exactly, so a scroll reporting
     * horizontal or both axes is declined and this behavior gets no onNestedScroll calls for it.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               FloatingActionButton child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed);
        // Only the distance the scrolling view actually consumed decides the direction; zero, as
        // when the list can't scroll further, leaves the button where it is.
        if (dyConsumed > 0) { // 向下滚动
            animateIn(child);
        } else if (dyConsumed < 0) { // 向上滚动
            animateOut(child);
        }
    }

    /**
     * 按钮向下移出并隐藏
     */
    private void animateOut(FloatingActionButton button) {
        // Translating by height plus bottom margin pushes the button past the space it took
        // including its margin, e.g. a 56px button with a 16px margin moves down 72px; the cast
        // requires the parent to be a CoordinatorLayout.
        int bottomMargin = ((CoordinatorLayout.LayoutParams) button.getLayoutParams()).bottomMargin;

        button.animate().translationY(button.getHeight() + bottomMargin)
                .setInterpolator(new LinearInterpolator()).start();
    }

    /**
     * 按钮移回原位
     */
    private void animateIn(FloatingActionButton button) {
        // Translation 0 is the laid-out position, so this undoes animateOut whatever distance it
        // moved.
        button.animate().translationY(0)
                .setInterpolator(new LinearInterpolator()).start();
    }

}
