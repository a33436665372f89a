/*
 * ViewPager whose swipe paging is off by default: both touch hooks return false unless
 * setScrollable(true) was called, and then defer to normal ViewPager handling. Switching pages
 * from code is not affected.
 */
package com.zalvovan.cliffordapps.jdmall.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JDCustomScrollViewPager extends ViewPager{

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    private boolean scrollable=false;
    public JDCustomScrollViewPager(Context context) {
        super(context);
    }

    public JDCustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
