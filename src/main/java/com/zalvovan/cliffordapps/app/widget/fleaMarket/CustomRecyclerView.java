/*
 * A RecyclerView subclass that rejects every fling and, once setScrollable(false) is called,
 * withholds move events from both interception and its own touch handling so dragging cannot
 * scroll the list; all other actions still reach the parent implementation.
 */
package com.zalvovan.cliffordapps.app.widget.fleaMarket;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomRecyclerView extends RecyclerView {

    private boolean scrollable = true;
    private boolean fling = false;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFling(boolean fling) {
        this.fling = fling;
    }

    // Flinging is always disabled
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE is filtered, so down and up still go through; returning false means the
        // list does not claim the gesture and children keep receiving it.
        if (!scrollable && ev.getAction() == MotionEvent.ACTION_MOVE){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the move unconsumed, so RecyclerView never turns it into a scroll
        // while scrolling is off.
        if (!scrollable && ev.getAction() == MotionEvent.ACTION_MOVE){
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
