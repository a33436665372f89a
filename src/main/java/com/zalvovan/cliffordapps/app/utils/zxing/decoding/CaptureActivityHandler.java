/*
 * Runs on the capture activity's thread and drives a small state machine: in PREVIEW it keeps
 * asking for frames for the decode thread and for focus cycles. A successful decode moves it to
 * SUCCESS, which stops both loops until restart_preview arrives. quitSynchronously moves it to
 * DONE and shuts the decode thread down.
 */
package com.zalvovan.cliffordapps.app.utils.zxing.decoding;

import android.os.Handler;
import android.os.Message;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.zxing.activity.CaptureActivity;
import com.zalvovan.cliffordapps.app.utils.zxing.camera.CameraManager;
import com.zalvovan.cliffordapps.app.utils.zxing.view.ViewfinderResultPointCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫码界面的消息循环：开预览、循环对焦、把帧交给解码线程，解出结果后交回 CaptureActivity.handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode pass its guard and begin the first
        // round.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.auto_focus:
                // 每次对焦结束都再对一次，直到解出结果
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                }
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                // No new frame is requested here, so decoding pauses until restart_preview.
                state = State.SUCCESS;
                // 不另存码的截图：CaptureActivity 只用结果文字
                activity.handleDecode((Result) message.obj, null);
                break;
            case R.id.decode_failed:
                // 这一帧没解出来，马上要下一帧
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // Asks the decode thread's own handler to quit, so it stops on its own thread.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // join blocks the caller until the decode thread has ended; an interruption does not
            // stop the shutdown.
            decodeThread.join();
        } catch (InterruptedException e) {
            // 继续退出
        }
        // 丢掉还在队列里的消息
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // The guard makes repeated restart_preview messages harmless while a round is already
        // running.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }
}
