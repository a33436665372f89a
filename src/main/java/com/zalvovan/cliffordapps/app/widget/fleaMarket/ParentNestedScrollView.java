/*
 * Vertical LinearLayout that acts as the nested-scrolling parent of a vertically scrolling child.
 * Before the child scrolls, onNestedPreScroll takes as much of each upward drag as is needed to
 * translate this whole view up to -scrollUpHeight. It takes downward drags only once the child
 * cannot scroll further up. Every move goes through moveBy, which sets translationY, reports the
 * distance and updates openState; goTop resets the translation at once. scrollUpHeight must be set
 * first, because at 0 no upward move happens.
 */
package com.zalvovan.cliffordapps.app.widget.fleaMarket;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The flea market's main column. While a list inside it scrolls, the whole column first slides up
 * by at most scrollUpHeight (the marquee's hidden part), and slides back down once the list is at
 * its top again. Open state: 0 not moved yet, 1 open (translation 0), 2 closed (fully slid up).
 */
public class ParentNestedScrollView extends LinearLayout implements NestedScrollingParent {

    public interface OnScrollYListener {
        /** The column moved by scrollDistance px; positive when it slides up. */
        void scrollY(int scrollDistance);
    }

    public interface OnStateListener {
        void state(boolean open);
    }

    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private OnScrollYListener scrollYListener;
    private OnStateListener onStateListener;
    private int scrollUpHeight;
    /**
     * Stays 0 until the view reaches either end or goTop runs; setState notifies only on a real
     * change.
     */
    private int openState = 0;

    public ParentNestedScrollView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ParentNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setScrollYListener(OnScrollYListener scrollYListener) {
        this.scrollYListener = scrollYListener;
    }

    public void setOnStateListener(OnStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }

    public int getOpenState() {
        return openState;
    }

    public void setScrollUpHeight(int scrollUpHeight) {
        this.scrollUpHeight = scrollUpHeight;
    }

    /** Slides the column back to its open position. */
    public void goTop() {
        // The old translation is reported as the distance: -120 when the view is fully up by 120.
        // That matches the sign moveBy uses for a downward move.
        int moved = (int) getTranslationY();
        setTranslationY(0);
        if (moved != 0 && scrollYListener != null) {
            scrollYListener.scrollY(moved);
        }
        setState(1);
    }

    private void setState(int state) {
        if (openState == state) {
            return;
        }
        openState = state;
        if (onStateListener != null) {
            onStateListener.state(state == 1);
        }
    }

    private void moveBy(int distance) {
        // Translation falls by distance: dy 30 at translation 0 gives -30.
        setTranslationY(getTranslationY() - distance);
        if (scrollYListener != null) {
            scrollYListener.scrollY(distance);
        }
        // Exact comparisons work because onNestedPreScroll clamps each move to land on 0 or
        // -scrollUpHeight; between the ends the state keeps its last value.
        if (getTranslationY() == 0) {
            setState(1);
        } else if (getTranslationY() == -scrollUpHeight) {
            setState(2);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll that has a vertical axis and refuses the rest.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int translation = (int) getTranslationY();
        if (dy > 0 && translation > -scrollUpHeight) {
            // The move is clamped to the room left. With scrollUpHeight 200, translation -170 and
            // dy 50, the view moves 30 and the child gets the remaining 20.
            int move = Math.min(dy, translation + scrollUpHeight);
            moveBy(move);
            consumed[1] = move;
        } else if (dy < 0 && translation < 0 && !target.canScrollVertically(-1)) {
            // Both values are negative, so the larger one is the smaller move: translation -30
            // with dy -50 moves -30 and lands on 0.
            int move = Math.max(dy, translation);
            moveBy(move);
            consumed[1] = move;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Flings are left to the child and never move this view.
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}
