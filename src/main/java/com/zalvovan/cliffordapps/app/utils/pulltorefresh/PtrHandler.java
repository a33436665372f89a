package com.zalvovan.cliffordapps.app.utils.pulltorefresh;

import android.view.View;

/**
 * What a screen tells the frame: whether a downward pull may move the header now, and what to do
 * once a refresh begins.
 */
public interface PtrHandler {

    /**
     * Asked on each downward move. Returning false hands the move to the content instead.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * Called once per refresh. The screen ends it with {@link PtrFrameLayout#refreshComplete()}.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
