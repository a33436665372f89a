/*
 * Hosts the flea-market home screen: a three-tab ViewPager of FleaMarketFragment lists under a
 * collapsible header that holds an advertisement carousel and a vertically scrolling marquee of
 * special listings. onCreate builds the header, tabs and marquee and requests the marquee data.
 * onResume restarts the carousel and marquee timer and asks again for the bazaar activity; onPause
 * stops both. The child fragments call back through FleaMarketOnChildFragmentOnListener to reload
 * the marquee, to report their scroll offset for the go-top button, and to ask whether the
 * header's translationY is zero. The fragments array is the shared link between the pager adapter
 * and the tab, go-top and release handlers.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.MarqueeAdapter;
import com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket.FleaMarketFragment;
import com.zalvovan.cliffordapps.app.interfaces.FleaMarketOnChildFragmentOnListener;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketSpecialMod;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.AdvertisementCycleView;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.app.utils.recyclerManager.MarqueeManager;
import com.zalvovan.cliffordapps.app.widget.Christmas;
import com.zalvovan.cliffordapps.app.widget.fleaMarket.CustomRecyclerView;
import com.zalvovan.cliffordapps.app.widget.fleaMarket.ParentNestedScrollView;
import com.zalvovan.cliffordapps.app.widget.fleaMarket.RvScrollerTimer;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;

public class FleaMarketActivity extends CommonActivity implements View.OnClickListener, FleaMarketOnChildFragmentOnListener {

    /**
     * Request code for the my-center screen; onActivityResult reloads the marquee only when that
     * screen returns RESULT_OK.
     */
    private int MYCENTER_REQUEST = 100;

    /**
     * Tab labels handed to mTabLayout.setViewPager; their count must match the 3 pages from
     * MyPagerAdapter.getCount and the size of fragments.
     */
    private final String[] mTitles = {
            "转让", "求购", "有着数"
    };

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private ImageButton ibRelease;
    private ImageButton ibGoTop;
    private Button ibBazzar;
    private LinearLayout fleaMarket_main_layout;

    private ParentNestedScrollView parentNestedScrollView;
    private CustomRecyclerView mRecyclerView;

    private AdvertisementCycleView advertisementCycleView;
    private MarqueeAdapter marqueeAdapter;
    private MarqueeManager marqueeManager;
    private RvScrollerTimer rvScrollerTimer;
    /**
     * Handle of the latest marquee request, kept so getSpecialFleaList can cancel a pending one
     * before sending another.
     */
    private Cancelable specialFleaListCallback;

    private TextView tvPrompt;
    /**
     * Bazaar link and title filled by toGetBazaar; the url is set to null when no bazaar is
     * active, and a null url makes the ibBazzar click do nothing.
     */
    private String ibBazzarUrl;
    private String ibBazzarTitle;

    private TextView myCenterTv;

    /**
     * Type codes sent to FleaMarketFragment.newInstance and to FleaMarketAddActivity as the "type"
     * extra. They are not tab indexes: tab 2 maps to TYPE_BENEFIT (3), and no tab here uses
     * TYPE_MY (2).
     */
    public static final int TYPE_ZHUANRANG = 0;
    public static final int TYPE_QIUGOU = 1;
    public static final int TYPE_MY = 2;
    public static final int TYPE_BENEFIT = 3;//有着数

    /**
     * Static and separate from the local type computed in onClick; the search button passes this
     * field, and this class never assigns it.
     */
    public static int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market);

        setTitle("跳蚤市场");
        // The header's right button opens search; it reaches onClick through its id ibHeaderRight.
        setActionBarRightBtn(R.drawable.icon_search_white, "", 0);
        ibHeaderRight.setOnClickListener(this);
        goBackEnable(true);

        // Adds a text button to the header. Without a login it calls $.toLogin. Otherwise it opens
        // FleaMarketMyCenterActivity for a result, so a change made there can reload the marquee.
        myCenterTv = new TextView(this);
        myCenterTv.setText("我的");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        myCenterTv.setLayoutParams(params);
        myCenterTv.setPadding(DensityUtil.dip2px(5), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
        myCenterTv.setTextColor(Color.WHITE);
        myCenterTv.setOnClickListener(this);
        llHeaderRight.addView(myCenterTv);
        myCenterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!$.isLogin()) {
                    $.toLogin(FleaMarketActivity.this);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, FleaMarketMyCenterActivity.class);
                    startActivityForResult(intent, MYCENTER_REQUEST);
                }
            }
        });
        parentNestedScrollView = (ParentNestedScrollView) findViewById(R.id.parentScrollView);
        //RecyclerView
        mRecyclerView = (CustomRecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setScrollable(true);

        mViewPager = (ViewPager) findViewById(R.id.vpFleaMarket);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        ibRelease = (ImageButton) findViewById(R.id.ibRelease);
        ibBazzar = (Button) findViewById(R.id.ibBazzar);
        ibGoTop = (ImageButton) findViewById(R.id.ibGoTop);

        fleaMarket_main_layout = (LinearLayout) findViewById(R.id.fleaMarket_main_layout);
        tvPrompt = (TextView) findViewById(R.id.tvPrompt);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mPagerAdapter);
        // Selecting a tab asks that tab's fragment to update its scroll position; the null check
        // covers pages the adapter has not built yet.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FleaMarketFragment fragment = fragments[position];
                if (fragment != null) {
                    fragment.UpdateScrollerPosition();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mTabLayout.setViewPager(mViewPager, mTitles);
        ibRelease.setOnClickListener(this);
        ibGoTop.setOnClickListener(this);
        ibBazzar.setOnClickListener(this);

        new Christmas(this).showAnim();
        //创建实例
        advertisementCycleView = new AdvertisementCycleView(this, "secondaryTrade",
                fleaMarket_main_layout, 0);

        marqueeManager = new MarqueeManager(ac_context);
        mRecyclerView.setLayoutManager(marqueeManager);
        marqueeAdapter = new MarqueeAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(marqueeAdapter);

        // The timer drives the marquee scroll. It is started in onResume, paused in onPause and
        // destroyed in onDestroy.
        rvScrollerTimer = new RvScrollerTimer(mRecyclerView);
        marqueeAdapter.setNewData(null);
        // While the header scrolls, tvPrompt's translationY drops by half of each scroll step: a
        // scroll of 40 px lowers it by 20.
        parentNestedScrollView.setScrollYListener(new ParentNestedScrollView.OnScrollYListener() {
            @Override
            public void scrollY(int scrollDistance) {
                tvPrompt.setTranslationY(tvPrompt.getTranslationY() - scrollDistance / 2f);
            }
        });
        // When the header opens, tvPrompt is put back in place and the marquee runs at its largest
        // step; when it closes, the marquee advances one step at a time.
        parentNestedScrollView.setOnStateListener(new ParentNestedScrollView.OnStateListener() {
            @Override
            public void state(boolean open) {
                if (open) {
                    tvPrompt.setTranslationY(0f);
                    rvScrollerTimer.setMaxStep();
                } else {
                    rvScrollerTimer.setStep(1);
                }
            }
        });

        // The badge lookup reads the tab title views that setViewPager built above, so this call
        // must stay after it.
        initAddNewGif();
        getSpecialFleaList();
        try {
            UserInfoMod first = $.db().findFirst(UserInfoMod.class);
            System.out.println();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts for the special listings, feeds them to the marquee, then sets from the list size how
     * far the header can scroll up. It is called from onCreate, after the my-center screen returns
     * RESULT_OK, and when a child fragment calls UpDataRefreshTask.
     */
    private void getSpecialFleaList() {
        // Cancels a still-pending earlier request so only the newest one is left running.
        if (specialFleaListCallback != null && !specialFleaListCallback.isCancelled()) {
            specialFleaListCallback.cancel();
        }
        specialFleaListCallback = $.post(new $.PGHttpParams("/cfapp/app.spring?method=getSpecialFleaList"),
                new $.Resp<FleaMarketSpecialMod>(FleaMarketSpecialMod.class) {

                    @Override
                    public void onResult(FleaMarketSpecialMod response, String msg) {
                        super.onResult(response, msg);
                        // The view changes only when stat and code are both "0"; any other
                        // response leaves the marquee and the header height as they were.
                        if (response.getStat().equals("0") && response.getCode().equals("0")) {
                            // An empty list clears the marquee, disables it and pauses the timer.
                            if (response.getContent().size() == 0) {
                                marqueeAdapter.setNewData(null);
                                mRecyclerView.setEnabled(false);
                                rvScrollerTimer.pause();
                            } else {

                                marqueeAdapter.setNewData(response.getContent());
                                mRecyclerView.setEnabled(true);

                                // The max step is recomputed for the new data before a step is
                                // chosen. Open-state values 0 and 1 take the max step and any
                                // other value steps by 1, the same split the state listener makes.
                                rvScrollerTimer.upDateMaxStep();
                                if (parentNestedScrollView.getOpenState() == 1 || parentNestedScrollView.getOpenState() == 0) {
                                    rvScrollerTimer.setMaxStep();
                                } else {
                                    rvScrollerTimer.setStep(1);
                                }
                                rvScrollerTimer.restart();
                            }

                            //修改高度
                            int listSize = marqueeAdapter.getData().size() > 3 ? 2 : (marqueeAdapter.getData().size() - 1);

                            // listSize above is capped at 2 rows: 5 items give 2, 3 items give 2,
                            // 2 items give 1. So 5 items with cells of 60 px let the header scroll
                            // up 120 px.
                            int scrollUpHeight = listSize * marqueeManager.getCellHeight();
                            parentNestedScrollView.setScrollUpHeight(scrollUpHeight);
                        }
                    }
                });
    }


    /**
     * A new intent carrying FLEA_MARKET_BAZAAR_SUB_RESULT = true shows the bazaar-result dialog,
     * whose one button dismisses it; without that extra nothing happens.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            boolean showDialog = intent.getBooleanExtra(FleaMarketBazaarSubActivity.FLEA_MARKET_BAZAAR_SUB_RESULT, false);
            if (showDialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                AlertDialog alertDialog = builder.create();
                View rootview = LayoutInflater.from(this).inflate(R.layout.dialog_custom_fleamark_bazaar_reuslt, null);
                rootview.findViewById(R.id.fleanmark_bazaar_result_ensure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(rootview);
                alertDialog.show();
            }
        }
    }

    //跳蚤市场活动
    private void toGetBazaar() {
        // Runs on every onResume. A stat of "1" shows the bazaar button and stores content.url and
        // content.title; any other stat hides the button and nulls the url. The intro dialog shows
        // once, guarded by the isFirstLoginFleaMarket flag in the "user" preferences, which
        // defaults to true and is set false right after.
        $.post(new $.PGHttpParams("/cfapp/activity.spring?method=toGetBazaar"),
                new $.CCommonCallback() {
                    @Override
                    public void onResult(JSONObject resp) {
                        if(resp.optString("stat", "").equals("1")){
                            ibBazzar.setVisibility(View.VISIBLE);
                            try {
                                ibBazzarUrl = resp.getJSONObject("content").optString("url", "");
                                ibBazzarTitle = resp.getJSONObject("content").optString("title", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if($.getSP("user").getBoolean("isFirstLoginFleaMarket",true)){
                                showBazaarDialog();
                                $.getSP("user").edit().putBoolean("isFirstLoginFleaMarket", false).apply();
                            }
                        }else {
                            ibBazzar.setVisibility(View.GONE);
                            ibBazzarUrl=null;
                        }
                    }
                });
    }

    /**
     * The stored title is rendered as HTML in the dialog's WebView. The go button clears the
     * dialog's views, dismisses it and opens FleaMarketBazaarActivity with the stored url.
     */
    private void showBazaarDialog(){
        final ViewGroup rootview = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_custom_fleamark_bazaar_start, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(rootview);
        WebView webView = (WebView) rootview.findViewById(R.id.fleanmark_bazaar_start_url);
        webView.loadDataWithBaseURL(null, ibBazzarTitle, "text/html", "UTF-8", null);
        rootview.findViewById(R.id.fleanmark_bazaar_start_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootview.removeAllViews();
                alertDialog.dismiss();
                Intent intent= new Intent(FleaMarketActivity.this,FleaMarketBazaarActivity.class);
                intent.putExtra("url",ibBazzarUrl);
                FleaMarketActivity.this.startActivity(intent);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibGoTop://返回顶部

                // Hides itself, then scrolls both the header container and the current page's list
                // to the top; that page's fragment may still be null.
                ibGoTop.setVisibility(View.GONE);
                FleaMarketFragment fragment = fragments[mViewPager.getCurrentItem()];
                parentNestedScrollView.goTop();
                if (fragment != null) {
                    fragment.mScrollTop();
                }
                break;
            case R.id.ibBazzar://跳蚤市场活动

                // No url means no active bazaar, so the click does nothing.
                if(TextUtils.isEmpty(ibBazzarUrl)){
                    return;
                }
                Intent intent= new Intent(this,FleaMarketBazaarActivity.class);
                intent.putExtra("url",ibBazzarUrl);
                intent.putExtra("title",ibBazzarTitle);
                startActivity(intent);
                break;
            case R.id.ibRelease:

                if (!$.isLogin()) {
                    $.toLogin(this);
                } else {
                    Intent intent1 = new Intent();
                    // Tabs 0, 1 and 2 map to TYPE_ZHUANRANG, TYPE_QIUGOU and TYPE_BENEFIT, with
                    // TYPE_ZHUANRANG as the fallback, and FleaMarketAddActivity opens the matching
                    // page. This local type shadows the static field.
                    int type = mTabLayout.getCurrentTab() == 0 ? TYPE_ZHUANRANG :
                            (mTabLayout.getCurrentTab() == 1 ? TYPE_QIUGOU : (mTabLayout.getCurrentTab() == 2 ? TYPE_BENEFIT : TYPE_ZHUANRANG));
                    intent1.setClass(this, FleaMarketAddActivity.class);
                    intent1.putExtra("type", type);
                    startActivityForResult(intent1, REQUEST_REFRESH);
                }
                break;
            case R.id.ibHeaderRight:
                Intent intent2 = new Intent();
                intent2.setClass(this, FleaMarketSearchActivity.class);
                intent2.putExtra("type",type);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Request code for publishing. onActivityResult here acts only on MYCENTER_REQUEST, so this
     * result goes no further than super.
     */
    public static final int REQUEST_REFRESH = 1;

    @Override
    protected void onResume() {
        super.onResume();
        //开始轮播
        advertisementCycleView.onResume();
        // The bazaar state is asked for again on each resume, so the button follows the server
        // without restarting the screen.
        toGetBazaar();
        rvScrollerTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        advertisementCycleView.stop();
        rvScrollerTimer.pause();
    }

    /**
     * Creates one FleaMarketFragment per tab and records it in fragments. destroyItem is empty, so
     * FragmentPagerAdapter never detaches a page once it has been made.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                fragments[0] = FleaMarketFragment.newInstance(TYPE_ZHUANRANG);
            } else if (position == 1) {
                fragments[1] = FleaMarketFragment.newInstance(TYPE_QIUGOU);
            } else if (position == 2) {
                fragments[2] = FleaMarketFragment.newInstance(TYPE_BENEFIT);
            }
            return fragments[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    protected void onDestroy() {
        advertisementCycleView.destroy();
        rvScrollerTimer.destroy();
        super.onDestroy();
    }

    /**
     * Filled only in MyPagerAdapter.getItem. An entry is null until its page is first built, which
     * is why every reader here checks for null.
     */
    private FleaMarketFragment[] fragments = new FleaMarketFragment[3];

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MYCENTER_REQUEST && resultCode == RESULT_OK) {
            //更新界面
            getSpecialFleaList();
        }
    }

    @Override
    public void UpDataRefreshTask() {
        getSpecialFleaList();
    }

    /**
     * Tells the child fragments whether the header container's translationY is exactly zero.
     */
    @Override
    public boolean UpDispatchBehavior() {
        return parentNestedScrollView.getTranslationY() == 0;
    }

    /**
     * Places a 20 x 10 dp badge image just right of the third tab's title and level with its top,
     * inside the title's RelativeLayout parent. The -20 margins are raw pixels and are not passed
     * through dip2px.
     */
    public void initAddNewGif() {
        View titleView = mTabLayout.getTitleView(2);
        RelativeLayout parent = (RelativeLayout) titleView.getParent();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(20), DensityUtil.dip2px(10));
        layoutParams.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());
        layoutParams.setMargins(-20, -20, 0, 0);
        ImageView imageView = new ImageView(ac_context);
        imageView.setLayoutParams(layoutParams);
        LoadImageUtil.load(imageView, R.drawable.new_icon);
        imageView.setLayoutParams(layoutParams);
        parent.addView(imageView);
    }

    /**
     * j is the scroll offset reported by a child fragment. A positive value shows the go-top
     * button, zero hides it, and a negative value leaves it as it is. The visibility checks skip
     * setVisibility calls that would change nothing.
     */
    @Override
    public void Scroller(int j) {
        if (j > 0 && ibGoTop.getVisibility() == View.GONE) //滑动大于0 并且回到顶部是隐藏状态
        {
            ibGoTop.setVisibility(View.VISIBLE);
        } else if (j == 0 && ibGoTop.getVisibility() == View.VISIBLE)//滑动等于0 并且回到顶部状态是显示状态
        {
            ibGoTop.setVisibility(View.GONE);
        }
    }


}
