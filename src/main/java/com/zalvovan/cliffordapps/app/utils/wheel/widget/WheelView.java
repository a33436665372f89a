/*
 * A vertical wheel picker drawn entirely in onDraw from the adapter's strings, with no child
 * views. Finger drags, flings and the snap-back animation all pass pixel deltas into doScroll,
 * which moves scrollingOffset and shifts currentItem by whole rows once the offset passes half a
 * row. The Scroller drives flings and snaps through the computeScroll/invalidate loop, with
 * lastScrollY turning its absolute position into per-frame deltas. Once no finger is down and no
 * animation runs, justify animates any leftover offset back to zero, so the wheel always comes to
 * rest on an exact row.
 */
package com.zalvovan.cliffordapps.app.utils.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.zalvovan.cliffordapps.time.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮选择器：显示 visibleItems 行，中间一行是当前项；上下拖动、甩动，停下时对齐到最近的一项。
 * 当前项变化时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int TEXT_SIZE_SP = 16;
    /**
     * Length in milliseconds of the snap animation that justify starts.
     */
    private static final int JUSTIFY_DURATION = 300;
    private static final int COLOR_CENTER = 0xFF333333;
    private static final int COLOR_OTHER = 0xFF999999;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    private WheelAdapter viewAdapter;
    /**
     * Index of the row drawn at the vertical centre; with a non-empty adapter it is kept within
     * 0..count-1, and it stays unchanged while the adapter is empty.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Fixed at construction from the text size, so every row, the measured height and the scroll
     * maths share one value.
     */
    private final int itemHeight;

    /** 内容相对当前项的偏移（像素），向下为正 */
    private int scrollingOffset;
    /**
     * Last Scroller Y consumed by computeScroll; both fling and justify start the scroller at 0,
     * so it is reset to 0 before each so that the first difference is a true step.
     */
    private int lastScrollY;
    /**
     * True from ACTION_DOWN until ACTION_UP/CANCEL; while set, computeScroll and onTouchEvent do
     * not snap, so the row under the finger is not pulled away.
     */
    private boolean touching;

    private final TextPaint textPaint;
    private final Paint linePaint;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        linePaint = new Paint();
        linePaint.setColor(COLOR_LINE);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        // Row height is 2.4 times the text size, e.g. 48 px text gives (int) 115.2 = 115 px rows.
        itemHeight = (int) (textPaint.getTextSize() * 2.4f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping a running fling or snap on touch lets the finger catch the wheel where
                // it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous Y minus the current Y, so it is negated: dragging down
                // gives a positive delta and moves content down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling may travel at most the height of the whole list either way; doScroll
                // clamps the current item anyway, so this only bounds how long the animation
                // lasts.
                int max = itemHeight * getItemsCount();
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                invalidate();
                return true;
            }
        });
        // With long press on, GestureDetector ignores moves after a pause, so a slow drag would
        // stop scrolling.
        gestureDetector.setIsLongpressEnabled(false);
        setBackgroundColor(Color.WHITE);
    }

    public void setViewAdapter(WheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Any fling or leftover offset belongs to the old data, so it is dropped. currentItem is
        // clamped to the new count directly, without notifying listeners; an empty adapter leaves
        // it at 0.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Cancels motion and zeroes the offset so the new item sits exactly at the centre;
        // listeners hear of it only if the clamped index differs from the current one.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        // Clamps index into 0..count-1 and calls the listeners only on a real change, in the order
        // they were added, with the old and new index.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /**
     * 内容移动 delta 像素；越过半行时当前项跟着变，两头最多多拖出一行。
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Example with itemHeight 100 and currentItem 5: offset 160 gives steps 1 and rest 60 >
        // 50, so steps becomes 2, pos 3, and offset 160 - 200 = -40. Java's % keeps the sign of
        // the dividend, so negative offsets round the same way.
        int steps = scrollingOffset / itemHeight;
        int rest = scrollingOffset % itemHeight;
        if (rest > itemHeight / 2) {
            steps++;
        } else if (rest < -itemHeight / 2) {
            steps--;
        }
        int pos = currentItem - steps;
        if (pos < 0) {
            pos = 0;
        } else if (pos > count - 1) {
            pos = count - 1;
        }
        int moved = currentItem - pos;
        // Rebases the offset onto the new current item, so the content stays where the finger put
        // it on screen.
        scrollingOffset -= moved * itemHeight;
        // Reached only when pos was clamped at an end; e.g. at item 0 an offset of 130 stops at
        // 100, so the list can be pulled at most one row past either end.
        if (scrollingOffset > itemHeight) {
            scrollingOffset = itemHeight;
        } else if (scrollingOffset < -itemHeight) {
            scrollingOffset = -itemHeight;
        }
        changeCurrentItem(pos);
        invalidate();
    }

    private void justify() {
        // Scrolling the Scroller by -scrollingOffset makes the deltas fed to doScroll sum to
        // exactly that amount; e.g. offset 30 animates -30 and lands the row on the centre.
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls computeScroll while drawing, so each invalidate here asks for
        // another frame until the Scroller finishes, and the fling then hands over to justify.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                justify();
            } else {
                invalidate();
            }
        } else if (!touching && scrollingOffset != 0 && scroller.isFinished()) {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even while disabled or without an adapter, so they do not reach
        // views behind the wheel.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (getParent() != null) {
                    // Keeps a parent scroll container from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        gestureDetector.onTouchEvent(event);
        // Runs after the detector, so a fling started by this same ACTION_UP has already made the
        // scroller busy, and the snap is left to computeScroll once the fling ends.
        if (!touching && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            // Width guesses one text size per character plus two for margins; e.g. 48 px text and
            // a longest item of 4 characters give 288 px plus padding, capped by an AT_MOST limit.
            int maxLength = viewAdapter == null ? 0 : viewAdapter.getMaximumLength();
            int wanted = (int) (textPaint.getTextSize() * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // Height shows exactly visibleItems rows, e.g. 5 rows of 115 px give 575 px plus
            // padding.
            int wanted = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        int top = centerY - itemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Rows drawn on each side of the centre, with two extra for rows partly shifted in by
        // scrollingOffset; e.g. height 500 and itemHeight 100 give 500 / 100 / 2 + 2 = 4, so items
        // currentItem-4 to currentItem+4.
        int half = getHeight() / itemHeight / 2 + 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so this shift puts the middle of the glyphs on
        // itemCenter.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        float textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + textWidth / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            String text = viewAdapter.getItem(i);
            if (text == null) {
                continue;
            }
            int itemCenter = centerY + (i - currentItem) * itemHeight + scrollingOffset;
            // Only the row within half a row of the centre gets the dark colour, so the highlight
            // moves across while dragging.
            textPaint.setColor(Math.abs(itemCenter - centerY) < itemHeight / 2 ? COLOR_CENTER : COLOR_OTHER);
            // Text wider than the space between the paddings is cut with an ellipsis at the end.
            CharSequence shown = TextUtils.ellipsize(text, textPaint, textWidth, TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), x, itemCenter + baselineShift, textPaint);
        }
    }
}
