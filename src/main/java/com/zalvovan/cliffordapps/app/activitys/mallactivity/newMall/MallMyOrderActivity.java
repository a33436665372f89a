/*
 * Shows the user's mall orders in four tabs (全部, 待付款, 待收货, 待评价) on a ViewPager fed by
 * MyOrderViewPagerAdapter. Other code can reach a page's MyOrderFragment by position, either to
 * refresh it or to pass it an activity result. The lookup uses the tag format
 * "android:switcher:<pagerId>:<position>", which FragmentPagerAdapter gives its fragments. A page
 * with no fragment under that tag yields null, and callers skip it.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.MyOrderViewPagerAdapter;
import com.zalvovan.cliffordapps.app.fragment.fragmentmall.MyOrderFragment;

public class MallMyOrderActivity extends CommonActivity {
    private TabLayout tlMyOrder;
    private ViewPager vpMyOrder;
    public MyOrderViewPagerAdapter viewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarStyle(this, ActionBarStyle.WHITE);
        setContentView(R.layout.activity_mall_my_order);
        setTitle("我的订单");
        goBackEnable(true);
        tlMyOrder = (TabLayout) findViewById(R.id.tlMyOrder);
        vpMyOrder = (ViewPager) findViewById(R.id.vpMyOrder);
        viewPagerAdapter=new MyOrderViewPagerAdapter(getSupportFragmentManager());
        vpMyOrder.setAdapter(viewPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so it must run before
        // getTabAt. The four getTabAt calls below require the adapter to report at least four
        // pages, otherwise getTabAt returns null.
        tlMyOrder.setupWithViewPager(vpMyOrder);
        tlMyOrder.getTabAt(0).setText("全部");
        tlMyOrder.getTabAt(1).setText("待付款");
        tlMyOrder.getTabAt(2).setText("待收货");
        tlMyOrder.getTabAt(3).setText("待评价");
    }

    /**
     * Returns null when the page at this position has no fragment yet, for example a tab that has
     * never been created.
     */
    public MyOrderFragment getFragment(int position){
       return (MyOrderFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:"+vpMyOrder.getId()+":"+position);
    }


    /**
     * Does nothing if the fragment for this position does not exist yet.
     */
    public void fragmentRefreshTask(int position){
        MyOrderFragment myOrderFragment=getFragment(position);
        if(myOrderFragment!=null)
             myOrderFragment.refreshTask();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible page receives the result. Pages that are off screen never see it.
        MyOrderFragment fragment=getFragment(vpMyOrder.getCurrentItem());
        if(fragment!=null)fragment.onActivityResult(requestCode,resultCode,data);
    }
}
