/*
 * Shows education news as swipeable pages, one per label fetched from the server, under a tab
 * strip whose tabs mirror those pages. onCreate sets up the screen and calls init. init links the
 * TabLayout and ViewPager so each follows the other, then calls getTagsData, so tabs added later
 * are already hooked up. On a 200 response each label becomes both a tab and an
 * EducationNewsFragment in the same order, so tab i always matches page i. On a failed request a
 * single untitled page is shown and the tab strip is hidden.
 */
package com.zalvovan.education.home.school.activity.education_news;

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
import com.zalvovan.education.fragment.newsFragment.EducationNewsFragment;
import com.zalvovan.education.home.school.bean.TagsBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 教育新闻页
 */
public class EducationNewsActivity extends BaseActivity{
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Created once in init and starts with no pages, so the pager stays empty until getTagsData
     * hands it fragments.
     */
    private MyFragmentStatePagerAdapter myFragmentStatePagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_news);
        setCTitle(getString(R.string.menu_education_news));
        canBack();
        init();
    }

    private void init(){
        tabLayout = (TabLayout) findViewById(R.id.education_news_tablayout);
        viewPager = (ViewPager) findViewById(R.id.education_news_view_pager);

        // Keeps one page on each side of the current one alive, so moving by a single tab does not
        // rebuild the neighbouring fragment.
        viewPager.setOffscreenPageLimit(1);
        myFragmentStatePagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager());

        // Makes the tab's custom button look follow selection; it relies on every tab having the
        // custom view that getTagsData sets.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View btn = tab.getCustomView().findViewById(R.id.item_school_notice_tag_btn);
                btn.setSelected(true);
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

        // Tab clicks move the pager with the default smooth scroll; with the page listener below,
        // each widget drives the other.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //将ViewPager与TabLayout绑定后,这个方法会自动实现,当Tab被选择后页面切换
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        viewPager.setAdapter(myFragmentStatePagerAdapter);
        // Swipes select the matching tab, which fires both tab listeners above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Called last so the adapter and both listeners exist before the response adds tabs and
        // pages.
        getTagsData();

    }

    private void getTagsData() {
        //获取学校标签
        RequestParams params = new RequestParams();
        params.addBodyParameter("label_type", "1");
        // If no sid is stored, null is sent as its value.
        params.addBodyParameter("sid", Utils.getSharePreferenUser(this).getString("sid", null));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu-service.example/wwwroot/api.php?s=campus/getInfoLabel", params, new Utils.Data<TagsBean>(TagsBean.class) {
            @Override
            public void result(TagsBean mTagBean) {
                // Any other status leaves the tab strip and pager unchanged, with no pages.
                if (mTagBean.getStatus() == 200) {
                    tabLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mTagBean.getData().size(); i++) {
                        // TabLayout selects the first tab added to an empty strip, so the first
                        // label's button gets highlighted by the listener above.
                        TabLayout.Tab tab = tabLayout.newTab();
                        View inflate = LayoutInflater.from(EducationNewsActivity.this).inflate(R.layout.item_shoool_notice_tag, null);
                        TagsBean.DataBean dataBean = mTagBean.getData().get(i);
                        // The label id is kept as the tab's tag; the fragment for this position
                        // gets the same id.
                        tab.setTag(dataBean.getLabel_id());
                        ((TextView) inflate.findViewById(R.id.item_school_notice_tag_btn)).setText(dataBean.getName());
                        tab.setCustomView(inflate);
                        tabLayout.addTab(tab);

                    }
                    // A second pass over the same list in the same order keeps pages aligned with
                    // tabs: labels [A, B] give tabs A, B at 0, 1 and fragments for A, B at 0, 1.
                    ArrayList<EducationNewsFragment> arrayList = new ArrayList<>();
                    for (int i = 0;i<mTagBean.getData().size();i++){
                        arrayList.add(EducationNewsFragment.newInstance(mTagBean.getData().get(i).getLabel_id()));
                    }
                    // Swapping in the new list and notifying makes the pager create pages for the
                    // new count.
                    myFragmentStatePagerAdapter.setArrayList(arrayList);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // Builds one tab with empty text and an empty tag, paired with one fragment for an
                // empty label id. The pager then has exactly one page, and the strip is hidden so
                // only that page shows.
                TabLayout.Tab tab = tabLayout.newTab();
                View inflate = LayoutInflater.from(EducationNewsActivity.this).inflate(R.layout.item_shoool_notice_tag, null);
                tab.setTag("");
                ((TextView) inflate.findViewById(R.id.item_school_notice_tag_btn)).setText("");
                tab.setCustomView(inflate);
                tabLayout.addTab(tab);
                ArrayList<EducationNewsFragment> arrayList = new ArrayList<>();
                arrayList.add(EducationNewsFragment.newInstance(""));
                myFragmentStatePagerAdapter.setArrayList(arrayList);
                tabLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Serves prebuilt fragments from a list that setArrayList replaces as a whole.
     */
    public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<EducationNewsFragment> arrayList = new ArrayList<>();

        public MyFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setArrayList(ArrayList<EducationNewsFragment> arrayList) {
            this.arrayList = arrayList;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating one, so a position always maps to
            // the fragment built in getTagsData.
            return arrayList.get(position);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }


        @Override
        public int getItemPosition(Object object) {
            // Keeps PagerAdapter's default, which reports existing pages as unchanged, so
            // notifyDataSetChanged does not swap out pages that already exist.
            return super.getItemPosition(object);
        }
    }
}
