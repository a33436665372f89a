/*
 * An AppCompatImageView measured with the width's MeasureSpec for both dimensions, so the parent's
 * width constraint decides both sides; for example, with both specs exact, a 120 px wide slot
 * yields 120 × 120 px whatever height was offered.
 */
package com.zalvovan.cliffordapps.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 长宽相等的
 */

public class SquareHeightView extends AppCompatImageView {
    public SquareHeightView(Context context) {
        super(context);
    }

    public SquareHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getSize(widthMeasureSpec);
        // height uses the width spec so the view stays square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
