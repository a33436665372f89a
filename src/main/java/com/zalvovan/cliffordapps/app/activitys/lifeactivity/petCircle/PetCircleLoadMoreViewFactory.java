/*
 * Builds the footer view for a load-more list: madeLoadMoreView returns a helper that inflates a
 * footer layout and switches its text, spinner and click listener to match the loading state. The
 * footer is clickable in the normal and failed states, where a tap runs the refresh listener
 * passed to init, and not while loading or when nothing more is left. Subclasses can change the
 * normal and no-more labels by overriding normalText and nomoreText.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore.ILoadViewMoreFactory;

public class PetCircleLoadMoreViewFactory implements ILoadViewMoreFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreHelper();

    }

    /**
     * Label for the idle state; showNormal reads it each time.
     */
    protected String normalText() {
        return "查看更早的消息";
    }

    protected String nomoreText() {
        return "暂无更早的消息";
    }

    private class LoadMoreHelper implements ILoadMoreView {

        protected TextView footerTv;

        protected ProgressBar footerBar;


        private View view;

        protected View.OnClickListener onClickRefreshListener;

        /**
         * Must run before any show method, since it inflates the footer and finds its text and
         * spinner; it ends in the normal state.
         */
        @Override
        public void init(FootViewAdder adder, final View.OnClickListener onClickRefreshListener) {
            view = adder.addFootView(R.layout.loadmore_default_footer);
            footerTv = (TextView) view
                    .findViewById(R.id.loadmore_default_footer_tv);
            footerBar = (ProgressBar) view.findViewById(R.id.loadmore_default_footer_progressbar);
            this.onClickRefreshListener = onClickRefreshListener;
            showNormal();
        }

        @Override
        public void showNormal() {
            footerTv.setText(normalText());
            footerBar.setVisibility(View.GONE);
            view.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showLoading() {
            footerTv.setText("正在加载中...");
            footerBar.setVisibility(View.VISIBLE);
            // Removing the listener means taps during a load start nothing.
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
            footerTv.setText(nomoreText());
            footerBar.setVisibility(View.GONE);
            // With nothing left to load the footer stays visible but ignores taps.
            view.setOnClickListener(null);
        }

        @Override
        public View getLoadMoreView() {
            return view;
        }


    }
}
