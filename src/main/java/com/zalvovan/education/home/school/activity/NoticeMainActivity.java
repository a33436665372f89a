/*
 * Hosts class notices and school notices as two pages of a ViewPager, with two tab labels kept in
 * step with the page and a publish button whose visibility follows the stored publisNotyPower. A
 * tab tap moves the pager, and a swipe reaches onPageSelected; both restyle the tabs and set
 * releseType. Pressing publish opens ReleseNoticeActivity with that releseType.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.education.BaseFragmentActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.fragment.noticeFragment.ClassNoticeFragment;
import com.zalvovan.education.fragment.noticeFragment.SchoolNoticeFragment;
import com.zalvovan.education.home.school.bean.NewNoticeListBean;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知入口页
 */
public class NoticeMainActivity extends BaseFragmentActivity implements View.OnClickListener{
    private LinearLayout ll_back;
    // 发布通知
    private RelativeLayout rl_top_right;
    private ViewPager vp;// 下部分的ViewPager
    private TextView tv_class_notice;// 班级通知
    private TextView tv_school_notice;// 校园通知
    private NewNoticeListBean bean;
    /**
     * Read once from preferences, with -1 when missing; the tab handlers show publishing for 1 on
     * the class page and 2 on the school page.
     */
    private int publisNotyPower;
    private SharePreferenceUtil sp;
    private List<Fragment> mFragmentList;
    /**
     * Mirrors the current page, "0" for class notices and "1" for school notices, and is sent as
     * the "releseType" extra.
     */
    private String releseType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_schoolnaire);
        initView();
    }

    private void initView() {
        ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
        tv_class_notice = (TextView) this
                .findViewById(R.id.tv_class_notice);
        tv_school_notice = (TextView) this
                .findViewById(R.id.tv_school_notice);
        rl_top_right = (RelativeLayout) this
                .findViewById(R.id.rl_top_right);
        // This call only touches the tab labels, so the class tab can be styled as selected before
        // the pager is bound.
        onClickClassNotice();
        vp = (ViewPager) this.findViewById(R.id.vp);
        ll_back.setOnClickListener(this);
        tv_class_notice.setOnClickListener(this);
        tv_school_notice.setOnClickListener(this);
        //如果有发布权限，则显示图标
        publisNotyPower = Utils.getSharePreferenUser(this).getInt(
                "publisNotyPower", -1);
        rl_top_right.setOnClickListener(this);
        // At start, 1 shows the button and 0 or 2 hide it; any other value, including the default
        // -1, leaves the layout's own visibility.
        if (publisNotyPower == 1) {
            rl_top_right.setVisibility(View.VISIBLE);
        } else if (publisNotyPower == 2 || publisNotyPower == 0) {
            rl_top_right.setVisibility(View.GONE);
        }

        // List order fixes the page indices, 0 for class notices and 1 for school notices; the
        // adapter returns these same instances.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new ClassNoticeFragment());
        mFragmentList.add(new SchoolNoticeFragment());

        vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        vp.setOnPageChangeListener(new MyOnPagerChangeListener());
        // Opens on page 0 without animation, matching the class tab styling and releseType "0".
        vp.setCurrentItem(0, false);
        releseType = "0";
    }

    private void onClickClassNotice() {
        tv_class_notice.setTextColor(getResources().getColor(R.color.white));
        tv_class_notice
                .setBackgroundResource(R.drawable.shape_notice_bg_left_b);
        tv_school_notice.setTextColor(getResources()
                .getColor(R.color.sky_blue));
        tv_school_notice
                .setBackgroundResource(R.drawable.shape_notice_bg_right_theme_wt_skyb);
    }

    private void onClickSchoolNotice() {
        tv_class_notice
                .setTextColor(getResources().getColor(R.color.green_1));
        tv_class_notice
                .setBackgroundResource(R.drawable.shape_notice_bg_left_wt_green);
        tv_school_notice.setTextColor(getResources().getColor(R.color.white));
        tv_school_notice
                .setBackgroundResource(R.drawable.shape_notice_bg_right_green);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        } else if (id == R.id.tv_class_notice) {
            onClickClassNotice();
            // Moving the pager also reaches onPageSelected when the page actually changes, which
            // applies the class-page rule again.
            vp.setCurrentItem(0, true);
            releseType = "0";
            if (publisNotyPower == 1) {
                rl_top_right.setVisibility(View.VISIBLE);
            } else {
                rl_top_right.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_school_notice) {
            onClickSchoolNotice();
            vp.setCurrentItem(1, true);
            releseType = "1";
            // From the school tab, only power 2 shows the button.
            if (publisNotyPower == 2) {
                rl_top_right.setVisibility(View.VISIBLE);
            } else {
                rl_top_right.setVisibility(View.GONE);
            }
        } else if (id == R.id.rl_top_right) {
            Intent intent2 = new Intent(this, ReleseNoticeActivity.class);
            // Carries the current page's type, "0" or "1", to the publish screen.
            intent2.putExtra("releseType", releseType);
            startActivity(intent2);
        }
    }

    /**
     * Keeps the tabs, releseType and the publish button in step whenever the selected page
     * changes, by swipe or by setCurrentItem; scroll events are ignored.
     */
    class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    onClickClassNotice();
                    releseType = "0";
                    if (publisNotyPower == 1) {
                        rl_top_right.setVisibility(View.VISIBLE);
                    } else {
                        rl_top_right.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    onClickSchoolNotice();
                    releseType = "1";
                    // On the school page after a page change, the button shows for every power
                    // except 0 and 1, so 2 and the default -1 both show it.
                    if (publisNotyPower != 0 && publisNotyPower != 1) {
                        rl_top_right.setVisibility(View.VISIBLE);
                    } else {
                        rl_top_right.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

}
