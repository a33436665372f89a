// Stand-in for FlycoTabLayout (com.flyco.tablayout), widget.MsgView: the round red badge with a
// count in white that SlidingTabLayout puts beside each tab title (also usable from XML).
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {

    private final GradientDrawable shape = new GradientDrawable();
    private boolean isWidthHeightEqual;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No mv_ attributes are read: the colour, the white stroke and the corners are fixed here,
        // where the library takes them from its attributes.
        shape.setColor(0xFFF43530);
        setBackground(shape);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    /** true makes the badge square (so, with its half-height corners, a circle). */
    public void setIsWidthHeightEqual(boolean isWidthHeightEqual) {
        this.isWidthHeightEqual = isWidthHeightEqual;
        requestLayout();
    }

    /** Width in dp of the white ring round the badge; 0 for none. */
    public void setStrokeWidth(int strokeWidth) {
        shape.setStroke(Math.round(strokeWidth * getResources().getDisplayMetrics().density), Color.WHITE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isWidthHeightEqual) {
            int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Corners are always half the height here; in the library that needs isRadiusHalfHeight.
        shape.setCornerRadius(h / 2f);
    }
}
