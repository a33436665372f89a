/*
 * Shows a pull-to-refresh list of a user's after-sale orders, fetched from the server twenty per
 * page, with a search bar header whose text is sent as the keyword. Each server page is flattened
 * into adapter items: a type-0 item per order, type-1 items for its products, and for orders with
 * more than two products a type-2 item holding the order with only its remaining products, which a
 * tap on tv_more expands in place. A refresh resets curPageNo to 1 and replaces the list, while
 * load-more advances curPageNo and rolls it back if that page did not load. Product items open
 * either the goods detail screen or the after-sale choice screen.
 */
package com.zalvovan.cliffordapps.jdmall.frament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAfterSaleChoiceActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallGoodsDetailActivity;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallAfterSaleOrderAdapter;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.model.JDAfterSaleMainBean;
import com.zalvovan.cliffordapps.jdmall.model.JDOrderListBean;
import com.zalvovan.cliffordapps.jdmall.widget.JDAfterSaleSearchBar;

import java.util.ArrayList;
import java.util.List;

public class JDMallAfterSaleOrderFragment extends Fragment {

    private RecyclerView mRv;
    private PtrClassicFrameLayout mPtrFrame;
    private JDAfterSaleSearchBar jdAfterSaleSearchBar;
    private JDMallAfterSaleOrderAdapter jdMallAfterSaleMainAdapter;
    /**
     * Backing list passed to the adapter; a fresh page-1 load clears it, and the item click
     * listener reads item types from it by position.
     */
    private List<JDAfterSaleMainBean> contentBeanArr = new ArrayList<>();

    /**
     * One-based number of the last requested page: set to 1 on refresh, pre-incremented on
     * load-more, decremented again when a load-more fails, and compared with the server's total
     * page count.
     */
    private int curPageNo = 1;


    /**
     * Set in onAttach, so it is available by the time onCreateView calls init to build views and
     * intents.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Takes no arguments and sets no Bundle, so the fragment needs nothing passed in to be
     * created.
     */
    public static JDMallAfterSaleOrderFragment newInstance() {
        JDMallAfterSaleOrderFragment fragment = new JDMallAfterSaleOrderFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_jd_mall_after_sale_order, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.mPullRefreshView);
        mRv = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        // Built in code rather than inflated; it is added as the adapter's header further down,
        // and loadData reads its text.
        jdAfterSaleSearchBar = new JDAfterSaleSearchBar(mContext);
        jdAfterSaleSearchBar.setBackgroundResource(com.chinaums.pppay.R.color.white);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
        mRv.setLayoutManager(layoutmanager);

        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        jdMallAfterSaleMainAdapter = new JDMallAfterSaleOrderAdapter<JDAfterSaleMainBean>(contentBeanArr);
        JDRecyclerAdapterWithHF mAdapter = new JDRecyclerAdapterWithHF(jdMallAfterSaleMainAdapter);
        mRv.setAdapter(mAdapter);

        jdMallAfterSaleMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                jdMallAfterSaleMainAdapter.getItemViewType(position);
                // Expands a collapsed order: for an order with products A, B, C, D, initData left
                // C and D in the type-2 item, so removing that item and inserting two type-1 items
                // at the same position puts C and D right after B.
                if (view.getId() == R.id.tv_more) {
                    JDAfterSaleMainBean jdAfterSaleMainBean = (JDAfterSaleMainBean) jdMallAfterSaleMainAdapter.getData().get(position);
                    if (jdAfterSaleMainBean.getData() instanceof JDOrderListBean.ContentBean.OrderListBean.PagedataBean) {
                        JDOrderListBean.ContentBean.OrderListBean.PagedataBean pagedataBean = (JDOrderListBean.ContentBean.OrderListBean.PagedataBean) jdAfterSaleMainBean.getData();
                        jdMallAfterSaleMainAdapter.remove(position);
                        List<JDAfterSaleMainBean> addItems = new ArrayList<>();
                        // These products already carry their order code, stamped in initData
                        // before the first two were removed, so their apply buttons work too.
                        for (int i = 0; i < pagedataBean.getProductList().size(); i++) {
                            JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean productListBean = pagedataBean.getProductList().get(i);
                            JDAfterSaleMainBean mItem = new JDAfterSaleMainBean(productListBean, 1);
                            addItems.add(mItem);
                        }
                        jdMallAfterSaleMainAdapter.addData(position, addItems);
                    }
                } else if(view.getId() == R.id.tv_apply){
                    // The cast assumes tv_apply only appears on items holding a ProductListBean;
                    // the order code and SKU id are passed to the choice screen.
                    JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean productListBean = (JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean) ((JDAfterSaleMainBean) jdMallAfterSaleMainAdapter.getData().get(position)).getData();
                    Intent intent = new Intent();
                    intent.setClass(mContext, JDMallAfterSaleChoiceActivity.class);
                    intent.putExtra("jdOrderCode", productListBean.getJd_order_code());
                    intent.putExtra("skuId", productListBean.getJd_skuid());
                    startActivity(intent);
                }
            }
        });
        jdMallAfterSaleMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only type-1 items open the goods detail screen, and only when their data really
                // is a ProductListBean.
                int itemType = contentBeanArr.get(position).getItemType();
                if (itemType == 1) {
                    JDAfterSaleMainBean jdAfterSaleMainBean = (JDAfterSaleMainBean) jdMallAfterSaleMainAdapter.getData().get(position);
                    if (jdAfterSaleMainBean.getData() instanceof JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean) {
                        JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean productListBean = (JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean) jdAfterSaleMainBean.getData();
                        Intent intent = new Intent();
                        intent.putExtra("skuId", productListBean.getJd_skuid());
                        intent.setClass(mContext, JDMallGoodsDetailActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // Keeps the search bar header visible even when the empty view is shown, so the user can
        // still search after a result with no orders.
        jdMallAfterSaleMainAdapter.setHeaderAndEmpty(true);
        jdMallAfterSaleMainAdapter.addHeaderView(jdAfterSaleSearchBar);
        jdAfterSaleSearchBar.setOnSearchListener(new JDAfterSaleSearchBar.OnSearchListener() {
            @Override
            public void toStart() {

            }

            @Override
            public void toSearch(String text) {
                // A search goes through the normal refresh path, so onRefreshBegin reloads page 1
                // with the bar's current text as keyword.
                mPtrFrame.autoRefresh();
            }

            @Override
            public void OnClose() {

            }
        });

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Load-more stays off until a response shows the server has more pages than curPageNo.
        mPtrFrame.setLoadMoreEnable(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows pull-to-refresh only when the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRv, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits 100 ms before resetting to page 1 and loading.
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
                // Pre-increment: with curPageNo at 1 this requests page 2; if that fails,
                // onFinished brings curPageNo back to 1.
                loadData(++curPageNo, true);
            }
        });
        // Starts the first load as soon as the view is built.
        mPtrFrame.autoRefresh();
    }

    /**
     * Appends items for one response and never clears. Example: an order with products A, B, C
     * gives type 0, A, B, then a type-2 item whose list now holds only C; an order with two
     * products gives type 0 plus two type-1 items; an order with none gives only the type-0 item.
     */
    private void initData(JDOrderListBean jdOrderListBean) {
        List<JDAfterSaleMainBean> mData = new ArrayList<>();
        for (int i = 0; i < jdOrderListBean.getContent().getOrderList().getPagedata().size(); i++) {
            JDOrderListBean.ContentBean.OrderListBean.PagedataBean pagedataBean = jdOrderListBean.getContent().getOrderList().getPagedata().get(i);
            mData.add(new JDAfterSaleMainBean("", 0));

            if (pagedataBean.getProductList().size() > 2) {
                for (int j = 0; j < pagedataBean.getProductList().size(); j++) {
                    JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean productListBean = pagedataBean.getProductList().get(j);
                    // Every product is stamped, including those past the second, so items expanded
                    // later still have an order code.
                    productListBean.setJd_order_code(pagedataBean.getJd_order_code());
                    if (j < 2) {
                        mData.add(new JDAfterSaleMainBean(productListBean, 1));
                    }
                }
                // Removing index 0 twice mutates the response's own list so the type-2 item keeps
                // only the products not yet shown.
                pagedataBean.getProductList().remove(0);
                pagedataBean.getProductList().remove(0);
                mData.add(new JDAfterSaleMainBean(pagedataBean, 2));
            } else {
                for (int j = 0; j < pagedataBean.getProductList().size(); j++) {
                    JDOrderListBean.ContentBean.OrderListBean.PagedataBean.ProductListBean productListBean = pagedataBean.getProductList().get(j);
                    productListBean.setJd_order_code(pagedataBean.getJd_order_code());
                    mData.add(new JDAfterSaleMainBean(productListBean, 1));
                }
            }
        }
        jdMallAfterSaleMainAdapter.addData(mData);
    }

    //emptyView
    private void initEmptyView() {
        // Creates the empty view once; later results find it already set and skip this.
        if (jdMallAfterSaleMainAdapter.getEmptyViewCount() == 0) {
            TextView emptyView = new TextView(mContext);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            SpannableStringBuilder emptyText = new SpannableStringBuilder("暂无数据");
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setText(emptyText);
            jdMallAfterSaleMainAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Loads one page of after-sale orders.
     */
    private void loadData(final int pageNo, final boolean addMore) {
        // POSTs the getOrderList method with the search keyword, a fixed realStatus of 5, the
        // requested page number and a page size of 20.
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/jd.spring");
        httpParams.addBodyParameter("keyWord", jdAfterSaleSearchBar.getContent());
        httpParams.addBodyParameter("method", "getOrderList");
        httpParams.addBodyParameter("realStatus", "5");
        httpParams.addBodyParameter("pageNo", "" + pageNo);
        httpParams.addBodyParameter("pageSize", "20");
        $.post(httpParams, new $.Resp<JDOrderListBean>(JDOrderListBean.class) {
            // Per-request flag, set only on a successful response, that onFinished uses to tell
            // whether a load-more must be rolled back.
            private boolean loaded = false;

            @Override
            public void onResult(JDOrderListBean resp, String origin) {
                super.onResult(resp, origin);
                initEmptyView();
                // Only code "0" with stat "1" counts as success; any other response leaves the
                // list as it was.
                if (resp.getCode().equals("0")) {
                    if (resp.getStat().equals("1")) {
                        loaded = true;
                        if (addMore) {
                            initData(resp);
                        } else {
                            // On a fresh load the old items are cleared and the adapter notified
                            // before new ones are appended, so results replace rather than pile
                            // up.
                            contentBeanArr.clear();
                            jdMallAfterSaleMainAdapter.notifyDataSetChanged();
                            initData(resp);
                        }
                        // With 3 total pages and curPageNo at 3, loading more is reported finished
                        // with no further pages; at curPageNo 2 it is enabled and may continue.
                        if (resp.getContent().getOrderList().getTotalPage() <= curPageNo) {
                            mPtrFrame.loadMoreComplete(false);
                        } else {
                            mPtrFrame.setLoadMoreEnable(true);
                            mPtrFrame.loadMoreComplete(true);
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh indicator whether the request succeeded or failed.
                mPtrFrame.refreshComplete();
                // A failed load-more undoes the pre-increment so the same page is requested again
                // next time, and load-more stays available.
                if (addMore && !loaded) {
                    curPageNo--;
                    mPtrFrame.loadMoreComplete(true);
                }
            }
        });

    }

    /**
     * The null check covers calls made before onCreateView has created the search bar.
     */
    public void clearFocus() {
        if (jdAfterSaleSearchBar != null) {
            jdAfterSaleSearchBar.clearFocus();
        }
    }
}
