/*
 * Subclass that adds nothing to the wheel it extends. It offers only the constructor used by
 * layout inflation, so it can be declared in XML under this package.
 */
package com.zalvovan.cliffordapps.time;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 本包监听接口（OnWheelChangedListener、OnWheelScrollListener）所说的滚轮：
 * 就是 app.utils.wheel.widget.WheelView，它的数据接口就是本包的 WheelAdapter。
 */
public class WheelView extends com.zalvovan.cliffordapps.app.utils.wheel.widget.WheelView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
