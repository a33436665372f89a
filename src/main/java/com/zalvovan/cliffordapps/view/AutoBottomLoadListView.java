/*
 * Turns a plain ListView into one that pages itself. The view listens to its own scrolling; when a
 * scroll comes to rest on the last row it adds a loading footer, sets isLoading and calls onLoad.
 * The caller must call loadComplete after the page arrives, which clears the flag and removes the
 * footer, or no further load is ever requested.
 */
package com.zalvovan.cliffordapps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.inter.OnLoadListener;

/**
 * A ListView that asks for the next page when it is scrolled to its last row: it shows a
 * "加载中..." footer and calls OnLoadListener.onLoad once, until loadComplete is called.
 */
public class AutoBottomLoadListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadListener onLoadListener;
    private TextView footer;
    /**
     * Blocks repeat onLoad calls while a page is in flight; only loadComplete clears it.
     */
    private boolean isLoading;

    public AutoBottomLoadListView(Context context) {
        super(context);
        init(context);
    }

    public AutoBottomLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoBottomLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footer = new TextView(context);
        footer.setText("加载中...");
        footer.setGravity(Gravity.CENTER);
        // 12 dp converted by screen density and truncated, e.g. 36 px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        // The list is its own scroll listener, so a later setOnScrollListener call on it replaces
        // this one and auto-loading stops.
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Ends the loading state and takes the footer away.
     */
    public void loadComplete() {
        isLoading = false;
        removeFooterView(footer);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only at rest, not during a fling. E.g. with 20 rows, last visible position 19
        // equals 20 - 1, so a load starts.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && onLoadListener != null
                && getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
            isLoading = true;
            // Added as not selectable with no data object.
            addFooterView(footer, null, false);
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
