package com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

/**
 * The footer used when a screen sets no factory of its own: a line of text with a spinner while
 * loading.
 */
public class DefaultLoadMoreViewFactory implements ILoadViewMoreFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreHelper();
    }

    private static class LoadMoreHelper implements ILoadMoreView {

        private View view;
        private TextView footerTv;
        private ProgressBar footerBar;
        private View.OnClickListener onClickRefreshListener;

        @Override
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickRefreshListener) {
            view = footViewHolder.addFootView(R.layout.loadmore_default_footer);
            footerTv = (TextView) view.findViewById(R.id.loadmore_default_footer_tv);
            footerBar = (ProgressBar) view.findViewById(R.id.loadmore_default_footer_progressbar);
            this.onClickRefreshListener = onClickRefreshListener;
            showNormal();
        }

        @Override
        public void showNormal() {
            footerTv.setText("点击加载更多");
            footerBar.setVisibility(View.GONE);
            view.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showLoading() {
            footerTv.setText("正在加载中...");
            footerBar.setVisibility(View.VISIBLE);
            view.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception e) {
            footerTv.setText("加载失败，点击重新");
            footerBar.setVisibility(View.GONE);
            view.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showNomore() {
            footerTv.setText("没有更多数据了");
            footerBar.setVisibility(View.GONE);
            view.setOnClickListener(null);
        }

        @Override
        public View getLoadMoreView() {
            return view;
        }
    }
}
