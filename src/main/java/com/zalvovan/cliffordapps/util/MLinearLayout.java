/*
 * Plain subclass that adds no behaviour. Its three constructors mirror LinearLayout's, covering
 * creation from code, inflation from XML, and inflation with a default style attribute.
 */
package com.zalvovan.cliffordapps.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout used as a row container in layouts.
 */
public class MLinearLayout extends LinearLayout {

    public MLinearLayout(Context context) {
        super(context);
    }

    public MLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
