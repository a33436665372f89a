/*
 * A LinearLayout that paints a white rounded rectangle behind its children. init prepares the
 * paint and the rectangle, onLayout recomputes the rectangle only when the bounds change, and
 * onDraw fills it with a 10 px corner radius. The rectangle spans the full width, from half the
 * top padding down to the bottom padding. When there are more than two children and the last one
 * is not GONE, it instead stops above that last child.
 */
package com.zalvovan.cliffordapps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CLinearLayout extends LinearLayout {
    private Paint mPaint;
    private RectF rectF;
    public CLinearLayout(Context context) {
        super(context);
        init();
    }

    public CLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        rectF = new RectF();
        // ViewGroups skip onDraw by default, so without this the background would never be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed){
            rectF.top = (getPaddingTop() / 2f);
            rectF.left = 0;
            rectF.right = getWidth();
            rectF.bottom =  getHeight() - getPaddingBottom();
            if(getChildCount() > 2){
                View view = getChildAt(getChildCount() - 1);
                if(view.getVisibility() == View.GONE){
                    return;
                }
                LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                //该值默认是单位是px
                int height = view.getHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
                // Example: height 200, bottom padding 20, and a last child 40 tall with margins 5
                // and 5 give a bottom of 180 - 50 = 130.
                rectF.bottom = rectF.bottom-height;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(rectF, 10, 10, mPaint);
    }
}
