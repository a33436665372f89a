/*
 * Runs a search inside one store. A CSearchBarView replaces the header's centre content, and two
 * fragments share the mall_search_bg container, with one shown at a time. The start fragment
 * receives text as the user types and can push a chosen suggestion back into the bar. Confirming a
 * search switches to the result fragment and asks it to load that text. The bar's icon action
 * opens a popup menu leading to the home tab, the order list or the shopping cart, and cancelling
 * the search closes the activity.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall.MallStoreSearchResultFragment;
import com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall.MallStoreSearchStartFragment;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CChoiceItemPop;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CSearchBarView;

public class MallStoreSearchActivity extends CommonActivity {
    private String mallid;
    private Context mcontext;
    private MallStoreSearchStartFragment mallStoreSearchStartFragment;
    private MallStoreSearchResultFragment mallStoreSearchResultFragment;
    private CSearchBarView cSearchBarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_store_search);
        initView();

    }

    private void initView() {
        mcontext = this;
        // Store id from the "mallid" extra, handed to both fragments through newInstance.
        mallid = getIntent().getStringExtra("mallid");
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ibHeaderRight.setVisibility(View.VISIBLE);
                llHeaderRight.setVisibility(View.VISIBLE);
            }
        });

        // Clears the header centre so the search bar becomes its only child.
        llHeaderCenter.removeAllViews();
        cSearchBarView = new CSearchBarView(this);
        cSearchBarView.actionSearch = "搜索本店";
        cSearchBarView.setOnToSearchImageActionListon(new CSearchBarView.OnToSearchImageActionListon() {
            @Override
            public void toSearchAction(View v, String content) {
                // A new popup is built each time the icon action fires. It is focusable and
                // outside-touchable, and a background drawable is set so touches outside or the
                // back key can dismiss it on older platform versions.
                CChoiceItemPop cChoiceItemPop = new CChoiceItemPop(MallStoreSearchActivity.this);
                final PopupWindow popupWindow = new PopupWindow(cChoiceItemPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                cChoiceItemPop.setOnClickOnItemOnListen(new CChoiceItemPop.OnClickOnItemOnListen() {
                    @Override
                    public void onClickOnItemOnListen(int position) {
                        // The popup is dismissed before navigating. Position 0 returns to
                        // HomeTabActivity with NEW_TASK and CLEAR_TOP, clearing activities above
                        // an existing instance. Position 1 opens the order list page through
                        // openPGUrl, and 2 opens MallShoppingCartActivity. Other positions only
                        // dismiss.
                        popupWindow.dismiss();
                        Intent intent;
                        switch (position) {
                            case 0:
                                intent = new Intent();
                                intent.setClass(mcontext, HomeTabActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mcontext.startActivity(intent);
                                break;
                            case 1:
                                openPGUrl("order/orderList.html");
                                break;
                            case 2:
                                intent = new Intent();
                                intent.setClass(mcontext, MallShoppingCartActivity.class);
                                mcontext.startActivity(intent);
                                break;
                        }
                    }
                });
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(v);
            }
        });

        cSearchBarView.setOnSearchAction(new CSearchBarView.OnSearchAction() {
            @Override
            public void onToSearchStartActionListener() {
                super.onToSearchStartActionListener();
                searchStart();
            }

            @Override
            public void onAutomaticSearchListener(String charSequence) {
                super.onAutomaticSearchListener(charSequence);
                // Typed text goes straight to the start fragment. This handler and the confirm
                // handler rely on both fragment fields having been assigned further down in
                // initView.
                mallStoreSearchStartFragment.Automatic(charSequence);
            }
            @Override
            public void onToSearchEnsureActionListener(String content) {
                super.onToSearchEnsureActionListener(content);
                // The result fragment is made visible first, then asked to load the confirmed text
                // with a second argument of 0.
                searchResult();
                mallStoreSearchResultFragment.startGetData(content,0);
            }

            @Override
            public void onToSearchCancleActionListener() {
                super.onToSearchCancleActionListener();
                // Cancel closes the whole search screen rather than returning to the start
                // fragment.
                finish();
            }
            @Override
            public void onToSearchEndActionListoner() {
                super.onToSearchEndActionListoner();
            }
        });
        llHeaderCenter.addView(cSearchBarView);
        llHeaderCenter.setGravity(Gravity.NO_GRAVITY);
        llHeaderLeft.measure(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams linearlayout = (LinearLayout.LayoutParams) cSearchBarView.getLayoutParams();
        cSearchBarView.setLayoutParams(linearlayout);

        // Looking fragments up by tag first reuses instances the FragmentManager restored after
        // recreation, so a second copy is not added to the container.
        mallStoreSearchResultFragment = (MallStoreSearchResultFragment) getSupportFragmentManager().findFragmentByTag("searchResult");
        if (mallStoreSearchResultFragment == null) {
            mallStoreSearchResultFragment = MallStoreSearchResultFragment.newInstance(mallid);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mall_search_bg,mallStoreSearchResultFragment,"searchResult").commit();
        }

        mallStoreSearchStartFragment = (MallStoreSearchStartFragment) getSupportFragmentManager().findFragmentByTag("searchStart");
        if (mallStoreSearchStartFragment == null) {
            mallStoreSearchStartFragment = MallStoreSearchStartFragment.newInstance(mallid);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mall_search_bg,mallStoreSearchStartFragment,"searchStart").commit();
        }
        // A suggestion picked in the start fragment is written into the search bar's input.
        mallStoreSearchStartFragment.setOnReturnSelectText(new MallStoreSearchStartFragment.OnReturnSelectText() {
            @Override
            public void onReturnSelectText(String charSequence) {
                cSearchBarView.setContent_et(charSequence);
            }
        });

        // Starts in the suggestion state with the result fragment hidden.
        searchStart();
    }
    /**
     * Each swap commits two separate transactions, one hide and one show. searchStart and
     * searchResult are the only places that change which fragment is visible.
     */
    private void searchStart(){
        getSupportFragmentManager().beginTransaction().hide(mallStoreSearchResultFragment).commit();
        getSupportFragmentManager().beginTransaction().show(mallStoreSearchStartFragment).commit();
    }
    private void searchResult(){
        getSupportFragmentManager().beginTransaction().hide(mallStoreSearchStartFragment).commit();
        getSupportFragmentManager().beginTransaction().show(mallStoreSearchResultFragment).commit();
    }
}
