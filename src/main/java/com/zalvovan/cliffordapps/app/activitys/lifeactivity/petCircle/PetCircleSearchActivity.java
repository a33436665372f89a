/*
 * Search screen for the pet circle that swaps the screen header for a search bar. It places two
 * fragments in one container and toggles between a start fragment and a result fragment with
 * hide/show transactions. A non-blank keyword entered in the bar switches to the result fragment,
 * passes the keyword to its request and records it in the start fragment's history. Text picked in
 * the start fragment is written back into the bar through onFragmentInteraction, and cancelling
 * closes the screen.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.fragment.fragmentlife.PetCircle.PetCircleSearchResultFragment;
import com.zalvovan.cliffordapps.app.fragment.fragmentlife.PetCircle.PetCircleSearchStartFragment;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CSearchBarNewView;
import com.zalvovan.cliffordapps.jdmall.model.JDSearchKeyBean;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * activity 搜索界面
 */
public class PetCircleSearchActivity extends CommonActivity implements PetCircleSearchStartFragment.OnFragmentInteractionListener {
    //头部搜索框
    private CSearchBarNewView cSearchBarView;


    private PetCircleSearchResultFragment resultFragment;
    private PetCircleSearchStartFragment startFragment;

    /**
     * Queue of pending searches; onStart empties it and runs each entry as a search.
     */
    private LinkedList<JDSearchKeyBean> linkedList = new LinkedList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_search);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);

        //用搜索框替换头部中间视图
        llHeaderCenter.removeAllViews();
        cSearchBarView = new CSearchBarNewView(ac_context);
        llHeaderCenter.addView(cSearchBarView);
        //隐藏菜单按钮
        cSearchBarView.setMenu_drawable(0);

        cSearchBarView.setOnSearchAction(new CSearchBarNewView.OnSearchAction() {

            @Override
            public void onToSearchStartActionListener() {
                super.onToSearchStartActionListener();
                //切换到开始
                searchStart();
            }

            @Override
            public void onAutomaticSearchListener(String hintString) {
                super.onAutomaticSearchListener(hintString);
            }

            @Override
            public void onToSearchEnsureActionListener(String searchContent) {
                super.onToSearchEnsureActionListener(searchContent);
                //先隐藏，弹出搜索结果
                if (TextUtils.isEmpty(searchContent) || searchContent.trim().length() == 0) {
                    $.toast("关键字不能为空");
                } else {
                    //跳到搜索结果
                    searchResult("0", searchContent);
                    //加到搜索历史里
                    startFragment.addHistoryKey(searchContent);

                }


            }

            @Override
            public void onToSearchCancleActionListener() {
                super.onToSearchCancleActionListener();

                //取消
                finish();

            }
        });


        startFragment = PetCircleSearchStartFragment.newInstance();
        resultFragment = PetCircleSearchResultFragment.newInstance("");

        // The result fragment is added first and the start fragment second, so both live in the
        // same container with the start fragment added last.
        getSupportFragmentManager().beginTransaction().add(R.id.flea_market_search, resultFragment).commit();

        getSupportFragmentManager().beginTransaction().add(R.id.flea_market_search, startFragment).commit();


        //默认显示搜索开始
        searchStart();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each entry is removed before its search runs, so a queued keyword is searched at most
        // once even if onStart runs again.
        for (Iterator<JDSearchKeyBean> iterator = linkedList.iterator(); iterator.hasNext(); ) {
            JDSearchKeyBean pkBean = iterator.next();
            iterator.remove();
            searchResult(pkBean.getClassId(), pkBean.getKeyWord());
        }

    }

    private void searchStart() {
        // The hide and show are committed as two separate transactions.
        getSupportFragmentManager().beginTransaction().hide(resultFragment).commit();
        getSupportFragmentManager().beginTransaction().show(startFragment).commit();
    }

    private void searchResult(String cId, String sId) {

        getSupportFragmentManager().beginTransaction().hide(startFragment).commit();
        getSupportFragmentManager().beginTransaction().show(resultFragment).commit();

        // Only the keyword is passed on to the result fragment; the first argument is not used
        // here.
        resultFragment.request(sId);
    }

    @Override
    public void onFragmentInteraction(String searchContent) {
        // Fills the search bar with the text the start fragment reports, without running a search.
        cSearchBarView.setContent_et(searchContent);
    }
}
