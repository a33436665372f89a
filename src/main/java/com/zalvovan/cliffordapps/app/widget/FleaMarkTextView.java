/*
 * Container that lays its children out in one left-to-right row. Its own width is either half of
 * or the full width offered by its parent, whichever suits the children's total width. onMeasure
 * measures every child and picks that width, and onLayout then places the children side by side
 * using their measured sizes and margins.
 */
package com.zalvovan.cliffordapps.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.common.util.DensityUtil;

/*
* 二手标签容器：内容不足屏幕宽的1/2时按1/2宽度显示，否则占满可用宽度
* */
public class FleaMarkTextView extends ViewGroup {
    /**
     * Screen width in pixels, read once when the view is built.
     */
    private float screenWidth;

    public FleaMarkTextView(Context context) {
        super(context);
        init();
    }

    public FleaMarkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FleaMarkTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenWidth = DensityUtil.getScreenWidth();
    }

    //只设置view占的宽和高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The sum of each child's measured width plus margins and padding, each child measured
        // here first.
        float maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            float width = child.getMeasuredWidth();
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

            maxWidth += width + params.rightMargin + params.leftMargin + child.getPaddingLeft() + child.getPaddingRight();
        }
        // For example, an offered width of 1000 px with children totalling 300 px gives 500 px,
        // while a total of 600 px gives the full 1000 px. A total exactly at half still gets half.
        float falfScreenWidth = MeasureSpec.getSize(widthMeasureSpec) / 2.0F;

        if (maxWidth > falfScreenWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) falfScreenWidth, MeasureSpec.EXACTLY);
        }

        // View's default measuring then takes the exact width set above. For the height it takes
        // the parent's spec size under EXACTLY or AT_MOST.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //设置子View的位置
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // y stays 0, so every child sits on the same row, offset only by its top margin. Children
        // past the right edge are not moved to a new line.
        float width, height, x = 0, y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
            child.layout((int) x + params.leftMargin, (int) y + params.topMargin, (int) (x + params.leftMargin + width)
                    , (int) (y + params.topMargin + height));
            x += params.leftMargin + width + params.rightMargin;
        }
    }

    //XML 中的子 View 取带 margin 的布局参数
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children from XML need MarginLayoutParams because onMeasure and onLayout cast their
        // params to that type.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
