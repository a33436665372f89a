/*
 * Runs the mall's search screen. A custom search bar takes over the centre of the header, and the
 * screen swaps two fragments in the mall_search_bg container: a start fragment that shows
 * suggestions while the user types, and a result fragment that is recreated for every submitted
 * search. Submitted keywords become a newest-first history list, searchkeys, shown as buttons in
 * flowLayout. The list is loaded as JSON in initView and written back in onDestroy. Button i in
 * flowLayout always matches searchkeys.get(i), and every click handler relies on that index match.
 * If the launching intent carries a typeId, the screen skips the start state and searches that
 * category at once.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall.MallSearchResultFragment;
import com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall.MallSearchStartFragment;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CChoiceItemPop;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CSearchBarView;
import com.zalvovan.cliffordapps.app.utils.layouts.FlowLayout;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class MallSearchActivity extends CommonActivity {

    private LinearLayout history_broad;
    private ImageView close;
    private FlowLayout flowLayout;
    /**
     * Search history, newest first, kept in the same order as the buttons in flowLayout; after
     * addHistoryBroadCell it holds at most 10 entries.
     */
    private ArrayList<String> searchkeys;
    private CSearchBarView cSearchBarView;

    /**
     * Replaced by a fresh instance on each searchResult call, so the instance made in initView is
     * only a placeholder.
     */
    private MallSearchResultFragment mallSearchResultFragment;
    private MallSearchStartFragment searchStartFragment;

    private Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_search);
        initView();
    }

    private void initView() {
        mcontext = this;
        history_broad = (LinearLayout) findViewById(R.id.mall_search_history_broad);
        close = (ImageView) findViewById(R.id.mall_search_history_close);
        flowLayout = (FlowLayout) findViewById(R.id.mall_search_history_flowlayout);

        //header init
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ibHeaderRight.setVisibility(View.VISIBLE);
                llHeaderRight.setVisibility(View.VISIBLE);
            }
        });
        // Clears the existing centre header content so the search bar is its only child.
        llHeaderCenter.removeAllViews();
        cSearchBarView = new CSearchBarView(this);

        cSearchBarView.setOnToSearchImageActionListon(new CSearchBarView.OnToSearchImageActionListon() {
            @Override
            public void toSearchAction(View v, String where) {

                // A new popup and item view are built on each tap; the true constructor argument
                // makes the popup focusable.
                CChoiceItemPop cChoiceItemPop = new CChoiceItemPop(MallSearchActivity.this);
                final PopupWindow popupWindow = new PopupWindow(cChoiceItemPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                cChoiceItemPop.setOnClickOnItemOnListen(new CChoiceItemPop.OnClickOnItemOnListen() {
                    @Override
                    public void onClickOnItemOnListen(int id) {
                        // The popup is dismissed first, so it is gone whether or not a screen
                        // opens afterwards.
                        popupWindow.dismiss();
                        switch (id) {
                            case 0:
                                Intent intent = new Intent();
                                intent.setClass(mcontext, HomeTabActivity.class);
                                // 清空当前所有Activity，主界面除外
                                // 销毁activity
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mcontext.startActivity(intent);
                                break;
                            // The intent variable declared under case 0 stays in scope here
                            // because the switch body is one block; each case assigns it afresh.
                            case 1:
                                // When isLogin returns false, toLogin is called and the return
                                // skips opening the orders screen.
                                if (!$.isLogin()) {
                                    $.toLogin(mcontext);
                                    return;
                                }
                                intent = new Intent();
                                intent.setClass(mcontext, MallMyOrderActivity.class);
                                mcontext.startActivity(intent);
                                break;
                            case 2:
                                if (!$.isLogin()) {
                                    $.toLogin(mcontext);
                                    return;
                                }
                                intent = new Intent();
                                intent.setClass(mcontext, MallShoppingCartActivity.class);
                                mcontext.startActivity(intent);
                                break;
                        }
                    }
                });

                popupWindow.setFocusable(true); // 使其聚集
                popupWindow.setOutsideTouchable(true); // 设置允许在外点击消失
                popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
                // The popup is anchored under the view that the search bar passes in.
                popupWindow.showAsDropDown(v);
            }
        });
        // These callbacks read searchStartFragment and searchkeys, which are assigned further down
        // in initView, so they are expected to fire only after initView has returned.
        cSearchBarView.setOnSearchAction(new CSearchBarView.OnSearchAction() {
            @Override
            public void onToSearchStartActionListener() {
                super.onToSearchStartActionListener();
                searchStart();
            }

            @Override
            public void onAutomaticSearchListener(String s) {
                super.onAutomaticSearchListener(s);
                // Forwards the typed text to the start fragment. The history board shows only
                // while the text is empty and at least one keyword is stored.
                searchStartFragment.Automatic(s);
                if (TextUtils.isEmpty(s) && searchkeys.size() > 0) {
                    history_broad.setVisibility(View.VISIBLE);
                } else {
                    history_broad.setVisibility(View.GONE);
                }
            }

            @Override
            public void onToSearchEnsureActionListener(String s) {
                super.onToSearchEnsureActionListener(s);
                // A submitted keyword is recorded first and the board hidden afterwards, because
                // addHistoryBroadCell itself makes the board visible.
                addHistoryBroadCell(s);
                history_broad.setVisibility(View.GONE);
                // Free-text searches pass "0" as the type id. Category searches launched by intent
                // pass their real id instead.
                searchResult(s, "0");
            }

            @Override
            public void onToSearchCancleActionListener() {
                super.onToSearchCancleActionListener();
                // Finishing leads to onDestroy, which saves the history.
                MallSearchActivity.this.finish();
            }

            @Override
            public void onToSearchEndActionListoner() {
                super.onToSearchEndActionListoner();
            }
        });
        llHeaderCenter.addView(cSearchBarView);
        llHeaderCenter.setGravity(Gravity.NO_GRAVITY);
        llHeaderLeft.measure(-2, -1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cSearchBarView.getLayoutParams();
        cSearchBarView.setLayoutParams(layoutParams);

        // Clears all history, but only after the user confirms the warning dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CWarningDialog cWarningDialog = new CWarningDialog(mcontext);
                cWarningDialog.setContent("确认删除全部历史记录?");
                cWarningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();
                        // The list and the buttons are cleared together so their indexes stay
                        // aligned; the now-empty list is what onDestroy saves.
                        searchkeys.clear();
                        history_broad.setVisibility(View.GONE);
                        flowLayout.removeAllViews();

                    }
                });
                cWarningDialog.show();
            }
        });

        mallSearchResultFragment = MallSearchResultFragment.newInstance();
        searchStartFragment = MallSearchStartFragment.newInstance();
        // A text chosen in the start fragment is copied into the search bar's input.
        searchStartFragment.setOnReturnSelectText(new MallSearchStartFragment.OnReturnSelectText() {
            @Override
            public void onReturnSelectText(String s) {
                cSearchBarView.setContent_et(s);
            }
        });

        // The empty default means nothing was stored, and the list then stays empty.
        String searchKeysData = $.getSP("searchKeysData").getString("searchKeys", "");
        searchkeys = new ArrayList<>();
        if (!TextUtils.isEmpty(searchKeysData)) {
            // The stored value is the JSON array written in onDestroy, parsed back into a list of
            // keyword strings.
            searchkeys = $.gson().fromJson(searchKeysData, ArrayList.class);
            if (searchkeys.size() > 0) {
                initHistoryBroad();
            }
        }
        // The start fragment is always shown first; an intent with a typeId replaces it straight
        // after with a result fragment.
        searchStart();
        String typeId = getIntent().getStringExtra("typeId");
        String typeName = getIntent().getStringExtra("typeName");
        if (!TextUtils.isEmpty(typeId)) {
            cSearchBarView.content_et.setText("" + typeName);
            history_broad.setVisibility(View.GONE);
            // For category searches the type name is used as the search value and the type id as
            // the type.
            searchResult(typeName, typeId);
            cSearchBarView.setRightBat("", R.drawable.more_icon_zhjy);
            cSearchBarView.clear.setVisibility(View.GONE);
            cSearchBarView.back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one button per stored keyword, appended in list order, so child index i shows
     * searchkeys.get(i).
     */
    private void initHistoryBroad() {
        history_broad.setVisibility(View.VISIBLE);

        int margin1 = DensityUtil.dip2px(10);
        int color = ContextCompat.getColor(mcontext, R.color.gray_3);

        for (int i = 0; i < searchkeys.size(); i++) {
            Button tv = new Button(context);
            flowLayout.addView(tv);
            tv.setBackgroundResource(R.drawable.shape_board_gray);
            tv.setTextSize(14.0f);
            tv.setMaxLines(1);
            tv.setTextColor(color);
            // The tag holds the full keyword because the label may be shortened;
            // addHistoryBroadCell finds existing buttons by this tag.
            tv.setTag(searchkeys.get(i));
            // Keywords of 8 or more characters are cut to their first 8 plus "...". For example,
            // "wireless mouse" becomes "wireless...", and "keyboard" (exactly 8) becomes
            // "keyboard...".
            if (searchkeys.get(i).length() >= 8) {
                tv.setText(searchkeys.get(i).substring(0, 8) + "...");
            } else {
                tv.setText(searchkeys.get(i));
            }
            tv.setEllipsize(TextUtils.TruncateAt.END);
            FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = DensityUtil.dip2px(30);
            layoutParams.setMargins(0, margin1, margin1, 0);
            tv.setLayoutParams(layoutParams);
            tv.setPadding(margin1, 1, margin1, 1);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is looked up when the button is clicked, not taken from the loop,
                    // so it stays correct after buttons are moved or inserted in front; this i
                    // shadows the loop variable.
                    int i = flowLayout.indexOfChild(view);
                    cSearchBarView.setContent_et(searchkeys.get(i));
                    history_broad.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Records a searched keyword at the front of the history, either by moving an existing entry
     * or by inserting a new one, and trims the list to 10 entries.
     */
    private void addHistoryBroadCell(String s) {
        history_broad.setVisibility(View.VISIBLE);

        int margin1 = DensityUtil.dip2px(10);
        int color = ContextCompat.getColor(mcontext, R.color.gray_3);
        // Duplicates are matched with equals. For example, with [a, b, c] and a search for "c",
        // the list becomes [c, a, b] and the button tagged "c" moves to index 0.
        if (searchkeys.contains(s)) {
            // A keyword that is already first needs no change to the list or the buttons.
            if (searchkeys.indexOf(s) == 0) {
                return;
            }
            searchkeys.remove(s);
            searchkeys.add(0, s);
            int childCount = flowLayout.getChildCount();
            View view = null;
            for (int i = 0; i < childCount; i++) {
                View childAt = flowLayout.getChildAt(i);
                if (childAt.getTag().equals(s)) {
                    // The replacement listener behaves the same as the old one, looking up its
                    // index when clicked.
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int i = flowLayout.indexOfChild(view);
                            cSearchBarView.setContent_et(searchkeys.get(i));
                            history_broad.setVisibility(View.GONE);
                        }
                    });
                    view = childAt;
                    break;
                }
            }
            // The button is removed and re-added at index 0 so the button order matches the list
            // reordered above.
            flowLayout.removeView(view);
            flowLayout.addView(view, 0);

        } else {
            // A new keyword goes to index 0 of both the list and flowLayout, keeping them aligned.
            searchkeys.add(0, s);
            Button tv = new Button(context);
            flowLayout.addView(tv, 0);
            // New buttons get a different background drawable from the ones built at startup.
            tv.setBackgroundResource(R.drawable.selector_shape_border_red);
            tv.setTextSize(14.0f);
            tv.setMaxLines(1);
            tv.setTextColor(color);
            tv.setTag(s);
            if (s.length() >= 8) {
                tv.setText(s.substring(0, 8) + "...");
            } else {
                tv.setText(s);
            }
            tv.setEllipsize(TextUtils.TruncateAt.END);
            FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = DensityUtil.dip2px(30);
            layoutParams.setMargins(0, margin1, margin1, 0);
            tv.setLayoutParams(layoutParams);
            tv.setPadding(margin1, 1, margin1, 1);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = flowLayout.indexOfChild(view);
                    cSearchBarView.setContent_et(searchkeys.get(i));
                    history_broad.setVisibility(View.GONE);
                }
            });
        }

        // Only the new-keyword branch grows the list, and by one entry at most, so a single
        // removal keeps it at 10. For example, with 10 stored keywords plus a new one, the list
        // holds 11 and the oldest entry and the last button are dropped.
        if (searchkeys.size() > 10) {
            searchkeys.remove(searchkeys.size() - 1);
            flowLayout.removeViewAt(flowLayout.getChildCount() - 1);
        }
    }


    /**
     * Reuses the one start fragment instance made in initView, so the suggestion state lives on
     * that object between searches.
     */
    private void searchStart() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mall_search_bg, searchStartFragment)
                .commit();
    }

    /**
     * A new result fragment instance is created for every search. Its arguments are set
     * before each transaction.
     */
    private void searchResult(String s, String typeId) {
        mallSearchResultFragment = MallSearchResultFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("searchValue", s);
        bundle.putString("typeid", typeId);
        mallSearchResultFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mall_search_bg, mallSearchResultFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // apply writes the newest-first list as JSON under searchKeys, and initView reads it back
        // from the same store on the next launch.
        $.getSP("searchKeysData").edit().putString("searchKeys", $.gson().toJson(searchkeys)).apply();
    }
}
