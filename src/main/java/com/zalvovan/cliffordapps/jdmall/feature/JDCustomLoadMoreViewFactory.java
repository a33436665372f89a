/*
 * Supplies the footer for the pull-to-refresh list's load-more feature. madeLoadMoreView returns a
 * new LoadMoreHelper on each call. The list calls init once to inflate the footer and keep the
 * refresh click listener. It then switches the footer between normal, loading, failed and no-more
 * states, and each state sets the text, progress bar, click handling and visibility together.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore.ILoadViewMoreFactory;

public class JDCustomLoadMoreViewFactory implements ILoadViewMoreFactory {
    @Override
    public ILoadMoreView madeLoadMoreView() {
        // A fresh helper per call, so each caller keeps its own footer state.
        return new JDCustomLoadMoreViewFactory.LoadMoreHelper();
    }

    private class LoadMoreHelper implements ILoadMoreView {
        private View view;
        protected TextView footerTv;
        protected ProgressBar footerBar;
        protected View.OnClickListener onClickRefreshListener;
        @Override
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickRefreshListener) {
            // Every show method uses view, footerTv and footerBar, so init has to run before any
            // of them.
            view = footViewHolder.addFootView(R.layout.loadmore_default_footer);
            footerTv = (TextView) view.findViewById(R.id.loadmore_default_footer_tv);
            footerBar = (ProgressBar) view.findViewById(R.id.loadmore_default_footer_progressbar);
            this.onClickRefreshListener = onClickRefreshListener;
            // The footer starts in the clickable normal state.
            showNormal();
        }
        @Override
        public void showNormal() {
            footerTv.setText("点击加载更多");
            footerBar.setVisibility(View.GONE);
            // In this state, tapping the footer runs the refresh listener passed to init; the
            // failed state reuses it for retrying.
            view.setOnClickListener(onClickRefreshListener);
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void showLoading() {
            footerTv.setText("正在加载中...");
            footerBar.setVisibility(View.VISIBLE);
            // The click is cleared while loading, so tapping the footer during a load does not
            // call the refresh listener again.
            view.setOnClickListener(null);
            view.setVisibility(View.VISIBLE);
        }
        @Override
        public void showFail(Exception e) {
            footerTv.setText("加载失败，点击重新");
            footerBar.setVisibility(View.GONE);
            view.setOnClickListener(onClickRefreshListener);
            view.setVisibility(View.VISIBLE);
        }
        @Override
        public void showNomore() {
            footerTv.setText("没有更多数据了");
            footerBar.setVisibility(View.GONE);
            view.setOnClickListener(null);
            // Once nothing more can load, the footer is hidden entirely and takes no space, so its
            // text is not seen.
            view.setVisibility(View.GONE);
        }
        @Override
        public View getLoadMoreView() {
            return view;
        }
    }
}
