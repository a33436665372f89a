/*
 * Delivers one preview frame to whichever handler last asked for it; the camera calls it through
 * setOneShotPreviewCallback.
 */
package com.zalvovan.cliffordapps.app.utils.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 把一帧预览数据交给请求它的 handler（一次性）。
 */
final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        // If the preview size is unknown, the frame is dropped and the handler kept for a later
        // frame.
        if (previewHandler != null && cameraResolution != null) {
            // arg1 and arg2 carry the preview width and height, and obj the raw frame bytes.
            Message message = previewHandler.obtainMessage(previewMessage, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            // Cleared after sending, so a frame is delivered only once per request.
            previewHandler = null;
        }
    }
}
