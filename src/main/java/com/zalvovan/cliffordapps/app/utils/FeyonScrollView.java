/*
 * A RelativeLayout that turns over-scroll at the top or bottom of its content into a pull that
 * moves the content, revealing a header or footer placed behind it. onFinishInflate moves the
 * first child into an inner ScrollView, and every touch on that ScrollView is saved in event and
 * passed to touchEvent. overScrolled turns the raw Y distance from the start anchor into a damped
 * translation, while touchEvent on release calls moveToBegin to animate back to 0 or, past the
 * header height, to the header height. The fields start, y, lastY, TOUCH_TYPE and TOUCH_SCROLLING
 * carry the gesture between these methods. A refresh fires once the content settles at the header,
 * and downLoadingFinish returns it to 0.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 可下拉/上拉的滚动容器：将第一个子视图包裹进ScrollView，并可绑定Header/Footer
 */
public class FeyonScrollView extends RelativeLayout {

    private Context context;

    private FScrollView scrollView;
    private View contentView;

    private View header_translate;
    /**
     * Release threshold for starting a refresh; setDefaultHeader replaces it with the measured
     * header height once the header has been laid out.
     */
    public float REFRESH_HEADER_HEIGHT = 100; // 设置下拉刷新组件高度
    private static final int DEFAULT_FRESH_HEADER = R.layout.feyon_scrollview_default_header;
    private static final int DEFAULT_FRESH_FOOTER = R.layout.feyon_scrollview_default_footer;

    private LinearLayout headerLayout, footerLayout;
    /**
     * y is the current drag offset; lastY is the translation where content last came to rest,
     * added so a new drag continues from that position.
     */
    private float y, lastY;
    /**
     * True while a pull or a return animation moves the content; ACTION_MOVE events only reach
     * OnTouch while it is set.
     */
    private boolean TOUCH_SCROLLING = false;            // 控制touchMove
    private String TOUCH_TYPE = "";                     // 控制是上拉还是下拉 DOWN,UP
    /**
     * Raw screen Y where the current pull is measured from; 0 means not yet set.
     */
    private float start;
    protected TranslateAnimation animation;
    private boolean CAN_DOWN = true;                    // 是否能下拉
    private boolean CAN_UP = true;                      // 是否能上拉
    /**
     * Last touch event seen; overScrolled reads its raw Y, so it relies on a touch having arrived
     * first.
     */
    private MotionEvent event;

    private ProgressBar refreshProgress;
    private TextView stateText;

    private Rect originalRect = new Rect();

    private boolean DEFAULT_HEADER_ANIMA_ENABLED = false;
    private boolean DEFAULT_FOOTER_ANIMA_ENABLED = false;
    /**
     * Set on a release past the threshold and cleared after the return animation has called
     * OnRefresh.
     */
    private boolean down_loading = false;
    private TextView refreshTime;
    private AttributeSet attrs;
    private LinearLayout refreshWord;

    public FeyonScrollView(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public FeyonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;

        init();
    }

    /**
     * No-op listeners are installed so OnTouch and OnRefresh can call them without null checks.
     */
    private void init() {
        animation = new TranslateAnimation(0, 0, 0, 0);

        onTouchListener = new OnTouchListener() {
            @Override
            public void OnTouch(MotionEvent event, float y, FeyonScrollView refreshView, String TOUCH_TYPE) {

            }
        };

        onRefreshListener = new OnRefreshListener() {
            @Override
            public void OnRefresh(FeyonScrollView refreshView) {

            }
        };
    }

    public void OnTouch(MotionEvent event, float y, FeyonScrollView refreshView, String TOUCH_TYPE) {
        // The listener gets the fields this.y and this.TOUCH_TYPE; the default header animation
        // gets the event, y and view arguments, with the field this.TOUCH_TYPE during a move.
        onTouchListener.OnTouch(event, this.y, this, this.TOUCH_TYPE);
        runDefaultHeaderAnimate(event, y, refreshView, TOUCH_TYPE == "POINTER_MOVE" ? this.TOUCH_TYPE : TOUCH_TYPE);
    }

    /**
     * Shows the progress bar, then calls the listener, then stamps the refresh time on the default
     * header.
     */
    public void OnRefresh(FeyonScrollView refreshView) {
        if (DEFAULT_HEADER_ANIMA_ENABLED) {
            refreshProgress.setVisibility(View.VISIBLE);
        }

        onRefreshListener.OnRefresh(refreshView);

        runDefaultRefresh(refreshView);
    }

    /**
     * 绑定默认的Header,Footer
     */
    public void setDefaultHeaderFooter() {
        setDefaultHeader();
        setDefaultFooter();
    }

    /**
     * 绑定默认Header
     */
    public void setDefaultHeader() {
        // headerLayout only exists after onFinishInflate, so this must be called after inflation;
        // the findViewById lookups need these ids in the default header layout.
        setHeaderLayout(DEFAULT_FRESH_HEADER);
        DEFAULT_HEADER_ANIMA_ENABLED = true;

        header_translate = findViewById(R.id.header_translate);
        stateText = (TextView) findViewById(R.id.header_touch_state);
        refreshTime = (TextView) findViewById(R.id.refresh_time);
        refreshProgress = (ProgressBar) findViewById(R.id.refresh_progress);
        refreshWord = (LinearLayout) findViewById(R.id.refresh_word);

        // The header height is read once, on the first layout pass, and the listener then removes
        // itself.
        header_translate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                header_translate.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                REFRESH_HEADER_HEIGHT = header_translate.getHeight();
            }
        });
    }

    /**
     * 绑定默认Footer
     */
    public void setDefaultFooter() {
        setFooterLayout(DEFAULT_FRESH_FOOTER);
        DEFAULT_FOOTER_ANIMA_ENABLED = true;
    }

    /**
     * 运行默认拉取
     *
     * @param refreshView
     */
    private void runDefaultRefresh(FeyonScrollView refreshView) {
        if (!DEFAULT_HEADER_ANIMA_ENABLED) {
            return;
        }

        // Stamps the current local time in year-month-day hour:minute:second form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        refreshTime.setText("上次刷新：" + sdf.format(new Date()));
    }

    /**
     * 运行默认header的动画
     *
     * @param refreshView
     * @param TOUCH_TYPE
     */
    private void runDefaultHeaderAnimate(MotionEvent event, float y, FeyonScrollView refreshView, String TOUCH_TYPE) {
        if (!DEFAULT_HEADER_ANIMA_ENABLED) {
            return;
        }

        if (TOUCH_TYPE == "DOWN") {
            // The header starts hidden by its own height and slides down by y; with a 150 px
            // header, y 60 gives -90 (partly shown, pull hint) and y 200 gives 50, clamped to 0
            // (release hint).
            float newY = -header_translate.getHeight() + y;
            if (newY < 0) {
                header_translate.setTranslationY(newY);
                stateText.setText("下拉刷新");
            } else if (newY >= 0) {
                header_translate.setTranslationY(0);
                stateText.setText("松手刷新");
            }
        }
    }

    @Override
    protected void onFinishInflate() {

        /**
         * 实例化ScrollView
         */
        scrollView = new FScrollView(context, attrs) {
            @Override
            protected void onFinishInflate() {
                super.onFinishInflate();
            }

            @Override
            protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                // ScrollView's own over-scroll runs only when overScrolled returns true, i.e. when
                // the content is not being pulled.
                if (overScrolled(scrollY, scrollY, clampedY, clampedY, computeVerticalScrollRange())) {
                    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // Stored before touchEvent so overScrolled, called during the scroll, sees this
                // event.
                event = e;

                touchEvent(e);

                // super here is FScrollView.onTouchEvent, which passes the event on to
                // ScrollView's handling.
                return super.onTouchEvent(e);
            }
        };

        /**
         * 设置重新布局的ScrollView
         */
        if (getChildCount() > 0)
            contentView = getChildAt(0);
        else
            contentView = new LinearLayout(context);

        headerLayout = new LinearLayout(context);
        footerLayout = new LinearLayout(context);
        ViewGroup.LayoutParams fullLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // A view can have only one parent, so the content must leave this layout before going into
        // the ScrollView.
        removeView(contentView);

        scrollView.addView(contentView);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(fullLayoutParams);
        linearLayout.addView(scrollView);

        ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        scrollView.setLayoutParams(lp);

        scrollView.setFillViewport(true);

        headerLayout.setLayoutParams(fullLayoutParams);
        footerLayout.setLayoutParams(fullLayoutParams);

        // Later children draw on top, so the content wrapper, added last, covers the header and
        // footer until it is translated.
        addView(footerLayout);
        addView(headerLayout);
        addView(linearLayout);

        super.onFinishInflate();
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (contentView == null) {
            return;
        }

        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    /**
     * 过滚处理
     *
     * @return 是否交给ScrollView继续处理过滚
     */
    public boolean overScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, int scrollRangeY) {
        /**
         * 下拉设置Head
         */
        Log.e("=====", "==" + event.getRawY());
        // At the top edge. Example: a finger 300 px below start with lastY 0 gives y = (300 - 50)
        // * 0.5 = 125, so the content moves down 125 px.
        if (scrollView.getScrollY() <= 0) {

            if (start == 0) {
                start = event.getRawY();
            }

            // A fresh pull loses 50 px as a dead zone, and the distance is then halved to resist
            // the drag.
            y = (int) (event.getRawY() - start);
            y = lastY == 0 ? y - 50 : y;
            y *= 0.5;

            y += lastY;

            if (y + lastY > 0) {
                if (CAN_DOWN)
                    contentView.setTranslationY(y);

                TOUCH_TYPE = "DOWN";
                TOUCH_SCROLLING = true;
                return false;
            } else if (contentView.getTranslationY() > 0) {
                contentView.setTranslationY(0);
                TOUCH_SCROLLING = true;
                return false;
            } else {
                TOUCH_SCROLLING = false;
            }
        }
        /**
         * 上拉设置Footer
         */
        else if (scrollView.getScrollY() + scrollView.getHeight() >= scrollRangeY) {

            if (start == 0) {
                start = event.getRawY();
            }

            // Example: a finger 200 px above start with lastY 0 gives y = (-200 + 10) * 0.5 = -95,
            // moving the content up.
            y = (int) event.getRawY() - start;
            y = lastY == 0 ? y + 10 : y;
            y *= 0.5;

            y += lastY;

            if (y < 0) {
                if (CAN_UP)
                    contentView.setTranslationY(y);

                // Called before TOUCH_TYPE becomes "UP", so the listener gets the type left from
                // the previous call.
                OnTouch(event, y, this, TOUCH_TYPE);

                TOUCH_TYPE = "UP";
                TOUCH_SCROLLING = true;
                return false;
            } else if (scrollView.getTranslationY() < 0) {
                contentView.setTranslationY(0);
                TOUCH_SCROLLING = true;
                return false;
            } else {
                TOUCH_SCROLLING = false;
            }
        } else {
            // Between the edges the anchor is cleared, so the next pull measures from where the
            // edge is reached.
            start = 0;
        }

        // Reached only when the content is not being moved; returning true lets ScrollView handle
        // the over-scroll normally.
        TOUCH_TYPE = "";

        return true;
    }

    /**
     * 触屏事件，离开屏幕触发移动事件
     *
     * @param e
     * @return
     */
    public boolean touchEvent(MotionEvent e) {
        // The return value is not used by the inner onTouchEvent, which returns ScrollView's
        // result.
        this.event = e;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                start = 0;
                float nowY = contentView.getTranslationY();
                OnTouch(event, 0, this, "POINTER_UP");
                // With a 150 px threshold, a release at 200 px returns to 150 and then refreshes;
                // a release at 120 px returns to 0. Without the default header it always returns
                // to 0.
                if (nowY > REFRESH_HEADER_HEIGHT && DEFAULT_HEADER_ANIMA_ENABLED) {
                    down_loading = true;
                    moveToBegin(this, REFRESH_HEADER_HEIGHT);
                } else {
                    moveToBegin(this, 0);
                }

                // Temporary; moveToBegin's end callback overwrites lastY with the resting
                // translation.
                lastY = nowY;

                break;

            case MotionEvent.ACTION_MOVE:
                if (TOUCH_SCROLLING)
                    OnTouch(event, y, this, "POINTER_MOVE");
                break;
        }

        return true;
    }

    /**
     * 下拉加载结束
     */
    public void downLoadingFinish() {
        // Returns the content to 0 and hides the progress bar; down_loading is cleared so this
        // return does not trigger another refresh.
        moveToBegin(this, 0);

        down_loading = false;
        if (DEFAULT_HEADER_ANIMA_ENABLED) {
            refreshProgress.setVisibility(View.GONE);
        }

        System.gc();
    }

    /**
     * 滚动到指定位置
     *
     * @param refreshView
     * @param height
     */
    public void moveToBegin(final FeyonScrollView refreshView, final float height) {
        contentView.clearAnimation();

        final float nowY = contentView.getTranslationY();

        // TranslateAnimation deltas are relative to the current translation; with nowY 200 and
        // target 150 it moves by -50 over 400 ms.
        animation = new TranslateAnimation(0, 0, 0, -(nowY - height));

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                TOUCH_SCROLLING = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TOUCH_SCROLLING = false;

                // The real translation is set to the target, and a zero-delta animation replaces
                // the filled one so the offset is not applied twice.
                contentView.setTranslationY(height);

                TranslateAnimation animaTion = new TranslateAnimation(0, 0, 0, 0);
                contentView.setAnimation(animaTion);

                lastY = contentView.getTranslationY();

                // 直接触发刷新动作
                if (down_loading) {
                    // The refresh fires only once the content has settled at the header height.
                    OnRefresh(FeyonScrollView.this);

                    down_loading = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animation.setDuration(400); // 0.4秒完成动作
        animation.setFillAfter(true);
        animation.setFillBefore(true);
        contentView.setAnimation(animation);
        animation.startNow();
    }

    /**
     * These flags only stop the content from moving; TOUCH_TYPE and TOUCH_SCROLLING still change
     * during a pull.
     */
    public void setRefreshEnabled(boolean canDown, boolean canUp) {
        CAN_DOWN = canDown;
        CAN_UP = canUp;
    }

    /***************** 以下为事件监听 **************/

    public OnTouchListener onTouchListener;
    /**
     * Replaced by the setter; setting null makes the next OnRefresh throw NullPointerException.
     */
    private OnRefreshListener onRefreshListener;

    /**
     * 监听Touch事件
     *
     * @param listener
     */
    public void setOnTouchListener(OnTouchListener listener) {
        // Overloads View's setter with this class's own listener type; a null listener makes the
        // next OnTouch throw NullPointerException.
        onTouchListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /***************** 以下为Getter & Setter ***********/

    public ScrollView getScrollView() {
        return scrollView;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public void setHeaderLayout(ViewGroup view) {
        headerLayout.removeAllViews();
        headerLayout.addView(view);
    }

    public void setHeaderLayout(int layoutResId) {
        headerLayout.removeAllViews();
        inflate(context, layoutResId, headerLayout);
    }

    public void setFooterLayout(ViewGroup view) {
        footerLayout.removeAllViews();
        footerLayout.addView(view);
    }

    public void setFooterLayout(int layoutResId) {
        footerLayout.removeAllViews();
        inflate(context, layoutResId, footerLayout);
    }

    /***************** 以下为抽象方法 ***************/

    public static abstract class OnTouchListener {
        /**
         * init() runs inside the constructor, before a subclass's field initializers, so an
         * override cannot rely on that subclass's fields.
         */
        public OnTouchListener() {
            init();
        }

        public void OnTouch(MotionEvent event, float y, FeyonScrollView refreshView, String TOUCH_TYPE) {

        }

        protected void init() {

        }
    }

    public static abstract class OnRefreshListener {
        public OnRefreshListener() {
            init();
        }

        /**
         * The only required callback; it runs after the content has settled at the header height.
         */
        public abstract void OnRefresh(FeyonScrollView refreshView);

        protected void init() {

        }
    }

    /**
     * setFillViewport(true) stretches short content to fill the ScrollView, so it can still be
     * pulled.
     */
    class FScrollView extends ScrollView {
        public FScrollView(Context context) {
            super(context);
            init();
        }

        public FScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public FScrollView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        private void init() {
            setFillViewport(true);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // 高度按父容器给出的尺寸测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            Log.e("===============", "sosososososossoso");
            // Every event is passed on to ScrollView.
            return super.onTouchEvent(e);
        }
    }
}
