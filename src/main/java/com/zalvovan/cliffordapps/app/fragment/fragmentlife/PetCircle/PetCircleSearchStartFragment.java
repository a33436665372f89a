/*
 * Shows the saved pet circle search keywords as a wrapping list, lets the user reuse or clear
 * them, and stores them as a single string through SPTool. The list is read from storage when the
 * view is created. In memory it is kept most recent first by addHistoryKey and by taps on an
 * entry. It is written back on pause and when the user confirms clearing. A tapped keyword is
 * handed to the host activity through the listener interface, and the whole history section is
 * hidden while the list is empty.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentlife.PetCircle;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.SearchHistoryAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketSearchHtBean;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.jdmall.frament.BaseFragment;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;
import com.zalvovan.cliffordapps.jdmall.util.SPTool;
import com.zalvovan.cliffordapps.view.CWarningDialog;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;


/**
 * Shows the stored pet circle search history.
 * Use the {@link PetCircleSearchStartFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PetCircleSearchStartFragment extends BaseFragment {

    private RecyclerView search_start_history;

    private View parentView;
    private View removeHistoryView;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Keywords, most recent first; replaced in onCreateView by the list read from storage.
     */
    private ArrayList<String> searchHistoryArr = new ArrayList<>();
    private ArrayList<FleaMarketSearchHtBean.ContentBean> fleaMarketSearchHArr = new ArrayList<>();

    /**
     * Storage key for the keyword history, used by the read in onCreateView and by both writes.
     */
    private static final String FMSearchKeyWord = "PCSearchKeyWord";


    private OnFragmentInteractionListener mListener;

    public PetCircleSearchStartFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PetCircleSearchStartFragment.
     */

    public static PetCircleSearchStartFragment newInstance() {
        PetCircleSearchStartFragment fragment = new PetCircleSearchStartFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_flea_market_search_start, container, false);
        parentView = mView.findViewById(R.id.flea_market_search_start_layout);

        removeHistoryView = mView.findViewById(R.id.flea_market_search_start_remove_history);
        search_start_history = (RecyclerView) mView.findViewById(R.id.flea_market_search_start_hot);
        // The advert block of the layout is hidden in this fragment.
        mView.findViewById(R.id.flea_market_advert_layout).setVisibility(View.GONE);
        // Keywords are laid out left to right in rows that wrap onto new lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);


        // Restores the history saved by onPause or by the clear action; an empty default string is
        // used when nothing was stored yet.
        searchHistoryArr = (ArrayList<String>) JDDataServer.toList(SPTool.getInstance().getString(FMSearchKeyWord, ""), String.class);


        searchHistoryAdapter = new SearchHistoryAdapter(R.layout.item_flea_market_search_start_history, searchHistoryArr);

        search_start_history.setLayoutManager(layoutManager);
        search_start_history.setAdapter(searchHistoryAdapter);

        if (searchHistoryArr == null) {
            searchHistoryArr = new ArrayList<>();
        }
        // Hides the whole history section when there is nothing to show.
        if (searchHistoryArr.size() == 0) {
            parentView.setVisibility(View.GONE);
        } else {
            parentView.setVisibility(View.VISIBLE);
        }


        searchHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moves the tapped keyword to the front before reporting it, e.g. tapping c in [a,
                // b, c] gives [c, a, b].
                String skey = searchHistoryArr.remove(position);
                searchHistoryArr.add(0, skey);

                if (mListener != null) {
                    mListener.onFragmentInteraction(skey);
                }

                searchHistoryAdapter.notifyDataSetChanged();

            }
        });


        removeHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final CWarningDialog cWarningDialog = new CWarningDialog(mContext);
                cWarningDialog.setContent("是否清空搜索历史?");
                cWarningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();
                        cWarningDialog.dismiss();
                        searchHistoryArr.clear();
                        searchHistoryAdapter.notifyDataSetChanged();
                        parentView.setVisibility(View.GONE);
                        // Clearing is saved at once rather than waiting for onPause.
                        SPTool.getInstance().put(FMSearchKeyWord, $.gson().toJson(searchHistoryArr));

                    }
                });
                cWarningDialog.show();

            }
        });

        return mView;
    }

    /**
     * Records a searched keyword at the front, first removing an equal earlier entry so each
     * keyword appears once; null or empty keywords are ignored. Example: adding b to [a, b, c]
     * gives [b, a, c].
     */
    public void addHistoryKey(String sKey) {

        if (!TextUtils.isEmpty(sKey)) {

            searchHistoryArr.remove(sKey);

            // The list is about to hold at least one entry, so the section is shown.
            parentView.setVisibility(View.VISIBLE);

            searchHistoryArr.add(0, sKey);

            searchHistoryAdapter.setNewData(searchHistoryArr);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current order each time the fragment pauses, so additions and reordering are
        // kept.
        SPTool.getInstance().put(FMSearchKeyWord, $.gson().toJson(searchHistoryArr));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only set when the hosting context implements it, so taps go unreported
        // otherwise.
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
     * Implemented by a host activity that wants to be told which history
     * keyword was picked.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(String skey);
    }
}
