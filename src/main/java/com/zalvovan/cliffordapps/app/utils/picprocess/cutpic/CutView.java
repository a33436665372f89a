/*
 * Shows one bitmap scaled to fit the view and centred, which the user can pinch to zoom between
 * 0.5 and 5 times that fit and drag with one finger. A translucent black mask covers everything
 * outside a centred circle whose radius is 40% of the smaller side, and a white ring marks the
 * circle's edge. onDraw reads only scale, translateX and translateY, so touch handling and
 * setScale change those fields and then invalidate. SetImage decodes a reduced-size bitmap and
 * then calls setScale(1.0f) to reset the zoom and the drag offset.
 */
package com.zalvovan.cliffordapps.app.utils.picprocess.cutpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 头像剪裁的预览：图片居中铺满（fit center），可双指缩放、单指拖动；
 * 中间的圆是剪裁区，圆外盖半透明黑色。setScale(1.0f) 回到未缩放、居中的样子。
 */
public class CutView extends View {

    /**
     * These bounds are multiples of the fit size and apply only to pinching; setScale accepts any
     * value.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 5f;
    private static final int MASK_COLOR = 0x99000000;

    private Bitmap bitmap;
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private float lastX;
    private float lastY;
    private int activePointerId = -1;

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final ScaleGestureDetector scaleDetector;

    public CutView(Context context) {
        super(context);
        maskPaint.setColor(MASK_COLOR);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring is 2 dp wide in pixels; at density 3 that is a 6 px stroke.
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the current scale and clamps the result. For example,
                // 4.5 × 1.3 = 5.85, which becomes 5.
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    /**
     * 载入要剪裁的图片（按屏幕大小缩小读入）；读不出时不显示图片
     */
    public void SetImage(String path) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap but fills outWidth and outHeight.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
        // Doubles the sample size while halving once more still leaves a side at least as long as
        // the screen's longer side. Example: a 4000×3000 image on a 1080×1920 screen gives maxSide
        // 1920; 2000 ≥ 1920 makes sample 2, and then 1000 and 750 stop the loop, so the decoded
        // bitmap is 2000×1500.
        while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        // A new image always starts unzoomed and centred; if decoding gave null, onDraw draws only
        // the background and the mask.
        setScale(1.0f);
    }

    /**
     * 缩放到 scale 倍（相对铺满时的大小），并回到居中
     */
    public void setScale(float scale) {
        this.scale = scale;
        translateX = 0;
        translateY = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is current when a move is handled
        // below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // While a pinch runs, finger motion does not pan, but lastX and lastY still follow
                // the finger so the drag resumes without a jump.
                if (!scaleDetector.isInProgress()) {
                    translateX += x - lastX;
                    translateY += y - lastY;
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // 抬起的是正在拖动的手指时换另一根
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // Tracking moves to the first pointer or, when the first one lifted, to the
                    // second.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
        }
        // Always consumes the event so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.BLACK);
        if (bitmap != null) {
            // fit is the smaller of the two ratios, so the whole bitmap is visible at scale 1.
            // Example: a 1000×1500 view with a 2000×1000 bitmap gives min(0.5, 1.5) = 0.5, drawn
            // at 1000×500 and placed at (0, 500).
            float fit = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float s = fit * scale;
            matrix.reset();
            matrix.postScale(s, s);
            matrix.postTranslate((w - bitmap.getWidth() * s) / 2 + translateX,
                    (h - bitmap.getHeight() * s) / 2 + translateY);
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        float radius = Math.min(w, h) * 0.4f;
        maskPath.reset();
        maskPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        // The inverse fill paints everything except the circle, so only the crop area stays clear.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawCircle(w / 2f, h / 2f, radius, ringPaint);
    }
}
