/*
 * A CardView that, after each layout pass that changes its bounds, sets its corner radius to half
 * its height, which rounds both short ends into full semicircles.
 */
package com.zalvovan.cliffordapps.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class CCardView extends CardView {

    public CCardView(@NonNull Context context) {
        super(context);
    }

    public CCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed){
            // Example: a 48 px tall card gets radius 24; the float divisor keeps a 45 px height at
            // 22.5 rather than 22.
            this.setRadius(getHeight()/2f);
        }
    }

}
