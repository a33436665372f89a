/*
 * Shows one tab of the mall order list, filtered by an order state taken from the tab position,
 * with pull-to-refresh and load-more paging. newInstance stores the position in the arguments,
 * onCreate reads it back, and onViewCreated wires the pull frame, the adapter and the load-state
 * view before calling autoRefresh to start the first load. refreshTask replaces the list with page
 * 1 and decides whether load-more is enabled, while loadMoreTask appends the next page. Both share
 * page, content and httpParams, and results returning from other screens rerun refreshTask through
 * onActivityResult.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.MyOrderListAdapter;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallMyOrderModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.AnyLoadState;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CAnyLoadState;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

public class MyOrderFragment extends Fragment {
    /**
     * Tab index from the arguments; it stays 0 when no arguments are set, which getState maps to
     * state "0".
     */
    private int position;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView rvMyOrderList;
    /**
     * Content of the last response, from refresh or load-more; loadMoreTask compares its current
     * and total page to decide whether another request is made.
     */
    private MallMyOrderModel.Content content;
    /**
     * Page number last requested: reset to 1 by refreshTask, raised by loadMoreTask and lowered
     * again when that request adds nothing.
     */
    private int page = 1;
    private $.PGHttpParams httpParams;
    private MyOrderListAdapter adapter;
    private CAnyLoadState mAnyLoad;

    private static final int REQUEST_ORDER_EVALUATE = 143;
    private static final int REQUEST_ORDER_AFTERSALES = 144;
    private static final int REQUEST_ORDER_DETAIL = 145;

    public static MyOrderFragment newInstance(int position) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ptr_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.mPullRefreshView);
        rvMyOrderList = (RecyclerView) view.findViewById(R.id.mRecyclerView);

        rvMyOrderList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MyOrderListAdapter(this);
        // The order adapter is wrapped in RecyclerAdapterWithHF, but all list edits go through the
        // inner adapter's list and its notifyDataSetChanged.
        rvMyOrderList.setAdapter(new RecyclerAdapterWithHF(adapter));
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // 设置下拉刷新的监听器
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the recycler view can be pulled down, checked on
                // rvMyOrderList rather than on the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvMyOrderList, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reload is posted to run 100 ms later on the frame's message queue, so
                // onRefreshBegin returns before the request starts.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTask();
                    }
                }, 100);
            }
        });
        // 设置加载更多的监听器
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                loadMoreTask();
            }
        });

        // Retry from the load-state view calls refreshTask after the base reload, restarting from
        // page 1.
        mAnyLoad = new CAnyLoadState(mPtrFrame) {
            @Override
            public void reload() {
                super.reload();
                refreshTask();
            }
        };
        mAnyLoad.setEmptyImage("暂无订单", R.drawable.no_order);
        // Must follow setPtrHandler: autoRefresh fires onRefreshBegin, which is what issues the
        // first request.
        mPtrFrame.autoRefresh();
    }


    public void refreshTask() {
        // Each refresh restarts at page 1; the request asks for 15 orders of the state given by
        // getState.
        page = 1;
        httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appGetOrderList");
        httpParams.addBodyParameter("pageNo", "" + page);
        httpParams.addBodyParameter("pageSize", "15");
        httpParams.addBodyParameter("state", getState());
        $.post(httpParams, new $.Resp<MallMyOrderModel>(MallMyOrderModel.class) {
            @Override
            public void setAnyLoadState(AnyLoadState anyLoad) {
                // Ignores the state object passed in and always hands mAnyLoad to the base class,
                // so both refresh and load-more report into the same load-state view.
                super.setAnyLoadState(mAnyLoad);
            }

            @Override
            public void onResult(MallMyOrderModel result, String msg) {
                super.onResult(result, msg);
                content = result.getContent();
                // Tasks held by the adapter's order timer are dropped before the list is rebuilt,
                // whatever the status.
                adapter.getOrderTimmerTask().getTaskList().clear();
                // Status "1" with page data replaces the list; status "1" without content or page
                // data leaves the current list as it is; any other status empties it.
                if ("1".equals(result.getStat())) {
                    if (result.getContent() != null && result.getContent().getPagedata() != null) {
                        adapter.list.clear();
                        adapter.list.addAll(result.getContent().getPagedata());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.list.clear();
                    adapter.notifyDataSetChanged();
                }

                // An empty list after either branch shows the empty image set in onViewCreated.
                if (adapter.list == null || adapter.list.size() == 0) {
                    mAnyLoad.showEmpty();
                }


                // Load-more is enabled only when the status is not "0", the page has items, and
                // either the page is full or it holds more items than totalRecord. Example: 15
                // items with pageSize "15" enable it; 7 items with pageSize "15" and totalRecord
                // "7" disable it. Integer.parseInt throws NumberFormatException if either field is
                // not a number.
                if(!"0".equals(result.getStat()) && result.getContent() != null &&
                        result.getContent().getPagedata() != null &&
                        result.getContent().getPagedata().size() != 0 && (result.getContent().getPagedata().size() > Integer.parseInt(result.getContent().getTotalRecord()) || result.getContent().getPagedata().size() == Integer.parseInt(result.getContent().getPageSize()))){
                    mPtrFrame.setLoadMoreEnable(true);
                }else{
                    mPtrFrame.setLoadMoreEnable(false);
                }



            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull animation whether the request succeeded or failed.
                mPtrFrame.refreshComplete();
            }
        });
    }

    private void loadMoreTask() {
        // No request is sent while no response has arrived yet or when the current page already
        // equals the total page; loadMoreComplete(false) tells the frame there is nothing more to
        // load.
        if (content == null || content.getCurrentPage().equals(content.getTotalPage())) {
            mPtrFrame.loadMoreComplete(false);
            return;
        }
        // page is raised before the request so the body carries the next page number; onFinished
        // rolls it back if nothing was added.
        page++;
        httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appGetOrderList");
        httpParams.addBodyParameter("pageNo", "" + page);
        httpParams.addBodyParameter("pageSize", "15");
        httpParams.addBodyParameter("state", getState());
        $.post(httpParams, new $.Resp<MallMyOrderModel>(MallMyOrderModel.class) {
            @Override
            public void setAnyLoadState(AnyLoadState anyLoad) {
                super.setAnyLoadState(mAnyLoad);
            }

            @Override
            public void onResult(MallMyOrderModel result, String msg) {
                super.onResult(result, msg);
                // content is overwritten even when no items come back, so the next end-of-list
                // check uses this response's page counters.
                content = result.getContent();
                if ("1".equals(result.getStat()) && result.getContent() != null && result.getContent().getPagedata() != null && result.getContent().getPagedata().size() > 0) {
                    loaded = true;
                    adapter.list.addAll(result.getContent().getPagedata());
                    adapter.notifyDataSetChanged();
                }
            }

            // Per-request flag, false until onResult appends at least one item; onFinished reads
            // it after either a response or a failure.
            private boolean loaded;

            @Override
            public void onFinished() {
                super.onFinished();
                if (!loaded) {
                    // Example: a request for page 3 that adds nothing leaves page at 2, so the
                    // next load-more asks for page 3 again.
                    page--;
                }
                // Passing true keeps load-more available after every attempt made here, whatever
                // the result.
                mPtrFrame.loadMoreComplete(true);
            }
        });
    }

    /**
     * Maps tab positions 0 to 3 to the state strings "0" to "3"; any other position falls back to
     * "0".
     */
    private String getState() {
        String state = "0";
        switch (position) {
            case 0:
                state = "0";
                break;
            case 1:
                state = "1";
                break;
            case 2:
                state = "2";
                break;
            case 3:
                state = "3";
                break;
        }
        return state;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter's payment helper sees every result first, before the request-code checks.
        if (adapter != null && adapter.getMallPayTool() != null) {
            adapter.getMallPayTool().onActivityResult(requestCode, resultCode, data);
        }
        // Each of the three request codes reloads the list from page 1 when the result is
        // RESULT_OK; any other result leaves the list unchanged.
        if (requestCode == REQUEST_ORDER_EVALUATE && resultCode == Activity.RESULT_OK) {
            refreshTask();
        }
        if (requestCode == REQUEST_ORDER_AFTERSALES && resultCode == Activity.RESULT_OK) {
            refreshTask();
        }
        if (requestCode == REQUEST_ORDER_DETAIL && resultCode == Activity.RESULT_OK) {
            refreshTask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Releases the adapter's order timer task once the fragment is destroyed; adapter is
            // still null if onViewCreated never ran.
            adapter.getOrderTimmerTask().destroy();
        }
    }
}
