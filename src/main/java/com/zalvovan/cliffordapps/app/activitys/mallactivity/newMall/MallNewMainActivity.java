/*
 * The mall home screen: a custom toolbar with a search button, a TabLayout and a ViewPager of two
 * pages (recommend and sort), with tabs and pages kept in sync in both directions. On each resume
 * it reads the "isJumpToMallMain" flag from SharedPreferences. When the flag is set, it either
 * switches to the sort page or, if that page is already showing, tells the sort fragment to jump
 * straight to its target. Back presses go to getParent(), so the activity expects to run inside a
 * parent activity.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall.MallMainRecommendFragment;
import com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall.MallMainSortFragment;
import com.zalvovan.cliffordapps.app.utils.$;

import java.util.ArrayList;

/**
 * 商城主页Activity
 */

public class MallNewMainActivity extends CommonActivity{

    private Toolbar toobar;
    private ViewPager viewPager;
    private myViewPagerAdapter myViewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mall_new_main);
        super.onCreate(savedInstanceState);

        // The Toolbar in the layout replaces the default action bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        toobar = (Toolbar) findViewById(R.id.tbHome);
        ViewGroup viewGroup = (ViewGroup) toobar.getParent();

        // Makes the toolbar's parent tall enough for the toolbar plus the status bar, and pads its
        // top by the status-bar height so the toolbar sits below it. For example, a 144px toolbar
        // with a 72px status bar gives a 216px parent with 72px top padding. This needs the
        // toolbar's layout height to be a fixed size, and the parent must sit in an AppBarLayout
        // because AppBarLayout.LayoutParams are used.
        viewGroup.setLayoutParams(new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                toobar.getLayoutParams().height + $.getFixStatusHeightPx(this)));
        viewGroup.setPadding(0, $.getFixStatusHeightPx(this), 0, 0);
        initView();
    }

    private void initView(){
        TabLayout tabLayout = (TabLayout) findViewById(R.id.mall_new_tablayout);
        Button search_btn=(Button)findViewById(R.id.mall_new_search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MallNewMainActivity.this, MallSearchActivity.class);
                startActivity(i);
            }
        });

        viewPager = (ViewPager) findViewById(R.id.mall_new_main_viewPager);
        // The page count comes from the tabs declared in the layout. The adapter only provides
        // fragments for positions 0 and 1, so the layout must not declare more than two tabs.
        myViewPagerAdapter = new myViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(myViewPagerAdapter);
        // Swiping the pager updates the selected tab. The tab listener below handles the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a set flag triggers the jump each time this screen comes back
        // to the foreground.
        SharedPreferences home = $.getSP("JumpToMallMain");
        if(home.getBoolean("isJumpToMallMain",false)){
             // Index 1 is the sort page. Switching pages is enough in this branch; the else branch
             // covers the case where no page change will happen.
             if(viewPager.getCurrentItem()!=1){
                  viewPager.setCurrentItem(1,true);
             }else{
                  // 已在分类页，直接让分类页跳转到目标
                  MallMainSortFragment fragment=(MallMainSortFragment)myViewPagerAdapter.instantiateItem(viewPager,1);
                  fragment.jumpToTarget();
             }
        }
    }

    @Override
    public void onBackPressed() {
        // getParent() is non-null only when this activity is embedded in another, so the back
        // press is handled by that host.
        getParent().onBackPressed();
    }

    /**
     * Both fragments are created once in the constructor and kept in fragMentList, so getItem
     * always hands back the same two instances.
     */
    public class myViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Taken from the caller (the tab count) rather than from fragMentList.size().
         */
        private int count;
        public ArrayList<Fragment> fragMentList;

        public myViewPagerAdapter(FragmentManager fm, int cout) {
            super(fm);
            count = cout;
            fragMentList = new ArrayList<>();
            fragMentList.add(MallMainRecommendFragment.newInstance());
            fragMentList.add(MallMainSortFragment.newInstance());
        }

        @Override
        public Fragment getItem(int position) {

            // Any position other than 0 or 1 returns null, which is why the count must stay at two
            // or less.
            if (position == 0)
                return fragMentList.get(0);
            else if (position == 1)
                return fragMentList.get(1);
            return null;
        }

        @Override
        public int getCount() {
            return count;
        }

    }
}
