/*
 * A process-wide wrapper around android.hardware.Camera for barcode scanning. The expected order
 * is init, get, openDriver, startPreview, then repeated requestPreviewFrame and requestAutoFocus
 * calls, and finally stopPreview and closeDriver. Frames and focus results reach the caller's
 * Handler through the one-shot PreviewCallback and AutoFocusCallback objects this class owns. The
 * screen framing square and its mapping into preview coordinates are computed once and cached, and
 * buildLuminanceSource uses them to crop each frame for ZXing.
 */
package com.zalvovan.cliffordapps.app.utils.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫码用的相机（android.hardware.Camera）：打开/关闭、预览、自动对焦和取景框的位置。
 * 一个进程只有一个实例：先 init(Context)，再用 get()。
 */
public final class CameraManager {

    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int MAX_FRAME_WIDTH = 720;
    private static final int MAX_FRAME_HEIGHT = 720;

    /**
     * Stays null until init; get() returns null before that.
     */
    private static CameraManager cameraManager;

    private final CameraConfigurationManager configManager;
    private Camera camera;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean initialized;
    private boolean previewing;
    private final PreviewCallback previewCallback;
    private final AutoFocusCallback autoFocusCallback;

    public static void init(Context context) {
        if (cameraManager == null) {
            // Only the first call creates the instance, and it keeps the application context, so
            // it never holds an Activity.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
        autoFocusCallback = new AutoFocusCallback();
    }

    /**
     * 打开相机并把预览画到 holder 上。
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Does nothing when a camera is already open.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                // Camera.open() returns null when the device has no back-facing camera; that
                // becomes an IOException for the caller.
                throw new IOException();
            }
            camera.setPreviewDisplay(holder);
            // The screen and preview sizes are computed only on the first open in the process and
            // reused after that.
            if (!initialized) {
                initialized = true;
                configManager.initFromCameraParameters(camera);
            }
            // Parameters are applied on every open, because a released camera loses them.
            configManager.setDesiredCameraParameters(camera);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // After release the camera object cannot be used, so the reference is dropped and the
            // preview flag reset.
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears the pending one-shot callback and both handlers, so no frame or new focus
            // result is delivered to the old handler after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * 下一帧预览数据以消息 message（obj 为 byte[]，arg1/arg2 为宽高）发给 handler。
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            // The handler has to be set before the callback is registered, because the frame may
            // arrive at any time after.
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 对焦完成后发消息 message 给 handler。
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            // Each request delivers at most one message; the caller asks again after each one to
            // keep focusing.
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // 不支持自动对焦的相机：按对焦完成处理，过一会儿再试
                autoFocusCallback.onAutoFocus(false, camera);
            }
        }
    }

    /**
     * 取景框在屏幕上的位置：屏幕中间、宽高为屏幕宽的 3/4（240 到 720 像素之间）的正方形。
     */
    public Rect getFramingRect() {
        // Null until openDriver has run initFromCameraParameters.
        Point screenResolution = configManager.getScreenResolution();
        if (screenResolution == null) {
            return null;
        }
        if (framingRect == null) {
            // Example: a 1080x1920 screen gives 810, clamped to 720, so the square spans 180..900
            // across and 600..1320 down. The result is cached and not recomputed later.
            int width = screenResolution.x * 3 / 4;
            if (width < MIN_FRAME_WIDTH) {
                width = MIN_FRAME_WIDTH;
            } else if (width > MAX_FRAME_WIDTH) {
                width = MAX_FRAME_WIDTH;
            }
            int height = width;
            if (height < MIN_FRAME_HEIGHT) {
                height = MIN_FRAME_HEIGHT;
            } else if (height > MAX_FRAME_HEIGHT) {
                height = MAX_FRAME_HEIGHT;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }
        return framingRect;
    }

    /**
     * 取景框换算到预览帧坐标上。竖屏时预览帧是横的，所以宽高对调。
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            if (frame == null || cameraResolution == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            // Screen x maps to the preview's height and screen y to its width, because the preview
            // is rotated; e.g. with a 1920x1080 preview on a 1080x1920 screen, left 180 becomes
            // 180 * 1080 / 1080 = 180, and top 600 becomes 600 * 1920 / 1920 = 600.
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 从（已转成竖屏方向的）预览帧里截出取景框部分。
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            // Without a framing rectangle, the whole frame is decoded.
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        // The crop is clamped into the frame so its origin is inside it and width and height do
        // not run past the edges.
        int left = Math.max(0, Math.min(rect.left, width - 1));
        int top = Math.max(0, Math.min(rect.top, height - 1));
        int w = Math.min(rect.width(), width - left);
        int h = Math.min(rect.height(), height - top);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }
}
