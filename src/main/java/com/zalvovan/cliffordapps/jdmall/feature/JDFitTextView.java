/*
 * Draws its own text string character by character with a private Paint, wrapping whenever the
 * next character would pass the available width and stopping at an optional line cap with "..."
 * appended. Styleable attributes set the text, colour, size, line spacing, ellipsis reservation
 * and line cap, and init builds the Paint from them. onMeasure uses getViewHeight to size
 * wrap_content dimensions and stores textWidth, which drawText wraps against, so drawing relies on
 * a measure pass first. onDraw does not call the superclass, so only mText appears.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zalvovan.cliffordapps.app.R;

public class JDFitTextView extends  AppCompatTextView {
    private String contentNormalColor = "#737373";             //内容颜色 默认
    private String contentFocuedColor = "#333333";             //内容颜色 选中
    private int viewWidth = 0;
    private int viewHeight = 0;

    public static final int TEXT_TYPE_NORMAL = 1;
    public static final int TEXT_TYPE_FOCUED = 2;
    private int currentTextType = TEXT_TYPE_NORMAL;

    private String textColor = "#333333";
    private int textSize = 10;

    private Paint.FontMetricsInt textFm;

    private String mText = "测试的文字信息";

    private int realLines;

    private float minHeight = 0;

    /**content 部分***/
   /*尺寸*/
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;

    private int maxLines = 0;
    private int textWidth;
    private int signleLineHeight; //单行文字的高度
    private boolean isFristload;
    /**定义字体相关*/
    private Paint contentPaint; //内容画笔

    private float minWidth = 0;

    private float lineSpace;
    //显示省略号
    private String ellipsis = "...";
    private boolean idEllipsis, showEllipsise;

    public JDFitTextView(Context context) {
        this(context, null);
    }

    public JDFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();

    }

    /**
     * Must run after initAttr because it reads textSize and textColor; the line height is the
     * font's top-to-bottom span, so top -20 and bottom 6 give 26.
     */
    private void init() {
        contentPaint = new Paint();
        contentPaint.setTextSize(textSize);
        contentPaint.setAntiAlias(true);//是否抗锯齿
        contentPaint.setStrokeWidth(1);
        contentPaint.setColor(Color.parseColor(textColor));
        contentPaint.setTextAlign(Paint.Align.LEFT);
        textFm = contentPaint.getFontMetricsInt();
        signleLineHeight = Math.abs(textFm.top - textFm.bottom);
    }

    /**
     * Padding is read once here, so padding changed after construction is not seen by measuring or
     * drawing.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JDFitTextView);
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        // 按 JDFitTextView 样式中的属性下标读取
        mText = ta.getString(R.styleable.JDFitTextView_jdFitText);
        textColor = ta.getString(R.styleable.JDFitTextView_jdFitTextColor);

        if (mText == null) {
            mText = "";
        }
        if (textColor == null) {
            textColor = "#000000";
        }

        // Size defaults to 14 pixels, and a maxLines of -1 means no line cap.
        textSize = ta.getDimensionPixelSize(R.styleable.JDFitTextView_jdFitTextSize, 14);
        lineSpace = ta.getInteger(R.styleable.JDFitTextView_jdFitLineSpacing, 0);
        idEllipsis = ta.getBoolean(R.styleable.JDFitTextView_jdFitEllipsis, false);
        maxLines = ta.getInteger(R.styleable.JDFitTextView_jdFitMaxLines, -1);
        ta.recycle();
    }

    /**
     * Replaces only mText, not the text TextView holds; the layout request re-measures before the
     * redraw.
     */
    public void setText(String msg) {
        mText = msg;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //作为测量中的临时变量
        viewWidth = widthSize;
        viewHeight = heightSize;
        // Measures against the content width and gets back the natural width and the wrapped
        // height.
        float ress[] = getViewHeight(viewWidth - mPaddingLeft - mPaddingRight);
        if (widthMode == MeasureSpec.AT_MOST) {
            //如果是wrap_content，我们根据文本没有换行的宽度来设置布局宽度
            viewWidth = (int)ress[0];
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            //如果是wrap_content，我们根据文本布局的高度来设置布局高度
            viewHeight = (int)ress[1];
        }

        // Stored for drawText, which wraps against this width.
        textWidth = viewWidth - mPaddingLeft - mPaddingRight;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Returns width and height. With classWidth 100, no padding or ellipsis and five 30-pixel
     * characters, widths run 30, 60, 90, then 120 overflows and line two restarts at 30 and 60,
     * giving two lines, height 2 × line height + lineSpace and width 100; with maxLines 1 the
     * overflow breaks instead, giving one line of width 90.
     */
    private float[] getViewHeight(int classWidth) {
        float height = 0f;
        int lineNum = 0;
        float maxWidth = 0f;
        char[] datas = mText.toCharArray();
        StringBuilder tmp = new StringBuilder();
        float ellipsisWidth = 0f;
        if (idEllipsis)
            ellipsisWidth = contentPaint.measureText(ellipsis);

        float currentWidth = 0f;
        // The first line's running width starts at both paddings, while each wrapped line restarts
        // from zero.
        currentWidth += mPaddingLeft + mPaddingRight;
        for (int i = 0; i < datas.length; i++) {
            char c = datas[i];
            float cWidth = contentPaint.measureText(c + "");
            currentWidth += cWidth;
            if (currentWidth + ellipsisWidth > classWidth) {
                if (lineNum + 1 >= maxLines && maxLines != -1) {
                    break;
                }
                lineNum++;
                tmp = new StringBuilder();
                tmp.append(c);
                currentWidth = 0f;
                currentWidth += cWidth;
                continue;
            }
            maxWidth = currentWidth + ellipsisWidth;
            tmp.append(c);
        }

        if (tmp.toString().length() != 0) {
            lineNum++;
        }
        // Empty text gives zero lines, so the height is both paddings minus one lineSpace.
        height = signleLineHeight * lineNum + lineSpace * (lineNum - 1);
        height += mPaddingBottom + mPaddingTop;
        // Single-line width is maxWidth, which includes both paddings from the starting value;
        // multi-line width uses classWidth plus both paddings.
        return new float[]{lineNum > 1 ? classWidth + mPaddingLeft + mPaddingRight : maxWidth, height};
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mText.length() > 0)
            drawText(canvas);
    }
    private void drawText(Canvas canvas) {
        char[] datas = mText.toCharArray();
        float rmaxWidth = mPaddingLeft + 0;
        // First baseline: with top -20 and bottom 6 this is 13 + 13 - 6 = 20 below the top
        // padding, so the tallest glyphs start right at the padding.
        float top = mPaddingTop + signleLineHeight / 2 + (textFm.bottom - textFm.top) / 2 - textFm.bottom + 0;
        StringBuilder tmp = new StringBuilder();
        int lineNum = 0;

        float currentWidth = 0f;
        float ellipsiseWidth = 0f;
        if (idEllipsis)
            ellipsiseWidth = contentPaint.measureText(ellipsis);

        for (int i = 0; i < datas.length; i++) {
            char c = datas[i];
            String cs = c + "";
            float cWidth = contentPaint.measureText(cs);
            currentWidth += cWidth;
            // When the ellipsis is enabled, its width is reserved on every line, as in measuring.
            if (currentWidth + ellipsiseWidth > textWidth) {
                lineNum++;
                // With maxLines 2, the second overflow draws the current line with "..." appended
                // and stops, matching the two lines getViewHeight counts; the dots are added even
                // when the ellipsis attribute is off.
                if (lineNum >= maxLines && maxLines != -1) {
                    tmp.append(ellipsis);
                    canvas.drawText(tmp.toString(), rmaxWidth, top, contentPaint);
                    break;
                }
                canvas.drawText(tmp.toString(), rmaxWidth, top, contentPaint);
                // Each following line sits one line height plus lineSpace lower, always starting
                // at the left padding.
                top += signleLineHeight + lineSpace;
                tmp = new StringBuilder();
                tmp.append(c);
                currentWidth = 0f;
                currentWidth += cWidth;
                continue;
            }

            tmp.append(c);
        }

        // Draws the last partial line when the text ends before the cap.
        if (tmp.toString().length() > 0) {
            canvas.drawText(tmp.toString(), rmaxWidth, top, contentPaint);
        }
    }
}
