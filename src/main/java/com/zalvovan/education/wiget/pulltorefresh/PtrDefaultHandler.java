/*
 * Answers whether a pull may start by handing the frame to the library's static content check;
 * subclasses still supply onRefreshBegin.
 */
package com.zalvovan.education.wiget.pulltorefresh;

import android.view.View;

/**
 * A handler that allows a pull whenever the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // The cast throws ClassCastException unless the frame is the library's frame class.
        return com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler.checkContentCanBePulledDown(
                (com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout) frame, content, header);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
