/*
 * Puts a search bar in the header and switches one container between a search-start fragment and a
 * search-result fragment. Both fragments are added once in onCreate and afterwards only hidden or
 * shown. A confirmed non-blank keyword shows the result fragment, asks it to request that keyword
 * and adds it to the start fragment's history. Text chosen in the start fragment comes back
 * through onFragmentInteraction and fills the search bar. Keys queued in linkedList are searched
 * in onStart.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket.FleaMarketSearchResultFragment;
import com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket.FleaMarketSearchStartFragment;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CSearchBarView;
import com.zalvovan.cliffordapps.jdmall.model.JDSearchKeyBean;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 跳骚市场搜索页
 */
public class FleaMarketSearchActivity extends CommonActivity implements FleaMarketSearchStartFragment.OnFragmentInteractionListener {

    private CSearchBarView cSearchBarView;

    /**
     * 搜索开始
     */
    private FleaMarketSearchStartFragment startFragment;
    /**
     * 搜索结果
     */
    private FleaMarketSearchResultFragment resultFragment;
    /**
     * Keys waiting to be searched; onStart removes each one and searches it, leaving the list
     * empty.
     */
    private LinkedList<JDSearchKeyBean> linkedList = new LinkedList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_search);
        // The header's centre is cleared so the search bar takes its place.
        llHeaderCenter.removeAllViews();

        cSearchBarView = new CSearchBarView(ac_context);
        llHeaderCenter.addView(cSearchBarView);
        cSearchBarView.setMenu_drawable(0);
        cSearchBarView.setOnSearchAction(new CSearchBarView.OnSearchAction() {
            @Override
            public void onToSearchStartActionListener() {
                super.onToSearchStartActionListener();
                searchStart();
            }

            @Override
            public void onAutomaticSearchListener(String text) {
                super.onAutomaticSearchListener(text);
            }

            @Override
            public void onToSearchEnsureActionListener(String text) {
                super.onToSearchEnsureActionListener(text);
                // Null, empty or whitespace-only text shows a toast and stops, so no search runs
                // and no history entry is added.
                if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
                    $.toast("关键字不能为空");
                    return;
                }
                // Category "0" is passed, but searchResult uses only the keyword.
                searchResult("0", text);
                startFragment.addHistoryKey(text);

            }

            @Override
            public void onToSearchCancleActionListener() {
                super.onToSearchCancleActionListener();
                finish();
            }
        });

        //设置默认的搜索startFragment
        startFragment = FleaMarketSearchStartFragment.newInstance();
        // 设置默认的结果fragment
        resultFragment = FleaMarketSearchResultFragment.newInstance("");

        // The result fragment is added first and the start fragment on top of it in the same
        // container; searchStart then hides the result fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.flea_market_search, resultFragment).commit();

        getSupportFragmentManager().beginTransaction().add(R.id.flea_market_search, startFragment).commit();

        searchStart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Iterator<JDSearchKeyBean> it = linkedList.iterator();

        while (it.hasNext()) {
            JDSearchKeyBean jdSearchKeyBean = it.next();
            // Each key is removed before it is searched, so a key is searched only once.
            it.remove();
            searchResult(jdSearchKeyBean.getClassId(), jdSearchKeyBean.getKeyWord());
        }
    }

    /**
     * 显示开始搜索
     */
    private void searchStart() {
        getSupportFragmentManager().beginTransaction().hide(resultFragment).commit();
        getSupportFragmentManager().beginTransaction().show(startFragment).commit();

    }

    /**
     * 显示结果搜索
     */
    private void searchResult(String categoryId, String keyword) {
        getSupportFragmentManager().beginTransaction().hide(startFragment).commit();
        getSupportFragmentManager().beginTransaction().show(resultFragment).commit();
        // categoryId isn't passed on; the result fragment gets only the keyword.
        resultFragment.request(keyword);

    }

    @Override
    public void onFragmentInteraction(String text) {
        // Only fills the search bar; the search itself runs when the user confirms.
        cSearchBarView.setContent_et(text);
    }


}
