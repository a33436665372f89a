/*
 * Searches market listings by keyword and shows the results as paged pages with pull-to-refresh,
 * load-more and an empty view. Nothing loads when the view is created; request() or a manual pull
 * starts the first load through the refresh handler. A refresh loads page 1 and replaces the list,
 * while load-more increments curPageNo and appends; a failed load-more rolls curPageNo back.
 * pagedataArr is shared with the adapter and only changed in place.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.FleaMarketSearchAdapter;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.frament.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FleaMarketSearchResultFragment extends BaseFragment {

    private static final String ARG_PARAM2 = "keyWord";
    private FleaMarketSearchAdapter           adapter;
    /**
     * Given to the adapter at construction and never reassigned, so clear and addAll are seen by
     * notifyDataSetChanged.
     */
    private List<FleaMarketMod.Content.Pageata> pagedataArr = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView          jd_mall_search_rv;
    private OnFragmentInteractionListener mListener;
    private String                keyWord     = "";
    private View emptyView;
    /**
     * Last page requested: refresh resets it to 1, load-more increments it before posting.
     */
    private int curPageNo = 1;

    public FleaMarketSearchResultFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param keyWord search keyword.
     * @return A new instance of fragment FleaMarketSearchResultFragment.
     */
    public static FleaMarketSearchResultFragment newInstance(String keyWord) {
        FleaMarketSearchResultFragment fragment = new FleaMarketSearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM2, keyWord);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to "" when the argument is absent.
            keyWord = getArguments().getString(ARG_PARAM2, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flea_market_seach_result, container, false);
        initView(view);
        return view;
    }

    private void initView(View mView) {
        mPtrFrame = (PtrClassicFrameLayout) mView.findViewById(R.id.item_flea_market_search_mPullRefreshView);
        jd_mall_search_rv = (RecyclerView) mView.findViewById(R.id.flea_market_search_rv);
        adapter = new FleaMarketSearchAdapter(mContext, 1, pagedataArr);
        jd_mall_search_rv.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerAdapterWithHF adapterWithHF = new RecyclerAdapterWithHF(adapter);
        emptyView = mView.findViewById(R.id.item_flea_market_empty_view);
        jd_mall_search_rv.setAdapter(adapterWithHF);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        // Load-more and its footer start disabled; a successful result turns them on.
        mPtrFrame.loadMoreComplete(false);
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Every refresh, including autoRefresh from request(), restarts at page 1
                        // after a 100 ms delay.
                        curPageNo = 1;
                        loadData(curPageNo, false);
                    }
                }, 100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Incremented before the request; the failure paths in loadData undo this.
                curPageNo++;
                loadData(curPageNo, true);
            }
        });
    }

    /**
     * Builds a fresh request on each call, with an empty type and the keyword as title. addMore
     * chooses between appending and replacing.
     */
    private void loadData(final int pageNo, final boolean addMore) {
        $.HttpParams platformGoodsSearch = new $.PGHttpParams("cfapp/app.spring?method=getSecondaryTradeList&pre_login=1");
        platformGoodsSearch.addBodyParameter("type", "");
        platformGoodsSearch.addBodyParameter("pageNo", pageNo + "");
        platformGoodsSearch.addBodyParameter("pageSize", Constants.PAGE_SIZE + "");
        platformGoodsSearch.addBodyParameter("title", keyWord);
        $.post(platformGoodsSearch, new $.jdResp<FleaMarketMod>(FleaMarketMod.class) {
            @Override
            public void onResult(FleaMarketMod r, String json) {
                super.onResult(r, json);
                // Success needs both code and stat to be "0". A failed load-more restores the page
                // counter, and a failed refresh leaves the current list shown.
                if(r.getCode().equals("0") && r.getStat().equals("0")){
                    if (addMore) {
                        pagedataArr.addAll(r.getContent().getPagedata());
                        adapter.notifyDataSetChanged();
                    } else {
                        // Scrolls to the top before the list is replaced.
                        jd_mall_search_rv.scrollToPosition(0);
                        pagedataArr.clear();
                        pagedataArr.addAll(r.getContent().getPagedata());
                        adapter.notifyDataSetChanged();
                    }
                    // Compares against the field curPageNo. With totalPage "3", curPageNo 3
                    // switches load-more off and curPageNo 2 keeps it on.
                    if (Integer.parseInt(r.getContent().getTotalPage()) <= curPageNo) {
                        mPtrFrame.loadMoreComplete(false);
                    } else {
                        mPtrFrame.loadMoreComplete(true);
                    }
                    // An empty result shows the empty view; the load footer is hidden only when
                    // the empty result came from a refresh.
                    if (pagedataArr.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        if (!addMore) {
                            mPtrFrame.setShowLoadView(false);
                        }
                    } else {
                        emptyView.setVisibility(View.GONE);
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
                if (addMore) {
                    mPtrFrame.loadMoreComplete(true);
                    curPageNo--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull animation after every outcome.
                mPtrFrame.refreshComplete();
            }
        });
    }

    /**
     * Needs the view to exist, because adapter and mPtrFrame are set in initView. It stores the
     * keyword, clears the list at once, and autoRefresh then runs onRefreshBegin, which loads page
     * 1.
     */
    public void request(String keyWord) {
        this.keyWord = keyWord;
        pagedataArr.clear();
        adapter.notifyDataSetChanged();
        mPtrFrame.autoRefresh();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing the interface receives callbacks.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed does nothing after detach.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
