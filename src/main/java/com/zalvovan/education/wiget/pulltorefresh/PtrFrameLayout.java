/*
 * Gives handlers in this package a local type for the frame, and a LoadMoreHandler that is the
 * library's own with nothing added.
 */
package com.zalvovan.education.wiget.pulltorefresh;

/**
 * The education screens' name for the pull-to-refresh frame that their handlers receive. The
 * frame itself is {@link com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout}; the
 * only one implementing this is {@link PtrClassicFrameLayout}.
 */
public interface PtrFrameLayout {

    interface LoadMoreHandler extends com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout.LoadMoreHandler {
    }
}
