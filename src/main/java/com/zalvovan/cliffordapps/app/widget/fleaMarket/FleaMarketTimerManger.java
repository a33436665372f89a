/*
 * Counts down the remaining seconds of list items once per second on the main thread and repaints
 * only the rows currently on screen. addAll keeps items whose lefttime is positive and restarts
 * the ticker. Each tick subtracts one second, and an item found at zero or below is set to 0 with
 * special "0", refreshed one last time and dropped. stop records the pause moment and OnResume
 * subtracts the whole seconds since then before restarting, so countdowns track real time while
 * paused. onDestroy nulls the list and view, so no other method may be called afterwards.
 */
package com.zalvovan.cliffordapps.app.widget.fleaMarket;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvovan.cliffordapps.app.adapters.adapterlife.FleaMarketMyCenterAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketMod;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class FleaMarketTimerManger {
    /**
     * Holds the same objects passed to addAll, so setLefttime here changes them for any other
     * holder of those references.
     */
    private ArrayList<FleaMarketMod.Content.Pageata> arrayList = new ArrayList<>();
    private io.reactivex.disposables.Disposable disposable;
    private RecyclerView recyclerView;
    /**
     * Wall-clock milliseconds of the last stop(); it stays 0 until stop has been called.
     */
    public long pauseTime;

    public FleaMarketTimerManger(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void addAll(ArrayList<FleaMarketMod.Content.Pageata> arrayList) {
        // New items are appended to those already held, so adding the same item twice makes it
        // count down twice per tick.
        stopTime();
        for (int i = 0; i < arrayList.size(); i++) {
            FleaMarketMod.Content.Pageata pageata = arrayList.get(i);
            if (pageata.getLefttime()>0){
                this.arrayList.add(pageata);
            }
        }
        start();
    }

    /**
     * 启动限时抢购倒计时
     */
    private void start() {
        stopTime();
        // The first tick fires at once and then every second; with lefttime 2, ticks give 1 and
        // then 0, and the third tick marks it expired and removes it.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Iterator<FleaMarketMod.Content.Pageata> iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                            FleaMarketMod.Content.Pageata pageata = iterator.next();
                            if (pageata.getLefttime() > 0) {
                                pageata.setLefttime(pageata.getLefttime() - 1);
                                updateView(pageata);
                            } else {
                                pageata.setLefttime(0L);
                                pageata.setSpecial("0");
                                updateView(pageata);
                                // Removing through the iterator is required here, because
                                // list.remove inside this loop would throw
                                // ConcurrentModificationException.
                                iterator.remove();
                            }
                        }
                    }
                });
    }

    public void stop() {
        stopTime();
        pauseTime = System.currentTimeMillis();
    }

    private void stopTime() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void onDestroy() {
        stopTime();
        arrayList = null;
        disposable = null;
        recyclerView = null;
    }

    public void OnResume() {
        // Fractions are dropped: a 7500 ms pause gives 7 seconds.
        int difference = (int) ((System.currentTimeMillis() - pauseTime) / 1000);
        Iterator<FleaMarketMod.Content.Pageata> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            FleaMarketMod.Content.Pageata pageata = iterator.next();
            if (pageata.getLefttime() > 0) {
                // The result can go below zero, e.g. 3 - 7 = -4; such an item stays in the list
                // until the next tick's else branch sets it to 0 and removes it.
                pageata.setLefttime(pageata.getLefttime() - difference);
                updateView(pageata);
            } else {
                pageata.setLefttime(0L);
                pageata.setSpecial("0");
                updateView(pageata);
                iterator.remove();
            }
        }
        // The restarted interval ticks immediately, so one more second is subtracted right after
        // the catch-up.
        start();
    }

    /**
     * 清理数据
     */
    public void clear() {
        // The ticker is left running; it simply finds nothing to count until addAll adds items.
        arrayList.clear();
    }

    /**
     * 更新对应ViewHolder
     */
    private void updateView(FleaMarketMod.Content.Pageata pageata) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        //先从RecyclerView的LayoutManager中获取第一个项和最后一项的Position
        //if条件，此项须显示在页面上，否则不需更新
        if (pageata.getIndex() != -1 && pageata.getIndex() >= firstVisiblePosition && pageata.getIndex() <= lastVisiblePosition) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pageata.getIndex());
            if (holder != null && holder instanceof FleaMarketMyCenterAdapter.ViewHolder) {
                FleaMarketMyCenterAdapter.ViewHolder viewHolder = (FleaMarketMyCenterAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(pageata.getIndex());
                viewHolder.tvLeftTime.setText(FleaMarketMyCenterAdapter.handleTime(pageata.getLefttime().longValue()));
                // Expired items have special set to "0", so this hides the badge once the
                // countdown ends.
                viewHolder.tvSpecial.setVisibility(pageata.getSpecial().equals("1") ? View.VISIBLE : View.GONE);
            }
        }
    }
}
