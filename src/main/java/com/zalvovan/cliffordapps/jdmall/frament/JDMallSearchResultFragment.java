/*
 * Loads product search results page by page from "/cfapp/jd.spring" (method getProductList) and
 * shows them in a two-column grid inside a pull-to-refresh frame. A pull-down or autoRefresh
 * resets curPageNo to 1 and replaces the list, while load-more advances curPageNo first and
 * appends, rolling the page back if the reply fails. The sort header and both request methods
 * change the query fields and then call autoRefresh, so every query change reloads from page 1.
 * pagedataArr is shared by the adapter, the item click handler and loadData. Call request only
 * after onCreateView has run, because it uses mPtrFrame and the adapter.
 */
package com.zalvovan.cliffordapps.jdmall.frament;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallGoodsDetailActivity;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallSearchAdapter;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.feature.JDSearchResultLoadMoreViewFactory;
import com.zalvovan.cliffordapps.jdmall.model.JDProductListBean;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.GridDividerItemDecoration;
import com.zalvovan.cliffordapps.jdmall.widget.JDMallSearchHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the JD mall search results in a two-column grid with pull-to-refresh and load-more.
 * Use the {@link JDMallSearchResultFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JDMallSearchResultFragment extends BaseFragment {
    /**
     * Bundle keys used by newInstance to pass the query, which onCreate reads back.
     */
    private static final String ARG_PARAM1 = "classId";
    private static final String ARG_PARAM2 = "keyWord";

    private RecyclerView jd_mall_search_rv;
    /**
     * Backing list for mallSearchAdapter; the item click handler indexes into it, and a refresh
     * replaces it with the server's list and passes that same list to setNewData so all three keep
     * sharing one list.
     */
    private List<JDProductListBean.ContentBean.PagedataBean> pagedataArr = new ArrayList<>();
    private JDMallSearchAdapter mallSearchAdapter;
    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Sort fields sent unchanged with every request; only the head view's click listener changes
     * them.
     */
    private String orderType = "0";
    private String orderCol = "0";


    private String classId = "";
    private String keyWord = "";

    private View iv_gotop;
    private JDMallSearchHeadView jdMallSearchHeadView;
    private View emptyView;

    private OnFragmentInteractionListener mListener;

    public JDMallSearchResultFragment() {
        // Required empty public constructor
    }

    /**
     * Page number of the latest request; load-more increments it before sending and a failed
     * load-more decrements it again, so it is only off by one while a request is in flight.
     */
    private int curPageNo = 1;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param classId Parameter 1.
     * @param keyWord Parameter 2.
     * @return A new instance of this fragment.
     */
    public static JDMallSearchResultFragment newInstance(String classId, String keyWord) {
        JDMallSearchResultFragment fragment = new JDMallSearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, classId);
        args.putString(ARG_PARAM2, keyWord);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When arguments exist but lack a key, classId falls back to "0"; without any
            // arguments both fields keep their empty-string defaults.
            classId = getArguments().getString(ARG_PARAM1, "0");
            keyWord = getArguments().getString(ARG_PARAM2, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_jdmall_seach_result, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        mPtrFrame = (PtrClassicFrameLayout) inflate.findViewById(R.id.item_jd_mall_search_mPullRefreshView);
        jd_mall_search_rv = (RecyclerView) inflate.findViewById(R.id.jd_mall_search_rv);
        iv_gotop = inflate.findViewById(R.id.item_jd_mall_search_gotop);
        jdMallSearchHeadView = (JDMallSearchHeadView) inflate.findViewById(R.id.jd_mall_search_head_view);
        mallSearchAdapter = new JDMallSearchAdapter(R.layout.item_jd_mall_search, pagedataArr);
        // Two spans, so positions 0 and 1 form the first row, which the go-top check below relies
        // on.
        jd_mall_search_rv.setLayoutManager(new GridLayoutManager(mContext, 2));

        // Spacing of 10dp on each of the three size parameters, drawn in the gray91 colour.
        jd_mall_search_rv.addItemDecoration(new GridDividerItemDecoration(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), ContextCompat.getColor(mContext, R.color.gray91)));

        JDRecyclerAdapterWithHF jdRecyclerAdapterWithHF = new JDRecyclerAdapterWithHF(mallSearchAdapter);
        jdRecyclerAdapterWithHF.setmManagerType(JDRecyclerAdapterWithHF.TYPE_MANAGER_STAGGERED_GRID);


        emptyView = inflate.findViewById(R.id.item_jd_mall_empty_view);
        // The wrapper adapter, not mallSearchAdapter itself, is attached to the RecyclerView.
        jd_mall_search_rv.setAdapter(jdRecyclerAdapterWithHF);
        mallSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Position indexes pagedataArr directly, so it stays valid only while the adapter
                // and this field hold the same list.
                intent.putExtra("skuId", pagedataArr.get(position).getJd_skuid());
                intent.setClass(mContext, JDMallGoodsDetailActivity.class);
                startActivity(intent);
            }
        });

        jd_mall_search_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager1 = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager1.findFirstVisibleItemPosition();

                // Shows the go-top button once the first row has scrolled away: a first visible
                // position of 2 makes it visible, and returning to 1 or 0 hides it; checking the
                // current visibility first avoids setting it again on every scroll event.
                if (firstVisibleItemPosition > 1 && iv_gotop.getVisibility() == View.GONE) {
                    iv_gotop.setVisibility(View.VISIBLE);
                } else if (firstVisibleItemPosition <= 1 && iv_gotop.getVisibility() == View.VISIBLE) {
                    iv_gotop.setVisibility(View.GONE);
                }
            }
        });

        iv_gotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GridLayoutManager layoutManager1 = (GridLayoutManager) jd_mall_search_rv.getLayoutManager();
                // Jumps straight to the first item with no offset and no animation.
                layoutManager1.scrollToPositionWithOffset(0, 0);
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadViewFactory(new JDSearchResultLoadMoreViewFactory());
        // Load-more is enabled, but it is marked as having no more pages and the load view is
        // hidden until a successful load with items turns them on.
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.loadMoreComplete(false);
        mPtrFrame.setShowLoadView(false);

        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Resets to page 1 only after a 100 ms delay, then loads with addMore false so the
                // list is replaced rather than appended.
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
                // Pre-increment: after page 1 has loaded this requests page 2, and curPageNo is
                // already 2 while the request runs.
                loadData(++curPageNo, true);
            }
        });

        jdMallSearchHeadView.setOnClickItemListener(new JDMallSearchHeadView.OnClickItemListener() {
            @Override
            public void OnClick(String type, String isAscending) {
                // The header's second value (isAscending) is stored in orderCol; autoRefresh then
                // reloads from page 1 with the new order.
                orderType = type;
                orderCol = isAscending;
                mPtrFrame.autoRefresh();
            }
        });
    }

    /**
     * Posts one page request with a fixed pageSize of 40; addMore chooses between appending to and
     * replacing the list.
     */
    private void loadData(final int pageNo, final boolean addMore) {
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/jd.spring");


        httpParams.addBodyParameter("method", "getProductList");
        httpParams.addBodyParameter("classId", classId);
        httpParams.addBodyParameter("keyWord", keyWord);
        httpParams.addBodyParameter("pageNo", pageNo + "");
        httpParams.addBodyParameter("pageSize", "40");
        httpParams.addBodyParameter("orderType", orderType);
        httpParams.addBodyParameter("orderCol", orderCol);

        $.post(httpParams, new $.jdResp<JDProductListBean>(JDProductListBean.class) {

            @Override
            public void onResult(JDProductListBean resp, String rawResp) {
                super.onResult(resp, rawResp);

                // Only code "0" with stat "1" counts as success. Any other reply leaves the list
                // and the empty view unchanged, rolls a load-more's page back as onError does, and
                // onFinished still ends the refresh.
                if (resp.getCode().equals("0") && resp.getStat().equals("1")) {
                    // Load-more appends the new page to the shared list and notifies the adapter.
                    if (addMore) {
                        pagedataArr.addAll(resp.getContent().getPagedata());
                        mallSearchAdapter.notifyDataSetChanged();
                    } else {
                        //刷新
                        jd_mall_search_rv.scrollToPosition(0);
                        // A refresh jumps to the top before swapping in the new list, so the view
                        // does not stay at an offset from the old results.
                        GridLayoutManager layoutManager1 = (GridLayoutManager) jd_mall_search_rv.getLayoutManager();
                        layoutManager1.scrollToPositionWithOffset(0, 0);
                        // Reassigns the field to the server's list and hands the same object to
                        // the adapter, keeping click indexes and later addAll calls on the list
                        // the adapter shows.
                        pagedataArr = resp.getContent().getPagedata();
                        mallSearchAdapter.setNewData(pagedataArr);
                    }

                    // Compares against curPageNo rather than pageNo: with totalPage 3, curPageNo 3
                    // calls loadMoreComplete(false) to stop further load-more, while curPageNo 2
                    // passes true.
                    if (resp.getContent().getTotalPage() <= curPageNo)
                        mPtrFrame.loadMoreComplete(false);
                    else
                        mPtrFrame.loadMoreComplete(true);


                    // The list can only be empty after an append if it was already empty; the load
                    // view is hidden only on a refresh that comes back empty.
                    if (pagedataArr.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        if (!addMore)
                            mPtrFrame.setShowLoadView(false);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // Any non-empty result shows the load view.
                        mPtrFrame.setShowLoadView(true);
                    }


                } else if (addMore) {
                    mPtrFrame.loadMoreComplete(true);
                    curPageNo--;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Undoes the pre-increment from loadMore, so with curPageNo 2 it drops back to 1
                // and the next load-more asks for page 2 again.
                if (addMore) {
                    mPtrFrame.loadMoreComplete(true);
                    curPageNo--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The refresh indicator is stopped here rather than in onResult or onError.
                mPtrFrame.refreshComplete();
            }
        });


    }

    /**
     * Searches by keyword alone, sending classId "0". It clears the shown list at once so old
     * results vanish before the refresh reply arrives.
     */
    public void request(String keyWord) {
        this.keyWord = keyWord;
        this.classId = "0";
        pagedataArr.clear();
        mallSearchAdapter.notifyDataSetChanged();
        mPtrFrame.autoRefresh();
    }

    /**
     * Same as the keyword-only request, but with the given category.
     */
    public void request(String classId, String keyWord) {
        this.keyWord = keyWord;
        this.classId = classId;
        pagedataArr.clear();
        mallSearchAdapter.notifyDataSetChanged();
        mPtrFrame.autoRefresh();
    }

    /**
     * Forwards the URI to the host only when the host implements the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener is set only when the host implements the interface; otherwise it stays null
        // and onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so no callback reaches a host the fragment has left.
        mListener = null;
    }

    /**
     * Implemented by the host activity to receive interaction events
     * from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
