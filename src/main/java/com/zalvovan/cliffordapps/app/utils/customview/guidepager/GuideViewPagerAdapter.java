package com.zalvovan.cliffordapps.app.utils.customview.guidepager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalvovan.cliffordapps.app.fragment.GuideFragment;

/**
 * One guide page per image id. The array is held, not copied, and must not be null.
 */
public class GuideViewPagerAdapter extends FragmentStatePagerAdapter {
    private int [] imgIds;
    public GuideViewPagerAdapter(FragmentManager fm, int [] imgIds) {
        super(fm);
        this.imgIds = imgIds;
    }
    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return imgIds.length;
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public Fragment getItem(int position) {
        // The state adapter may drop off-screen pages and call this again, so every call builds a
        // fresh fragment.
        return GuideFragment.newInstance(imgIds[position]);
    }
}
