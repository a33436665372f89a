// Stand-in for FlycoTabLayout (com.flyco.tablayout), SlidingTabLayout: a scrollable strip of text
// tabs tied to a support ViewPager, with an underline that follows the pages and a MsgView badge
// beside each title. Each tab is a RelativeLayout holding the title TextView (with an id) and its
// MsgView (RIGHT_OF and ALIGN_TOP the title, GONE until shown).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

public class SlidingTabLayout extends HorizontalScrollView {

    private static final int SELECT_COLOR = 0xFFE4393C;
    private static final int UNSELECT_COLOR = 0xFF666666;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private ViewPager viewPager;
    private int currentTab;
    /** The page on the left while the pager scrolls, and how far the next one has come in. */
    private int scrollPosition;
    private float scrollOffset;
    private boolean snapOnTabClick;
    private OnTabSelectListener listener;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            scrollToCurrentTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet goes only to the superclass, so colours, text size, paddings and indicator
     * stay fixed here, while the library reads them from its tl_ attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECT_COLOR);
    }

    /** Builds one tab per title and follows the pager (its adapter has one page per title). */
    public void setViewPager(ViewPager vp, String[] titles) {
        // The library throws IllegalStateException for a null pager or adapter, empty titles, or a
        // title count that differs from the page count; this stub fails only on a null pager or
        // null titles, with a NullPointerException, and takes any count.
        viewPager = vp;
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        int padding = dp(10);
        for (int i = 0; i < titles.length; i++) {
            RelativeLayout tab = new RelativeLayout(getContext());
            tab.setPadding(padding, 0, padding, 0);

            TextView title = new TextView(getContext());
            title.setId(View.generateViewId());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setSingleLine();
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(title, titleParams);

            MsgView msgView = new MsgView(getContext());
            msgView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            msgParams.addRule(RelativeLayout.RIGHT_OF, title.getId());
            msgParams.addRule(RelativeLayout.ALIGN_TOP, title.getId());
            tab.addView(msgView, msgParams);

            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // natural width, and an equal share of any room left
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        scrollPosition = viewPager.getCurrentItem();
        scrollOffset = 0;
        updateTabSelection(viewPager.getCurrentItem());
    }

    private void onTabClick(int position) {
        if (viewPager.getCurrentItem() != position) {
            if (snapOnTabClick) {
                viewPager.setCurrentItem(position, false);
            } else {
                viewPager.setCurrentItem(position);
            }
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    private void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            getTitleView(i).setTextColor(i == position ? SELECT_COLOR : UNSELECT_COLOR);
        }
        invalidate();
    }

    /** Keeps the tab under the indicator in the middle of the strip while pages scroll. */
    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + (int) (scrollOffset * tab.getWidth());
        scrollTo(x - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        TextView title = getTitleView(scrollPosition);
        float left = tab.getLeft() + title.getLeft();
        float right = tab.getLeft() + title.getRight();
        View next = tabsContainer.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0) {
            TextView nextTitle = getTitleView(scrollPosition + 1);
            left += scrollOffset * (next.getLeft() + nextTitle.getLeft() - left);
            right += scrollOffset * (next.getLeft() + nextTitle.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), indicatorPaint);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** true: a tap on a tab switches the page at once, without the paging animation. */
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** The title of a tab; its parent is the tab's RelativeLayout. */
    public TextView getTitleView(int tab) {
        return (TextView) ((RelativeLayout) tabsContainer.getChildAt(tab)).getChildAt(0);
    }

    /** The badge of a tab; its layout params are RelativeLayout.LayoutParams. */
    public MsgView getMsgView(int position) {
        return (MsgView) ((RelativeLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    /**
     * Places a tab's badge leftPadding dp to the right of the title's end, with its top
     * bottomPadding dp above the title's top.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        // The library clamps a position past the last tab to the last one and works the margins
        // out from the measured title text and tab size; here such a position gives a null tab and
        // a NullPointerException, and the margins only shift the badge from where RIGHT_OF and
        // ALIGN_TOP put it.
        MsgView msgView = getMsgView(position);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        lp.leftMargin = dp(leftPadding);
        lp.topMargin = -dp(bottomPadding);
        msgView.setLayoutParams(lp);
    }

    public void hideMsg(int position) {
        // The library clamps a position past the last tab to the last one; here it fails with a
        // NullPointerException.
        getMsgView(position).setVisibility(View.GONE);
    }

    private int dp(float dp) {
        return Math.round(dp * density);
    }
}
