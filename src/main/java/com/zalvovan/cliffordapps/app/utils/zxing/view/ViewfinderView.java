/*
 * Draws the scan overlay above the camera preview, placed by CameraManager's framing rectangle: a
 * mask around it, corner marks, a moving laser bar and the candidate points found by the decoder.
 * Each onDraw schedules the next one after ANIMATION_DELAY ms, and that loop moves the laser.
 * addPossibleResultPoint runs on the decode thread while onDraw runs on the UI thread, so both
 * touch the point list only under the view's own lock. Nothing is drawn until CameraManager has a
 * framing rectangle.
 */
package com.zalvovan.cliffordapps.app.utils.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在相机预览上的取景框：框外半透明遮罩、四角、一条上下移动的扫描线和解码时找到的特征点。
 */
public final class ViewfinderView extends View {

    /**
     * Milliseconds between redraws of the frame area, about 66 redraws a second.
     */
    private static final long ANIMATION_DELAY = 15L;
    /**
     * Only the newest 20 pending points are kept; the oldest are dropped first.
     */
    private static final int MAX_RESULT_POINTS = 20;
    private static final int CORNER_LENGTH_DP = 16;
    private static final int CORNER_WIDTH_DP = 4;
    private static final int LASER_HEIGHT_DP = 2;
    private static final int LASER_STEP_DP = 3;

    private final Paint paint;
    private final int maskColor;
    private final int frameColor;
    private final int laserColor;
    private final int resultPointColor;
    private final float density;
    /**
     * Laser top in pixels; -1 lies outside any frame, so the first draw starts the bar at
     * frame.top.
     */
    private int laserTop = -1;
    private List<ResultPoint> possibleResultPoints;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        frameColor = getResources().getColor(R.color.viewfinder_frame);
        laserColor = getResources().getColor(R.color.viewfinder_laser);
        resultPointColor = getResources().getColor(R.color.possible_result_points);
        density = getResources().getDisplayMetrics().density;
        possibleResultPoints = new ArrayList<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        // With no CameraManager or no framing rectangle, the method returns before
        // postInvalidateDelayed, so nothing is drawn and no redraw is scheduled.
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 框外遮罩
        paint.setColor(maskColor);
        // The side and bottom bands begin at right+1 and bottom+1, so the mask stops one pixel
        // outside the frame and leaves its edge row and column clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // 四角
        int len = (int) (CORNER_LENGTH_DP * density);
        int w = (int) (CORNER_WIDTH_DP * density);
        paint.setColor(frameColor);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
        canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);

        // 扫描线：从框顶走到框底再从头开始
        if (laserTop < frame.top || laserTop > frame.bottom - LASER_HEIGHT_DP * density) {
            laserTop = frame.top;
        } else {
            laserTop += (int) (LASER_STEP_DP * density);
        }
        paint.setColor(laserColor);
        // Inset left and right by the corner thickness so the bar runs between the corner marks.
        canvas.drawRect(frame.left + w, laserTop, frame.right - w, laserTop + LASER_HEIGHT_DP * density, paint);

        // 特征点：坐标在预览帧里，按比例换算到取景框上
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        List<ResultPoint> points;
        // Under the lock, the pending list is taken and a fresh one put in its place. Points added
        // meanwhile go to the next draw, and the loop below reads a list that no other thread
        // touches.
        synchronized (this) {
            points = possibleResultPoints;
            possibleResultPoints = new ArrayList<ResultPoint>(5);
        }
        if (previewFrame != null && !points.isEmpty()) {
            // Points are in preview-frame coordinates. A frame 600 px wide over a preview
            // rectangle 300 wide gives scaleX 2, so a point at x 50 is drawn 100 px right of
            // frame.left.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();
            paint.setColor(resultPointColor);
            for (ResultPoint point : points) {
                canvas.drawCircle(frame.left + point.getX() * scaleX,
                        frame.top + point.getY() * scaleY, 3 * density, paint);
            }
        }

        // Marks only the frame rectangle dirty, so the periodic redraw covers the laser and
        // points, not the whole view.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
    }
}
