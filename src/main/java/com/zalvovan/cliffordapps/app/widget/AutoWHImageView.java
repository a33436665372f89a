/*
 * Image view that, when an aspectRatio above zero is set in XML, takes its width from the parent's
 * measure spec and derives its height as width divided by that ratio; otherwise it measures like a
 * normal image view. Every way of setting an image also makes the view visible, so a view hidden
 * while empty reappears once it gets content.
 */
package com.zalvovan.cliffordapps.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zalvovan.cliffordapps.app.R;

public class AutoWHImageView extends AppCompatImageView {

    /**
     * Width-to-height ratio read from the layout, where zero or below means no fixed ratio. The
     * one-argument constructor skips init, so views built in code keep 0.
     */
    private float aspectRatio = 0;

    public AutoWHImageView(Context context) {
        super(context);
    }

    public AutoWHImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutoWHImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads only the aspectRatio attribute. An attribute absent from the XML is not returned by
     * getIndex, so the field keeps its default of 0.
     */
    private void init(Context context, AttributeSet attributeSet, int defStyle) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attributeSet,
                R.styleable.AutoWHImageView,
                defStyle,
                0
        );
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.AutoWHImageView_aspectRatio:
                    aspectRatio = typedArray.getFloat(attr, 0);
                    break;
            }
        }
        // Returns the array to the shared pool, so it must not be read after this point.
        typedArray.recycle();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setVisibility(VISIBLE);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        setVisibility(VISIBLE);
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        setVisibility(VISIBLE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        setVisibility(VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int measureW = MeasureSpec.getSize(widthMeasureSpec);
            // Height follows from width alone. For example, a 1080 px width with aspectRatio 1.5
            // gives 720 px. The height spec and the drawable are ignored, and the cast drops any
            // fraction.
            int measureH = (int) (measureW / aspectRatio);
            setMeasuredDimension(measureW, measureH);
        }

    }
}
