/*
 * Works like the education news screen, but for school news: it requests label_type "2" and pages
 * SchoolNewsFragment instances. onCreate runs init and then getTagsData. A single tab listener
 * both highlights the custom button and jumps the pager without animation. A 200 response with a
 * missing or empty label list shows the strip with no tabs and no pages. A failed request adds one
 * blank tab and one page for an empty label id, then hides the strip.
 */
package com.zalvovan.education.home.school.activity.school_news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.fragment.newsFragment.SchoolNewsFragment;
import com.zalvovan.education.home.school.bean.TagsBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 本届新闻页
 */
public class SchoolNewsActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Starts empty; the pager shows nothing until getTagsData supplies fragments.
     */
    private MyFragmentStatePagerAdapter myFragmentStatePagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_news);
        setCTitle(getString(R.string.menu_school_news));
        canBack();
        init();
        // Must follow init, which creates the adapter and the listeners that the response handler
        // uses.
        getTagsData();
    }

    private void init() {
        tabLayout = (TabLayout) findViewById(R.id.school_news_tablayout);
        viewPager = (ViewPager) findViewById(R.id.school_news_view_pager);

        // Keeps one neighbouring page on each side alive.
        viewPager.setOffscreenPageLimit(1);
        myFragmentStatePagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager());

        // Highlights the selected tab's button and jumps the pager to that page without a scroll
        // animation (false).
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View btn = tab.getCustomView().findViewById(R.id.item_school_notice_tag_btn);
                btn.setSelected(true);
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View btn = tab.getCustomView().findViewById(R.id.item_school_notice_tag_btn);
                btn.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Attached while still empty; setArrayList later fills it and notifies.
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        //给这个ViewPager添加一个动态监听
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void getTagsData() {
        //获取学校标签
        RequestParams params = new RequestParams();
        params.addBodyParameter("label_type", "2");
        // If no sid is stored, null is sent.
        params.addBodyParameter("sid", Utils.getSharePreferenUser(this).getString("sid", null));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu-service.example/wwwroot/api.php?s=campus/getInfoLabel", params, new Utils.Data<TagsBean>(TagsBean.class) {
            @Override
            public void result(TagsBean mTagBean) {
                // Any other status leaves the screen unchanged.
                if (mTagBean.getStatus() == 200) {
                    // Made visible before the data check, so a null or empty list leaves a visible
                    // but empty strip and a pager with no pages.
                    tabLayout.setVisibility(View.VISIBLE);
                    if (mTagBean.getData() != null&&mTagBean.getData().size()!=0) {
                        for (int i = 0; i < mTagBean.getData().size(); i++) {
                            // Adding the first tab to the empty strip selects it, which highlights
                            // its button; the page it asks for is 0, where the pager already is.
                            TabLayout.Tab tab = tabLayout.newTab();
                            View inflate = LayoutInflater.from(SchoolNewsActivity.this).inflate(R.layout.item_shoool_notice_tag, null);
                            TagsBean.DataBean dataBean = mTagBean.getData().get(i);
                            tab.setTag(dataBean.getLabel_id());
                            ((TextView) inflate.findViewById(R.id.item_school_notice_tag_btn)).setText(dataBean.getName());
                            tab.setCustomView(inflate);
                            tabLayout.addTab(tab);
                        }
                        // Built in the same order as the tabs, so fragment i matches tab i.
                        ArrayList<SchoolNewsFragment> arrayList = new ArrayList<>();
                        for (int i = 0; i < mTagBean.getData().size(); i++) {
                            arrayList.add(SchoolNewsFragment.newInstance(mTagBean.getData().get(i).getLabel_id()));
                        }
                        // Replacing the list and notifying creates the pages.
                        myFragmentStatePagerAdapter.setArrayList(arrayList);
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // This tab uses the inflated layout as is, with no text or tag, and is paired with
                // one page for an empty label id. The strip is then hidden.
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setCustomView(LayoutInflater.from(SchoolNewsActivity.this).inflate(R.layout.item_shoool_notice_tag, null));
                tabLayout.addTab(tab);
                ArrayList<SchoolNewsFragment> arrayList = new ArrayList<>();
                arrayList.add(SchoolNewsFragment.newInstance(""));
                myFragmentStatePagerAdapter.setArrayList(arrayList);
                tabLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Serves prebuilt fragments from a list that setArrayList replaces as a whole.
     */
    public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<SchoolNewsFragment> arrayList = new ArrayList<>();

        public MyFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setArrayList(ArrayList<SchoolNewsFragment> arrayList) {
            this.arrayList = arrayList;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, so each position maps to the fragment built in
            // getTagsData.
            return arrayList.get(position);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }


        @Override
        public int getItemPosition(Object object) {
            // The default reports existing pages as unchanged, so a notify does not replace pages
            // already created.
            return super.getItemPosition(object);
        }
    }
}
