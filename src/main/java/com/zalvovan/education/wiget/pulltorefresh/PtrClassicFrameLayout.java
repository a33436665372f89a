/*
 * Extends the shared pull-to-refresh layout so the education screens can pass their own PtrHandler
 * type and receive themselves as this package's PtrFrameLayout. setPtrHandler wraps the given
 * handler in the parent's handler type and forwards each call with this view in place of the frame
 * the parent passes. setTotalPage derives the load-view flag from the page count.
 */
package com.zalvovan.education.wiget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's {@link com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout} for
 * the education screens: it takes their {@link PtrHandler} and can be told the page count.
 */
public class PtrClassicFrameLayout extends com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout
        implements PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The frame argument from the parent is not passed on; this view goes in its place, typed as
     * the PtrFrameLayout this class implements.
     */
    public void setPtrHandler(final PtrHandler handler) {
        super.setPtrHandler(new com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout frame,
                                             View content, View header) {
                return handler.checkCanDoRefresh(PtrClassicFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout frame) {
                handler.onRefreshBegin(PtrClassicFrameLayout.this);
            }
        });
    }

    /**
     * The load-more footer is shown only for a list of more than one page.
     */
    public void setTotalPage(int totalPage) {
        // Only a count of 2 or more gives true; 0, 1 and negative counts give false.
        setShowLoadView(totalPage > 1);
    }
}
