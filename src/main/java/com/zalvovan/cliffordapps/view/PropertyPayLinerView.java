/*
 * Draws a white strip with a semicircular notch cut into each end and a gray dashed line across
 * its middle. onSizeChanged caches the width and height, and onDraw reads them to rebuild the
 * outline path on every draw and to place the dashes. Each notch has radius h/2 and is centred on
 * the left or right edge. The dashes stop h + linePaddingLR pixels short of each end, so they
 * clear the notches by 10 px.
 */
package com.zalvovan.cliffordapps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalvovan.cliffordapps.apps.R;

/**
 * 两端带半圆缺口、中间带虚线的view
 */
public class PropertyPayLinerView extends View {
    private Paint mCirclePaint;
    private Paint mLinePaint;
    private Path mPath;
    private RectF rectF;
    private int h, w;

    /**
     * 虚线左右边距
     */
    private int linePaddingLR = 10;
    public PropertyPayLinerView(Context context) {
        super(context);
        init();
    }

    public PropertyPayLinerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PropertyPayLinerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.WHITE);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2);
        mLinePaint.setColor(ContextCompat.getColor(getContext(),R.color.gray));
        // Draws 8 px dashes separated by 8 px gaps, starting with a dash.
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{8,8},0));
        mPath = new Path();
        rectF = new RectF();
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);//关闭硬件加速
        setBackgroundColor(Color.TRANSPARENT);//透明背景
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        mPath.moveTo(0,0);
        rectF.top = 0; rectF.bottom = h; rectF.left = -h/2f; rectF.right = h/2f;//右半圆
        // Starting at the top (-90°) and sweeping 180° clockwise traces the notch's inward curve
        // from (0,0) through (h/2, h/2) to (0,h).
        mPath.arcTo(rectF,-90,180,true);//右半圆
        mPath.lineTo(w,h);//横线
        rectF.right = w+h/2f; rectF.left = w - h/2f; //左半圆
        mPath.arcTo(rectF,90,270);//左半圆
        mPath.lineTo(w,0);
        mPath.close();
        canvas.drawPath(mPath,mCirclePaint);
        // Example: w 300 and h 40 give dashes from x 50 to x 250 at y 20, with the notches
        // reaching in to x 20 and x 280.
        canvas.drawLine(linePaddingLR+h,h/2f,w-linePaddingLR-h,h/2f,mLinePaint);//虚线
    }
}
