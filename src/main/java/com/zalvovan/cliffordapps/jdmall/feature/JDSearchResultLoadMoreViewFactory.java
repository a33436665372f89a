/*
 * Supplies the load-more footer used by the pull-to-refresh list. Each madeLoadMoreView call
 * returns a new helper. The helper inflates jd_loadmore_default_footer through the adder and
 * switches between normal, loading, failed and no-more states. Only the normal and failed states
 * make the footer clickable to trigger loading.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore.ILoadViewMoreFactory;

public class JDSearchResultLoadMoreViewFactory implements ILoadViewMoreFactory {

    public ILoadMoreView madeLoadMoreView() {
        return new JDSearchResultLoadMoreViewFactory.LoadMoreHelper();
    }

    private class LoadMoreHelper implements ILoadMoreView {

        private View view;

        protected TextView footerTv;
        protected ProgressBar footerBar;
        protected View line;
        protected View.OnClickListener onClickRefreshListener;

        /**
         * Must run before any show method, since those methods use the views and the refresh
         * listener stored here. It ends in the normal state.
         */
        @Override
        public void init(FootViewAdder adder, View.OnClickListener onClickRefreshListener) {
            view = adder.addFootView(R.layout.jd_loadmore_default_footer);
            footerTv = view.findViewById(R.id.jd_loadmore_default_footer_tv);
            footerBar = view.findViewById(R.id.jd_loadmore_default_footer_progressbar);
            line = view.findViewById(R.id.jd_loadmore_default_footer_line);

            this.onClickRefreshListener = onClickRefreshListener;
            showNormal();
        }

        @Override
        public void showNormal() {
            footerTv.setText("点击加载更多");
            footerBar.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            view.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showLoading() {
            footerTv.setText("正在加载中...");
            footerBar.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            // The click listener is removed while loading, so repeated taps cannot start another
            // load.
            view.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception e) {
            footerTv.setText("加载失败，点击重新");
            footerBar.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            view.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showNomore() {
            footerTv.setText("我也是有底线的");
            footerBar.setVisibility(View.GONE);
            // The divider line shows only in the no-more state, and taps are disabled because
            // there is nothing left to load.
            line.setVisibility(View.VISIBLE);
            view.setOnClickListener(null);
        }


        @Override
        public View getLoadMoreView() {
            return view;
        }
    }
}
