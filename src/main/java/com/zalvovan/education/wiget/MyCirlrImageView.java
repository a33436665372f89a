/*
 * Draws the current drawable as a circle whose diameter is the smaller side of the view, centred,
 * and ignores the ImageView's own scale type. On every draw the drawable is centre-cropped into a
 * square offscreen bitmap, and a circle is then painted with that bitmap as its shader.
 */
package com.zalvovan.education.wiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按控件大小居中裁成圆形
 */
public class MyCirlrImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyCirlrImageView(Context context) {
        super(context);
    }

    public MyCirlrImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCirlrImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn until there is a drawable and a laid-out size, because a bitmap cannot
        // be created with a zero size.
        if (drawable == null || w == 0 || h == 0) {
            return;
        }
        int size = Math.min(w, h);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas bc = new Canvas(bitmap);
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as plain colours, are stretched over the whole
        // square.
        if (dw <= 0 || dh <= 0) {
            drawable.setBounds(0, 0, size, size);
        } else {
            // centerCrop
            float scale = Math.max((float) size / dw, (float) size / dh);
            int sw = Math.round(dw * scale);
            int sh = Math.round(dh * scale);
            int left = (size - sw) / 2;
            int top = (size - sh) / 2;
            drawable.setBounds(left, top, left + sw, top + sh);
        }
        drawable.draw(bc);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.save();
        // Centres the square in a view that is not square: a width of 300 and a height of 200 give
        // a 200 px circle shifted 50 px right.
        canvas.translate((w - size) / 2f, (h - size) / 2f);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        canvas.restore();
        // Clears the shader so the paint does not keep the bitmap between frames.
        paint.setShader(null);
    }
}
