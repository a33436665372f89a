/*
 * Each list type has its own implementation, which builds the footer, initialises the load-more
 * view with the tap listener and runs onScrollBottom at the list's end.
 */
package com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore;

import android.view.View;

/**
 * Puts a load-more footer under one kind of list and reports when the list is scrolled to its end.
 */
public interface FooterHandler {
    void attach(View list, ILoadViewMoreFactory.ILoadMoreView loadMoreView,
                View.OnClickListener onClickLoadMore, Runnable onScrollBottom);
}
