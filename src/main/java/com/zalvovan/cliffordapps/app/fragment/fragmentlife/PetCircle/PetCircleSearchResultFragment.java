/*
 * Shows pet circle posts whose title matches a search keyword, in a pull-to-refresh list that
 * loads further pages on demand. The keyword comes from the fragment arguments at creation and can
 * later be replaced through request, which empties the list and triggers an automatic refresh. A
 * refresh resets the page counter to 1 and replaces the list, while load-more advances the counter
 * and appends. Both go through loadData, whose callback updates the shared pagedataArr, the
 * adapter, the empty view and whether more pages may be loaded. Tapping a post opens its detail
 * screen.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentlife.PetCircle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleDetailActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PetCircleMyAdapter;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleListMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.frament.BaseFragment;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pet circle posts matching a search keyword.
 * Use the {@link PetCircleSearchResultFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PetCircleSearchResultFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the search keyword and onCreate reads it back.
     */
    private static final String ARG_PARAM2 = "keyWord";


    protected PetCircleMyAdapter<PetCircleListMod.ContentBean.PagedataBean> adapter;
    private View emptyView;
    private RecyclerView jd_mall_search_rv;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Backing list handed to the adapter; loadData edits it in place and then notifies the
     * adapter, so it must not be reassigned.
     */
    private List<PetCircleListMod.ContentBean.PagedataBean> pagedataArr = new ArrayList<>();


    private String keyWord = "";

    /**
     * Page last requested; a failed load-more rolls it back by one so the next attempt asks for
     * the same page again.
     */
    private int curPageNo = 1;

    private OnFragmentInteractionListener mListener;

    public PetCircleSearchResultFragment() {
        // Required empty public constructor
    }


    public static PetCircleSearchResultFragment newInstance(String param2) {
        PetCircleSearchResultFragment fragment = new PetCircleSearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Falls back to an empty keyword when the argument is missing, so the title parameter
            // sent later is never null.
            keyWord = getArguments().getString(ARG_PARAM2,"");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_flea_market_seach_result, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {

        mPtrFrame = (PtrClassicFrameLayout) mView.findViewById(R.id.item_flea_market_search_mPullRefreshView);
        jd_mall_search_rv = (RecyclerView) mView.findViewById(R.id.flea_market_search_rv);
        // The adapter is built on pagedataArr itself, which is why loadData only has to change
        // that list and call notifyDataSetChanged.
        adapter = new PetCircleMyAdapter(pagedataArr);
        adapter.setHideState(true);
        jd_mall_search_rv.setLayoutManager(new LinearLayoutManager(mContext));
        jd_mall_search_rv.addItemDecoration(new LinearItemDecoration(mContext, LinearLayoutManager.VERTICAL
                , SizeUtils.dp2px(5), ContextCompat.getColor(mContext, R.color.allpage_background)));


        // The RecyclerView gets this wrapper, while item clicks and data notifications still go
        // through the inner adapter.
        JDRecyclerAdapterWithHF jdRecyclerAdapterWithHF = new JDRecyclerAdapterWithHF((RecyclerView.Adapter) adapter);

        emptyView = mView.findViewById(R.id.item_flea_market_empty_view);
        jd_mall_search_rv.setAdapter(jdRecyclerAdapterWithHF);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Load-more starts enabled but marked as having no further pages, with its footer hidden
        // until a successful load shows content.
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.loadMoreComplete(false);
        mPtrFrame.setShowLoadView(false);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {

                // The reload runs shortly after the pull starts; the page counter is reset inside
                // the task so every refresh starts over from page 1.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPageNo = 1;
                        loadData(curPageNo, false);
                    }
                }, 100);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PetCircleListMod.ContentBean.PagedataBean item = (PetCircleListMod.ContentBean.PagedataBean) adapter.getItem(position);
                Intent intent = new Intent(view.getContext(),PetCircleDetailActivity.class);

                // The detail screen receives only the post id, under the cId extra.
                intent.putExtra("cId",item.getC_id());
                startActivity(intent);
            }
        });

        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // The counter is advanced before the request; the failure paths in loadData
                // decrement it again.
                curPageNo += 1;
                loadData(curPageNo, true);
            }
        });
    }

    /**
     * 宠物圈加载方法
     *
     * @param pageNo   页码
     * @param addMoeld 是否追加形式
     */
    private void loadData(int pageNo, final boolean addMoeld) {

        $.HttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=getCircleList");

        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", Constants.PAGE_SIZE + "");
        // Filters by title with the current keyword; my is sent as 0 on every request from this
        // fragment.
        params.addBodyParameter("title",keyWord);
        params.addBodyParameter("my","0");

        $.post(params, new $.jdResp<PetCircleListMod>(PetCircleListMod.class) {


            @Override
            public void onResult(PetCircleListMod result, String json) {
                super.onResult(result, json);

                // Both code and stat must equal "0" for the page to be applied; any other result
                // only undoes a load-more.
                if (result.getCode().equals("0") && result.getStat().equals("0")) {

                    if (!addMoeld) {

                        // A refresh scrolls back to the top and replaces the whole list with the
                        // first page.
                        jd_mall_search_rv.scrollToPosition(0);
                        pagedataArr.clear();
                        pagedataArr.addAll(result.getContent().getPagedata());
                        adapter.notifyDataSetChanged();

                    }else if (addMoeld){

                        pagedataArr.addAll(result.getContent().getPagedata());
                        adapter.notifyDataSetChanged();
                    }

                    // Example: with totalPage 3 and curPageNo 3, further load-more is turned off;
                    // at curPageNo 2 it stays on.
                    if (result.getContent().getTotalPage() <= curPageNo) {
                        mPtrFrame.loadMoreComplete(false);
                    } else {
                        mPtrFrame.loadMoreComplete(true);
                    }

                    // An empty list shows the empty view; the loading footer is hidden again only
                    // when a refresh, not an append, came back empty.
                    if (pagedataArr.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        if (!addMoeld) {
                            mPtrFrame.setShowLoadView(false);

                        }
                    } else {
                        emptyView.setVisibility(View.GONE);
                        mPtrFrame.setShowLoadView(true);
                    }


                } else if (addMoeld) {
                    // A rejected load-more keeps load-more available and rewinds the page so the
                    // same page is requested next time.
                    mPtrFrame.loadMoreComplete(true);
                    curPageNo--;
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed refresh leaves both the list and the counter as they were.
                if (addMoeld) {
                    mPtrFrame.loadMoreComplete(true);
                    curPageNo--;

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and failure, ending the pull-to-refresh animation either
                // way.
                mPtrFrame.refreshComplete();
            }

        });

    }

    /**
     * Swaps in a new keyword, empties the visible list at once and starts a refresh through the
     * pull handler, which resets the page to 1 and loads; the views from onCreateView must already
     * exist.
     */
    public void request(String FMKeyWord) {
        keyWord = FMKeyWord;
        pagedataArr.clear();
        adapter.notifyDataSetChanged();
        mPtrFrame.autoRefresh();
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing when the host activity does not implement the listener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only set when the hosting context implements it, so mListener may stay
        // null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by a host activity that wants to receive interaction
     * events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
