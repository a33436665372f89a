/*
 * A ReplacementSpan that takes up exactly the width of its text. When drawn, it paints a rounded
 * background the full height of the line, then draws the text over it in its own colour.
 */
package com.zalvovan.cliffordapps.jdmall.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** Draws the spanned text in textColor on a rounded rectangle of bgColor (the "京东" tag before a name). */
public class JDRoundBackgroundColorSpan extends ReplacementSpan {

    private int bgColor;
    private int textColor;

    public JDRoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Only the width is reported and fm is left untouched, so the line keeps the height it
        // would have without the span, and the background gets no side padding.
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end);
        // The corner radius is a quarter of the line height: a line from top 0 to bottom 40 gives
        // a radius of 10.
        float radius = (bottom - top) / 4f;
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
        // The paint is shared with the rest of the text, so its colour is put back before
        // returning.
        paint.setColor(oldColor);
    }
}
