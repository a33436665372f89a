/*
 * onClick forwards to onMultiClick only when XClickTool.isFastClick reports false. Each listener
 * instance creates its own XClickTool.
 */
package com.zalvovan.cliffordapps.util;

import android.view.View;

/**
 * A click listener that ignores repeated taps: a tap within 500 ms of the last one it let through
 * does not reach onMultiClick.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private final XClickTool clickTool = new XClickTool();

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        if (!clickTool.isFastClick()) {
            onMultiClick(v);
        }
    }
}
