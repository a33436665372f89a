/*
 * Shows the flea-market search start screen with two wrapped chip lists. One holds the user's past
 * search keywords, read from and written back to SPTool as a JSON string. The other holds
 * server-supplied suggestions fetched by getAdvert. Tapping a past keyword moves it to the front
 * and passes it to the host through OnFragmentInteractionListener, while tapping a suggestion
 * opens FleaMarketDetailActivity for that item. The host adds new keywords through addHistoryKey
 * once the view exists, and onPause saves the history and the suggestion switch state so the next
 * onCreateView restores both.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketDetailActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.FleaMarketSearchStartAdvertsAdapter;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.SearchHistoryAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketSearchHtBean;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.jdmall.frament.BaseFragment;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;
import com.zalvovan.cliffordapps.jdmall.util.SPTool;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;
import com.zalvovan.cliffordapps.view.CWarningDialog;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;

public class FleaMarketSearchStartFragment extends BaseFragment {
    /**
     * SPTool key holding the history list, serialized by Gson as a JSON array of strings.
     */
    private static final String FMSearchKeyWord = "FMSearchKeyWord";
    /**
     * SPTool key holding whether the suggestion list is shown; when nothing is stored, the list is
     * shown.
     */
    private static final String FMSearchFindKeyWord = "FMSearchFindKeyWord";
    private OnFragmentInteractionListener mListener;
    private View parentView;
    private View advert_switch;
    private View advert_prompt;
    private View advert_parent_layout;
    private View removeHistoryView;
    /**
     * Newest keyword first. onCreateView replaces this list with the one parsed from SPTool, so
     * the initializer only matters before the view is created.
     */
    private ArrayList<String> searchHistoryArr = new ArrayList<>();
    /**
     * Backing list of the suggestion adapter; getAdvert refills it in place, and the item click
     * reads from it by position.
     */
    private ArrayList<FleaMarketSearchHtBean.ContentBean> fleaMarketSearchHArr = new ArrayList<>();
    private RecyclerView search_start_history;
    private RecyclerView rv_advert;
    private SearchHistoryAdapter searchHistoryAdapter;
    private FleaMarketSearchStartAdvertsAdapter advertsAdapter;

    public FleaMarketSearchStartFragment() {

    }

    /**
     * The bundle is empty; the fragment takes no arguments.
     */
    public static FleaMarketSearchStartFragment newInstance() {
        FleaMarketSearchStartFragment fragment = new FleaMarketSearchStartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flea_market_search_start, container, false);
        parentView = view.findViewById(R.id.flea_market_search_start_layout);
        removeHistoryView = view.findViewById(R.id.flea_market_search_start_remove_history);
        search_start_history = view.findViewById(R.id.flea_market_search_start_hot);

        advert_parent_layout = view.findViewById(R.id.flea_market_advert_layout);


        // Wrapping row layout, so keyword chips of varying width flow onto as many lines as
        // needed, starting at the left.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        // Parses the saved JSON; the empty-string default covers a first run with nothing stored.
        searchHistoryArr = (ArrayList<String>) JDDataServer.toList(
                SPTool.getInstance().getString(FMSearchKeyWord, ""),
                String.class);
        searchHistoryAdapter = new SearchHistoryAdapter(R.layout.item_flea_market_search_start_history, searchHistoryArr);
        search_start_history.setLayoutManager(flexboxLayoutManager);
        search_start_history.setAdapter(searchHistoryAdapter);
        // Guards the later add, remove and clear calls against a null parse result.
        if (searchHistoryArr == null) searchHistoryArr = new ArrayList<>();
        // Hides the whole history section, including the clear button, when there is nothing to
        // show.
        if (searchHistoryArr.size() == 0) parentView.setVisibility(View.GONE);
        else parentView.setVisibility(View.VISIBLE);
        searchHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moves the tapped keyword to the front before reporting it; for example, history
                // [a, b, c] with position 2 tapped becomes [c, a, b], and "c" is passed to the
                // listener.
                String str = searchHistoryArr.remove(position);
                searchHistoryArr.add(0, str);
                if (mListener != null) mListener.onFragmentInteraction(str);
                searchHistoryAdapter.notifyDataSetChanged();
            }
        });
        // Clearing needs confirmation through CWarningDialog; only ensure() acts on it.
        removeHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CWarningDialog cWarningDialog = new CWarningDialog(mContext);
                cWarningDialog.setContent("是否清空搜索历史?");
                cWarningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();
                        cWarningDialog.dismiss();
                        searchHistoryArr.clear();
                        searchHistoryAdapter.notifyDataSetChanged();
                        parentView.setVisibility(View.GONE);
                        // Saves the now-empty list immediately instead of waiting for onPause.
                        SPTool.getInstance().put(FMSearchKeyWord, $.gson().toJson(searchHistoryArr));
                    }
                });
                cWarningDialog.show();
            }
        });

        // A second layout manager with the same settings, because each RecyclerView needs its own
        // instance.
        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager1.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager1.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager1.setJustifyContent(JustifyContent.FLEX_START);

        rv_advert = view.findViewById(R.id.flea_market_advert);
        rv_advert.setLayoutManager(flexboxLayoutManager1);
        // The two decorations add 5 dp white gaps horizontally and vertically between suggestion
        // chips.
        rv_advert.addItemDecoration(new LinearItemDecoration(mContext, LinearItemDecoration.HORIZONTAL,
                SizeUtils.dp2px(5.0F), ContextCompat.getColor(mContext, R.color.white)));
        rv_advert.addItemDecoration(new LinearItemDecoration(mContext, LinearItemDecoration.VERTICAL,
                SizeUtils.dp2px(5.0F), ContextCompat.getColor(mContext, R.color.white)));
        advertsAdapter = new FleaMarketSearchStartAdvertsAdapter(R.layout.item_flea_market_search_start_adverts, fleaMarketSearchHArr);
        advertsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FleaMarketSearchHtBean.ContentBean contentBean = fleaMarketSearchHArr.get(position);
                Intent intent = new Intent(mContext, FleaMarketDetailActivity.class);
                // Both ids are sent as strings by concatenating them with an empty string,
                // whatever their type in the bean.
                intent.putExtra("junkid", "" + contentBean.getJunkid());
                intent.putExtra("junktype", "" + contentBean.getJunktype());
                startActivity(intent);
            }
        });
        rv_advert.setAdapter(advertsAdapter);

        // Defaults to true, so suggestions are visible until the user turns them off.
        boolean getAdvert = SPTool.getInstance().getBoolean(FMSearchFindKeyWord, true);
        rv_advert.setVisibility(getAdvert ? View.VISIBLE : View.GONE);
        advert_switch = view.findViewById(R.id.flea_market_advert_switch);
        advert_switch.setSelected(getAdvert);
        advert_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the switch, then shows the list and hides the prompt when selected, and
                // does the reverse when not.
                advert_switch.setSelected(!advert_switch.isSelected());
                if (advert_switch.isSelected()) {
                    rv_advert.setVisibility(View.VISIBLE);
                } else {
                    rv_advert.setVisibility(View.GONE);
                }
                advert_prompt.setVisibility(advert_switch.isSelected() ? View.GONE : View.VISIBLE);
            }
        });
        // Looked up after the click listener above is registered; this works because the listener
        // only reads it on a click, which comes after onCreateView returns.
        advert_prompt = view.findViewById(R.id.flea_market_advert_prompt);
        advert_prompt.setVisibility(advert_switch.isSelected() ? View.GONE : View.VISIBLE);
        // Requests suggestions now; the advert section stays as laid out until the reply arrives.
        getAdvert();
        return view;
    }

    /**
     * Needs the views from onCreateView, since it uses parentView and searchHistoryAdapter. Empty
     * keywords are ignored. An equal earlier entry is removed first, so the list holds no
     * duplicates; for example, [a, b] plus "b" gives [b, a]. The change is saved only in onPause.
     */
    public void addHistoryKey(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            searchHistoryArr.remove(keyWord);
            parentView.setVisibility(View.VISIBLE);
            searchHistoryArr.add(0, keyWord);
            searchHistoryAdapter.setNewData(searchHistoryArr);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the history and the switch state; advert_switch is only set in onCreateView.
        SPTool.getInstance().put(FMSearchKeyWord, $.gson().toJson(searchHistoryArr));
        SPTool.getInstance().put(FMSearchFindKeyWord, advert_switch.isSelected());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface; otherwise tapping a
        // history chip just reorders the list.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * Posts to getSearchList and applies the reply only when both code and stat are "0"; any other
     * reply leaves the current suggestions as they are.
     */
    public void getAdvert() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getSearchList");
        $.post(params, new $.Resp<FleaMarketSearchHtBean>(FleaMarketSearchHtBean.class) {
            @Override
            public void onResult(FleaMarketSearchHtBean bean, String msg) {
                super.onResult(bean, msg);
                if (bean.getCode().equals("0") && bean.getStat().equals("0")) {
                    // An empty content list hides the whole suggestion section, not just the list.
                    if (bean.getContent().size() == 0) {
                        advert_parent_layout.setVisibility(View.GONE);
                    } else advert_parent_layout.setVisibility(View.VISIBLE);
                    // Clears and refills the same list object, so the click handler's
                    // get(position) matches what the adapter shows.
                    fleaMarketSearchHArr.clear();
                    fleaMarketSearchHArr.addAll(bean.getContent());
                    advertsAdapter.setNewData(fleaMarketSearchHArr);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference, so later history taps do not call a detached activity.
        mListener = null;
    }

    /**
     * Implemented by the host activity to receive the keyword the user picked from the history.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String keyWord);
    }
}
