/*
 * Shows one status tab of the mall order list as a paged list with pull-to-refresh and load-more,
 * and lets the user act on each order. The fragment is built with a status value that is sent with
 * every list request. All list loading goes through loadData, which shares curPageNo with the
 * refresh and load-more handlers. Cancel, confirm-receipt and payment actions each end with an
 * automatic refresh when they succeed. The host activity must be a JDMallAllOrdersActivity that
 * also implements OnShowMarksListener, since mContext is cast to both.
 */
package com.zalvovan.cliffordapps.jdmall.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomChoiceDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAllOrdersActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallDeliveryInfoActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallOrderDetailActivity;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallAllOrdersAdapter;
import com.zalvovan.cliffordapps.jdmall.feature.JDCustomLoadMoreViewFactory;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.inerfaces.OnPageChangeListener;
import com.zalvovan.cliffordapps.jdmall.inerfaces.OnShowMarksListener;
import com.zalvovan.cliffordapps.jdmall.model.JDOrderListBean;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class JDMallAllOrdersFragment extends BaseFragment implements OnPageChangeListener {
    private static final String ARG_PARAM1 = "realStatus";
    /**
     * The rows the adapter shows, which the click handlers index by position; a full reload
     * replaces this reference instead of clearing it.
     */
    private List<JDOrderListBean.ContentBean.OrderListBean.PagedataBean> contentBeanArr = new ArrayList<>();

    private JDMallAllOrdersAdapter jdMallAllOrdersAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView rv_jd_mall_all_orders;
    private View emptyView;
    /**
     * The status filter from the arguments, sent as the realStatus body parameter; it stays ""
     * when no arguments were set.
     */
    private String realStatus = "";
    public static final int REQUEST_ORDER = 2002;
    /**
     * Starts at 1; a refresh resets it to 1, load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int curPageNo = 1; // 当前页码
    /**
     * Holds only the most recent payment helper, so onActivityResult and onDestroy reach the one
     * created by the last toPay call.
     */
    private MallPayTool mallPayTool;

    public static JDMallAllOrdersFragment newInstance(String realStatus) {
        JDMallAllOrdersFragment fragment = new JDMallAllOrdersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, realStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString falls back to "" when the key is absent, so realStatus is never null here.
        if (getArguments() != null) {
            realStatus = getArguments().getString(ARG_PARAM1, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jd_mall_all_orders, container, false);

        mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.item_jd_mall_all_orders_mPullRefreshView);
        rv_jd_mall_all_orders = (RecyclerView) rootView.findViewById(R.id.rv_jd_mall_all_orders_fragment);
        rv_jd_mall_all_orders.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds a 10dp gray90 gap between the vertical order cards.
        rv_jd_mall_all_orders.addItemDecoration(new LinearItemDecoration(mContext, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(10), ContextCompat.getColor(mContext, R.color.gray90)));
        // Row taps reach the detail screen through onClickRv and through the item click listener
        // below; both send the same two order codes with REQUEST_ORDER.
        jdMallAllOrdersAdapter = new JDMallAllOrdersAdapter(R.layout.item_jd_mall_all_orders, contentBeanArr) {
            @Override
            protected void onClickRv(int pos) {
                JDOrderListBean.ContentBean.OrderListBean.PagedataBean pagedataBean = contentBeanArr.get(pos);
                Intent intent = new Intent();
                intent.putExtra("orderCode", pagedataBean.getOrder_code());
                intent.putExtra("jdOrderCode", pagedataBean.getJd_order_code());
                intent.setClass(mContext, JDMallOrderDetailActivity.class);
                startActivityForResult(intent, REQUEST_ORDER);
            }
        };
        jdMallAllOrdersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JDOrderListBean.ContentBean.OrderListBean.PagedataBean pagedataBean = contentBeanArr.get(position);
                Intent intent = new Intent();
                intent.putExtra("orderCode", pagedataBean.getOrder_code());
                intent.putExtra("jdOrderCode", pagedataBean.getJd_order_code());
                intent.setClass(mContext, JDMallOrderDetailActivity.class);
                startActivityForResult(intent, REQUEST_ORDER);
            }
        });
        // Each child button acts on the row bean captured as final, so the dialogs below still act
        // on that order after the list has changed.
        jdMallAllOrdersAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final JDOrderListBean.ContentBean.OrderListBean.PagedataBean bean = contentBeanArr.get(position);
                switch (view.getId()) {
                    case R.id.jd_mall_all_orders_tocancel: // 取消订单
                        // The reason the user picks in the dialog arrives as data and is sent
                        // unchanged as cancelReason.
                        CustomChoiceDialog customChoiceDialog = new CustomChoiceDialog(mContext) {
                            @Override
                            public void OnClickEnsure(String data) {
                                dismiss();
                                cancelOrder(bean.getOrder_code(), data);
                            }
                        };
                        ArrayList<String> strs = new ArrayList<>();
                        strs.add("不想买了");
                        strs.add("填写信息错误");
                        strs.add("商家缺货");
                        strs.add("其它原因");
                        customChoiceDialog.setData(strs);
                        customChoiceDialog.show();
                        break;
                    case R.id.jd_mall_all_orders_has_logis:  // 查看物流信息
                        Intent intent = new Intent();
                        intent.putExtra("jdOrderCode", bean.getJd_order_code());
                        intent.setClass(mContext, JDMallDeliveryInfoActivity.class);
                        startActivity(intent);
                        break;
                    // Receipt is confirmed with the JD order code, while cancel uses the mall
                    // order code.
                    case R.id.jd_mall_all_orders_toreciver: // 确认收货
                        final CWarningDialog warningDialog = new CWarningDialog(mContext);
                        warningDialog.setContent("是否确认收货？");
                        warningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {

                            @Override
                            public void ensure() {
                                super.ensure();
                                confirmOrder(bean.getJd_order_code());
                            }
                        });
                        warningDialog.show();
                        break;
                    case R.id.jd_mall_all_orders_topay: // 付款：订单金额加运费
                        // The amount passed to the pay tool is DecimalTool.add of the order price
                        // and the freight.
                        toPay(bean, DecimalTool.add(bean.getOrder_price(), bean.getC_freight()));
                        break;
                }
            }
        });
        // The quick adapter is bound first and then wrapped; the wrapper is what the RecyclerView
        // actually displays.
        jdMallAllOrdersAdapter.bindToRecyclerView(rv_jd_mall_all_orders);
        JDRecyclerAdapterWithHF mAdapter = new JDRecyclerAdapterWithHF(jdMallAllOrdersAdapter);
        rv_jd_mall_all_orders.setAdapter(mAdapter);
        jdMallAllOrdersAdapter.setEmptyView(R.layout.item_jd_mall_empty_view, rv_jd_mall_all_orders);
        emptyView = jdMallAllOrdersAdapter.getEmptyView();
        // Kept hidden until a list request succeeds, so the empty layout does not show before any
        // data has arrived.
        emptyView.setVisibility(View.GONE);
        mPtrFrame.setLoadViewFactory(new JDCustomLoadMoreViewFactory());
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        // Load-more stays off until a successful response reports more pages.
        mPtrFrame.loadMoreComplete(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull test checks the RecyclerView itself, so a pull-down only starts a
                // refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rv_jd_mall_all_orders, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reload runs 100 ms after the pull starts and always asks for page 1 again.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPageNo = 1;
                        loadData(curPageNo, false);
                    }
                }, 100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Pre-increment: from page 2 this asks for page 3 and leaves curPageNo at 3; it is
                // rolled back if the load fails.
                loadData(++curPageNo, true);
            }
        });
        // Only the tab whose status equals the activity's current type loads right away; the other
        // tabs load through the page callbacks below.
        if (((JDMallAllOrdersActivity) mContext).getType().equals(realStatus))
            mPtrFrame.autoRefresh();
        return rootView;
    }


    /**
     * Reloads page 1 when the tab shows again, but only if BaseFragment reports loadFinished.
     */
    @Override
    public void OnViewPageFragmentResume() {
        super.OnViewPageFragmentResume();
        if (loadFinished) {
            curPageNo = 1;
            loadData(curPageNo, false);
        }
    }

    /**
     * Each page scroll reloads the first page unconditionally, which also drops any pages that
     * load-more had added.
     */
    @Override
    public void onPageScrolled() {
        curPageNo = 1;
        loadData(curPageNo, false);
    }

    /**
     * 加载数据
     */
    private void loadData(int pageNo, final boolean loadMore) {
        // All order calls in this class post to the same endpoint and choose the action with the
        // method body parameter.
        $.HttpParams reqBean_getOrderList = new $.PGHttpParams("/cfapp/jd.spring");
        reqBean_getOrderList.addBodyParameter("method", "getOrderList");
        reqBean_getOrderList.addBodyParameter("realStatus", realStatus);
        reqBean_getOrderList.addBodyParameter("pageNo", pageNo + ""); // 页码
        // With 20 rows per page, a list of 45 orders comes back as three pages.
        reqBean_getOrderList.addBodyParameter("pageSize", "20"); // 每页条数
        $.post(reqBean_getOrderList, new $.Resp<JDOrderListBean>(JDOrderListBean.class) {
            @Override
            public void onResult(JDOrderListBean result, String key) {
                super.onResult(result, key);
                // A response counts only when code is "0" and stat is "1". In any other case the
                // list is left unchanged, and a load-more rolls curPageNo back for a retry.
                if (result.getCode().equals("0") && result.getStat().equals("1")) {
                    ((OnShowMarksListener) mContext).OnShowMarks(result.getContent().getStateList());
                    // Load-more appends to the current list; a refresh swaps in the new page list
                    // and hands it to the adapter with setNewData, so contentBeanArr and the
                    // adapter's rows stay the same list.
                    if (loadMore) {
                        contentBeanArr.addAll(result.getContent().getOrderList().getPagedata());
                        jdMallAllOrdersAdapter.notifyDataSetChanged();
                    } else {
                        contentBeanArr = result.getContent().getOrderList().getPagedata();
                        jdMallAllOrdersAdapter.setNewData(contentBeanArr);
                    }
                    // From the first successful load the empty layout is allowed to show whenever
                    // the list holds no rows.
                    emptyView.setVisibility(View.VISIBLE);
                    // When totalPage is 3 and curPageNo is 3, load-more is turned off; when
                    // curPageNo is 2 it stays on for page 3.
                    if (result.getContent().getOrderList().getTotalPage() <= curPageNo) {
                        mPtrFrame.loadMoreComplete(false);
                    } else {
                        mPtrFrame.setLoadMoreEnable(true);
                        mPtrFrame.loadMoreComplete(true);
                    }
                } else if (loadMore) {
                    curPageNo--;
                    mPtrFrame.loadMoreComplete(true);
                }
            }

            // On a network or parse error a refresh changes nothing, while a load-more restores
            // the page number and leaves loading more available for a retry.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadMore) {
                    curPageNo--;
                    mPtrFrame.loadMoreComplete(true);
                }
            }

            // Runs after both success and error, so the pull header always closes.
            @Override
            public void onFinished() {
                super.onFinished();
                mPtrFrame.refreshComplete();
            }
        });
    }

    //取消订单
    private void cancelOrder(final String orderCode, final String cancelReason) {
        // The progress dialog is closed in both onResult and onError.
        UseCustomProgress.startProgressDialog(mContext, "加载中...");
        $.HttpParams reqBean_cancelOrder = new $.PGHttpParams("/cfapp/jd.spring");
        reqBean_cancelOrder.addBodyParameter("method", "cancelOrder");
        reqBean_cancelOrder.addBodyParameter("orderCode", orderCode);
        reqBean_cancelOrder.addBodyParameter("cancelReason", cancelReason); // 原因
        $.post(reqBean_cancelOrder, new $.CCommonCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(JSONObject result) {
                UseCustomProgress.stopProgressDialog();
                // optString with a "" default means a response without stat is treated as a
                // failure and shows errMsg.
                String stat = result.optString("stat", "");
                String errMsg = result.optString("errMsg", "");
                String content = result.optString("content", "");
                // On success the list reloads from page 1 so the cancelled order shows under its
                // new status, and the server's content text is shown as a toast.
                if (stat.equals("1")) {
                    mPtrFrame.autoRefresh();
                    $.toast(content);
                } else $.toast(errMsg);
            }
        });
    }

    //确认收货
    private void confirmOrder(final String jdOrderCode) {
        // Confirmation runs only from the warning dialog's ensure callback and follows the same
        // progress, toast and refresh pattern as cancelOrder.
        UseCustomProgress.startProgressDialog(mContext, "加载中...");
        $.HttpParams reqBean_confirmOrder = new $.PGHttpParams("/cfapp/jd.spring");
        reqBean_confirmOrder.addBodyParameter("method", "confirmOrder");
        reqBean_confirmOrder.addBodyParameter("jdOrderCode", jdOrderCode);
        $.post(reqBean_confirmOrder, new $.CCommonCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(JSONObject result) {
                UseCustomProgress.stopProgressDialog();
                String stat = result.optString("stat", "");
                String errMsg = result.optString("errMsg", "");
                String content = result.optString("content", "");
                // Success is judged only by stat being "1"; code is not read for these actions.
                if (stat.equals("1")) {
                    $.toast(content);
                    mPtrFrame.autoRefresh();
                } else {
                    $.toast(errMsg);
                }
            }
        });
    }

    //付款
    private void toPay(final JDOrderListBean.ContentBean.OrderListBean.PagedataBean data, String payMoney) {
        // A new pay tool is created on every payment tap and replaces the previous one in
        // mallPayTool.
        mallPayTool = new MallPayTool(mContext);
        mallPayTool.setOrderType("jdOrder");
        HashSet<String> allPayTypeSet = new HashSet<>();
        allPayTypeSet.add("alipay");
        allPayTypeSet.add("wxpay");
        allPayTypeSet.add("unionpay");
        // Payment is limited to the three types added to this set.
        mallPayTool.setKeepPayTypeSet(allPayTypeSet);
        // Starts the payment for this order code and amount; the listener set on the next line is
        // the one the tool calls back later.
        mallPayTool.getBuyType(data.getOrder_code(), payMoney);
        mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
            @Override
            public void OnPaySuccess() {
                super.OnPaySuccess();
                // A successful payment reloads the list from page 1 so the paid order moves to its
                // new status.
                mPtrFrame.autoRefresh();
            }

            @Override
            public void onRefresh(String orderCode) {
                super.onRefresh(orderCode);
                // The bean is updated in place, so paying again from the same row sends the order
                // code the pay tool reported.
                data.setOrder_code(orderCode);
            }
        });
    }

    /**
     * Every result is forwarded to the latest pay tool, whatever the request code; nothing happens
     * while no payment has been started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mallPayTool != null) mallPayTool.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Cancels the last pay tool when the fragment is destroyed, if one was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mallPayTool != null) mallPayTool.cancel();
    }
}
