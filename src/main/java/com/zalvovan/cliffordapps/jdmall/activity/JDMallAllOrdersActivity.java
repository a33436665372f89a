/*
 * Hosts five order-list fragments in a ViewPager behind a sliding tab bar, one per order status
 * code. mTitles, fragments and typeMap are parallel lists indexed by tab position, and
 * currentPosition tracks the selected page. Both tab clicks and swipes go through
 * setNewCurrentPosition, which notifies the newly shown fragment. The "toType" extra picks the
 * starting tab. Fragments report per-status counts through OnShowMarks, which sets the tab badges,
 * and onResume and activity results are forwarded to a fragment.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.jdmall.frament.JDMallAllOrdersFragment;
import com.zalvovan.cliffordapps.jdmall.inerfaces.OnShowMarksListener;
import com.zalvovan.cliffordapps.jdmall.model.JDOrderListBean;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

public class JDMallAllOrdersActivity extends CommonActivity implements OnShowMarksListener {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Overwritten in onCreate by the "toType" extra.
     */
    private String toType = "unpay";
    /**
     * The order must match the fragments and typeMap lists built in onCreate.
     */
    private String[] mTitles = {"全部订单", "待付款", "待配送", "待收货", "已完成"};
    /**
     * Status codes given to each fragment and matched in OnShowMarks against getReal_order_status.
     */
    private final String TYPE_ALL = "-2";
    private final String TYPE_UNPAY = "0";
    private final String TYPE_UNDELIVERY = "1";
    private final String TYPE_UNRECEIVE = "2";
    private final String TYPE_FINISHED = "5";
    private ArrayList<JDMallAllOrdersFragment> fragments = new ArrayList<>();
    /**
     * typeMap.get(i) is the status code of tab i, and indexOf maps a code back to its tab.
     */
    private ArrayList<String> typeMap = new ArrayList<>();
    /**
     * Index of the selected tab in fragments and typeMap.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_mall_all_orders);
        goBackEnable(true);
        setTitle("我的订单");
        tabLayout = (SlidingTabLayout) findViewById(R.id.jd_mall_all_orders_tabs);
        viewPager = (ViewPager) findViewById(R.id.jd_mall_all_orders_viewpages);
        fragments.add(JDMallAllOrdersFragment.newInstance(TYPE_ALL));
        fragments.add(JDMallAllOrdersFragment.newInstance(TYPE_UNPAY));
        fragments.add(JDMallAllOrdersFragment.newInstance(TYPE_UNDELIVERY));
        fragments.add(JDMallAllOrdersFragment.newInstance(TYPE_UNRECEIVE));
        fragments.add(JDMallAllOrdersFragment.newInstance(TYPE_FINISHED));
        typeMap.add(TYPE_ALL);
        typeMap.add(TYPE_UNPAY);
        typeMap.add(TYPE_UNDELIVERY);
        typeMap.add(TYPE_UNRECEIVE);
        typeMap.add(TYPE_FINISHED);
        final MyViewPageAdapter adapter = new MyViewPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With five pages, a limit of 4 keeps every fragment alive while any one is shown.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setViewPager(viewPager, mTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setNewCurrentPosition(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                setNewCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.setSnapOnTabClick(true);
        // Styles each tab's badge as a 15 dp square with no stroke, offset by 12 and 10 from the
        // tab.
        for (int i = 0; i < typeMap.size(); i++) {
            MsgView msgView = tabLayout.getMsgView(i);
            msgView.setIsWidthHeightEqual(true);
            msgView.setStrokeWidth(0);
            tabLayout.setMsgMargin(i, 12f, 10f);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
            lp.width = SizeUtils.dp2px(15);
            lp.height = SizeUtils.dp2px(15);
            msgView.setLayoutParams(lp);
        }
        // Maps the extra to a tab, for example "undelivery" to 2. Empty, missing, "all_orders" or
        // unknown values select tab 0.
        toType = getIntent().getStringExtra("toType");
        currentPosition = 0;
        if (TextUtils.isEmpty(toType) || toType.equals("all_orders")) {
            currentPosition = 0;
        } else if (toType.equals("unpay")) {
            currentPosition = 1;
        } else if (toType.equals("undelivery")) {
            currentPosition = 2;
        } else if (toType.equals("unreceiving")) {
            currentPosition = 3;
        } else if (toType.equals("finished")) {
            currentPosition = 4;
        }
        // currentPosition already holds the target, so an onPageSelected caused by this call will
        // not call onPageScrolled.
        viewPager.setCurrentItem(currentPosition);
    }

    public String getType() {
        // Status code of the selected tab; for example, position 2 returns "1".
        return "" + typeMap.get(currentPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(fragments.get(currentPosition)!=null){
            // Lets the visible fragment refresh each time the activity resumes.
            fragments.get(currentPosition).OnViewPageFragmentResume();
        }
    }

    private void setNewCurrentPosition(int newPosition){
        // The fragment is notified only when the position really changes, and the position is
        // updated after the comparison.
        if(currentPosition!=newPosition){
            fragments.get(newPosition).onPageScrolled();
        }
        currentPosition = newPosition;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards to the fragment at the pager's current item rather than at currentPosition.
        fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void OnShowMarks(List<JDOrderListBean.ContentBean.StateListBean> stateListBeans) {
        for (JDOrderListBean.ContentBean.StateListBean bean : stateListBeans) {
            String ste = bean.getReal_order_status();
            // Converts a status code to its tab index, for example "2" to 3; codes not in typeMap
            // are skipped.
            int dot_type = typeMap.indexOf(ste);
            if (dot_type == -1) {
                continue;
            }
            // The "all" and "finished" tabs never get badges.
            if (ste.equals(TYPE_ALL) || ste.equals(TYPE_FINISHED)) {
                continue;
            }
            // A positive count shows a numbered badge and zero or less hides it; cou must parse as
            // an integer.
            if (Integer.parseInt(bean.getCou()) > 0) {
                MsgView msgView = tabLayout.getMsgView(dot_type);
                JDDataServer.msgViewShow(msgView, Integer.parseInt(bean.getCou()));
            } else {
                tabLayout.hideMsg(dot_type);
            }
        }
    }

    /**
     * Serves pages directly from the fragments list, so page i is fragments.get(i).
     */
    private class MyViewPageAdapter extends FragmentPagerAdapter {
        public MyViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
