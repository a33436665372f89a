/*
 * Shows the user's saved search keywords and a set of hot keywords fetched from the server;
 * clicking either kind reports the keyword string to the host through
 * OnFragmentInteractionListener. History is read as a JSON string list from SPTool under the key
 * "JDSearchKeyWord" in onCreateView. It is kept most recent first in searchHistoryArr and written
 * back as JSON in onPause, or at once when the user clears it. Hot keywords come from method
 * getHotSearch on "/cfapp/jd.spring" and are laid out as wrapping rows. addHistoryKey uses views
 * built in onCreateView, so call it only after the view exists.
 */
package com.zalvovan.cliffordapps.jdmall.frament;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallSearchHotAdapter;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallSearchStartHistoryAdapter;
import com.zalvovan.cliffordapps.jdmall.model.JDHotSearchBean;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;
import com.zalvovan.cliffordapps.jdmall.util.SPTool;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;
import com.zalvovan.cliffordapps.view.CWarningDialog;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;

/**
 * Shows the JD mall search history and the hot search keywords.
 * Use the {@link JDMallSearchStartFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JDMallSearchStartFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView search_start_history;
    private RecyclerView search_start_hot;

    private JDMallSearchStartHistoryAdapter jdMallSearchStartHistoryAdapter;
    private JDMallSearchHotAdapter jdMallSearchHotAdapter;

    private OnFragmentInteractionListener mListener;
    private View hot_headView;

    public JDMallSearchStartFragment() {
        // Required empty public constructor
    }

    /**
     * Most recent keyword first. onCreateView replaces this list with the saved one before
     * building the adapter, so the adapter and this field share one list that later edits change
     * in place.
     */
    private ArrayList<String> searchHistoryArr = new ArrayList<>();

    /**
     * Replaced by the server's list on each successful reply and passed to setNewData, so click
     * positions index the list on screen.
     */
    private ArrayList<JDHotSearchBean.ContentBean.SearchListBean> searchHotArr = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of this fragment.
     */
    public static JDMallSearchStartFragment newInstance(String param1, String param2) {
        JDMallSearchStartFragment fragment = new JDMallSearchStartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_jdmall_search_start, container, false);
        // Row direction with wrapping and FLEX_START alignment lets keywords of different widths
        // flow left to right onto new lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        jdMallSearchHotAdapter = new JDMallSearchHotAdapter(R.layout.item_jd_mall_search_start_hot, searchHotArr);
        search_start_hot = (RecyclerView) inflate.findViewById(R.id.jd_mall_search_start_hot);
        search_start_hot.setLayoutManager(layoutManager);
        search_start_hot.setAdapter(jdMallSearchHotAdapter);
        jdMallSearchHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mListener != null) {
                    // The hot item's keyword is passed straight to the host as the listener's
                    // string.
                    mListener.onFragmentInteraction(searchHotArr.get(position).getKey_word());
                }
            }
        });
        search_start_history = (RecyclerView) inflate.findViewById(R.id.jd_mall_search_start_history);
        hot_headView = inflate.findViewById(R.id.jd_mall_search_start_hot_head);
        search_start_history.setLayoutManager(new LinearLayoutManager(mContext));
        search_start_history.addItemDecoration(new LinearItemDecoration(mContext, LinearItemDecoration.VERTICAL));
        // The default "" is used when nothing is saved; if parsing yields null the next check
        // substitutes an empty list, so the adapter never gets null.
        String searchStartHistoryJson = SPTool.getInstance().getString(JDSearchKeyWord, "");
        searchHistoryArr = (ArrayList<String>) JDDataServer.toList(searchStartHistoryJson, String.class);

        if (searchHistoryArr == null) {
            searchHistoryArr = new ArrayList<>();
        }


        // Hiding the whole RecyclerView also hides the history header and the clear footer that
        // the adapter holds.
        if (searchHistoryArr.size() == 0) {
            search_start_history.setVisibility(View.GONE);
        } else
            search_start_history.setVisibility(View.VISIBLE);

        jdMallSearchStartHistoryAdapter = new JDMallSearchStartHistoryAdapter(R.layout.item_jd_mall_search_start_history, searchHistoryArr);

        jdMallSearchStartHistoryAdapter.addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.item_jd_mall_search_start_head, null));
        View foot = LayoutInflater.from(mContext).inflate(R.layout.item_jd_mall_search_start_history_foot, null);
        // Clearing asks for confirmation first; on confirm it empties the shared list, hides the
        // history block and saves the empty list immediately rather than waiting for onPause.
        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CWarningDialog cWarningDialog = new CWarningDialog(mContext);
                cWarningDialog.setContent("是否清空搜索历史?");
                cWarningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();
                        cWarningDialog.dismiss();
                        searchHistoryArr.clear();
                        jdMallSearchStartHistoryAdapter.notifyDataSetChanged();
                        search_start_history.setVisibility(View.GONE);

                        SPTool.getInstance().put(JDSearchKeyWord, $.gson().toJson(searchHistoryArr));
                    }
                });
                cWarningDialog.show();
            }
        });
        jdMallSearchStartHistoryAdapter.addFooterView(foot);
        search_start_history.setAdapter(jdMallSearchStartHistoryAdapter);

        jdMallSearchStartHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moves the clicked keyword to the front before reporting it: with [a, b, c],
                // clicking c gives [c, a, b].
                String remove = searchHistoryArr.remove(position);

                searchHistoryArr.add(0, remove);
                if (mListener != null) {
                    mListener.onFragmentInteraction(remove);
                }

                jdMallSearchStartHistoryAdapter.notifyDataSetChanged();
            }
        });


        getHotSearch();
        return inflate;
    }


    /**
     * Ignores null or empty keys. An existing copy is removed before inserting at the front, so no
     * duplicate appears: [b, a] plus a gives [a, b]. The change is saved only in onPause or when
     * history is cleared.
     */
    public void addHistoryKey(String key) {
        if (TextUtils.isEmpty(key)) return;

        searchHistoryArr.remove(key);
        search_start_history.setVisibility(View.VISIBLE);
        searchHistoryArr.add(0, key);

        jdMallSearchStartHistoryAdapter.notifyDataSetChanged();
    }


    private static final String JDSearchKeyWord = "JDSearchKeyWord";

    /**
     * No retry: onError only calls super, so a failed request leaves the hot section as it was.
     */
    private void getHotSearch() {
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/jd.spring");
        httpParams.addBodyParameter("method", "getHotSearch");
        $.post(httpParams, new $.Resp<JDHotSearchBean>(JDHotSearchBean.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }

            @Override
            public void onResult(JDHotSearchBean resp, String rawResp) {
                super.onResult(resp, rawResp);
                // Only stat "1" is treated as success; any other reply keeps the previous hot list
                // and its visibility.
                if (resp.getStat().equals("1")) {
                    searchHotArr = (ArrayList<JDHotSearchBean.ContentBean.SearchListBean>) resp.getContent().getSearchList();

                    // The header and the list are shown or hidden together, so an empty reply
                    // leaves no orphan heading.
                    if(searchHotArr.size()>0) {
                        hot_headView.setVisibility(View.VISIBLE);
                        search_start_hot.setVisibility(View.VISIBLE);
                    }else {
                        hot_headView.setVisibility(View.GONE);
                        search_start_hot.setVisibility(View.GONE);
                    }
                    jdMallSearchHotAdapter.setNewData(searchHotArr);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the history each time the fragment pauses, covering any changes from addHistoryKey
        // and from reordering.
        SPTool.getInstance().put(JDSearchKeyWord, $.gson().toJson(searchHistoryArr));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener stays null unless the host implements the interface, and then clicks report
        // nothing.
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
     * Implemented by the host activity to receive the keyword chosen
     * in this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String uri);
    }
}
