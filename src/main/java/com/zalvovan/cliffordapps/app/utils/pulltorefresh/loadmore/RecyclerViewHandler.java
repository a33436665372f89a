/*
 * Builds a vertical LinearLayout footer, lets the load-more view inflate into it through init,
 * appends it to the wrapping adapter's footers and runs onScrollBottom whenever the list can
 * scroll no further down. The adapter must already be set, and be a RecyclerAdapterWithHF, when
 * attach is called.
 */
package com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

/**
 * Footer handling for a RecyclerView whose adapter is a {@link RecyclerAdapterWithHF}. The footer
 * is a vertical LinearLayout ({@link #mFooter}) added as the adapter's last footer; the load-more
 * view made by the factory is its first child.
 */
public class RecyclerViewHandler implements FooterHandler {

    /**
     * Null until attach runs; each attach replaces it with the newest footer.
     */
    public View mFooter;

    @Override
    public void attach(View list, ILoadViewMoreFactory.ILoadMoreView loadMoreView,
                       View.OnClickListener onClickLoadMore, final Runnable onScrollBottom) {
        RecyclerView recyclerView = (RecyclerView) list;
        // A null adapter passes this cast and fails at addFooter below; an adapter of any other
        // class throws ClassCastException here.
        RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) recyclerView.getAdapter();
        final LinearLayout footer = new LinearLayout(recyclerView.getContext());
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooter = footer;
        loadMoreView.init(new ILoadViewMoreFactory.FootViewAdder() {
            @Override
            public View addFootView(int layoutId) {
                View view = LayoutInflater.from(footer.getContext()).inflate(layoutId, footer, false);
                footer.addView(view);
                return view;
            }
        }, onClickLoadMore);
        // addFooter appends and calls notifyDataSetChanged, so a footer added earlier stays above
        // this one.
        adapter.addFooter(footer);
        // addOnScrollListener adds to the listeners already set, so other listeners on this list
        // keep running.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false when nothing lies below, which includes a list
                // shorter than its view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    onScrollBottom.run();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This runs on every downward step once the end is reached, and the idle check
                // above runs again at rest, so onScrollBottom can be called several times for one
                // arrival and has to cope with repeats.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    onScrollBottom.run();
                }
            }
        });
    }
}
