/*
 * Builds one FragmentPeccancyPayHistory page per state and links the pager to the tab bar. TITLES
 * and STATES are read by the same position, so each tab's title matches its fragment's state.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.fragment.fragmentpeccancypay.FragmentPeccancyPayHistory;

/*
    违章缴费 缴费记录: one page of orders per order state (0 all, 1 in progress, 2 done).
 */
public class PeccancyPayHistoryActivity extends CommonActivity {
    /**
     * Kept parallel to STATES: entry i titles the page for STATES[i].
     */
    private static final String[] TITLES = {"全部", "办理中", "已完成"};
    private static final int[] STATES = {0, 1, 2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy_pay_history);
        goBackEnable(true);
        setTitle("缴费记录");
        ViewPager mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // For example, position 1 gives state 1 and the "办理中" tab.
                return FragmentPeccancyPayHistory.newInstance(STATES[position]);
            }

            @Override
            public int getCount() {
                // The page count comes from STATES, so TITLES needs at least as many entries.
                return STATES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Called after the adapter is set, so the tabs take their titles from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
