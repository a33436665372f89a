/*
 * A vertical LinearLayout that puts a 50 dp text header above its content child and hides it with
 * a negative top margin equal to its height, then slides it into view as the user drags down from
 * the top of the content. A gesture starts in onInterceptTouchEvent, which takes over a downward
 * drag once the content cannot scroll up. onTouchEvent then moves the header at half the finger's
 * travel and sets the state. A lift in STATE_RELEASE calls update, which holds the header fully
 * open and calls onUpdate; the caller must call endUpdate afterwards, and until then every touch
 * passes through untouched.
 */
package com.zalvovan.education.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.education.R;

/**
 * 下拉刷新容器：包一个可滚动的子控件，内容在顶部时下拉超过提示栏高度松手即刷新（UpdateHandle.onUpdate），
 * 数据回来后调用 endUpdate 收起
 */
public class PullDownView extends LinearLayout {

    /**
     * The state picks the header text; STATE_UPDATING also turns off every touch path until
     * endUpdate.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_UPDATING = 3;

    private TextView header;
    /**
     * The header height in pixels, which is also the halved drag distance needed before a lift
     * refreshes.
     */
    private int headerHeight;
    private int touchSlop;
    private float downY;
    private float lastY;
    private int state = STATE_NORMAL;
    private boolean isEnable = true;
    private UpdateHandle updateHandle;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText(R.string.zhjy_pull_to_refresh);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin equal to the height keeps the header just above the visible area;
        // setHeaderOffset moves it from there.
        lp.topMargin = -headerHeight;
        // Index 0 puts the header before any XML children, so the content is child 1, as
        // getContent expects.
        addView(header, 0, lp);
    }

    public interface UpdateHandle {
        void onUpdate();
    }

    public void setUpdateHandle(UpdateHandle handle) {
        updateHandle = handle;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setIsEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * 显示刷新中并回调 onUpdate
     */
    public void update() {
        // Can also be called directly to show a refresh without a pull; it runs the callback
        // either way.
        setState(STATE_UPDATING);
        setHeaderOffset(headerHeight);
        if (updateHandle != null) {
            updateHandle.onUpdate();
        }
    }

    /**
     * 刷新结束，收起提示栏
     */
    public void endUpdate() {
        setState(STATE_NORMAL);
        setHeaderOffset(0);
    }

    private View getContent() {
        // Only the first child after the header counts as content.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean contentAtTop() {
        View content = getContent();
        // A pull is allowed when there is no content, or when the content cannot scroll any
        // further up (-1 means toward the top).
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled or updating, touches go straight to the children.
        if (!isEnable || state == STATE_UPDATING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the touch slop, with the content already at the top,
                // is taken over. Later moves then go to onTouchEvent, which measures from the
                // downY stored here.
                if (ev.getY() - downY > touchSlop && contentAtTop()) {
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable || state == STATE_UPDATING) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                // Returning true on a press keeps the later events coming here when no child takes
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The header moves at half the finger's distance and never above zero. With
                // headerHeight 100 px (50 dp at density 2.0), a 160 px drag gives 80 px and stays
                // STATE_PULL; a drag of 200 px is needed to reach STATE_RELEASE.
                int offset = (int) Math.max(0, (event.getY() - downY) / 2);
                setHeaderOffset(offset);
                setState(offset >= headerHeight ? STATE_RELEASE : STATE_PULL);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift past the threshold refreshes; any other lift or a cancel snaps the header
                // back.
                if (state == STATE_RELEASE) {
                    update();
                } else {
                    endUpdate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setHeaderOffset(int offset) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // Offset 0 gives a margin of -headerHeight (hidden), offset headerHeight gives 0 (fully
        // shown), and larger offsets push the header further down.
        lp.topMargin = offset - headerHeight;
        header.setLayoutParams(lp);
    }

    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case STATE_RELEASE:
                header.setText(R.string.zhjy_release_to_refresh);
                break;
            case STATE_UPDATING:
                header.setText(R.string.zhjy_refreshing);
                break;
            default:
                header.setText(R.string.zhjy_pull_to_refresh);
                break;
        }
    }
}
