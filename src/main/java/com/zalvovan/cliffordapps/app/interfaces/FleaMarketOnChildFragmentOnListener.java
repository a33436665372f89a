package com.zalvovan.cliffordapps.app.interfaces;

/**跳蚤市场子集 显示刷新 loading 失败*/
public interface FleaMarketOnChildFragmentOnListener {

    /**加载更多数据 出现loading*/
    void UpDataRefreshTask();

    /**刷新数据完成*/
    boolean UpDispatchBehavior();

    /**滚动loading 回调顶部*/
    void Scroller(int position);
}
