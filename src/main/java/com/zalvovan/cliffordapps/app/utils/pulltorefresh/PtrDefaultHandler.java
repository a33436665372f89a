/*
 * Base PtrHandler whose pull check passes when the content is at its top; subclasses still supply
 * onRefreshBegin, which the frame calls when a refresh starts.
 */
package com.zalvovan.cliffordapps.app.utils.pulltorefresh;

import android.view.View;

/**
 * A handler that allows a pull whenever the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * True when the given view cannot scroll further up, that is, it shows its first row.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // A negative direction asks about scrolling upward; only the content view itself is asked,
        // not a list nested inside it.
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
