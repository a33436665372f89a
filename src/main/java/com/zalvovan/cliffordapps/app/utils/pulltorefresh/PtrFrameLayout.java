/*
 * Turns finger drags into a header that slides down above the content, and drives a load-more
 * footer. dispatchTouchEvent feeds movePos and updatePos, which shift all children and move the
 * status from INIT to PREPARE. onRelease, autoRefresh and refreshComplete choose a target that
 * ScrollChecker animates back through updatePos. performRefresh sets LOADING, refreshComplete sets
 * COMPLETE, and tryToNotifyReset returns to INIT once the header is closed. The PtrUIHandler hears
 * each step, and the PtrHandler gates pulls and runs the refresh. setLoadMoreEnable attaches a
 * footer whose callbacks call loadMore until loadMoreComplete or setNoMoreData.
 */
package com.zalvovan.cliffordapps.app.utils.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Scroller;

import com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore.DefaultLoadMoreViewFactory;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore.FooterHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore.ILoadViewMoreFactory;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore.ListViewHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore.RecyclerViewHandler;

/**
 * Pull-to-refresh frame with load-more. The header sits above the top edge; pulling the content
 * down brings it into view, and letting go past the refresh offset starts a refresh through the
 * {@link PtrHandler}. With load-more on, a footer is added to the list inside the content (a
 * ListView footer, or a footer of a {@link com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF})
 * and reaching the end of the list, or tapping the footer, calls the {@link LoadMoreHandler}.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Cycle: INIT when closed and idle, PREPARE once pulled or auto-started, LOADING while the
     * refresh runs, and COMPLETE after refreshComplete until the header is back at 0.
     */
    static final byte PTR_STATUS_INIT = 1;
    static final byte PTR_STATUS_PREPARE = 2;
    static final byte PTR_STATUS_LOADING = 3;
    static final byte PTR_STATUS_COMPLETE = 4;

    public interface LoadMoreHandler {
        void loadMore();
    }

    /**
     * Asked on every touch event: while it answers false the frame leaves touches to its content.
     */
    public interface OnEnableStatusChangeListener {
        boolean OnStatusChangeListener();
    }

    private View mHeaderView;
    private View mContent;
    private PtrUIHandler mPtrUIHandler;
    private PtrHandler mPtrHandler;
    private OnEnableStatusChangeListener mOnEnableStatusChangeListener;

    private byte mStatus = PTR_STATUS_INIT;
    private boolean mAutoRefresh;

    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh = false;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mDisableWhenHorizontalMove = false;

    private int mHeaderHeight;
    /** How far the content is pulled down, in pixels. */
    private int mCurrentPos;
    /**
     * Float shadow of mCurrentPos so small per-event moves add up: two moves of 0.6 px reach 1.2
     * and move the content 1 px, where truncating each move would move nothing.
     */
    private float mCurrentPosExact;

    private final int mTouchSlop;
    private final ScrollChecker mScrollChecker;
    private boolean mUnderTouch;
    private boolean mPreventForHorizontal;
    /**
     * True once the content's gesture was cancelled for this pull, so the cancel goes out only
     * once and the final up is kept from the content.
     */
    private boolean mHasSentCancelEvent;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * Copy of the latest move, owned and recycled here; it is the template for the synthetic
     * cancel and down events.
     */
    private MotionEvent mLastMoveEvent;

    // load more
    private boolean mLoadMoreEnable;
    /**
     * Stays false when no list was found, so the next switch-on tries to create the footer again.
     */
    private boolean mLoadMoreViewCreated;
    /**
     * Set by loadMore and cleared by loadMoreComplete or setNoMoreData; while set, further
     * triggers are ignored.
     */
    private boolean mLoadingMore;
    private boolean mHasMore = true;
    /**
     * Remembered so that a footer made later starts hidden too.
     */
    private boolean mShowLoadView = true;
    private ILoadViewMoreFactory mLoadViewFactory;
    private ILoadViewMoreFactory.ILoadMoreView mLoadMoreView;
    private LoadMoreHandler mLoadMoreHandler;
    /** Set once load-more is switched on for a RecyclerView content. */
    public RecyclerViewHandler recyclerViewHandler;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The distance a finger may move before the horizontal test counts it as a sideways drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScrollChecker = new ScrollChecker();
    }

    /**
     * Any earlier header is removed first, and the new one goes in at index 0. Without its own
     * params it gets full width and its natural height; addView converts other params through
     * checkLayoutParams and generateLayoutParams.
     */
    void setHeader(View header, PtrUIHandler uiHandler) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        mPtrUIHandler = uiHandler;
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(header, 0, lp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the first child that is not the header; with one inflated child beside
        // the header, that child is the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContent = child;
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the slide and any pending auto-refresh start, so neither runs against a detached
        // view.
        mScrollChecker.abort();
        removeCallbacks(mAutoRefreshAfterLayout);
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // The header is measured with an unspecified height, so it always gets its full height
            // whatever the frame's size; it does not count toward the frame's size, and
            // mHeaderHeight includes its vertical margins.
            if (child == mHeaderView) {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
                mHeaderHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            // Every child sits mCurrentPos lower, and the header is lifted by its full height so
            // its bottom meets the content's top. Example: with a 100 px header pulled 40, the
            // content top is padding + 40 and the header top is padding − 60 (plus its margin).
            int childTop = top + lp.topMargin + mCurrentPos;
            if (child == mHeaderView) {
                childTop -= mHeaderHeight;
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params that fail this check are turned into MarginLayoutParams as views are added, which
        // keeps the casts in onMeasure and onLayout valid.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ---------------------------------------------------------------- touch

    private boolean isPullAllowed() {
        // This is asked on every event, so the listener can switch pulling off in the middle of a
        // gesture.
        return isEnabled() && mContent != null && mHeaderView != null
                && (mOnEnableStatusChangeListener == null || mOnEnableStatusChangeListener.OnStatusChangeListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (!isPullAllowed()) {
            // A pull already under way still ends properly when the finger lifts.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mUnderTouch) {
                mUnderTouch = false;
                if (mCurrentPos > 0) {
                    onRelease();
                }
            }
            return super.dispatchTouchEvent(e);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Any running slide stops so the finger takes the header where it is, and the
                // float position restarts from the whole-pixel one.
                mUnderTouch = true;
                mHasSentCancelEvent = false;
                mPreventForHorizontal = false;
                mDownX = e.getX();
                mDownY = e.getY();
                mLastY = e.getY();
                mScrollChecker.abort();
                mCurrentPosExact = mCurrentPos;
                // The content still sees the down, but true is returned either way so the frame
                // keeps getting the rest of this gesture.
                super.dispatchTouchEvent(e);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (mLastMoveEvent != null) {
                    mLastMoveEvent.recycle();
                }
                mLastMoveEvent = MotionEvent.obtain(e);
                // Finger travel is damped: 34 px with resistance 1.7 moves the header 20 px.
                float offsetY = (e.getY() - mLastY) / mResistance;
                mLastY = e.getY();
                // The sideways test runs only while the header is closed, and once it fires it
                // holds until the next down.
                if (mDisableWhenHorizontalMove && !mPreventForHorizontal && mCurrentPos == 0) {
                    float dx = Math.abs(e.getX() - mDownX);
                    float dy = Math.abs(e.getY() - mDownY);
                    if (dx > mTouchSlop && dx > dy) {
                        mPreventForHorizontal = true;
                    }
                }
                if (mPreventForHorizontal) {
                    return super.dispatchTouchEvent(e);
                }
                boolean moveDown = offsetY > 0;
                // A downward move pulls only when the handler reports that the content cannot
                // scroll further up; without a handler the frame never pulls.
                if (moveDown && (mPtrHandler == null || !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    return super.dispatchTouchEvent(e);
                }
                // An upward move pushes the header back only while it is open, and movePos stops
                // it at 0; otherwise the content scrolls.
                if (moveDown || mCurrentPos > 0) {
                    movePos(offsetY);
                    return true;
                }
                return super.dispatchTouchEvent(e);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                // An open header is settled by onRelease; a header already at 0 leaves the up to
                // the content.
                if (mCurrentPos > 0) {
                    onRelease();
                    if (mHasSentCancelEvent) {
                        // the content already had its gesture cancelled when the pull began
                        return true;
                    }
                }
                return super.dispatchTouchEvent(e);

            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void sendCancelEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        // Built at the last move's place and sent through super, so it goes to the children and
        // not back into this frame's pull logic.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    private void sendDownEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        // A fresh down at the last move's place lets the content start its own gesture from where
        // the finger is.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_DOWN,
                last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    private void movePos(float offsetY) {
        // Clamped at 0, so pushing up never lifts the content above its resting place.
        mCurrentPosExact = Math.max(0, mCurrentPosExact + offsetY);
        updatePos((int) mCurrentPosExact);
    }

    private int getOffsetToRefresh() {
        // Example: a 100 px header with ratio 1.2 gives 120.
        return (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    private void updatePos(int to) {
        // Returns early so that a move which truncates to the same pixel fires no callbacks.
        if (to == mCurrentPos) {
            return;
        }
        int last = mCurrentPos;
        // Sent only when leaving 0 under a finger, so the content stops its own scroll or press
        // before the frame moves it.
        if (mUnderTouch && !mHasSentCancelEvent && last == 0) {
            // the pull takes the gesture over from the content
            sendCancelEvent();
            mHasSentCancelEvent = true;
        }
        // The prepare callback runs before the views move, so the header is set up before it comes
        // into sight.
        if (last == 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            if (mPtrUIHandler != null) {
                mPtrUIHandler.onUIRefreshPrepare(this);
            }
        }
        mCurrentPos = to;
        int change = to - last;
        // Children are shifted in place rather than laid out again; a later onLayout gives the
        // same places because it also reads mCurrentPos.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(change);
        }
        if (to == 0) {
            tryToNotifyReset();
            if (mUnderTouch) {
                // pushed back to the top: the content gets the rest of the gesture
                sendDownEvent();
                mHasSentCancelEvent = false;
            }
        }
        if (mStatus == PTR_STATUS_PREPARE) {
            // In pull-to-refresh mode the refresh starts while the finger is still down at the
            // offset; an auto refresh starts once the slide reaches the full header height.
            if (mUnderTouch && mPullToRefresh && to >= getOffsetToRefresh()) {
                tryToPerformRefresh();
            } else if (!mUnderTouch && mAutoRefresh && to >= mHeaderHeight) {
                tryToPerformRefresh();
            }
        }
        if (mPtrUIHandler != null) {
            // This is reported after any status change above, so the header sees the status this
            // step ended in.
            mPtrUIHandler.onUIPositionChange(this, mUnderTouch, mStatus, to, last, getOffsetToRefresh());
        }
        invalidate();
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mAutoRefresh) {
            // a touch stopped the header on its way in: it goes on to start the refresh
            mScrollChecker.tryToScrollTo(mHeaderHeight, mDurationToClose);
            return;
        }
        // Example with a 100 px header and ratio 1.2: a release at 130 starts the refresh and,
        // with the header kept, slides to 100; a release at 110 slides to 0.
        tryToPerformRefresh();
        if (mStatus == PTR_STATUS_LOADING) {
            if (mKeepHeaderWhenRefresh) {
                // With a ratio below 1, a release between the offset and the header height leaves
                // the header where it stopped.
                if (mCurrentPos > mHeaderHeight) {
                    mScrollChecker.tryToScrollTo(mHeaderHeight, mDurationToClose);
                }
            } else {
                mScrollChecker.tryToScrollTo(0, mDurationToCloseHeader);
            }
        } else if (mStatus == PTR_STATUS_COMPLETE) {
            // COMPLETE here means refreshComplete came while the finger was down; the header now
            // slides out using mDurationToCloseHeader.
            mScrollChecker.tryToScrollTo(0, mDurationToCloseHeader);
        } else {
            // Not far enough, or still INIT: the header goes back to 0 with the short duration,
            // and reaching 0 resets the status through updatePos.
            mScrollChecker.tryToScrollTo(0, mDurationToClose);
        }
    }

    private void tryToPerformRefresh() {
        if (mStatus != PTR_STATUS_PREPARE) {
            return;
        }
        // An auto refresh needs the full header height and a pull needs the refresh offset; with a
        // 100 px header and ratio 1.2, these are 100 and 120.
        if ((mAutoRefresh && mCurrentPos >= mHeaderHeight) || mCurrentPos >= getOffsetToRefresh()) {
            performRefresh();
        }
    }

    private void performRefresh() {
        // The status changes first, so later moves cannot start a second refresh; the header hears
        // before the handler's work begins.
        mStatus = PTR_STATUS_LOADING;
        if (mPtrUIHandler != null) {
            mPtrUIHandler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void tryToNotifyReset() {
        // LOADING is left alone, so a header that closed during the refresh keeps that status
        // until refreshComplete; clearing mAutoRefresh ends isAutoRefresh.
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mCurrentPos == 0) {
            if (mPtrUIHandler != null) {
                mPtrUIHandler.onUIReset(this);
            }
            mStatus = PTR_STATUS_INIT;
            mAutoRefresh = false;
        }
    }

    // ---------------------------------------------------------------- refresh API

    /**
     * Shows the header and starts a refresh as if the user had pulled. Does nothing while a
     * refresh is under way.
     */
    public void autoRefresh() {
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        // The status becomes PREPARE at once, so pulls and further autoRefresh calls wait for this
        // one.
        mAutoRefresh = true;
        mStatus = PTR_STATUS_PREPARE;
        if (mPtrUIHandler != null) {
            mPtrUIHandler.onUIRefreshPrepare(this);
        }
        if (mHeaderHeight > 0) {
            // The slide's end in ScrollChecker starts the refresh.
            mScrollChecker.tryToScrollTo(mHeaderHeight, mDurationToCloseHeader);
        } else {
            // not measured yet: wait for the first layout
            post(mAutoRefreshAfterLayout);
        }
    }

    private final Runnable mAutoRefreshAfterLayout = new Runnable() {
        @Override
        public void run() {
            // refreshComplete or a reset may have run before this post, so the state is checked
            // again.
            if (mStatus != PTR_STATUS_PREPARE || !mAutoRefresh) {
                return;
            }
            if (mHeaderHeight > 0) {
                mScrollChecker.tryToScrollTo(mHeaderHeight, mDurationToCloseHeader);
            } else {
                // a frame that is not shown still refreshes
                performRefresh();
            }
        }
    };

    /**
     * True from {@link #autoRefresh()} until that refresh has ended and the header is closed.
     */
    public boolean isAutoRefresh() {
        return mAutoRefresh;
    }

    /**
     * Ends the refresh under way and closes the header. Does nothing when no refresh runs.
     */
    public void refreshComplete() {
        // An auto refresh can be completed while still PREPARE, before its slide ends; leaving
        // PREPARE also keeps the slide's end from starting it afterwards.
        if (mStatus != PTR_STATUS_LOADING && !(mStatus == PTR_STATUS_PREPARE && mAutoRefresh)) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        if (mPtrUIHandler != null) {
            mPtrUIHandler.onUIRefreshComplete(this);
        }
        // If already closed, the slide stops and the reset happens now. Under a finger nothing
        // moves, and the release closes the header through onRelease's COMPLETE branch.
        if (mCurrentPos == 0) {
            mScrollChecker.abort();
            tryToNotifyReset();
        } else if (!mUnderTouch) {
            mScrollChecker.tryToScrollTo(0, mDurationToCloseHeader);
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setOnEnableStatusChangeListener(OnEnableStatusChangeListener listener) {
        mOnEnableStatusChangeListener = listener;
    }

    /**
     * With true, a gesture that starts mainly sideways is left to the content for its whole
     * length, so horizontal pagers inside the content keep working.
     */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** Finger travel divided by this is how far the header moves. */
    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    /** Letting go beyond header height times this starts a refresh. */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    /** Milliseconds to slide back after a pull that does not refresh. */
    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    /** Milliseconds to slide the header in on autoRefresh, and out when a refresh ends. */
    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    /** With true the refresh starts as soon as the pull passes the refresh offset, not on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    boolean isPullToRefresh() {
        // Read by the classic header to keep its arrow still in this mode.
        return mPullToRefresh;
    }

    /** With true the header stays in view while the refresh runs. */
    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    // ---------------------------------------------------------------- load more

    public void setLoadViewFactory(ILoadViewMoreFactory factory) {
        mLoadViewFactory = factory;
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        mLoadMoreHandler = loadMoreHandler;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    /**
     * The first time it is switched on, the load-more footer is made and added to the list in the
     * content. Switching it off shows the footer's no-more state and stops loading; switching it
     * on again shows the normal state.
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        if (mLoadMoreEnable == loadMoreEnable) {
            return;
        }
        mLoadMoreEnable = loadMoreEnable;
        // The first creation leaves the footer in whatever state the factory made it; if no list
        // was found, nothing is created and the next switch-on tries again.
        if (loadMoreEnable && !mLoadMoreViewCreated) {
            createLoadMoreView();
        } else if (mLoadMoreView != null) {
            if (loadMoreEnable) {
                mHasMore = true;
                mLoadMoreView.showNormal();
            } else {
                mLoadMoreView.showNomore();
            }
        }
    }

    private void createLoadMoreView() {
        // mContent is null until inflation has finished, and findList then returns null, so this
        // needs the content in place.
        View list = findList(mContent);
        if (list == null) {
            return;
        }
        if (mLoadViewFactory == null) {
            mLoadViewFactory = new DefaultLoadMoreViewFactory();
        }
        mLoadMoreView = mLoadViewFactory.madeLoadMoreView();
        FooterHandler footerHandler;
        // A RecyclerView gets a RecyclerViewHandler, kept in the public field; any other list
        // found is an AbsListView and gets a ListViewHandler.
        if (list instanceof RecyclerView) {
            recyclerViewHandler = new RecyclerViewHandler();
            footerHandler = recyclerViewHandler;
        } else {
            footerHandler = new ListViewHandler();
        }
        footerHandler.attach(list, mLoadMoreView, mOnClickLoadMore, mOnScrollBottom);
        mLoadMoreViewCreated = true;
        // A footer made after setShowLoadView(false) starts hidden.
        if (!mShowLoadView) {
            mLoadMoreView.getLoadMoreView().setVisibility(GONE);
        }
    }

    /** The content itself when it is a list, else the first list inside it. */
    private static View findList(View view) {
        // Depth-first in child order, so the first list met wins.
        if (view instanceof AbsListView || view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private final View.OnClickListener mOnClickLoadMore = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap during a load is ignored, so only one load runs at a time.
            if (mLoadMoreEnable && !mLoadingMore) {
                loadMore();
            }
        }
    };

    /**
     * Given to the footer handler as the end-of-list callback; it also checks mHasMore, so
     * reaching the end after setNoMoreData or loadMoreComplete(false) loads nothing.
     */
    private final Runnable mOnScrollBottom = new Runnable() {
        @Override
        public void run() {
            if (mLoadMoreEnable && mHasMore && !mLoadingMore) {
                loadMore();
            }
        }
    };

    private void loadMore() {
        // The flag is set before the handler runs, so a trigger from inside it is ignored; the
        // owner must end with loadMoreComplete or setNoMoreData before the next load can run.
        mLoadingMore = true;
        mLoadMoreView.showLoading();
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.loadMore();
        }
    }

    /**
     * Ends the load under way. With hasMore the footer goes back to its normal state and the next
     * page can load; without, it shows that there is nothing more.
     */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        if (mLoadMoreView != null) {
            // While load-more is off, the footer shows no-more even when more exists.
            if (hasMore && mLoadMoreEnable) {
                mLoadMoreView.showNormal();
            } else {
                mLoadMoreView.showNomore();
            }
        }
    }

    public void setNoMoreData() {
        mLoadingMore = false;
        mHasMore = false;
        if (mLoadMoreView != null) {
            mLoadMoreView.showNomore();
        }
    }

    /**
     * Shows or hides the load-more footer. A hidden footer still loads more at the end of the
     * list.
     */
    public void setShowLoadView(boolean show) {
        mShowLoadView = show;
        if (mLoadMoreView != null) {
            mLoadMoreView.getLoadMoreView().setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** The footer view made by the load-more view factory, or null before load-more is on. */
    public View getLoadMoreView() {
        return mLoadMoreView == null ? null : mLoadMoreView.getLoadMoreView();
    }

    // ---------------------------------------------------------------- scrolling

    private class ScrollChecker implements Runnable {
        /**
         * The scroller animates a relative distance starting from 0, and each frame adds only the
         * change since the last frame to mCurrentPos.
         */
        private final Scroller mScroller = new Scroller(getContext());
        private int mLastFlingY;
        private boolean mIsRunning;

        @Override
        public void run() {
            // The final step is still applied below before the run stops.
            boolean finish = !mScroller.computeScrollOffset() || mScroller.isFinished();
            int curY = mScroller.getCurrY();
            int deltaY = curY - mLastFlingY;
            mLastFlingY = curY;
            if (deltaY != 0) {
                // This starts from the whole-pixel position, dropping fractions, and is clamped at
                // 0.
                mCurrentPosExact = Math.max(0, mCurrentPos + deltaY);
                updatePos((int) mCurrentPosExact);
            }
            if (finish) {
                mIsRunning = false;
                if (mStatus == PTR_STATUS_PREPARE && mAutoRefresh) {
                    // the header is in, even if it grew (its texts changed) on the way
                    performRefresh();
                }
            } else {
                // Runs again on the next animation frame until the scroller is done.
                postOnAnimation(this);
            }
        }

        void tryToScrollTo(int to, int duration) {
            abort();
            // Example: from 150 to a header height of 100 the distance is −50; the scroller runs 0
            // to −50, and the frames add those steps to 150.
            int distance = to - mCurrentPos;
            if (distance == 0) {
                // Nothing to move: an auto refresh already in place starts now, as the end of a
                // slide would have started it.
                if (mStatus == PTR_STATUS_PREPARE && mAutoRefresh) {
                    tryToPerformRefresh();
                }
                return;
            }
            mLastFlingY = 0;
            mScroller.startScroll(0, 0, 0, distance, duration);
            mIsRunning = true;
            postOnAnimation(this);
        }

        void abort() {
            // Acts only on a running slide; removeCallbacks drops the frame already posted.
            if (mIsRunning) {
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                mIsRunning = false;
                removeCallbacks(this);
            }
        }
    }
}
