/*
 * The factory is asked for a new footer object, whose init gets an adder tied to one list's footer
 * frame and the tap listener; the show methods then switch the footer between normal, loading,
 * failed and no-more states.
 */
package com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore;

import android.view.View;

/**
 * Makes the footer that a {@link com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout}
 * shows under its list while load-more is on.
 */
public interface ILoadViewMoreFactory {

    /**
     * Each call makes a new footer object, so each list gets its own load-more view to init.
     */
    ILoadMoreView madeLoadMoreView();

    /**
     * One footer. init runs once, before any show method: it adds the footer's layout through
     * the adder and keeps the listener that loads the next page when the footer is tapped.
     */
    interface ILoadMoreView {
        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showLoading();

        void showFail(Exception e);

        void showNomore();

        View getLoadMoreView();
    }

    /**
     * Adds a footer under the list.
     */
    interface FootViewAdder {
        /** Inflates the layout, adds it under the list and returns it. */
        View addFootView(int layoutId);
    }
}
