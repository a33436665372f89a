/*
 * Provides the four pages of an order pager, each a MyOrderFragment built from its page index.
 * Both destroyItem overrides are empty, so pages that were created stay alive.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.fragment.fragmentmall.MyOrderFragment;

public class MyOrderViewPagerAdapter extends FragmentPagerAdapter {

    public MyOrderViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position, from 0 to 3, is the only input MyOrderFragment.newInstance receives to
        // tell the pages apart.
        return MyOrderFragment.newInstance(position);
    }

    // Pages are kept rather than destroyed
    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    /**
     * Like the View overload above, it does not call super, so the page fragment is never
     * detached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // Fixed at four pages. It must match whatever labels the pager.
        return 4;
    }

}
