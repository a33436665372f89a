/*
 * Shows a paged list of traffic-violation payment orders for one order state, with pull-down
 * refresh and pull-up loading of more pages. onViewCreated wires the pull-to-refresh frame and the
 * list, then autoRefresh starts the first load. The refresh handler calls refreshTask after a 100
 * ms delay; refreshTask requests page 1 and replaces the list, while loadMoreTask requests the
 * next page and appends to it. Both requests share the page counter, the last response's paging
 * info in data, and the adapter's list. Tapping a row opens the order detail screen with that
 * order's pay_code.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentpeccancypay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay.PeccancyPayOrderDetailActivity;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.ViolationOrders;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.AnyLoadState;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CAnyLoadState;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;

public class FragmentPeccancyPayHistory extends Fragment {
    private String tag = "Fragment";
    /**
     * Page number sent as pageNo: refreshTask resets it to 1, and loadMoreTask sets it to the last
     * response's current page plus one.
     */
    private int page = 1;
    /**
     * Order status filter sent as the state body parameter of every request.
     */
    private int state = 0;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView rvMyOrderList;
    private myAdapter adapter;

    private CAnyLoadState mAnyLoad;
    private $.PGHttpParams httpParams;
    /**
     * Paging info from the last successful response, which loadMoreTask reads; while it is null,
     * load-more reports that there is nothing more to load.
     */
    private ViolationOrders.DataBean data;
    private RecyclerView recyclerView;

    public static FragmentPeccancyPayHistory newInstance(int state) {
        FragmentPeccancyPayHistory fragment = new FragmentPeccancyPayHistory();
        // The state filter is also kept in the arguments Bundle, so an instance rebuilt through
        // the no-argument constructor restores it.
        fragment.state = state;
        Bundle args = new Bundle();
        args.putInt("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ptr_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the value already in the field when the arguments lack the key.
        if (getArguments() != null) {
            state = getArguments().getInt("state", state);
        }
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.mPullRefreshView);
        rvMyOrderList = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        rvMyOrderList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        adapter = new myAdapter(getActivity());
        // The RecyclerView gets a wrapper, but the inner adapter is kept in a field so the
        // response callbacks can change its list and notify it directly.
        rvMyOrderList.setAdapter(new RecyclerAdapterWithHF(adapter));

        //设置下拉刷新
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is checked against rvMyOrderList rather than the content view the
                // frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvMyOrderList, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTask();
                    }
                }, 100);
            }
        });
        //设置上拉加载更多
        mPtrFrame.setLoadMoreEnable(true);
        // The load-more footer stays hidden until refreshTask learns that there is more than one
        // page.
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                loadMoreTask();
            }
        });

        // reload is overridden so a retry from the load-state view fetches page 1 again after the
        // base behaviour runs.
        mAnyLoad = new CAnyLoadState(mPtrFrame) {
            @Override
            public void reload() {
                super.reload();
                refreshTask();
            }
        };

        mAnyLoad.setEmptyImage("暂无订单", R.drawable.no_order);

        // autoRefresh goes through the PtrHandler above, so the first fetch is also delayed by 100
        // ms.
        mPtrFrame.autoRefresh();
    }

    /**
     * Rebuilds the request from scratch with pageNo 1 and pageSize 20, so a refresh always
     * restarts paging.
     */
    public void refreshTask() {
        page = 1;
        httpParams = new $.PGHttpParams("/cfapp/violate.spring?method=getViolationOrders");
        httpParams.addBodyParameter("pageNo", "" + page);
        httpParams.addBodyParameter("pageSize", "20");
        httpParams.addBodyParameter("state", "" + state);
        httpParams.addBodyParameter("pay_code", "");

        $.post(httpParams, new $.Resp<ViolationOrders>(ViolationOrders.class) {

            @Override
            public void setAnyLoadState(AnyLoadState anyLoadState) {
                // Ignores the argument it is passed and binds the fragment's own mAnyLoad, so this
                // request drives that load-state view.
                super.setAnyLoadState(mAnyLoad);
            }

            @Override
            public void onResult(ViolationOrders obj, String msg) {
                super.onResult(obj, msg);
                // Only response code "1" updates data and the list, and the list is cleared before
                // the new page is added; with any other code the old rows stay.
                if ("1".equals(obj.getCode())) {
                    data = obj.getData();
                    if (obj.getData() != null && obj.getData().getPagedata() != null) {
                        adapter.list.clear();
                        adapter.list.addAll(data.getPagedata());
                        adapter.notifyDataSetChanged();
                    }
                    // For example, totalPage 3 shows the load-more footer, while totalPage 1 or a
                    // null data hides it.
                    if (data != null && data.getTotalPage() > 1) {
                        mPtrFrame.setShowLoadView(true);
                    } else {
                        mPtrFrame.setShowLoadView(false);
                    }
                }
                // The empty view appears only when no rows remain after this response, so a failed
                // refresh over an existing list keeps showing the old rows.
                if (adapter.getItemCount() == 0) {
                    mAnyLoad.showEmpty();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull-down header once the request has finished.
                mPtrFrame.refreshComplete();
            }
        });
    }

    //上拉加载更多
    private void loadMoreTask() {
        // Loads while the current page differs from the total. For example, currentPage 2 of
        // totalPage 3 requests page 3; at 3 of 3 the else branch tells the frame that no more
        // pages exist.
        if (data != null && data.getCurrentPage() != data.getTotalPage()) {
            page = data.getCurrentPage() + 1;
            httpParams = new $.PGHttpParams("/cfapp/violate.spring?method=getViolationOrders");
            httpParams.addBodyParameter("pageNo", "" + page);
            httpParams.addBodyParameter("pageSize", "20");
            httpParams.addBodyParameter("state", "" + state);
            httpParams.addBodyParameter("pay_code", "");

            $.post(httpParams, new $.Resp<ViolationOrders>(ViolationOrders.class) {

                @Override
                public void setAnyLoadState(AnyLoadState anyLoadState) {
                    super.setAnyLoadState(mAnyLoad);
                }

                @Override
                public void onResult(ViolationOrders obj, String msg) {
                    super.onResult(obj, msg);
                    // data advances only on code "1"; the page's rows are appended after the
                    // existing ones.
                    if (obj.getCode().equals("1")) {
                        data = obj.getData();
                    }
                    if (obj.getData() != null && obj.getData().getPagedata() != null) {
                        adapter.list.addAll(data.getPagedata());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Passing true keeps load-more enabled after each fetched page; only the else
                    // branch passes false.
                    mPtrFrame.loadMoreComplete(true);
                }
            });
        } else {
            mPtrFrame.loadMoreComplete(false);
        }
    }

    /**
     * Adapter over the order rows; the fragment fills its list directly and calls
     * notifyDataSetChanged.
     */
    private class myAdapter<T> extends RecyclerView.Adapter<myAdapter.myHolder> {
        private Context context;
        private ArrayList<ViolationOrders.DataBean.PagedataBean> list;

        public myAdapter(Context context) {
            list = new ArrayList<>();
            this.context = context;
        }

        @Override
        public myHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new myHolder(LayoutInflater.from(context).inflate(R.layout.item_peccant_pay_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(myAdapter.myHolder holder, int position) {
            final ViolationOrders.DataBean.PagedataBean bean = list.get(position);
            holder.location.setText(bean.getCar_no());
            // Builds an HTML summary: order count and fine, then deduction points only when above
            // zero, service fee only when above zero, and pay time last.
            String temp = "<span>共办理" + bean.getNum() + "条</span><br/>" +
                    "<span> 罚款" + bean.getFee() + "元</span>";
            if (bean.getDegree() > 0) {
                temp += "<span>   扣" + bean.getDegree() + "分</span>";
            }
            // getPoundage must be a numeric string; Float.parseFloat throws for anything else,
            // including null.
            if (Float.parseFloat(bean.getPoundage()) > 0) {
                temp += " 服务费" + bean.getPoundage() + "元</span>";
            }
            temp += "<br/><span>" + bean.getPay_time() + "</span><br/>";
            holder.info.setText(Html.fromHtml(temp));

            holder.state.setText(bean.getRecord_status_str());

            // The listener is set again on every bind so that it captures the bean for the current
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PeccancyPayOrderDetailActivity.class);
                    intent.putExtra("pay_code", bean.getPay_code());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public class myHolder extends RecyclerView.ViewHolder {
            private TextView location;
            private Button select;
            private TextView info;
            private TextView state;
            private TextView count_degree;
            private TextView reason;

            public myHolder(View itemView) {
                super(itemView);
                location = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_location);
                select = (Button) itemView.findViewById(R.id.item_peccant_pay_select);
                info = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_info);
                state = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_state);
                count_degree = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_count_and_degree);
                reason = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_reason);

                // This list shows only location, info and state; the other views in the row layout
                // are hidden once, when the holder is created.
                select.setVisibility(View.GONE);
                count_degree.setVisibility(View.GONE);
                reason.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sss", "sss");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(tag, "onDestroyView: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy: ");
    }
}
