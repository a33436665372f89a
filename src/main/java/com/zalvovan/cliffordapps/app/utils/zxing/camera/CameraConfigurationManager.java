/*
 * Chooses the camera preview size and applies the camera settings. The screen size is turned to
 * landscape before matching, because preview frames are landscape while the display is rotated 90
 * degrees. Both resolutions are kept for later mapping from screen coordinates to preview
 * coordinates.
 */
package com.zalvovan.cliffordapps.app.utils.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 选预览尺寸：与屏幕（按横屏计）宽高比最接近、面积最接近的那个；预览转 90 度竖着显示。
 */
final class CameraConfigurationManager {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The screen resolution is stored unrotated, as the display reports it.
        screenResolution = new Point(dm.widthPixels, dm.heightPixels);
        // 预览帧是横的：用屏幕的长边对宽
        Point screenAsLandscape = new Point(Math.max(dm.widthPixels, dm.heightPixels),
                Math.min(dm.widthPixels, dm.heightPixels));
        cameraResolution = findBestPreviewSize(parameters, screenAsLandscape);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus mode is set only when the camera lists it, so cameras without it keep their
        // default mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // Rotates only what is shown on screen; the frame data stays landscape.
        camera.setDisplayOrientation(90);
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            // With no list of sizes, the camera's current preview size is used, or null if that is
            // missing too.
            Camera.Size size = parameters.getPreviewSize();
            return size == null ? null : new Point(size.width, size.height);
        }
        float screenRatio = (float) screen.x / screen.y;
        Camera.Size best = null;
        float bestRatioDiff = Float.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        long screenArea = (long) screen.x * screen.y;
        for (Camera.Size size : sizes) {
            // A ratio closer by more than 0.01 always wins; within 0.01 the size nearer in area
            // wins. E.g. for a 1920x1080 target, 1280x720 and 1920x1080 both match the ratio
            // exactly, so 1920x1080 wins on area difference 0.
            float ratioDiff = Math.abs((float) size.width / size.height - screenRatio);
            long areaDiff = Math.abs((long) size.width * size.height - screenArea);
            if (ratioDiff < bestRatioDiff - 0.01f
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01f && areaDiff < bestAreaDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestAreaDiff = areaDiff;
            }
        }
        return new Point(best.width, best.height);
    }
}
