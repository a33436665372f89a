/*
 * Wraps the load-more view in a vertical LinearLayout footer and gives init an adder that inflates
 * layouts into that footer. The footer is attached only to a ListView. The list's scroll listener
 * is set so that coming to rest on the last row runs onScrollBottom.
 */
package com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Footer handling for an AbsListView. A ListView gets the footer as a (non-selectable) footer
 * view; other AbsListViews such as GridView hold no footers, so there the footer is made but not
 * shown and only the end of the list loads more.
 */
public class ListViewHandler implements FooterHandler {

    @Override
    public void attach(View list, ILoadViewMoreFactory.ILoadMoreView loadMoreView,
                       View.OnClickListener onClickLoadMore, final Runnable onScrollBottom) {
        AbsListView listView = (AbsListView) list;
        final LinearLayout footer = new LinearLayout(listView.getContext());
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The adder inflates with the footer as parent but does not attach at once, so the
        // layout's own width and height params are kept; addView then places it under any views
        // added before.
        loadMoreView.init(new ILoadViewMoreFactory.FootViewAdder() {
            @Override
            public View addFootView(int layoutId) {
                View view = LayoutInflater.from(footer.getContext()).inflate(layoutId, footer, false);
                footer.addView(view);
                return view;
            }
        }, onClickLoadMore);
        // Passing false for isSelectable keeps taps on the footer from reaching the list's item
        // click listener; the footer's own views handle taps through the listener that init keeps.
        if (listView instanceof ListView) {
            ((ListView) listView).addFooterView(footer, null, false);
        }
        // An AbsListView holds a single scroll listener, so this replaces one set earlier and is
        // itself replaced by any set later.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This runs only on coming to rest, so one fling runs it at most once. A
                // ListView's count includes the footer: with 20 rows the count is 21, and the
                // check passes once position 20, the footer, is on screen. A GridView of 20 items
                // needs position 19 visible. A count of 0 never runs it.
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    onScrollBottom.run();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}
