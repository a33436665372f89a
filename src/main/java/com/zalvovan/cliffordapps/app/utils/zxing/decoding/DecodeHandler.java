/*
 * Each decode message carries one camera frame, which this handler rotates, wraps with
 * CameraManager.buildLuminanceSource and binarizes before passing it to one shared
 * MultiFormatReader built from the thread's hints. The outcome goes to the capture activity's
 * handler as decode_succeeded with the Result, or as decode_failed. A quit message stops the
 * looper of the thread that runs this handler.
 */
package com.zalvovan.cliffordapps.app.utils.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.zxing.activity.CaptureActivity;
import com.zalvovan.cliffordapps.app.utils.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * 在解码线程上解一帧预览数据，结果发回 CaptureActivity 的 handler。
 */
final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    /**
     * Built once with the hints and reused for every frame; it is reset after each attempt so no
     * state carries over to the next frame.
     */
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                // arg1 and arg2 hold the frame's width and height as sent, before rotation; obj is
                // the raw frame bytes.
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                // Stops this thread's looper, which lets DecodeThread.run return and so ends the
                // thread.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * 预览帧是横的（width x height 的 YUV），先转 90 度成竖的，再截取景框部分去解。
     */
    private void decode(byte[] data, int width, int height) {
        // Only the first width*height bytes, the luminance plane, are moved, turned clockwise; any
        // later bytes in rotatedData stay zero. Source pixel (x, y) goes to row x, column
        // height-1-y of a frame that is height pixels wide. With width 4 and height 2, pixel (0,0)
        // lands at index 1 and pixel (3,1) at index 6.
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Swaps the dimensions so they describe the rotated frame handed to the luminance source.
        int tmp = width;
        width = height;
        height = tmp;

        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // 没找到码
        } finally {
            // Runs whether or not a code was found, so the reader starts clean on the next frame.
            multiFormatReader.reset();
        }

        Handler handler = activity.getHandler();
        // When the activity has no handler, the outcome is dropped and nothing is posted.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(handler, R.id.decode_failed);
            message.sendToTarget();
        }
    }
}
