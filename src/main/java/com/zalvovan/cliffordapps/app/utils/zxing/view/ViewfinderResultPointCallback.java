/*
 * Forwards each possible result point that the reader reports while decoding to the
 * ViewfinderView, which queues it for the next draw; these calls come from the decode thread.
 */
package com.zalvovan.cliffordapps.app.utils.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 解码时找到的特征点交给取景框画出来。
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }
}
