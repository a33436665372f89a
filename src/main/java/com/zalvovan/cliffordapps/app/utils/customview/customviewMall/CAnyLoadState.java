/*
 * Extends the AnyLoadState helper with mall-specific overlays: a custom error page added at
 * construction and optional empty-state text or image added by the setters. The base class
 * supplies the container layout, its background, loading and error views, and the reload hook;
 * this class decides their visibility for each state. onLoading shows the spinner only when
 * isShowLoading is set, onError swaps the stock error view for the custom page, and onSuccess,
 * reload and hideEmpty hide the empty overlays. Callers show the empty overlays explicitly through
 * showEmpty.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.AnyLoadState;

public class CAnyLoadState extends AnyLoadState {


    /**
     * 是否显示加载中
     */
    public boolean isShowLoading = false;

    /**
     * Created only when the container is a RelativeLayout; stays null otherwise, which the show
     * and hide methods check for.
     */
    private TextView emptyText;
    public View errorView;
    public View emptyView;

    public CAnyLoadState(View view) {
        super(view);
        // Runs after the superclass constructor, so getLayout() already returns the container the
        // error page is added to.
        setErrorView();
    }

    @Override
    public void onLoading() {
        // With isShowLoading false, the default, loading hides the background, spinner and error
        // view alike, so no overlay appears at all.
        if (isShowLoading) {
            getBackground().setVisibility(View.VISIBLE);
            getError().setVisibility(View.GONE);
            getLoading().setVisibility(View.VISIBLE);
        } else {
            getBackground().setVisibility(View.GONE);
            getError().setVisibility(View.GONE);
            getLoading().setVisibility(View.GONE);
        }

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // After the base success handling, also hides the error page and both empty overlays.
        hideEmpty();
    }

    /**
     * 设置空文字
     *
     * @param text
     */
    public void setEmptyText(String text) {
        // Each call adds a new centered, initially hidden TextView; emptyText then refers to the
        // newest one.
        if (getLayout() instanceof RelativeLayout) {
            emptyText = new TextView(getLayout().getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            emptyText.setText(text);
            emptyText.setLayoutParams(params);
            getLayout().addView(emptyText);
            emptyText.setVisibility(View.GONE);
        }
    }

    public void setErrorView() {

        //错误
        errorView = LayoutInflater.from(getLayout().getContext())
                .inflate(R.layout.custom_error, null);


        errorView.findViewById(R.id.mall_no_wifi_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls this class's reload, which also hides the empty overlays after the base
                // reload.
                reload();
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        errorView.setLayoutParams(params);
        getLayout().addView(errorView);
        errorView.setVisibility(View.GONE);

    }

    /**
     * 设置空图片
     *
     * @param text
     * @param resourceIcon
     */
    public void setEmptyImage(String text, int resourceIcon) {
        emptyView = LayoutInflater
                .from(getLayout().getContext()).inflate(R.layout.custom_empty, null);

        // resourceIcon is a drawable resource id, applied as the image view's background.
        emptyView.findViewById(R.id.mall_empty_img).setBackgroundResource(resourceIcon);

        ((TextView) emptyView.findViewById(R.id.mall_empty_text)).setText(text);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        emptyView.setLayoutParams(params);
        getLayout().addView(emptyView);
        emptyView.setVisibility(View.GONE);

    }

    /**
     * 显示空图片
     */
    public void showEmpty() {
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏空图片
     */
    public void hideEmpty() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void reload() {
        super.reload();
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // isCanshow comes from the base class; when it returns false all views are left as they
        // were.
        if (isCanshow()) {
            getBackground().setVisibility(View.VISIBLE);
            getLoading().setVisibility(View.GONE);
            // The stock error view is hidden in favour of the custom error page.
            getError().setVisibility(View.GONE);
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }

        }
    }
}
