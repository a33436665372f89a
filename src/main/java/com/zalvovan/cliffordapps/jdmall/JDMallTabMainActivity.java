/*
 * Runs the mall's four-tab main screen: a ViewPager of home, sort, cart and my-center fragments
 * kept in step with a bottom CommonTabLayout. Swipes and tab taps both go through
 * setNewCurrentPosition, which sends a pause callback to the fragment being left and a resume
 * callback to the one shown. onCreate builds or restores the fragments in a fixed order that must
 * match the title and icon arrays, then calls initView to wire the pager, the tabs and a
 * no-address dialog. The dialog appears when the location manager reports no default address;
 * picking a region in a bottom dialog fills locationBean, and confirming stores it as the default.
 * onDestroy saves the history cache and location state.
 */
package com.zalvovan.cliffordapps.jdmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallTabMainPagerAdapter;
import com.zalvovan.cliffordapps.jdmall.feature.JDGetDefaultLocationManager;
import com.zalvovan.cliffordapps.jdmall.feature.JDHistoryCacheNoSetManager;
import com.zalvovan.cliffordapps.jdmall.feature.JDNotUserAddressDialog;
import com.zalvovan.cliffordapps.jdmall.frament.JDMallMainHomeFragment;
import com.zalvovan.cliffordapps.jdmall.frament.JDMallMyCenterFragment;
import com.zalvovan.cliffordapps.jdmall.frament.JDMallShoppingCartFragment;
import com.zalvovan.cliffordapps.jdmall.frament.JDMallSortFragment;
import com.zalvovan.cliffordapps.jdmall.inerfaces.OnActivityFragmentListener;
import com.zalvovan.cliffordapps.jdmall.inerfaces.OnViewPageFragmentTransferListener;
import com.zalvovan.cliffordapps.jdmall.model.JDAddrAreaBean;
import com.zalvovan.cliffordapps.jdmall.model.JDTabEntity;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;
import com.zalvovan.cliffordapps.jdmall.util.JDApiException;
import com.zalvovan.cliffordapps.jdmall.widget.JDAddressSelector.AddressSelector;
import com.zalvovan.cliffordapps.jdmall.widget.JDAddressSelector.BottomDialog;
import com.zalvovan.cliffordapps.jdmall.widget.JDAddressSelector.OnAddressSelectedListener;
import com.zalvovan.education.utils.Tools;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class JDMallTabMainActivity extends CommonActivity implements OnActivityFragmentListener {

    private Context mContext;

    private CommonTabLayout main_bottom_bar;
    /**
     * Fragments in tab order, so index i is both ViewPager page i and tab i; it is filled in
     * onCreate before initView hands it to the adapter.
     */
    private List<Fragment> list = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Index of the page treated as visible; it starts at 0 to match the ViewPager's default first
     * page and tells setNewCurrentPosition which fragment to pause.
     */
    private int currentPosition = 0;

    private JDMallTabMainPagerAdapter mHomeMainPagerAdapter;

    private JDMallMainHomeFragment jdMallMainHomeFragment;
    private JDMallShoppingCartFragment jdMallShoppingCartFragment;
    private JDMallSortFragment jdMallSortFragment;
    private JDMallMyCenterFragment jdMallMyCenterFragment;

    /**
     * Entry i pairs with mIconSelectIds[i], mIconUnselectIds[i] and list.get(i); initView indexes
     * all three arrays by the same counter, so they must keep equal length.
     */
    private String[] mTitles = {"首页", "分类", "购物车", "我的"};

    //储存Tab
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    //未选中ICON收集集合
    private int[] mIconUnselectIds = {
            R.drawable.jd_main_unselect, R.drawable.jd_sort_unselect,
            R.drawable.jd_shoppingcart_unselect, R.drawable.jd_my_unselect};

    //已选中ICON收集集合
    private int[] mIconSelectIds = {
            R.drawable.jd_main_select, R.drawable.jd_sort_select,
            R.drawable.jd_shoppingcart_select, R.drawable.jd_my_select};


    /**
     * Kept and reused so a burst of errors replaces the text of one toast instead of queuing a new
     * toast per error.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_mall_tab);
        actionBar.hide();
        Tools.transparentStatusBar(this, false);
        mContext = this;
        mViewPager = (ViewPager) findViewById(R.id.main_viewPageView);

        // Only fragments that were added get saved (see onSaveInstanceState), so a tab never
        // opened may come back null here. A new instance is then created for it.
        if (savedInstanceState != null) {
            jdMallMainHomeFragment = (JDMallMainHomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, JDMallMainHomeFragment.TAG);
            jdMallSortFragment = (JDMallSortFragment) getSupportFragmentManager().getFragment(savedInstanceState, JDMallSortFragment.TAG);
            jdMallShoppingCartFragment = (JDMallShoppingCartFragment) getSupportFragmentManager().getFragment(savedInstanceState, JDMallShoppingCartFragment.TAG);
            jdMallMyCenterFragment = (JDMallMyCenterFragment) getSupportFragmentManager().getFragment(savedInstanceState, JDMallMyCenterFragment.TAG);
            if (jdMallShoppingCartFragment == null) {
                jdMallShoppingCartFragment = JDMallShoppingCartFragment.newInstance();
            }
            if (jdMallMyCenterFragment == null) {
                jdMallMyCenterFragment = JDMallMyCenterFragment.newInstance();
            }
        } else {
            jdMallMainHomeFragment = JDMallMainHomeFragment.newInstance(null);
            jdMallSortFragment = JDMallSortFragment.newInstance();
            jdMallShoppingCartFragment = JDMallShoppingCartFragment.newInstance();
            jdMallMyCenterFragment = JDMallMyCenterFragment.newInstance();
        }

        // The add order defines the page order; the jump code relies on the sort fragment being
        // page 1.
        list.add(jdMallMainHomeFragment);
        list.add(jdMallSortFragment);
        list.add(jdMallShoppingCartFragment);
        list.add(jdMallMyCenterFragment);

        // Paired with the save call in onDestroy.
        JDHistoryCacheNoSetManager.instance().init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A launch intent with type "JDJumpToMallMain" passes typeId and title to the sort
        // fragment and moves to page 1. Removing "type" afterwards stops later resumes from
        // repeating the jump. Otherwise the current page gets a resume callback.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("JDJumpToMallMain")) {
            jdMallSortFragment.jumpTarget(getIntent().getStringExtra("typeId"), getIntent().getStringExtra("title"));
            // If the page changes, this fires onPageSelected, which updates the tab bar and
            // currentPosition.
            mViewPager.setCurrentItem(1);
            getIntent().removeExtra("type");
        } else if (list.get(currentPosition) != null) {
            ((OnViewPageFragmentTransferListener) list.get(currentPosition)).OnViewPageFragmentResume();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents sent to a running instance arrive here; setIntent is not called, so getIntent in
        // onResume still returns the first intent, and the jump has to be handled here directly.
        if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equals("JDJumpToMallMain")) {
            jdMallSortFragment.jumpTarget(intent.getStringExtra("typeId"), intent.getStringExtra("title"));
            mViewPager.setCurrentItem(1);
            intent.removeExtra("type");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JDHistoryCacheNoSetManager.instance().save();
        // The listener set in initView captures the dialog and this activity; clearing it detaches
        // them from the instance obtained through getInstance.
        jdGetDefaultLocationManager.save();
        jdGetDefaultLocationManager.clearOnListener();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.main_viewPageView);

        // Builds one tab entity per title from the matching selected and unselected icons.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new JDTabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        main_bottom_bar = (CommonTabLayout) findViewById(R.id.main_bottom_bar);
        main_bottom_bar.setTabData(mTabEntities);

        mHomeMainPagerAdapter = new JDMallTabMainPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(mHomeMainPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step when the user swipes.
                main_bottom_bar.setCurrentTab(position);
                setNewCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        main_bottom_bar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position, false);
                setNewCurrentPosition(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });


        // Back on this dialog dismisses it and also finishes the activity, so the tabs are not
        // left in use with no address chosen.
        final JDNotUserAddressDialog jdNotUserAddressDialog = new JDNotUserAddressDialog(ac_context) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                dismiss();
                JDMallTabMainActivity.this.finish();
            }
        };
        // Confirm stays disabled until a region is picked in onAddressSelected, which is the only
        // place locationBean is assigned. This ensures confirm never stores a null address.
        jdNotUserAddressDialog.getTv_ensure().setEnabled(false);
        jdNotUserAddressDialog.setOnDialogClickListener(new JDNotUserAddressDialog.OnDialogClickListener() {
            @Override
            public void onEnsureOnListener() {
                jdGetDefaultLocationManager.putDefaultAddress(locationBean);
                jdNotUserAddressDialog.dismiss();
            }

            @Override
            public void OnInputContentListener() {
                // A new bottom dialog is made on each tap of the input area.
                final BottomDialog dialog = new BottomDialog(ac_context);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(JDAddrAreaBean.ContentBean province, JDAddrAreaBean.ContentBean city, JDAddrAreaBean.ContentBean county, JDAddrAreaBean.ContentBean town) {
                        // The four selected levels map in order to fields _1 to _4: province,
                        // city, county, town, first the ids and then the names.
                        JDUserAddressBean.ContentBean addressBean = new JDUserAddressBean.ContentBean();
                        addressBean.setAddr_id_1(province.getAddr_id());
                        addressBean.setAddr_id_2(city.getAddr_id());
                        addressBean.setAddr_id_3(county.getAddr_id());
                        addressBean.setAddr_id_4(town.getAddr_id());

                        addressBean.setAddr_name_1(province.getAddr_name());
                        addressBean.setAddr_name_2(city.getAddr_name());
                        addressBean.setAddr_name_3(county.getAddr_name());
                        addressBean.setAddr_name_4(town.getAddr_name());

                        // Only region levels are chosen here, so the street detail is left empty.
                        addressBean.setAddr_detail("");
                        addressBean.setIdUser(false);

                        locationBean = addressBean;

                        jdNotUserAddressDialog.getTv_ensure().setEnabled(true);
                        jdNotUserAddressDialog.getTv_ensure().setBackgroundColor(
                                ContextCompat.getColor(ac_context, com.zalvovan.education.R.color.red));

                        // The names are joined with no separator. For example, province "A", city
                        // "B", county "C" and town "D" display as "ABCD".
                        jdNotUserAddressDialog.setContent(
                                addressBean.getAddr_name_1() +
                                        addressBean.getAddr_name_2() +
                                        addressBean.getAddr_name_3() +
                                        addressBean.getAddr_name_4()
                        );
                    }

                    @Override
                    public void onUserAddressSelected(JDUserAddressBean.ContentBean bean) {

                    }
                });
                dialog.setDialogDismisListener(new AddressSelector.OnDialogCloseListener() {
                    @Override
                    public void dialogclose() {
                        dialog.dismiss();
                    }
                });
                dialog.setTextSize(14);
                dialog.setIndicatorBackgroundColor(android.R.color.holo_red_light);
                dialog.setTextSelectedColor(android.R.color.black);
                dialog.setTextUnSelectedColor(android.R.color.holo_red_light);

                dialog.show();
            }
        });

        // Set up after the dialog exists, because the listener shows it. The dialog is shown
        // only when the listener reports no default address.
        jdGetDefaultLocationManager = JDGetDefaultLocationManager.getInstance().init();
        // The dialog is shown only when the manager reports false; with a default address nothing
        // is shown.
        jdGetDefaultLocationManager.setOnHasDefaultAddressListener(new JDGetDefaultLocationManager.OnHasDefaultAddressListener() {
            @Override
            public void hasDefault(boolean hasDefaultAddress) {
                if (!hasDefaultAddress) {
                    jdNotUserAddressDialog.show();
                }
            }
        });
    }

    /**
     * Callbacks fire only when the index actually changes. Each fragment in list is cast to
     * OnViewPageFragmentTransferListener, so every page must implement it or the cast throws.
     */
    private void setNewCurrentPosition(int position) {
        if (currentPosition != position) {
            ((OnViewPageFragmentTransferListener) list.get(currentPosition)).OnViewPageFragmentPause();
            ((OnViewPageFragmentTransferListener) list.get(position)).OnViewPageFragmentResume();
        }
        currentPosition = position;
    }

    private static String abc;

    @Override
    public void OnErrorListener(Throwable throwable) {
        // handleException turns any throwable into an exception whose message is shown to the
        // user.
        JDApiException apiException = JDApiException.handleException(throwable);
        if (toast == null) {
            // The first error creates the toast and later ones reuse it with new text.
            toast = Toast.makeText(context, apiException.getMessage(), Toast.LENGTH_SHORT);
        } else {
            toast.setText(apiException.getMessage());
        }
        toast.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 只保存已添加的fragment，未添加的fragment调用putFragment会崩溃
        if (jdMallMainHomeFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, JDMallMainHomeFragment.TAG, jdMallMainHomeFragment);
        }
        if (jdMallSortFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, JDMallSortFragment.TAG, jdMallSortFragment);
        }
        if (jdMallMyCenterFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, JDMallMyCenterFragment.TAG, jdMallMyCenterFragment);
        }
        if (jdMallShoppingCartFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, JDMallShoppingCartFragment.TAG, jdMallShoppingCartFragment);
        }
    }

    /**
     * The region last picked in the bottom dialog; it is null until the first pick.
     */
    private JDUserAddressBean.ContentBean locationBean;
    /**
     * Assigned in initView; onDestroy calls it directly, so initView must have run during
     * onCreate.
     */
    private JDGetDefaultLocationManager jdGetDefaultLocationManager;
}
