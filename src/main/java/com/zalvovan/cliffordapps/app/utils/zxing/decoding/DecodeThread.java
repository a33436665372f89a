/*
 * Runs a background thread with its own Looper, where DecodeHandler decodes frames. The
 * constructor builds the hint table: the formats, an optional character set and the point
 * callback. run creates the handler on this thread and then opens the latch, so getHandler blocks
 * until the thread has started and reached that point. getHandler called on a thread that was
 * never started waits forever.
 */
package com.zalvovan.cliffordapps.app.utils.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.zalvovan.cliffordapps.app.utils.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：自己的 Looper 上跑 DecodeHandler。
 */
final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final Hashtable<DecodeHintType, Object> hints;
    private Handler handler;
    /**
     * Count of one, lowered in run only after handler is assigned; the wait on it makes the
     * assigned handler visible to the thread that calls getHandler.
     */
    private final CountDownLatch handlerInitLatch;

    DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {
        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);
        hints = new Hashtable<DecodeHintType, Object>(3);
        // 没指定格式时：商品条码、一维码、二维码和 Data Matrix
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // resultPointCallback must not be null, because Hashtable throws NullPointerException on a
        // null value.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    Handler getHandler() {
        try {
            // If the waiting thread is interrupted, the wait ends early and the returned handler
            // may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // 继续
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
