/*
 * Lists after-sale orders of one type, 20 per page, in a RecyclerView under pull-to-refresh, with
 * a search bar as the list header. A refresh resets pageNo to 1 and replaces the rows; load more
 * raises pageNo and appends, undoing the increment when that page fails. Searching, a successful
 * cancel and the public autoRefresh all call mPtrFrame.autoRefresh, so every reload takes the same
 * path into refreshTask. Row buttons open a dialog asking for a cancel reason or open the
 * logistics edit screen, and tapping a row opens the service order screen; the afterType given to
 * newInstance is sent with every list request.
 */
package com.zalvovan.cliffordapps.jdmall.frament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAfterSaleLogisticsEditActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAfterSaleServiceOrderActivity;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallAfterSaleMainAdapter;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.model.JDAfterOrderListBean;
import com.zalvovan.cliffordapps.jdmall.widget.JDAfterSaleSearchBar;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * Use the {@link JDMallAfterSaleMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JDMallAfterSaleMainFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private RecyclerView mRv;
    private PtrClassicFrameLayout mPtrFrame;
    private JDAfterSaleSearchBar jdAfterSaleSearchBar;
    private JDMallAfterSaleMainAdapter jdMallAfterSaleMainAdapter;
    /**
     * Read from the arguments in onCreate; null when the fragment was built without newInstance,
     * and sent as is with each request.
     */
    private String afterType;
    /**
     * Page last asked for: 1 after a refresh, raised before each load-more request and lowered
     * again if that request fails.
     */
    private int pageNo = 1;
    private Context mContext;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Click handlers read a row from this list by the position the adapter reports, so it has to
     * match what the adapter shows; refreshTask swaps in each new first page.
     */
    private ArrayList<JDAfterOrderListBean.ContentBean.PagedataBean> dataArr = new ArrayList<>();

    public JDMallAfterSaleMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment JDMallAfterSaleMainFragment.
     */
    public static JDMallAfterSaleMainFragment newInstance(String param1) {
        JDMallAfterSaleMainFragment fragment = new JDMallAfterSaleMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            afterType = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_jd_mall_after_sale_main, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.mPullRefreshView);
        mRv = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        // Built in code and later added as the adapter's header, so it scrolls with the list.
        jdAfterSaleSearchBar = new JDAfterSaleSearchBar(mContext);
        jdAfterSaleSearchBar.setBackgroundResource(com.chinaums.pppay.R.color.white);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRv.setLayoutManager(layoutManager);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        jdMallAfterSaleMainAdapter = new JDMallAfterSaleMainAdapter(R.layout.item_jd_mall_after_sale_main_cell_edit, dataArr);

        jdMallAfterSaleMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                JDAfterOrderListBean.ContentBean.PagedataBean pagedataBean = dataArr.get(position);
                // Only the cancel and logistics buttons are handled; a click on any other child
                // view does nothing.
                if (view.getId() == R.id.tv_cancel) {
                    final CWarningDialog cWarningDialog = new CWarningDialog(mContext);
                    cWarningDialog.setContent("确定取消本次申请吗?");
                    // The reason field goes into the warning dialog's content_layout, with 10 dp
                    // of padding and margin on every side converted to pixels.
                    final EditText editText = new EditText(mContext);
                    editText.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
                    editText.setLayoutParams(layoutParams);
                    editText.setHint("请输入取消原因");
                    editText.setBackgroundResource(R.drawable.shape_board_gray3);
                    cWarningDialog.content_layout.addView(editText);
                    // Replaces the dialog's ensure click so a blank reason keeps the dialog open;
                    // empty or spaces-only input shows the field's hint as a toast instead.
                    cWarningDialog.ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                                $.toast(editText.getHint().toString());
                            } else {
                                // Only the emptiness check trims; the reason is sent as typed, so
                                // " late " keeps its spaces.
                                cancelAfterOrder(editText.getText().toString(), pagedataBean);
                                cWarningDialog.dismiss();
                            }
                        }
                    });
                    cWarningDialog.show();
                } else if (view.getId() == R.id.tv_logis) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, JDMallAfterSaleLogisticsEditActivity.class);
                    intent.putExtra("refundCode", pagedataBean.getRefund_code());
                    intent.putExtra("name", pagedataBean.getProduct_name());
                    intent.putExtra("num", pagedataBean.getNum());
                    intent.putExtra("price", pagedataBean.getSell_price());
                    intent.putExtra("apply_num", pagedataBean.getSku_num());
                    intent.putExtra("product_image", pagedataBean.getProduct_image());
                    startActivityForResult(intent, 0);
                }
            }
        });
        jdMallAfterSaleMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap opens the service order screen with only the refund code.
                JDAfterOrderListBean.ContentBean.PagedataBean pagedataBean = dataArr.get(position);

                Intent intent = new Intent();
                intent.putExtra("refundCode", pagedataBean.getRefund_code());
                intent.setClass(mContext, JDMallAfterSaleServiceOrderActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        jdMallAfterSaleMainAdapter.addHeaderView(jdAfterSaleSearchBar);
        // Keeps the search bar shown together with the empty view, so a search that finds nothing
        // can still be changed.
        jdMallAfterSaleMainAdapter.setHeaderAndEmpty(true);

        JDRecyclerAdapterWithHF adapter2 = new JDRecyclerAdapterWithHF(jdMallAfterSaleMainAdapter);
        mRv.setAdapter(adapter2);
        jdAfterSaleSearchBar.setOnSearchListener(new JDAfterSaleSearchBar.OnSearchListener() {
            @Override
            public void toSearch(String content) {
                // refreshTask reads the keyword from the bar through getContent, and autoRefresh
                // goes back to page 1 through onRefreshBegin.
                mPtrFrame.autoRefresh();
            }

            @Override
            public void toStart() {

            }

            @Override
            public void OnClose() {

            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Load more stays off until a refresh reports a next page.
        mPtrFrame.setLoadMoreEnable(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when mRv cannot scroll further up; the check uses mRv
                // rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request starts 100 ms after the refresh begins, and pageNo is reset inside
                // that delayed run, just before refreshTask reads it.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        refreshTask();
                    }
                }, 100);
            }

        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Raised before the request so loadMoreTask asks for the next page; for example
                // after page 1 it sends 2.
                pageNo++;
                loadMoreTask();
            }
        });
        // Starts the first load as soon as the views are set up.
        mPtrFrame.autoRefresh();
    }

    public void autoRefresh() {
        // mPtrFrame is null until onCreateView has run, so a call that early does nothing.
        if (mPtrFrame != null) {
            mPtrFrame.autoRefresh();
        }
    }
    public void clearFocus() {
        if (jdAfterSaleSearchBar != null) {
            jdAfterSaleSearchBar.clearFocus();
        }
    }

    public void refreshTask() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/jd.spring?method=getAfterOrderList");

        // pageNo, afterType and the bar's keyword are read at call time; pageSize is fixed at 20.
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", 20 + "");
        params.addBodyParameter("afterType", afterType);
        params.addBodyParameter("keyWord", jdAfterSaleSearchBar.getContent());
        $.post(params, new $.Resp<JDAfterOrderListBean>(JDAfterOrderListBean.class) {
            @Override
            public void onResult(JDAfterOrderListBean jdAfterOrderListBean, String msg) {
                super.onResult(jdAfterOrderListBean, msg);
                // Only stat "1" together with code "0" counts as success; otherwise the shown rows
                // and the load-more state stay as they were.
                if (jdAfterOrderListBean.getStat().equals("1") && jdAfterOrderListBean.getCode().equals("0")) {
                    // dataArr is replaced too, so row clicks index the same rows the adapter now
                    // shows.
                    dataArr = (ArrayList<JDAfterOrderListBean.ContentBean.PagedataBean>) jdAfterOrderListBean.getContent().getAfterOrderList().getPagedata();
                    jdMallAfterSaleMainAdapter.setNewData(dataArr);

                    // A first page without a next page turns load more off.
                    if (jdAfterOrderListBean.getContent().getAfterOrderList().isHasNext()) {
                        mPtrFrame.setLoadMoreEnable(true);
                    } else {
                        mPtrFrame.setLoadMoreEnable(false);
                    }
                    // Called after the data is set, so the empty view exists from the first
                    // successful refresh on.
                    initEmptyView();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stopping the refresh here, outside the success branch, also covers replies that
                // fail the stat and code check.
                mPtrFrame.refreshComplete();
            }
        });
    }

    /**
     * Same request as refreshTask for the page in pageNo, but the rows are appended instead of
     * replacing the list.
     */
    private void loadMoreTask() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/jd.spring?method=getAfterOrderList");

        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", 20 + "");
        params.addBodyParameter("keyWord", jdAfterSaleSearchBar.getContent());
        params.addBodyParameter("afterType", afterType);
        $.post(params, new $.Resp<JDAfterOrderListBean>(JDAfterOrderListBean.class) {
            @Override
            public void onResult(JDAfterOrderListBean jdAfterOrderListBean, String msg) {
                super.onResult(jdAfterOrderListBean, msg);
                if (jdAfterOrderListBean.getStat().equals("1") && jdAfterOrderListBean.getCode().equals("0")) {
                    jdMallAfterSaleMainAdapter.addData(jdAfterOrderListBean.getContent().getAfterOrderList().getPagedata());
                    if (jdAfterOrderListBean.getContent().getAfterOrderList().isHasNext()) {

                        // true tells the frame more pages remain; the else branch passes false
                        // once hasNext is false.
                        mPtrFrame.loadMoreComplete(true);
                    } else {
                        mPtrFrame.loadMoreComplete(false);
                    }
                } else {
                    // Undoes the increment so the next attempt asks for the same page; for example
                    // a failed page 3 leaves pageNo at 2, and the retry sends 3 again. Passing
                    // true keeps load more on for that retry.
                    pageNo--;
                    mPtrFrame.loadMoreComplete(true);
                }
            }

            @Override
            public void onError(Throwable e, boolean arg1) {
                super.onError(e, arg1);
                // An error is rolled back the same way as a failed reply.
                pageNo--;
                mPtrFrame.loadMoreComplete(true);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void initEmptyView() {
        // Built only once; later refreshes reuse the adapter's existing empty view.
        if (jdMallAfterSaleMainAdapter.getEmptyViewCount() == 0) {
            TextView emptyView = new TextView(mContext);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            SpannableStringBuilder builder = new SpannableStringBuilder("暂无数据");
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setText(builder);
            jdMallAfterSaleMainAdapter.setEmptyView(emptyView);
        }
    }


    /**
     * Shows a progress dialog, sends the refund code and the reason, and on stat "1" reloads the
     * list from page 1 through autoRefresh.
     */
    public void cancelAfterOrder(String cancelReason, JDAfterOrderListBean.ContentBean.PagedataBean pagedataBean) {
        UseCustomProgress.startProgressDialog(mContext, "加载中...");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/jd.spring?method=cancelAfterOrder");

        params.addBodyParameter("refundCode", pagedataBean.getRefund_code());
        params.addBodyParameter("cancelReason", cancelReason);

        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                UseCustomProgress.stopProgressDialog();
                // A reply without stat counts as failure, and one without msg falls back to a
                // generic failure text for the toast.
                String stat = result.optString("stat", "0");
                String msg = result.optString("msg", "操作失败");
                result.optString("content");
                if (stat.equals("1")) {
                    mPtrFrame.autoRefresh();
                } else {
                    $.toast(msg);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The progress dialog is stopped here as well as in onResult, so it also closes
                // when onResult is not reached.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

}
