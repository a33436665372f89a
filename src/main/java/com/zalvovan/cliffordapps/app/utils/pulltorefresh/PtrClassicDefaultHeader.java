/*
 * Header view that follows the frame's refresh cycle through the PtrUIHandler callbacks.
 * onUIRefreshPrepare sets the pull prompt and the last-update line, and onUIPositionChange flips
 * the arrow and prompt as the pull crosses the refresh offset. onUIRefreshBegin swaps the arrow
 * for the spinner, onUIRefreshComplete stores the current time, and onUIReset restores the idle
 * look. The time is a long of milliseconds in a private SharedPreferences file, keyed by the class
 * name given to setLastUpdateTimeRelateObject; without that key nothing is read or written.
 */
package com.zalvovan.cliffordapps.app.utils.pulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The classic header: an arrow that turns when letting go would refresh, a spinner while the
 * refresh runs, a title and, for screens that named an object, how long ago they were last
 * refreshed (kept in SharedPreferences by the object's class name).
 */
public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {

    private static final String SHARED_PREFERENCE_NAME = "ptr_classic_last_update";

    private final View mRotateView;
    private final View mProgressBar;
    private final TextView mTitleTextView;
    private final TextView mLastUpdateTextView;
    private String mLastUpdateTimeKey;
    /**
     * Mirrors the arrow's rotation, so onUIPositionChange touches the views only when the pull
     * crosses the refresh offset.
     */
    private boolean mArrowTurned;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        View header = LayoutInflater.from(context).inflate(R.layout.ptr_classic_default_header, this);
        mRotateView = header.findViewById(R.id.ptr_classic_header_rotate_view);
        mProgressBar = header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        mTitleTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mLastUpdateTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        // Starts in the idle look; the last-update line keeps the layout's own visibility until
        // the first pull calls showLastUpdate.
        resetView();
    }

    public void setTitleColor(int color) {
        mTitleTextView.setTextColor(color);
        mLastUpdateTextView.setTextColor(color);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is the class name, so every object of the same class shares one stored time; a
        // null object throws NullPointerException here.
        mLastUpdateTimeKey = object.getClass().getName();
    }

    private void resetView() {
        mProgressBar.setVisibility(GONE);
        mRotateView.setVisibility(VISIBLE);
        turnArrow(false);
        mTitleTextView.setText(R.string.ptr_pull_down_to_refresh);
    }

    private void turnArrow(boolean turned) {
        mArrowTurned = turned;
        // The rotation is set at once, not animated: 180 degrees when letting go would refresh, 0
        // otherwise.
        mRotateView.setRotation(turned ? 180f : 0f);
    }

    private void showLastUpdate() {
        String text = getLastUpdateText();
        if (text == null) {
            mLastUpdateTextView.setVisibility(GONE);
        } else {
            mLastUpdateTextView.setVisibility(VISIBLE);
            mLastUpdateTextView.setText(text);
        }
    }

    private String getLastUpdateText() {
        if (mLastUpdateTimeKey == null) {
            return null;
        }
        long lastUpdate = getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getLong(mLastUpdateTimeKey, -1);
        // -1 is the getLong default, so a key that was never written gives no line at all.
        if (lastUpdate == -1) {
            return null;
        }
        // Elapsed whole seconds. For example, 150 s gives 2 minutes ago, 7300 s gives 2 hours ago,
        // and 86400 s or more prints the stored month, day and time. A clock set back gives a
        // negative count, which falls under just now.
        long seconds = (System.currentTimeMillis() - lastUpdate) / 1000;
        String when;
        if (seconds < 60) {
            when = getContext().getString(R.string.ptr_just_now);
        } else if (seconds < 60 * 60) {
            when = getContext().getString(R.string.ptr_minutes_ago, seconds / 60);
        } else if (seconds < 24 * 60 * 60) {
            when = getContext().getString(R.string.ptr_hours_ago, seconds / 3600);
        } else {
            when = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(lastUpdate));
        }
        return getContext().getString(R.string.ptr_last_update, when);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mProgressBar.setVisibility(GONE);
        mRotateView.setVisibility(VISIBLE);
        turnArrow(false);
        mTitleTextView.setText(R.string.ptr_pull_down_to_refresh);
        // This is the only place the stored time is read, so the text is worked out afresh each
        // time a new pull begins.
        showLastUpdate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mRotateView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mTitleTextView.setText(R.string.ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mRotateView.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mTitleTextView.setText(R.string.ptr_refresh_complete);
        // The time is stored when the refresh ends, so the next pull shows just now.
        if (mLastUpdateTimeKey != null) {
            SharedPreferences sp = getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            sp.edit().putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos,
                                   int lastPos, int offsetToRefresh) {
        // Only a finger-driven pull in the prepare state changes the prompt; in pull-to-refresh
        // mode the refresh starts at the offset, so a release prompt would never apply.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch || frame.isPullToRefresh()) {
            return;
        }
        // Example: a 100 px header with ratio 1.2 gives an offset of 120, so 119 keeps the arrow
        // down and 120 turns it.
        boolean beyond = currentPos >= offsetToRefresh;
        if (beyond != mArrowTurned) {
            turnArrow(beyond);
            mTitleTextView.setText(beyond ? R.string.ptr_release_to_refresh : R.string.ptr_pull_down_to_refresh);
        }
    }
}
