/*
 * Draws a circular score ring: a full grey background circle and a foreground arc from the top
 * whose sweep is the current score's share of the total. setScore parses the two score strings and
 * builds an animator that counts from 0 to the whole part of the current score; start then runs it
 * after a one-second delay over one second. On each animation step the sweep angle is recomputed,
 * the count is reported through AnimatorLoading, and the view is redrawn. setScore has to be
 * called before start, otherwise start only reports the current score, or does nothing.
 */
package com.zalvovan.education.wiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalvovan.education.R;

/**
 *数据加载动画
 */

public class CScoredProgress extends RelativeLayout {

    private Paint mPaintFg;
    private Paint mPaintBg;
    private RectF arcRectFg;
    private RectF arcRectBg;

    /**
     * Angles in degrees for drawArc; -90 puts the start of the arc at 12 o'clock.
     */
    private int sweepAngle = 0;     //掠过的
    private int startAngle = -90;
    private String curScore;
    private String allScore;
    private float curScoreF;
    private float allScoreF;
    private AnimatorLoading animatorLoading;
    private ValueAnimator valueAnimator;
    private int maxAngle = 0;
    private int widSize = 65;

    public void setAnimatorLoading(AnimatorLoading animatorLoading) {
        this.animatorLoading = animatorLoading;
    }

    public CScoredProgress(Context context) {
        super(context);
        init();
    }


    /**
     * Updates both paints immediately, but the arc rectangles only pick up the new inset at the
     * next layout.
     */
    public void setWidSize(int widSize) {
        this.widSize = widSize;
        mPaintFg.setStrokeWidth(widSize);
        mPaintBg.setStrokeWidth(widSize);
    }

    public CScoredProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CScoredProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        mPaintFg = new Paint();
        mPaintFg.setAntiAlias(true);
        mPaintFg.setColor(ContextCompat.getColor(getContext(), R.color.brown));
        mPaintFg.setStrokeWidth(widSize);
        mPaintFg.setStyle(Paint.Style.STROKE);

        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setColor(ContextCompat.getColor(getContext(), R.color.grad_eb));
        mPaintBg.setStrokeWidth(widSize);
        mPaintBg.setStyle(Paint.Style.STROKE);

        arcRectFg = new RectF();
        arcRectBg = new RectF();
        // A ViewGroup normally skips onDraw; giving it a background makes the view draw, so the
        // ring appears.
        setBackgroundColor(Color.WHITE);

    }

    /**
     * Empty strings leave the old animator in place; a non-numeric string makes parseFloat throw
     * NumberFormatException.
     */
    public void setScore(String curScore,String allScore){
        this.curScore = curScore;
        this.allScore = allScore;
        if (TextUtils.isEmpty(allScore)||TextUtils.isEmpty(curScore)){
            return;
        }
        curScoreF = Float.parseFloat(curScore);
        allScoreF = Float.parseFloat(allScore);
        maxAngle = (int) (curScoreF/allScoreF*360);
        initValueAnimator();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Fits the largest centred square inset by half the stroke, so the thick stroke stays
        // inside the view; e.g. 200x300 with widSize 65 gives yoffset 50 and an arc box of 32..168
        // across and 82..218 down.
        if (right - left < bottom - top) {
            int yoffset = (getHeight() - getWidth()) / 2;
            arcRectFg.bottom = getWidth() - widSize / 2 + yoffset;
            arcRectFg.left = widSize / 2;
            arcRectFg.right = getWidth() - widSize / 2;
            arcRectFg.top = widSize / 2 + yoffset;

            arcRectBg.bottom = getWidth() - widSize / 2 + yoffset;
            arcRectBg.left = widSize / 2;
            arcRectBg.right = getWidth() - widSize / 2;
            arcRectBg.top = widSize / 2 + yoffset;
        }else {
            int xoffset = (getWidth() - getHeight()) / 2;
            arcRectFg.bottom = getHeight() - widSize / 2;
            arcRectFg.left = widSize / 2 + xoffset;
            arcRectFg.right = getHeight() - widSize / 2 + xoffset;
            arcRectFg.top = widSize / 2;

            arcRectBg.bottom = getHeight() - widSize / 2;
            arcRectBg.left = widSize / 2 + xoffset;
            arcRectBg.right = getHeight() - widSize / 2 + xoffset;
            arcRectBg.top = widSize / 2;
        }
    }
    private void initValueAnimator(){
        // Only the whole part of the score is animated, e.g. "87.5" counts 0 to 87.
        final int end = (int) curScoreF;
        valueAnimator = ValueAnimator.ofInt(0,end);
        valueAnimator.setStartDelay(1000);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               int score = (int) animation.getAnimatedValue();
                postRefresh(score);
                // On the last value the original string is reported, so decimals such as "87.5"
                // are shown instead of the truncated 87.
                if (score==end){
                    if (animatorLoading!=null){
                        animatorLoading.animatorLoadingCur(curScore);
                    }
                }else {
                    if (animatorLoading!=null){
                        animatorLoading.animatorLoadingCur(score+"");
                    }
                }
                CScoredProgress.this.postInvalidate();
            }
        });
    }

    private void postRefresh(int cur){
        // Float division followed by truncation, e.g. 25 of 100 gives a 90-degree sweep; with
        // startAngle still -90, only the sweep changes.
        int curAngle = (int)(cur/allScoreF*360);
        if (startAngle == -90) {
            sweepAngle = curAngle;
        } else {
            startAngle = sweepAngle;
            sweepAngle = curAngle;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background circle is drawn first so that the score arc paints over it.
        canvas.drawArc(arcRectBg, 0, 360, false, mPaintBg);
        canvas.drawArc(arcRectFg, startAngle, sweepAngle, false, mPaintFg);
    }

    public static float getBaseline(Paint p) {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // 计算文字基线偏移
        return (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

    }

    /**
     * 回调，自己的score
     */
    public interface AnimatorLoading{
        void animatorLoadingCur(String cur);
    }

    /**
     * The animator is started in a post so that it runs after pending layout has set the arc
     * rectangles.
     */
    public void start() {
        if (TextUtils.isEmpty(allScore)||TextUtils.isEmpty(curScore)){
            if (animatorLoading!=null){
                animatorLoading.animatorLoadingCur(curScore);
            }
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (valueAnimator!=null){
                    valueAnimator.start();
                }
            }
        });

    }
}
