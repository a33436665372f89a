/*
 * Bottom-tab host: four child activities share one TabHost, and a RadioGroup picks the tab. Launch
 * and new intents can force a logout, pick a tab or jump to a target. The "my" tab needs a login:
 * a guest is sent to login and the bar snaps back, and onResume leaves that tab after a logout.
 * Activity and permission results are forwarded to the current child, and static check lets child
 * pages switch tabs.
 */
package com.zalvovan.cliffordapps.app.activitys.homeactivity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.LifeHomeActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallNewMainActivity;
import com.zalvovan.cliffordapps.app.activitys.myactivity.MyHomeActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.OnTabActivityResultListener;
import com.zalvovan.cliffordapps.app.utils.PhoneGapPlugins;

/**
 * 首页底部导航：首页、生活、商城、我的四个页面放在同一个TabHost里，子页面通过getParent()拿到本页面。
 */
public class HomeTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * 底部导航栏的用户状态（1：未登录）
     */
    public static int SIGNALSTATE;

    /**
     * Static so check() works from child pages; null until onCreate.
     */
    private static RadioGroup rgHometabs;
    private TabHost tabHost;

    /**
     * 切换到底部导航的某个页面
     *
     * @param id 底部导航按钮的id，例如R.id.rbLifeHometabs
     */
    public static void check(int id) {
        // Before onCreate the call is ignored.
        if (rgHometabs != null) {
            rgHometabs.check(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tabs);
        tabHost = getTabHost();
        // The tags here must match those in onCheckedChanged and onResume.
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator("首页").setContent(new Intent(this, HomeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("life").setIndicator("生活").setContent(new Intent(this, LifeHomeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("mall").setIndicator("商城").setContent(new Intent(this, MallNewMainActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("my").setIndicator("我的").setContent(new Intent(this, MyHomeActivity.class)));

        rgHometabs = (RadioGroup) findViewById(R.id.rgHometabs);
        rgHometabs.setOnCheckedChangeListener(this);
        // The launch intent is handled after the tabs and the bar exist, because it may switch
        // tabs.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see it instead of the launch one.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 处理启动本页面时带来的跳转要求
     */
    private void handleIntent(Intent intent) {
        // 帐号在其他设备登录，被迫退出
        if (intent.getBooleanExtra("swewqwe", false)) {
            // After this no tab switch or jump from the same intent runs.
            PhoneGapPlugins.reLogout(this, intent.getStringExtra("last_date"));
            return;
        }
        if (intent.getBooleanExtra("to_app_home", false)) {
            check(R.id.rbHomeHometabs);
        } else if (intent.getBooleanExtra("to_app_sort", false)) {
            // 商城页在onResume里读取SP "JumpToMallMain"后切到分类
            check(R.id.rbMallHometabs);
        } else if (intent.getBooleanExtra("to_app_life", false)) {
            check(R.id.rbLifeHometabs);
        }
        // 启动页广告、推送消息：targetType 0 按key跳转，1 打开网页
        if (intent.getIntExtra("INTENT_JUMP_PAGE", 0) == 1001) {
            // This runs after any tab switch above, and only when INTENT_JUMP_PAGE is 1001.
            $.jumpActivityOrHtml(this, intent.getIntExtra("targetType", 0), intent.getStringExtra("target"), "");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbHomeHometabs:
                tabHost.setCurrentTabByTag("home");
                break;
            case R.id.rbLifeHometabs:
                tabHost.setCurrentTabByTag("life");
                break;
            case R.id.rbMallHometabs:
                tabHost.setCurrentTabByTag("mall");
                break;
            case R.id.rbMyHometabs:
                if (!$.isLogin()) {
                    // 我的页面需要登录：游客去登录页，底部导航留在当前页面
                    $.toLogin(this);
                    // Restores the bar to the shown tab. This relies on the RadioGroup's children
                    // being in the same order as the tabs added in onCreate.
                    group.check(group.getChildAt(tabHost.getCurrentTab()).getId());
                    break;
                }
                tabHost.setCurrentTabByTag("my");
                break;
        }
    }

    /**
     * 退出登录后回到本页面：不再显示我的页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // If the user logged out while elsewhere, coming back on "my" switches to home.
        if ("my".equals(tabHost.getCurrentTabTag()) && !$.isLogin()) {
            check(R.id.rbHomeHometabs);
        }
    }

    /**
     * 子页面通过getParent().startActivityForResult()启动的页面，结果交给当前子页面处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a child implementing the listener gets the result.
        Activity current = getCurrentActivity();
        if (current instanceof OnTabActivityResultListener) {
            ((OnTabActivityResultListener) current).onTabActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 子页面以本页面申请的权限，结果交给当前的PermissionsHelper
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // No helper is set means the result is dropped here.
        if ($.getPermissionsHelper() != null) {
            $.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
