/*
 * Auto-scrolls a RecyclerView forward by a few items on a timer, like a marquee. start waits delay
 * seconds, then every interval seconds smooth-scrolls to the first visible position plus step.
 * step is capped by curMaxStep, which upDateMaxStep derives from the MarqueeAdapter data size
 * limited to maxStep, so that should run after the data changes and before start. pause, restart
 * and destroy all dispose the running subscription first.
 */
package com.zalvovan.cliffordapps.app.widget.fleaMarket;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalvovan.cliffordapps.app.adapters.adapterlife.MarqueeAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RvScrollerTimer {

    private RecyclerView recyclerView;
    //滚动的位置
    private int scrollPosition = 0;
    //期望滚动的个数
    private int maxStep = 3;
    //本地最大滚动个数
    private int curMaxStep = 3;
    //每次滚动的步长
    private int step = 3;
    //延迟多少s开始滚动
    private int delay = 5;
    //滚动间隔
    private int interval = 5;

    private Disposable disposable;

    public RvScrollerTimer(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void start() {
        stopTime();
        // A MarqueeAdapter that reports no data gets no timer at all; any other adapter, or none,
        // still starts one.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof MarqueeAdapter && !((MarqueeAdapter) recyclerView.getAdapter()).isHasDate()) {
            return;
        }

        // Keeps a step set through setStep from exceeding the item-derived limit.
        if (step > curMaxStep)
            step = curMaxStep;
        // Without subscribeOn, interval ticks on RxJava's computation scheduler, and observeOn
        // moves each tick to the main thread before the view is touched.
        disposable = Observable.interval(delay, interval, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A tick is skipped while a drag or an earlier smooth scroll is still
                        // running, so scrolls never stack.
                        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || recyclerView == null || recyclerView.getLayoutManager() == null) {
                            return;
                        }
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            scrollPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            // Example: first visible position 4 with step 3 scrolls to position 7.
                            scrollPosition += step;
                            recyclerView.smoothScrollToPosition(scrollPosition);
                        }
                    }
                });
    }

    public void setInterval(int interval) {
        // One value sets both the initial delay and the period; it takes effect only on the next
        // start.
        this.delay = interval;
        this.interval = interval;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setMaxStep() {
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            return;
        }
        if (recyclerView.getAdapter() instanceof MarqueeAdapter) {
            MarqueeAdapter adapter = (MarqueeAdapter) recyclerView.getAdapter();
            // Sets step to the smaller of the data size and curMaxStep: 2 items with curMaxStep 3
            // gives step 2.
            step = adapter.getData().size() <= curMaxStep ? adapter.getData().size() : curMaxStep;
        }
    }

    public void upDateMaxStep() {
        if (recyclerView.getAdapter() == null || !(recyclerView.getAdapter() instanceof MarqueeAdapter)) {
            return;
        }
        MarqueeAdapter adapter = (MarqueeAdapter) recyclerView.getAdapter();
        // Sets curMaxStep to the smaller of the data size and maxStep: 10 items give 3. Resetting
        // step here overrides any earlier setStep.
        curMaxStep = adapter.getData().size() < maxStep ? adapter.getData().size() : maxStep;
        step = curMaxStep;
    }

    public void pause() {
        stopTime();
    }

    public void restart() {
        scrollPosition = 0;
        start();
    }

    public void destroy() {
        stopTime();
        // After this the view is gone, so start, setMaxStep and upDateMaxStep must not be called
        // again.
        recyclerView = null;
    }

    /**
     * 停止定时器
     */
    private void stopTime() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
