/*
 * Lets ImageView draw into an offscreen layer, then clears every pixel outside the circle
 * inscribed in the view, which leaves a round image with transparent corners. The view uses a
 * software layer type.
 */
package com.zalvovan.cliffordapps.app.utils.picprocess.imgcircle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的 ImageView（头像）：照常画图，再把内切圆以外的部分擦掉。
 */
public class CircularImage extends ImageView {

    private final Paint clearPaint;
    private final Path maskPath = new Path();

    public CircularImage(Context context) {
        this(context, null);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Drawing is skipped while the view has no area, since there would be no layer to draw
        // into.
        if (w == 0 || h == 0) {
            return;
        }
        // The offscreen layer means CLEAR erases only what the ImageView drew, not what lies
        // beneath the view; restoreToCount then draws the layer onto the canvas.
        int save = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        maskPath.reset();
        // The radius is half the smaller side: a 200×100 view gets a circle of radius 50 centred
        // at (100, 50).
        maskPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(maskPath, clearPaint);
        canvas.restoreToCount(save);
    }
}
