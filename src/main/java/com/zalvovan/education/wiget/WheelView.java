/*
 * A vertical picker built on ScrollView. The items are TextViews stacked in one LinearLayout,
 * padded with offset blank rows at each end so the first and last real items can reach the middle
 * row. setItems builds the rows and takes itemHeight from the first row ever made, sizing the view
 * to offset * 2 + 1 rows; onScrollChanged recolours the row nearest the middle. After a finger
 * lifts, scrollerTask polls the scroll position every 50 ms until it stops, then snaps to the
 * nearest row and reports the selection.
 */
package com.zalvovan.education.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：显示 offset*2+1 行，中间一行为选中项。
 * 选中下标含前面补的 offset 个空行，即第一项的下标为 offset。
 */
public class WheelView extends ScrollView {

    private static final int COLOR_SELECTED = 0xFF0288CE;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;

    /**
     * Holds one TextView per entry of items, in the same order, so a child index equals an items
     * index.
     */
    private LinearLayout views;
    /**
     * The entries including the blank padding rows; indexes passed to the listener point into this
     * list.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * The number of blank rows at each end, which is also how many rows show above and below the
     * middle one.
     */
    private int offset = 1;
    private int displayItemCount;
    /**
     * Index into items of the centred row; setItems starts it at offset, the first real item.
     */
    private int selectedIndex = 1;
    /**
     * The height of one row in pixels, measured on the first row created and used for all rows.
     * While it is 0, refreshItemView and scrollerTask do nothing.
     */
    private int itemHeight = 0;
    /**
     * The scroll position at the last check; scrollerTask compares against it to tell when
     * scrolling has stopped.
     */
    private int initialY;
    private Runnable scrollerTask;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        scrollerTask = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                // Two reads 50 ms apart that are equal are taken as the end of the scroll.
                if (initialY - newY == 0) {
                    // 停止滚动，对齐到最近的一行
                    if (itemHeight == 0) {
                        return;
                    }
                    // Example snap with itemHeight 100 and offset 1: stopping at 250 gives divided
                    // 2 and remainder 50, which is not over half, so the wheel scrolls to 200 and
                    // selects index 3. At 260 the remainder of 60 rounds up, so it scrolls to 300
                    // and selects index 4.
                    final int remainder = initialY % itemHeight;
                    final int divided = initialY / itemHeight;
                    if (remainder == 0) {
                        selectedIndex = divided + offset;
                        onSelectedCallBack();
                    } else if (remainder > itemHeight / 2) {
                        // The snap scroll starts on the next post, and the selection is reported
                        // at once rather than when the smooth scroll ends. Only a lift starts
                        // scrollerTask, so this scroll does not start another poll.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0, initialY - remainder + itemHeight);
                                selectedIndex = divided + offset + 1;
                                onSelectedCallBack();
                            }
                        });
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0, initialY - remainder);
                                selectedIndex = divided + offset;
                                onSelectedCallBack();
                            }
                        });
                    }
                } else {
                    // Still moving: the position is saved and checked again in 50 ms.
                    initialY = getScrollY();
                    postDelayed(scrollerTask, 50);
                }
            }
        };
    }

    /**
     * Read by setItems, refreshItemView and the lines drawable. The padding rows are added only in
     * setItems, so set this before calling it.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // The entries are copied, so later changes to the caller's list have no effect.
        items.clear();
        items.addAll(list);
        // With offset 1, [A, B] becomes ["", A, B, ""], which puts A at index 1.
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // The selection resets to the first real item, and the colours are redrawn for scroll
        // position 0.
        selectedIndex = offset;
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        // 15 dp of padding on every side, which together with 20 sp text sets the row height the
        // whole wheel is built on.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row is measured. Every row has the same padding and text size, so all are
        // given that height.
        if (itemHeight == 0) {
            // UNSPECIFIED lets the row take its natural height, whatever the parent allows.
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            android.view.ViewGroup.LayoutParams lp = getLayoutParams();
            // The wheel's height is set to exactly displayItemCount rows, but only if it already
            // has layout params, such as when it was inflated or added to a parent first.
            if (lp != null) {
                lp.height = itemHeight * displayItemCount;
                setLayoutParams(lp);
            }
        }
        return tv;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the highlight live while scrolling, using the same round-to-nearest rule as the
        // snap.
        refreshItemView(t);
    }

    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // The child index of the row nearest the middle: scroll 0 gives offset, the first real
        // item. With itemHeight 100 and offset 1, scroll 160 gives 1 + 1 = 2, and the remainder of
        // 60 raises it to 3.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        if (remainder > itemHeight / 2) {
            position += 1;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            itemView.setTextColor(position == i ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background draws the selection lines, and it is rebuilt when the size changes
        // because the lines span the middle two thirds of the width.
        setBackgroundDrawable(new LinesDrawable(w));
    }

    @Override
    public void fling(int velocityY) {
        // Flings run at a third of their speed, so a flick moves fewer rows.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a lift starts the stop-and-snap polling; a fling after the lift is still caught,
        // because the position keeps changing between checks.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    private void onSelectedCallBack() {
        // Guards against indexes outside items, for example when no items were ever set.
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * 选中行上下的两条线
     */
    private class LinesDrawable extends Drawable {
        private final Paint paint = new Paint();
        private final int width;

        LinesDrawable(int width) {
            this.width = width;
            paint.setColor(COLOR_SELECTED);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        public void draw(Canvas canvas) {
            // The lines sit on the top and bottom edges of the middle row and run from width / 6
            // to 5 * width / 6. With itemHeight 100 and offset 1 they are at y = 100 and y = 200.
            int top = itemHeight * offset;
            int bottom = itemHeight * (offset + 1);
            canvas.drawLine(width / 6f, top, width * 5 / 6f, top, paint);
            canvas.drawLine(width / 6f, bottom, width * 5 / 6f, bottom, paint);
        }

        /**
         * Alpha and colour filters are ignored, so the lines always use COLOR_SELECTED.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
