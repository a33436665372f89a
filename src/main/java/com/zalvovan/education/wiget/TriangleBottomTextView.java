/*
 * A TextView that paints its background colour only as a right triangle over its top-left half.
 * Its normal text is then drawn rotated 45 degrees counter-clockwise about the centre and shifted
 * a quarter of the height, so the text lies inside that triangle along the diagonal.
 */
package com.zalvovan.education.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左上角的三角标签：背景色画成左上直角三角形，文字在其中
 */
public class TriangleBottomTextView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * The triangle's colour; setBackgroundColor stores it here and does not pass it to the
     * superclass.
     */
    private int bgColor = 0xFF3F9FE0;

    public TriangleBottomTextView(Context context) {
        super(context);
    }

    public TriangleBottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleBottomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 三角形的颜色（不铺满整个控件）
     */
    @Override
    public void setBackgroundColor(int color) {
        bgColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The path runs from the top-left corner to the top-right and bottom-left corners, so its
        // long side is the view's diagonal.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(0, h);
        path.close();
        paint.setColor(bgColor);
        canvas.drawPath(path, paint);
        canvas.save();
        // 文字沿斜边方向摆在三角形的上半部
        canvas.rotate(-45, w / 2f, h / 2f);
        // Because this comes after the rotation, the quarter-height shift runs along the rotated
        // axis, away from the diagonal toward the top-left corner.
        canvas.translate(0, -h / 4f);
        // The text draws as usual on the transformed canvas, and restore then undoes both steps.
        super.onDraw(canvas);
        canvas.restore();
    }
}
