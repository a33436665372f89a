/*
 * Shows a horizontally paged strip of images, one page per item of infoList, each loaded with
 * Glide from the URL the listener returns, and turns one page every CYCLE_DELAY ms on the main
 * thread. setImageResources replaces the data, rebuilds the dot row, installs a fresh adapter and
 * starts cycling, while the page-change listener keeps the dots in step with the pager. cycleTask,
 * the cycling flag and the Handler are shared by start, pause, touch handling and detach; every
 * path removes pending posts before adding one, so at most one task is queued.
 */
package com.zalvovan.education.wiget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 自动轮播的广告图，底部圆点指示当前页
 *
 * @param <T> 每张图的数据，图片地址由 ImageCycleViewListener.getUrl 取得
 */
public class ImageCycleView<T> extends FrameLayout {

    /**
     * Milliseconds between automatic page turns, and also the wait before the first turn after a
     * start or after a finger lifts.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorGroup;
    /**
     * Main-looper handler, so cycleTask always runs on the UI thread where the ViewPager may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Backs both the adapter and the dot count; setImageResources keeps the caller's list by
     * reference.
     */
    private ArrayList<T> infoList = new ArrayList<T>();
    private ImageCycleViewListener<T> listener;
    /**
     * True between startImageCycle and pushImageCycle; cycleTask and the touch handler check it
     * before queueing another turn.
     */
    private boolean cycling;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (infoList.size() > 1) {
                // Wraps from the last page back to the first: with 4 items, page 3 gives (3 + 1) %
                // 4 = 0. With zero or one item the page is not moved.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % infoList.size(), true);
            }
            // Re-posting here is what makes the cycle repeat; once pushImageCycle clears the flag,
            // the chain ends.
            if (cycling) {
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        // The dots are added after the pager, so they draw on top of it, centred 8 dp above the
        // bottom edge.
        addView(indicatorGroup, lp);
        // Keeps the highlighted dot equal to the current page, whether the page changed by a swipe
        // or by cycleTask.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * 轮播图的数据与点击、取图地址回调
     */
    public interface ImageCycleViewListener<T> {
        String getUrl(T info);

        void onImageClick(int position, T info, View imageView);
    }

    /**
     * A null list is treated as empty, and a single image gets no dots. The adapter is recreated,
     * not notified, so the pager rebuilds every page from the new list. Cycling restarts, with a
     * full CYCLE_DELAY before the first turn.
     */
    public void setImageResources(ArrayList<T> list, ImageCycleViewListener<T> imageCycleViewListener) {
        infoList = list == null ? new ArrayList<T>() : list;
        listener = imageCycleViewListener;
        indicatorGroup.removeAllViews();
        if (infoList.size() > 1) {
            for (int i = 0; i < infoList.size(); i++) {
                View dot = new View(getContext());
                // Each dot is 7 dp square with 3 dp on both sides; its oval shape comes from
                // selectIndicator, not from here.
                LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(7), dp(7));
                dlp.leftMargin = dp(3);
                dlp.rightMargin = dp(3);
                indicatorGroup.addView(dot, dlp);
            }
        }
        viewPager.setAdapter(new CyclePagerAdapter());
        selectIndicator(0);
        startImageCycle();
    }

    /**
     * 开始自动轮播
     */
    public void startImageCycle() {
        // Removing first stops repeated calls from queueing several tasks, which would turn pages
        // faster than CYCLE_DELAY.
        handler.removeCallbacks(cycleTask);
        cycling = true;
        handler.postDelayed(cycleTask, CYCLE_DELAY);
    }

    /**
     * 暂停自动轮播
     */
    public void pushImageCycle() {
        // Both steps are needed: the flag ends the re-posting chain, and the removal drops the
        // turn already queued.
        cycling = false;
        handler.removeCallbacks(cycleTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时不自动翻页
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While a finger is down no turn is queued, so the pager does not move under the
                // user; the cycling flag is left as it is.
                handler.removeCallbacks(cycleTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After the touch ends the full delay starts again, but only if cycling is on, so
                // a paused view stays paused.
                if (cycling) {
                    handler.removeCallbacks(cycleTask);
                    handler.postDelayed(cycleTask, CYCLE_DELAY);
                }
                break;
        }
        // Touches are only observed here; the pager still receives every event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued turn once the view leaves the window. The cycling flag stays true, so a
        // later touch release or startImageCycle schedules turns again.
        handler.removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    /**
     * Creates a new oval drawable for every dot on each call and gives only the dot at position
     * the other colour. A position past the dot count, or a row with no dots, leaves nothing
     * highlighted.
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            indicatorGroup.getChildAt(i).setBackgroundDrawable(d);
        }
    }

    private int dp(int dp) {
        // Converts dp to pixels, rounded to nearest: 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Creates one ImageView per page on demand and removes it when the pager drops the page. The
     * view itself is the page key, which is why isViewFromObject compares identities.
     */
    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The position and item are captured as finals, so a tap reports this page's own index
            // and data.
            final T info = infoList.get(position);
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, info, imageView);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a listener the page is added blank, since there is no other way to get its
            // URL.
            if (listener != null) {
                Glide.with(getContext()).load(listener.getUrl(info)).into(imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
