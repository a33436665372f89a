/*
 * Extends ScrollView to hand each new vertical scroll offset to one registered listener. COnScroll
 * is such a listener: it turns the offset into a fraction from 0 to 1 of the distance over which a
 * header fades in. With that fraction it raises the header alpha and fades the white backgrounds
 * of the back button and right button. It also tints the back icon and right text from black
 * towards white.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

public class CScrollView extends ScrollView {

    public CScrollView(Context context) {
        this(context, null);
    }

    public CScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //滚动的回调接口
    public interface OnScrollListener {
        /**
         * 回调方法， 返回CScrollView滑动的Y方向距离
         *
         * @param scrollY Y方向滑动距离
         */
        public void onScroll(int scrollY);
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    private OnScrollListener onScrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //回调
        if (onScrollListener != null) {
            // t is the new vertical offset.
            onScrollListener.onScroll(t);
        }
    }

    /**
     * 需要处理的事件 有滚动对象  Target对象（这个是需要动态计算高度的对象） 渐变的对象
     */
    public static class COnScroll implements OnScrollListener {

        private ScrollView scrollView;
        private View content;
        private View target;

        private View llFadeBg;
        private CardView rbFadeBg;
        private ImageView lbBackImg;
        private CardView lbBackBg;
        private TextView rbFadeBgText;
        private Drawable drawable1;

        public COnScroll(ScrollView scrollView, View content, View target) {
            this.scrollView = scrollView;
            this.content = content;
            this.target = target;

            // Views are looked up by id inside content; if any is missing, onScroll changes
            // nothing.
            llFadeBg = content.findViewById(R.id.llFadeBg);
            rbFadeBg = content.findViewById(R.id.rbFadeBg);
            lbBackImg = content.findViewById(R.id.ll_back_img);
            lbBackBg = content.findViewById(R.id.ll_back);
            rbFadeBgText = content.findViewById(R.id.rl_top_right_text);

            Drawable drawable = ContextCompat.getDrawable(content.getContext(), R.drawable.back_icon);
            if (drawable != null) {

                // Tints a separate mutated copy, so other uses of back_icon keep their colour.
                final Drawable.ConstantState state = drawable.getConstantState();
                drawable1 = DrawableCompat.wrap(state == null ? drawable : state.newDrawable()).mutate();
                drawable1.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }

        @Override
        public void onScroll(int scrollY) {
            // Any exception, such as a ScrollView with no child, is swallowed so scrolling goes
            // on.
            try {
                if (llFadeBg == null || lbBackBg == null || lbBackImg == null || rbFadeBg == null || rbFadeBgText == null) {
                    return;
                }

                // h is how far the content can scroll; f is the fade distance, the target height
                // minus the header height.
                int h = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
                float f = target.getHeight() - llFadeBg.getHeight() * 1.0f;

                if (f <= 0) {
                    return;
                }

                //求出百分比
                f = scrollY / (f > h && h > 0 ? h : f);

                if (f > 1) {
                    f = 1;
                }

                // Negative offsets leave the views unchanged.
                if (f < 0) {
                    return;
                }

                //滚动了一页的时候 透明度就是1
                llFadeBg.setAlpha(f);

                //变化为255 ==  {0,1}
                scrollY = (int) (f == 1 ? 0 : 255 * (1 - f));

                // scrollY now holds the background alpha, 255 at the top and 0 at full fade; at f
                // 0.5 it is 127, and the icon tint is grey 127.
                lbBackBg.setCardBackgroundColor(Color.argb(scrollY, 255, 255, 255));
                DrawableCompat.setTint(drawable1, Color.argb(255, (int) (255 * f), (int) (255 * f), (int) (255 * f)));
                lbBackImg.setImageDrawable(drawable1);

                // A hidden right button keeps its last colours.
                if (rbFadeBg.getVisibility() == View.GONE) {
                    return;
                }

                rbFadeBg.setCardBackgroundColor(Color.argb(scrollY, 255, 255, 255));
                rbFadeBgText.setTextColor(Color.argb(255, (int) (255 * f), (int) (255 * f), (int) (255 * f)));


            } catch (Exception ignored) {


            }
        }
    }
}
