/*
 * Text view that shrinks its font so the longest line fits the width. The size set at construction
 * is the upper bound. Whenever the text or the width changes, refitText measures the line with the
 * most characters on a copy of the paint. It steps the size down one pixel at a time, stopping at
 * no less than 8 pixels, and applies the result converted to sp.
 */
package com.zalvovan.education.utils;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

public class FitTextView extends AppCompatTextView
{
    private Paint mTextPaint;
    /**
     * Starting size in pixels, read once in initialise; every refit begins from it, so the text
     * can grow back when the width allows.
     */
    private float mMaxTextSize;
    /**
     * Lower bound in pixels; the loop stops here even if the line still overflows.
     */
    private float mMinTextSize = 8;

    /**
     * Constructor
     **/
    public FitTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialise();
    }

    public FitTextView(Context context)
    {
        this(context, null);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Before the first layout the width is 0, so no refit happens then.
        refitText(text.toString(), super.getWidth());
        super.onTextChanged(text, start, before, after);
    }

    /**
     * Init this TextView
     */
    private void initialise() {
        mTextPaint = new TextPaint();
        mTextPaint.set(this.getPaint());
        mMaxTextSize = this.getTextSize();
    }

    /**
     * Re size the font so the specified text fits in the text box
     **/
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Only width matters; a change in height alone skips the refit.
        if (w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }

    /**
     * Resize the text size with specified width **/
    private void refitText(String text, int textWidth)
    {
        if (textWidth > 0) {
            int availableWidth = textWidth - this.getPaddingLeft()
                    - this.getPaddingRight();
            float trySize = mMaxTextSize;

            mTextPaint.setTextSize(trySize);

            // line break
            String[] lines = text.split("\n");
            int len = 0;
            // Picks by character count, not measured width, so a shorter line of wide glyphs can
            // still overflow.
            for(int i=1; i < lines.length; i++)
            {
                if(lines[i].length() > lines[len].length())
                {
                    len = i;
                }
            }

            // Example: a line too wide at 40, 39 and 38 px but fitting at 37 px ends at 37. If it
            // never fits, the loop stops at 8.
            while (mTextPaint.measureText(lines[len]) > availableWidth) {
                trySize -= 1;
                if (trySize <= mMinTextSize) {
                    trySize = mMinTextSize;
                    break;
                }
                mTextPaint.setTextSize(trySize);
            }
            // setTextSize(float) reads its argument as sp, so the pixel size is divided by
            // scaledDensity; 36 px at a scaledDensity of 3 becomes 12 sp.
            trySize = px2sp(this.getContext(), trySize);

            this.setTextSize(trySize);
        }
    }

    public static float px2sp(Context context, float pxValue)
    {
        return (pxValue / context.getResources().getDisplayMetrics().scaledDensity);
    }
}
