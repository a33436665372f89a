/*
 * Shows the mall's home screen as a two-column product grid, loaded ten items per page from
 * "/cfapp/jd.spring" with method getProductList, under a header that holds an advertisement
 * slideshow and a search bar that opens JDMallSearchActivity when tapped. Pull-to-refresh sets
 * curPageNo to 1 and replaces the list, and load-more raises curPageNo and appends. Both paths go
 * through loadData, whose callbacks update pagedataArr, the adapter and the load-more state of
 * mPtrFrame. curPageNo is shared by these paths, so a failed append gives its page back. The
 * slideshow starts and stops with both the fragment's own lifecycle and the pager's resume and
 * pause callbacks.
 */
package com.zalvovan.cliffordapps.jdmall.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.AdvertisementCycleView;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.JDMallTabMainActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallSearchActivity;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMainGoodsListAdapter;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.feature.JDSearchResultLoadMoreViewFactory;
import com.zalvovan.cliffordapps.jdmall.inerfaces.OnActivityFragmentListener;
import com.zalvovan.cliffordapps.jdmall.model.JDProductListBean;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.GridDividerItemDecoration;
import com.zalvovan.cliffordapps.jdmall.widget.JDAfterSaleSearchBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 电商首页
 */
public class JDMallMainHomeFragment extends BaseFragment {

    public static String TAG = "JDMallMainHomeFragment";
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView jd_mall_main_rv;
    /**
     * Rows given to mallMainAdapter. A refresh swaps this reference for the response's list and
     * hands that list to the adapter through setNewData, and a load-more appends to whichever list
     * is current.
     */
    private List<JDProductListBean.ContentBean.PagedataBean> pagedataArr = new ArrayList<>();
    private JDMainGoodsListAdapter mallMainAdapter;
    /**
     * Last page requested. It starts at 0, a refresh sets it to 1 and each load-more adds 1 before
     * its request, so loadData can compare it with the page it asked for.
     */
    private int curPageNo = 0;
    private AdvertisementCycleView advertisementCycleView;
    private ImageView iv_gotop;
    private int toolBarH = 0;
    private LinearLayout ll_home_layout;

    public static JDMallMainHomeFragment newInstance(Bundle bundle) {
        JDMallMainHomeFragment fragment = new JDMallMainHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        System.out.println(this);
        /*装载界面*/
        View viewGroup = inflater.inflate(R.layout.fragment_jd_home_main, container, false);
        mPtrFrame = (PtrClassicFrameLayout) viewGroup.findViewById(R.id.item_jd_mall_main_mPullRefreshView);
        JDAfterSaleSearchBar jdAfterSaleSearchBar = new JDAfterSaleSearchBar(mContext);
        initHeadView(viewGroup);

        jd_mall_main_rv = (RecyclerView) viewGroup.findViewById(R.id.jd_mall_main_rv);
        iv_gotop = (ImageView) viewGroup.findViewById(R.id.iv_jd_mall_main_goTop);
        // Scrolls the grid back to position 0, the header, with no offset.
        iv_gotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GridLayoutManager layoutManager = (GridLayoutManager) jd_mall_main_rv.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
        //创建适配器的
        mallMainAdapter = new JDMainGoodsListAdapter(mContext, pagedataArr);
        //创建网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        jd_mall_main_rv.setLayoutManager(gridLayoutManager);
        //添加分割线
        jd_mall_main_rv.addItemDecoration(
                new GridDividerItemDecoration(SizeUtils.dp2px(10), SizeUtils.dp2px(5), SizeUtils.dp2px(10),
                        ContextCompat.getColor(mContext, R.color.gray91)));
        // Wraps the product adapter so the header view built below sits ahead of the products in
        // the grid.
        JDRecyclerAdapterWithHF jdRecyclerAdapterWithHF = new JDRecyclerAdapterWithHF(mallMainAdapter);
        RelativeLayout headerView = new RelativeLayout(mContext);
        // The header is half the screen width tall, e.g. 540 px on a 1080 px wide screen, and the
        // slideshow is given the same height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth() / 2);
        headerView.setLayoutParams(layoutParams);
        //初始化幻灯
        advertisementCycleView = new AdvertisementCycleView(mContext, "JDSupermarket", headerView, 0);
        advertisementCycleView.setHeight(DensityUtil.getScreenWidth() / 2);
        jdRecyclerAdapterWithHF.addHeader(headerView);
        // The search bar goes into the same header that was passed to the slideshow.
        headerView.addView(jdAfterSaleSearchBar);
        jdAfterSaleSearchBar.setAllEnable(false);
        jdAfterSaleSearchBar.getEt_input().setHint("商品名称");
        jdAfterSaleSearchBar.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, JDMallSearchActivity.class);
                startActivity(intent);
            }
        });
        jd_mall_main_rv.setAdapter(jdRecyclerAdapterWithHF);
        // The go-top button is shown once the first visible position is past 0, meaning the header
        // has scrolled away, and hidden when position 0 is visible again. Each branch checks the
        // current visibility, so it only flips on a change.
        jd_mall_main_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position > 0 && iv_gotop.getVisibility() == View.GONE) {
                    iv_gotop.setVisibility(View.VISIBLE);
                } else if (position == 0 && iv_gotop.getVisibility() == View.VISIBLE) {
                    iv_gotop.setVisibility(View.GONE);
                }
            }
        });
        // Load-more starts enabled but flagged as having no more pages, with its view hidden. The
        // first successful response in loadData shows the view and decides whether more pages
        // remain.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadViewFactory(new JDSearchResultLoadMoreViewFactory());
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.loadMoreComplete(false);
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the content can be pulled down, that is, when
                // the grid is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms it restarts the slideshow and reloads page 1 in replace mode.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        advertisementCycleView.onResume();
                        curPageNo = 1;
                        loadData(curPageNo, false);
                    }
                }, 100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // The counter is raised before the request. loadData lowers it again if this page
                // fails while the counter is still on it.
                curPageNo += 1;
                loadData(curPageNo, true);
            }
        });

        ImageView ivBack = (ImageView) viewGroup.findViewById(R.id.tv_jd_head_top_left_icon);
        ivBack.setImageResource(R.drawable.icon_back_white);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回到主界面中
                ((Activity) mContext).finish();
            }
        });
        // Starts a refresh right away, so the first page arrives through onRefreshBegin rather
        // than by a direct call.
        mPtrFrame.autoRefresh();
        return viewGroup;
    }

    /**
     * Posts one page request. pageNo is sent as text with pageSize "10", and addMore picks append
     * (true) or replace (false) when a successful reply arrives.
     */
    private void loadData(final int pageNo, final boolean addMore) {
        String url = "/cfapp/jd.spring";
        $.HttpParams httpParams = new $.PGHttpParams(url);
        httpParams.addBodyParameter("method", "getProductList");
        httpParams.addBodyParameter("classId", "0");
        httpParams.addBodyParameter("keyWord", "");
        httpParams.addBodyParameter("pageNo", pageNo + "");
        httpParams.addBodyParameter("pageSize", "10");
        httpParams.addBodyParameter("orderType", "0");
        httpParams.addBodyParameter("orderCol", "0");
        $.post(httpParams, new $.Resp<JDProductListBean>(JDProductListBean.class) {

            public void onResult(JDProductListBean mod, String resultPrompt) {
                super.onResult(mod, resultPrompt);
                // Only code "0" with stat "1" is taken as success. Any other reply leaves the list
                // untouched and gives a load-more's page back, and onFinished still closes the
                // refresh header.
                if (mod.getCode().equals("0") && mod.getStat().equals("1")) {
                    if (addMore) {
                        pagedataArr.addAll(mod.getContent().getPagedata());
                        mallMainAdapter.notifyDataSetChanged();
                    } else {
                        // From here on pagedataArr is the response's own list, so later appends go
                        // into that list.
                        pagedataArr = mod.getContent().getPagedata();
                        mallMainAdapter.setNewData(pagedataArr);
                    }
                    mPtrFrame.setShowLoadView(true);
                    // More pages are offered only while curPageNo is below totalPage. For example,
                    // with totalPage 3, page 2 leaves load-more on and page 3 turns it off.
                    if (mod.getContent().getTotalPage() <= curPageNo) {
                        mPtrFrame.loadMoreComplete(false);
                    } else {
                        mPtrFrame.loadMoreComplete(true);
                    }
                } else if (addMore && curPageNo == pageNo) {
                    curPageNo = pageNo - 1;
                    mPtrFrame.loadMoreComplete(true);
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                //如果网络错误，通知主界面
                if ((Activity) mContext instanceof JDMallTabMainActivity) {
                    ((OnActivityFragmentListener) mContext).OnErrorListener(ex);
                }
                // Same rollback as in onResult. Then loadMoreComplete(true) keeps load-more on, so
                // the failed page can be asked for again.
                if (addMore && curPageNo == pageNo) {
                    curPageNo = pageNo - 1;
                }
                mPtrFrame.loadMoreComplete(true);
            }

            public void onFinished() {
                super.onFinished();
                // Runs after success and after error alike, so the refresh header always closes.
                mPtrFrame.refreshComplete();
            }
        });
    }


    @Override
    public void OnViewPageFragmentResume() {
        super.OnViewPageFragmentResume();
        // Once loadFinished is set, showing the page again with an empty list reloads page 1 in
        // replace mode, and the slideshow is restarted whenever loadFinished is set.
        if (loadFinished) {
            if (pagedataArr == null || pagedataArr.size() == 0) {
                curPageNo = 1;
                loadData(curPageNo, false);
            }
            if (advertisementCycleView != null) {
                //开始移动
                advertisementCycleView.stat();
            }
        }
    }

    @Override
    public void OnViewPageFragmentPause() {
        super.OnViewPageFragmentPause();
        if (advertisementCycleView != null) {
            //暂停移动
            advertisementCycleView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors the pager callbacks for the fragment's own lifecycle: the slideshow moves while
        // resumed and stops when paused.
        if (advertisementCycleView != null) {
            //开始移动
            advertisementCycleView.stat();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (advertisementCycleView != null) {
            //暂停移动
            advertisementCycleView.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
