/*
 * Frame preset with a PtrClassicDefaultHeader that serves as both the header view and its UI
 * handler. Every constructor builds the header right after the parent constructor, before any
 * inflated children are added. As a result, onFinishInflate later picks the first other child as
 * the content.
 */
package com.zalvovan.cliffordapps.app.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh frame with the classic header: an arrow, a progress spinner, a title and the
 * time of the last update.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mPtrClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeader(mPtrClassicHeader, mPtrClassicHeader);
    }

    public PtrClassicDefaultHeader getHeader() {
        // Gives callers the header, for example to call setTitleColor or to reach its views.
        return mPtrClassicHeader;
    }

    /**
     * The header shows when the screen of this object (its class) was last refreshed.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // Passes the object on to the header, which keys the stored time by the object's class
        // name; the object must not be null.
        mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
    }
}
