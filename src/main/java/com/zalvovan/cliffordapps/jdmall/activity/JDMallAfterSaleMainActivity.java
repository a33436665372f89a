/*
 * Hosts three after-sale tabs over a pager that is set unscrollable. Tab 0 is a
 * JDMallAfterSaleOrderFragment, and tabs 1 and 2 are JDMallAfterSaleMainFragment instances created
 * with type "1" and "0". A tab tap switches the page without animation and calls clearFocus on the
 * fragment now shown. A RESULT_OK returning while tab 1 or 2 is showing makes that fragment
 * autoRefresh.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallTabMainPagerAdapter;
import com.zalvovan.cliffordapps.jdmall.frament.JDMallAfterSaleMainFragment;
import com.zalvovan.cliffordapps.jdmall.frament.JDMallAfterSaleOrderFragment;
import com.zalvovan.cliffordapps.jdmall.model.JDTabEntity;
import com.zalvovan.cliffordapps.jdmall.widget.JDCustomScrollViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后主页
 */
public class JDMallAfterSaleMainActivity extends CommonActivity {
    private JDCustomScrollViewPager mViewPager;
    private CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Titles pair by index with the fragments added in init: "售后申请" with the order fragment, "处理中"
     * with type "1", and "申请记录" with type "0".
     */
    private String[] mTitles = {"售后申请", "处理中", "申请记录"};
    private String afterType_all = "0";
    private String afterType_inprossing = "1";
    private List<Fragment> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdmall_after_sale_main);
        setTitle("售后主页");
        goBackEnable(true);
        init();
    }

    private void init() {
        tabLayout = findViewById(R.id.tl_tablayout);
        mViewPager = findViewById(R.id.mViewPager);
        mViewPager.setScrollable(false);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false switches pages without smooth scrolling. The current item then
                // equals position, so the fragment looked up is the one just selected.
                mViewPager.setCurrentItem(position, false);
                Fragment fragment = list.get(mViewPager.getCurrentItem());
                if (fragment instanceof JDMallAfterSaleMainFragment) {
                    ((JDMallAfterSaleMainFragment) fragment).clearFocus();
                } else if (fragment instanceof JDMallAfterSaleOrderFragment) {
                    ((JDMallAfterSaleOrderFragment) fragment).clearFocus();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        for (int i = 0; i < mTitles.length; i++) {
            JDTabEntity tabEntity = new JDTabEntity(mTitles[i], 0, 0);
            mTabEntities.add(tabEntity);
        }
        tabLayout.setTabData(mTabEntities);
        // The insertion order must match mTitles, because tab positions index straight into this
        // list.
        list.add(JDMallAfterSaleOrderFragment.newInstance());
        list.add(JDMallAfterSaleMainFragment.newInstance(afterType_inprossing));
        list.add(JDMallAfterSaleMainFragment.newInstance(afterType_all));
        JDMallTabMainPagerAdapter pagerAdapter = new JDMallTabMainPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Position 0 holds the order fragment, so skipping it keeps the cast below valid.
        // requestCode is not checked, so any RESULT_OK refreshes the visible record tab.
        if (mViewPager.getCurrentItem() != 0) {
            if (resultCode == RESULT_OK) {
                JDMallAfterSaleMainFragment fragment = (JDMallAfterSaleMainFragment) list.get(mViewPager.getCurrentItem());
                fragment.autoRefresh();
            }
        }
    }

}
