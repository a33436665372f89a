/*
 * Serves a list of fragments to a ViewPager, the page index being the list index.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of a ViewPager, one per fragment of the given list, in order. */
public class JDMallTabMainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public JDMallTabMainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Held by reference, not copied; the page count follows the list's size, and a change to
        // it needs notifyDataSetChanged on the adapter.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
