/*
 * A NestedScrollView that passes each scroll-position change to one optional listener. It calls
 * the superclass first, so the parent's scroll handling runs before the callback.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class JDNestedScrollView extends NestedScrollView {
    private OnScrollChanged mOnScrollChanged;

    public JDNestedScrollView(Context context){
        this(context,null);
    }

    public JDNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public JDNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
    }

    /**
     * Receives the new left/top and the previous left/top after every scroll step. The values can
     * be compared to work out the direction or distance of a scroll.
     */
    @Override
    protected void onScrollChanged(int l, int t, int ol, int ot) {
        super.onScrollChanged(l, t, ol, ot);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScroll(l, t, ol, ot);
        }
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and null stops the callbacks.
     */
    public void setOnScrollChanged(OnScrollChanged mOnScrollChanged) {
        this.mOnScrollChanged = mOnScrollChanged;
    }
    public interface OnScrollChanged{
        void onScroll(int left,int top,int oldLeft,int oldTop);
    }

}
