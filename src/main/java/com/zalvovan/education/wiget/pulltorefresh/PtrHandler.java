/*
 * Two callbacks a pull-to-refresh frame calls: first whether a pull may start from its content and
 * header, then that refreshing began.
 */
package com.zalvovan.education.wiget.pulltorefresh;

import android.view.View;

/**
 * {@link com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler} for the education screens,
 * which are given their frame as a {@link PtrFrameLayout}.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
