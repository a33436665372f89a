/*
 * A GridView that measures to the full height of all its rows, so it can sit inside another
 * scrolling container. If a listener is set, it also swallows touches that land between or below
 * cells and passes only the lift to that listener. With no listener, touches behave as in a plain
 * GridView.
 */
package com.zalvovan.education.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 嵌在列表里的 GridView：高度为全部内容；点在没有格子的位置时交给 OnTouchInvalidPositionListener
 */
public class MyGridView extends GridView {

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes the grid lay out every row and report their total height.
        // The shift by two keeps the number inside the size bits of a MeasureSpec, whose top two
        // bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent 触摸动作 MotionEvent.getActionMasked()
         * @return 是否消费这次触摸
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled()) {
            // A disabled grid still consumes the touch if it is clickable, but does nothing with
            // it.
            return isClickable() || isLongClickable();
        }
        final int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
        // Every action over empty space is consumed, so the grid keeps getting the rest of the
        // gesture. Only the lift goes to the listener, and its answer is returned; presses, moves
        // and cancels there never reach GridView's own handling.
        if (motionPosition == INVALID_POSITION) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
