/*
 * An EditText that shows a clear icon as its right compound drawable only while it has focus and
 * holds text; a finger lifted over that icon empties the field. Two paths keep the icon in step:
 * the text watcher and onFocusChanged, and both go through setClearIconVisible, which swaps only
 * the right drawable. The hasFocus flag keeps text changes made while the field is unfocused from
 * showing the icon.
 */
package com.zalvovan.education.wiget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点它清空
 */
public class MyClearEditText extends EditText {

    /**
     * The icon to show: the right drawable set in XML if there is one, otherwise a system icon. It
     * is sized once, in init.
     */
    private Drawable mClearDrawable;
    private boolean hasFocus;

    public MyClearEditText(Context context) {
        this(context, null);
    }

    public MyClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable in the left, top, right, bottom array.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon edge is 1.2 times the text size, so 40 px text gives a 48 px square.
        // setCompoundDrawables uses the bounds as set, so they must be fixed before the icon is
        // shown.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        // Starts hidden, because the field has no focus yet.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        // Gaining focus shows the icon only if there is already text, and losing focus always
        // hides it.
        setClearIconVisible(focused && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is non-null only while the icon is shown, so this also checks
        // visibility.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area is the horizontal band from the start of the right drawable area to the
            // right padding; the vertical position is not checked.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Clearing fires the text watcher, which hides the icon. The event still goes on
                // to the EditText afterwards.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        Drawable[] ds = getCompoundDrawables();
        // The left, top and bottom drawables are kept as they are.
        setCompoundDrawables(ds[0], ds[1], right, ds[3]);
    }
}
