/*
 * Hosts the publishing screen: three pages, FleaMarketZhuanRangFragment, FleaMarketQiuGouFragment
 * and FleaMarketBenefitFragment, in a ViewPager kept in step with a TabLayout in both directions.
 * The start page comes from the "type" extra, and permission and activity results are passed on to
 * whichever page is current. When RecoverUtil reports restored state, the activity also opens
 * FleaMarketMyCenterActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket.FleaMarketBenefitFragment;
import com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket.FleaMarketQiuGouFragment;
import com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket.FleaMarketZhuanRangFragment;
import com.zalvovan.cliffordapps.util.pay.RecoverUtil;

public class FleaMarketAddActivity extends CommonActivity {


    private ViewPager mViewPager;
    private TabLayout tlTabLayout;
    private PagerAdapter mPagerAdapter;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_add);

        setTitle("发布");
        goBackEnable(true);

        mViewPager = (ViewPager) findViewById(R.id.vpFleaMarket);
        tlTabLayout= (TabLayout) findViewById(R.id.tlTabLayout);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The page listener moves the tab indicator on a swipe, and the tab listener moves the
        // pager on a tap; together they keep both on the same position.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlTabLayout));
        tlTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(),true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The extra defaults to 0, which is TYPE_ZHUANRANG. TYPE_BENEFIT (3) maps to page 2, and
        // any other value, such as TYPE_MY (2), keeps the pager on page 0.
        type=getIntent().getIntExtra("type",0);
        if(type==FleaMarketActivity.TYPE_ZHUANRANG){
            mViewPager.setCurrentItem(0,false);
        }else if(type==FleaMarketActivity.TYPE_QIUGOU){
            mViewPager.setCurrentItem(1,false);
        }else if(type==FleaMarketActivity.TYPE_BENEFIT){
            mViewPager.setCurrentItem(2,false);
        }
    }

    /**
     * Filled in instantiateItem. An entry stays null until its page is created, so forwarding below skips
     * pages that don't exist yet.
     */
    private Fragment[] fragments=new Fragment[3];
    /**
     * Forwards to the current page only; the index and null checks skip a page that has not been
     * instantiated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(mViewPager.getCurrentItem() < fragments.length && fragments[mViewPager.getCurrentItem()]!=null){
            fragments[mViewPager.getCurrentItem()].onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mViewPager.getCurrentItem() < fragments.length && fragments[mViewPager.getCurrentItem()]!=null)
            fragments[mViewPager.getCurrentItem()].onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // With restored state, FLAG_ACTIVITY_CLEAR_TOP brings an existing
        // FleaMarketMyCenterActivity forward and removes the activities above it, this one
        // included.
        if(RecoverUtil.hasRestoreInstanceState(savedInstanceState)){
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, FleaMarketMyCenterActivity.class);
            startActivity(intent);
        }
    }

    /**
     * getItem builds a fragment only when the FragmentManager has none for that position.
     * instantiateItem records whichever fragment it gets, new or restored, so fragments stays
     * correct after the activity is recreated.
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
            if(position == 0){
                fragments[0]= new FleaMarketZhuanRangFragment();
                return fragments[0];
            }else if(position == 1){
                fragments[1]= new FleaMarketQiuGouFragment();
                return fragments[1];
            }
            // Any position other than 0 and 1 falls through to the benefit page.
            fragments[2]= new FleaMarketBenefitFragment();
            return fragments[2];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        /**
         * Left empty so pages are never detached and the fragments entries stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
