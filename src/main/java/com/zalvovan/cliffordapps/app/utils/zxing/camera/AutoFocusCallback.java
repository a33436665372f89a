/*
 * A one-shot camera autofocus callback: after each focus attempt it posts the set message to the
 * handler 1.5 s later, which gives the receiver a steady rhythm of focus requests.
 */
package com.zalvovan.cliffordapps.app.utils.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 对焦结束后隔 1.5 秒通知 handler，让它再发起下一次对焦。
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {

    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    private Handler autoFocusHandler;
    private int autoFocusMessage;

    void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            // success goes in as the message's obj, autoboxed to Boolean.
            Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
            autoFocusHandler.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
            // The handler is cleared, so each setHandler call produces at most one message; a
            // callback with no handler does nothing.
            autoFocusHandler = null;
        }
    }
}
