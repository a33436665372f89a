/*
 * First-run guide that marks the current version as started, shows four image pages in a
 * ViewPager, and reveals a button on the last page that opens the home tab activity. initViewPager
 * writes the first-start flag and the current version name to shared preferences right away, so
 * FlashPicActivity's isFirstLogin returns false on the next launch even if the user leaves the
 * guide early. Any extras given to this activity are passed on to the home screen.
 */
package com.zalvovan.cliffordapps.app.activitys.loginactivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.utils.customview.guidepager.GuideViewPagerAdapter;

public class GuidePagerActivity extends CommonActivity {

    private ViewPager mViewPager;
    private View bnLoginguidepager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //白色背景+黑字状态栏
        setStatusBackgroundColorRes(this, getResources().getColor(R.color.white), getResources().getColor(R.color.black), false);
        //下面的窗口设置只在 Lollipop 或更高版本上调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION|WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Unlike the splash screen, no navigation-hiding layout flag is set, so only the
            // status bar area is drawn over.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏透明
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        setContentView(R.layout.login_guidepager);
        initViewPager();
    }

    private void initViewPager() {
        // 记录标记，即已经不是第一次启动app
        mSharedPreferences.edit().putBoolean(Constants.IS_FIRST_START_NAME, false).apply();
        //同步更新静态变量IS_FIRST_START
        Constants.IS_FIRST_START = false;

        // 更新最新版本sharedPreferences，以便判断下次启动app时是否是第一次启动app，即否是全新版本
        mSharedPreferences.edit().putString(Constants.IS_SAME_VERSION_NAME, Constants.VERSION_NAME).apply();

        mViewPager = findViewById(R.id.viewPager_lib);
        bnLoginguidepager = findViewById(R.id.bnLoginguidepager);
        // The order of this array is the page order, and its length decides which page shows the
        // enter button.
        int[] imgIds = new int[]{
                R.drawable.guide_page_1,
                R.drawable.guide_page_2,
                R.drawable.guide_page_3,
                R.drawable.guide_page_4
        };
        bnLoginguidepager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuidePagerActivity.this, HomeTabActivity.class);
                // Passes on whatever extras this activity was started with, so information meant
                // for the home screen is not lost on the first run.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                // Finishing keeps the back button from returning to the guide.
                finish();
            }
        });
        mViewPager.setAdapter(new GuideViewPagerAdapter(getSupportFragmentManager(), imgIds));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four images, only position 3 shows the button, and swiping back to an
                // earlier page hides it again.
                if (position == imgIds.length - 1) {
                    bnLoginguidepager.setVisibility(View.VISIBLE);
                } else {
                    bnLoginguidepager.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
