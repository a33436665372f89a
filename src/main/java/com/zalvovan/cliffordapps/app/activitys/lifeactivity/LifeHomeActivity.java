/*
 * Life home screen: a three-column menu grid inside a pull-to-refresh container. On start the grid
 * is filled from a LifeMainMod cached in shared preferences and then reloaded from the network;
 * without a usable cache an automatic refresh loads it instead. Pulling down runs the same reload.
 * Other code can set REFRESH_ON_RESUME to request one reload the next time the screen resumes.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.LifeMenuRecyclerViewAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.LifeMainMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.RecycleViewLiftHomeDivider;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LifeHomeActivity extends CommonActivity {

    /**
     * Most recent menu model, from the cache or from the last network result.
     */
    protected LifeMainMod lifeModel;
    private LifeMenuRecyclerViewAdapter menuAdapter;
    private RecyclerView rvMenuList;

    private PtrClassicFrameLayout mPtrFrame;

    /**
     * One-shot flag: onResume clears it and then reloads once.
     */
    public static boolean REFRESH_ON_RESUME;

    private Toolbar toobar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_main_fragment);

        toobar = (Toolbar) findViewById(R.id.tbHome);
        initActionBar(toobar);
        //为toobar设置透明高度
        ((ViewGroup) toobar.getParent()).setLayoutParams(new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toobar.getLayoutParams().height + $.getFixStatusHeightPx(this)));
        ((ViewGroup) toobar.getParent()).setPadding(0, $.getFixStatusHeightPx(this), 0, 0);

        setTitle("生活");

        rvMenuList = (RecyclerView) super.findViewById(R.id.rvMenuList);

        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager mgr = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mgr.setAutoMeasureEnabled(true);
        rvMenuList.setLayoutManager(mgr);
        rvMenuList.setHasFixedSize(true);
        // Scrolling is left to the outer pull-to-refresh container rather than the grid itself.
        rvMenuList.setNestedScrollingEnabled(false);
        menuAdapter = new LifeMenuRecyclerViewAdapter(this);
        rvMenuList.setAdapter(menuAdapter);
        rvMenuList.addItemDecoration(new RecycleViewLiftHomeDivider(this, LinearLayoutManager.HORIZONTAL));
        rvMenuList.addItemDecoration(new RecycleViewLiftHomeDivider(this, LinearLayoutManager.VERTICAL));

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.life_scrollview);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // A pull starts loadData2, and is allowed only when the content is at its top.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData2();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

        });

        // Gesture tuning; keeping the header while refreshing leaves it visible until loadData2
        // calls refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // Posted so it runs after onCreate returns. A cached model with a menu is shown at once
        // and then refreshed from the network; without one, autoRefresh opens the header and
        // starts the reload through onRefreshBegin.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                LifeMainMod lifeMainMod = $.getModFromSp(LifeMainMod.class);
                if (lifeMainMod != null && lifeMainMod.getBody() != null && lifeMainMod.getBody().getMenu() != null) {
                    LifeHomeActivity.this.lifeModel = $.getModFromSp(LifeMainMod.class);
                    menuAdapter.list.clear();
                    menuAdapter.list.addAll(LifeHomeActivity.this.lifeModel.getBody().parseMenuWidthRV());
                    menuAdapter.notifyDataSetChanged();
                    loadData2();
                } else {
                    mPtrFrame.autoRefresh();
                }
            }
        }, 0);
    }

    /**
     * Requests all menu data and adds the stored userCode, URL-encoded, when it is not empty; a
     * userCode of "a b" is sent as "a+b". An empty userCode, or an encoding failure, requests
     * without that parameter.
     */
    private void loadData2() {
        String userCode = $.getSP("user").getString("userCode", "");
        String url = null;
        if (!userCode.equals("")) {
            try {
                url = "outer/homePageInterFace.spring?method=getAllMenuData&userCode=" + URLEncoder.encode(userCode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                url = "outer/homePageInterFace.spring?method=getAllMenuData";
            }
        } else {
            url = "outer/homePageInterFace.spring?method=getAllMenuData";
        }
        $.HttpParams params = new $.HttpParams(url);

        $.get(params, new $.Resp<LifeMainMod>(LifeMainMod.class) {

            // Replaces the grid's contents with the newly parsed menu instead of adding to them.
            @Override
            public void onResult(LifeMainMod obj, String jsonStr) {
                LifeHomeActivity.this.lifeModel = obj;
                menuAdapter.list.clear();
                menuAdapter.list.addAll(LifeHomeActivity.this.lifeModel.getBody().parseMenuWidthRV());
                menuAdapter.notifyDataSetChanged();
                mPtrFrame.refreshComplete();

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the header from here as well as after a result.
                mPtrFrame.refreshComplete();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Back is handed to the parent activity that hosts this screen.
        getParent().onBackPressed();
    }

    /**
     * Sets the list's height to the sum of every row's measured height plus the dividers between
     * rows. For example, three rows of 100px with a 2px divider give 300 + 2*2 = 304px.
     */
    public void fixListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Zero for both specs means unspecified, so each row reports its natural size.
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (REFRESH_ON_RESUME) {
            REFRESH_ON_RESUME = false;
            loadData2();
        }
        // Status bar colours are applied on every resume, not only the first.
        setStatusBackgroundColorRes(this, getResources().getColor(R.color.red_10000), getResources().getColor(R.color.white), false);
    }

}
