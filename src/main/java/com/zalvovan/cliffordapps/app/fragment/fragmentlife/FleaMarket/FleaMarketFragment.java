/*
 * Shows a paged list of market listings of one kind in a pull-to-refresh RecyclerView. newInstance
 * stores the kind in the arguments, onCreate reads it back, and onCreateView builds the list plus
 * one shared request. refreshTask resets that request to page 1 and replaces the list;
 * loadMoreTask advances the page and appends to it. content holds the last server page and is what
 * loadMoreTask reads to decide whether more pages exist. When the host activity implements
 * FleaMarketOnChildFragmentOnListener, it decides whether pulling is allowed, is told when a
 * refresh starts, and receives the first visible position on every scroll-state change.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.FleaMarketAdapter;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.interfaces.FleaMarketOnChildFragmentOnListener;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;

import java.util.ArrayList;

public class FleaMarketFragment extends Fragment {

    /**
     * Page sent in the next request: refreshTask sets it to 1, loadMoreTask increments it, and a
     * failed load-more rolls it back.
     */
    private int pageNo = 1;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRv;
    protected FleaMarketAdapter adapter;
    /**
     * Last page returned by the server, or null if the last response had no content; a null here
     * makes loadMoreTask switch load-more off.
     */
    private FleaMarketMod.Content content;
    protected Context context;
    /**
     * Built once in onCreateView and reused by every request, which only rewrite its pageNo.
     */
    private $.HttpParams httpParams;
    protected int type;

    /**
     * The kind travels in the arguments bundle so onCreate can read it back.
     */
    public static FleaMarketFragment newInstance(int type) {
        Bundle args = new Bundle();
        FleaMarketFragment frag = new FleaMarketFragment();
        args.putInt("type", type);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // The activity doubles as the optional FleaMarketOnChildFragmentOnListener, checked with
        // instanceof before each call.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recycler_view_common, null);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.mPullRefreshView);
        mRv = (RecyclerView) view.findViewById(R.id.lvCommon);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRv.setLayoutManager(linearLayoutManager);
        // Adds a 5dp divider drawn in the page background colour.
        mRv.addItemDecoration(new LinearItemDecoration(context, LinearItemDecoration.VERTICAL, SizeUtils.dp2px(5), ContextCompat.getColor(context, R.color.allpage_background)));
        // Starts with an empty list; refreshTask later swaps in the server's page list.
        adapter = new FleaMarketAdapter(context, type, new ArrayList());
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Sends the first visible position to the host on every scroll-state change.
                UpdateScrollerPosition();
            }
        });
        // The wrapper lets the pull frame attach its load-more footer around the real adapter.
        mRv.setAdapter(new RecyclerAdapterWithHF(adapter));
        mPtrFrame.setOnEnableStatusChangeListener(new PtrFrameLayout.OnEnableStatusChangeListener() {
            @Override
            public boolean OnStatusChangeListener() {
                // canScrollVertically(-1) is true when the list is not at its top.
                boolean isCanBePulledDown = mRv.canScrollVertically(-1);
                if (context instanceof FleaMarketOnChildFragmentOnListener) {
                    // Pulling is allowed only when the host permits it and the list sits at its
                    // top; a host without the interface always disables it.
                    return ((FleaMarketOnChildFragmentOnListener) context).UpDispatchBehavior() && !isCanBePulledDown;
                }
                return false;
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Runs 100 ms later: it tells the host about the refresh first, then reloads page
                // 1.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof FleaMarketOnChildFragmentOnListener) {
                            ((FleaMarketOnChildFragmentOnListener) context).UpDataRefreshTask();
                        }
                        refreshTask();
                    }
                }, 100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                loadMoreTask();
            }
        });
        // Maps the kind to the server's type value: kind 0 sends "0", kind 1 sends "2", kind 3
        // sends "3".
        switch (type) {
            case 0:
            case 1:
                httpParams = new $.PGHttpParams("cfapp/app.spring?method=getSecondaryTradeList&pre_login=1");
                httpParams.addBodyParameter("type", (type == 0 ? "0" : "2") + "");
                httpParams.addBodyParameter("pageNo", pageNo + "");
                httpParams.addBodyParameter("pageSize", Constants.PAGE_SIZE + "");
                // The empty title means no title filter.
                httpParams.addBodyParameter("title", "");
                break;
            case 3:
                httpParams = new $.PGHttpParams("cfapp/app.spring?method=getSecondaryTradeList&pre_login=1");
                httpParams.addBodyParameter("type", "3");
                httpParams.addBodyParameter("pageNo", pageNo + "");
                httpParams.addBodyParameter("pageSize", Constants.PAGE_SIZE + "");
                httpParams.addBodyParameter("title", "");
                break;
        }
        // This dialog is closed in refreshTask's onFinished, whatever the outcome.
        UseCustomProgress.startProgressDialog(context, "请稍等...");
        refreshTask();
        return view;
    }

    /*滚动至顶部*/
    public void mScrollTop() {
        if (mRv != null) {
            mRv.scrollToPosition(0);
        }
    }

    /**
     * Sets page 1 and posts. A page with content replaces the list and turns load-more back on; a
     * response without content leaves the list as it was. onFinished always ends the pull state.
     */
    public void refreshTask() {
        pageNo = 1;
        httpParams.setBodyParameter("pageNo", pageNo + "");
        $.post(httpParams, new $.Resp<FleaMarketMod>(FleaMarketMod.class) {
            @Override
            public void onResult(FleaMarketMod r, String json) {
                super.onResult(r, json);
                content = r.getContent();
                if (content != null) {
                    // The adapter now holds the server's list object itself, so later load-more
                    // appends go straight into it.
                    adapter.list = content.getPagedata();
                    adapter.notifyDataSetChanged();
                    mPtrFrame.loadMoreComplete(true);//加载完成
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
                mPtrFrame.refreshComplete();
            }
        });

    }

    /**
     * Requests the next page only while currentPage differs from totalPage. For example,
     * currentPage "2" and totalPage "5" move pageNo from 2 to 3 and post; equal values switch
     * load-more off.
     */
    private void loadMoreTask() {
        if (content != null) {
            if (!content.getCurrentPage().equals(content.getTotalPage())) {
                pageNo++;
                httpParams.setBodyParameter("pageNo", pageNo + "");
                $.post(httpParams, new $.Resp<FleaMarketMod>(FleaMarketMod.class) {
                    @Override
                    public void onResult(FleaMarketMod r, String json) {
                        super.onResult(r, json);
                        content = r.getContent();
                        if (content != null) {
                            // Appends the new page to the list already shown.
                            adapter.list.addAll(content.getPagedata());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A failed page is asked for again by the next load-more.
                        pageNo--;
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Turns load-more back on after every attempt, successful or not.
                        mPtrFrame.loadMoreComplete(true);
                    }
                });
            } else {
                //没有更多,不请求
                mPtrFrame.loadMoreComplete(false);
            }
        } else {
            // Load-more stays off until a refresh has stored a page.
            mPtrFrame.loadMoreComplete(false);
        }
    }

    /**
     * 向宿主Activity通知当前滚动位置
     */
    public void UpdateScrollerPosition() {
        // Stays 0 if the view has not been created.
        int mPostion = 0;
        if(mRv!=null){
            mPostion = ((LinearLayoutManager) mRv.getLayoutManager()).findFirstVisibleItemPosition();
        }
        if (context instanceof FleaMarketOnChildFragmentOnListener) {
            ((FleaMarketOnChildFragmentOnListener) context).Scroller(mPostion);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 and RESULT_OK reloads from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            refreshTask();
        }
    }
}
