/*
 * Callbacks the frame makes on its header through one refresh: reset when back at the top, prepare
 * as the header first appears, begin and complete around the refresh itself, and a position report
 * on every move in between.
 */
package com.zalvovan.cliffordapps.app.utils.pulltorefresh;

/**
 * How the frame tells its header about each step of a refresh.
 */
interface PtrUIHandler {

    /** Back at the top with nothing going on. */
    void onUIReset(PtrFrameLayout frame);

    /** The header has started to come into view. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * The header moved from lastPos to currentPos (pixels pulled down). offsetToRefresh is the
     * distance at which letting go starts a refresh.
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos,
                            int lastPos, int offsetToRefresh);
}
