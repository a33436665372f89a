/*
 * Lets the user pick a subject under one of two grade categories, then opens TeacherFormActivity
 * for it. onCreate builds the views, marks the left tab selected and posts the stored sid to fetch
 * the category list. Only when that response arrives does the ViewPager get its page listener and
 * PageViewAdapter, so both pages are filled from listData at that point. Each page is a ListView
 * whose SelectTeacherGradeAdapter is refilled by refreshData for its index. The two header
 * TextViews and the pager stay in step through onClick and onPageSelected.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SubjectBean;
import com.zalvovan.education.school.adapter.SelectTeacherGradeAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectTeachersGradeActivity extends BaseActivity implements View.OnClickListener {
    private View ll_bg, ll_back;
    private TextView tv_high_school, tv_junior_school;
    private ViewPager viewpager;
    /**
     * Categories from the last successful response, in server order: index 0 feeds the left tab
     * and page 0, index 1 the right tab and page 1. Stays null until a status-200 response
     * arrives.
     */
    private List<SubjectBean.DataBean> listData;
    private SharePreferenceUtil sp;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_teachers_grade);
        mContext = this;
        // Holds the sid that getData sends, so it must be set before initView runs.
        sp = Utils.getSharePreferenUser(mContext);
        initView();
    }

    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.select_teachers_grade_viewpager);
        ll_back = findViewById(R.id.ll_back);
        tv_junior_school = (TextView) findViewById(R.id.tv_class_notice);
        // Titles start blank and are filled by initViewPage only once at least two categories have
        // loaded.
        tv_junior_school.setText("");
        tv_high_school = (TextView) findViewById(R.id.tv_school_notice);
        tv_high_school.setText("");

        ll_back.setOnClickListener(this);
        tv_high_school.setOnClickListener(this);
        tv_junior_school.setOnClickListener(this);

        // Styles the left tab as selected before any data exists, matching the pager's default
        // page 0.
        onClickClassNotice();
        getData();
    }

    private void getData() {
        // The dialog stays up until the callback's Finished override dismisses it.
        showDefaultProgressDialog(mContext, getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addBodyParameter("sid", sp.getString("sid", ""));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                "http://edu.example/wwwroot/api.php?s=campus/getSubjectList",
                params, new Utils.Data<SubjectBean>(SubjectBean.class) {
                    @Override
                    public void result(SubjectBean bean) {
                        // Status 200 stores the categories, 400 shows the server message, and any
                        // other status does neither. In every case initViewPage runs, so a failed
                        // load still gets a pager whose pages show the no-data view, because
                        // listData stays null.
                        if (bean.getStatus() == 200) {
                            listData = bean.getData();
                        } else if (bean.getStatus() == 400) {
                            Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                        initViewPage();
                    }

                    @Override
                    public void Finished() {
                        super.Finished();
                        dismissDefaultProgressDialog();
                    }
                });
    }

    private void initViewPage() {
        // Keeps the tab styling in step with swipes: page 0 selects the left tab and every other
        // index selects the right one.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    onClickClassNotice();
                } else {
                    onClickSchoolNotice();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter is set here, after listData is known, so the refreshData calls made from
        // instantiateItem see the loaded categories.
        viewpager.setAdapter(new PageViewAdapter());
        // Tab titles need both categories; leave them blank when the request failed
        if (listData == null || listData.size() < 2) {
            return;
        }
        // When getLanguage() returns zh the Chinese category names label the tabs, otherwise the
        // English names; either way index 0 goes left and index 1 right.
        if (lu.getLanguage().equals("zh")) {
            tv_junior_school.setText(listData.get(0).getCategory_name());
            tv_high_school.setText(listData.get(1).getCategory_name());
        } else {
            tv_junior_school.setText(listData.get(0).getCategory_english_name());
            tv_high_school.setText(listData.get(1).getCategory_english_name());
        }
    }

    /**
     * Fills the ListView inside a cached page view with the subjects of category position. The
     * adapter is the one PageViewAdapter attached, so its list is replaced in place rather than
     * the adapter being recreated.
     */
    private void refreshData(View view, int position) {
        ListView empty_listview = (ListView) view.findViewById(R.id.empty_listview);
        SelectTeacherGradeAdapter adapter = (SelectTeacherGradeAdapter) empty_listview.getAdapter();

        // A page has no category when listData is null, empty, or too short for this index. For
        // example, with one category, page 1 gives size 1 < 1 + 1 and shows the no-data view with
        // an empty list.
        if (listData == null || listData.size() == 0 || listData.size() < position + 1) {
            view.findViewById(R.id.empty_no_data).setVisibility(View.VISIBLE);
            adapter.setArrayList(new ArrayList<SubjectBean.DataBean.SubjectListBean>());
        } else {
            view.findViewById(R.id.empty_no_data).setVisibility(View.GONE);
            SubjectBean.DataBean bean = listData.get(position);
            if (TextUtils.isEmpty(bean.getSubject_list().toString())) {
                adapter.setArrayList(new ArrayList<SubjectBean.DataBean.SubjectListBean>());
            } else {
                // Round-trips the subject list through Gson to get typed SubjectListBean objects,
                // whatever type getSubject_list returns.
                String subject_list = Utils.getGson().toJson(bean.getSubject_list());
                SubjectBean.DataBean.SubjectListBean[] subjects = Utils.getGson().fromJson(subject_list,
                        SubjectBean.DataBean.SubjectListBean[].class);
                List<SubjectBean.DataBean.SubjectListBean> asList = Arrays.asList(subjects);
                // Copies into an ArrayList because Arrays.asList is fixed-size and setArrayList
                // takes an ArrayList.
                ArrayList<SubjectBean.DataBean.SubjectListBean> arrayList = new ArrayList<SubjectBean.DataBean.SubjectListBean>(asList);
                adapter.setArrayList(arrayList);
            }
        }

    }

    /**
     * Serves exactly two pre-built pages, one per category, and reuses the same View objects each
     * time a page is shown.
     */
    private class PageViewAdapter extends PagerAdapter {

        /**
         * The two page views, indexed by page position; they are kept for the adapter's lifetime,
         * so destroyItem only detaches them.
         */
        private List<View> l;

        public PageViewAdapter() {
            l = new ArrayList<View>();
            for (int i = 0; i < 2; i++) {
                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.custom_view_listview_emtpy, null);
                View empty_no_data = view.findViewById(R.id.empty_no_data);
                ListView ls = (ListView) view.findViewById(R.id.empty_listview);
                // The same no-data view that refreshData toggles also serves as the ListView's
                // empty view.
                ls.setEmptyView(empty_no_data);
                final SelectTeacherGradeAdapter selectTeacherGradeAdapter = new SelectTeacherGradeAdapter(SelectTeachersGradeActivity.this);
                ls.setAdapter(selectTeacherGradeAdapter);

                ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent();
                        // Reads id and name from the adapter backing this page, so the tapped row
                        // maps to the subject currently listed there. TeacherFormActivity reads
                        // these two extras by the same keys.
                        String subject_id = selectTeacherGradeAdapter.getSubject_id(position);
                        String subject_name = selectTeacherGradeAdapter.getSubject_name(position);
                        intent.putExtra("subject_id", subject_id);
                        intent.putExtra("subject_name", subject_name);
                        intent.setClass(mContext, TeacherFormActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                l.add(view);
            }
        }

        @Override
        public int getCount() {
            return l.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page View itself as its key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = l.get(position);
            // Refreshes on every attach, so a page that is detached and reattached reflects the
            // current listData.
            refreshData(view, position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Left tab selected: white text on its filled background, with the right tab in lightSlateBlue
     * on the outlined one. onClickSchoolNotice is the mirror image.
     */
    private void onClickClassNotice() {
        tv_junior_school
                .setTextColor(getResources().getColor(R.color.white));
        tv_junior_school
                .setBackgroundResource(R.drawable.shape_notice_bg_left_lb);
        tv_high_school.setTextColor(getResources().getColor(
                R.color.lightSlateBlue));
        tv_high_school
                .setBackgroundResource(R.drawable.shape_notice_bg_right_theme_wt);


    }

    private void onClickSchoolNotice() {
        tv_junior_school.setTextColor(getResources().getColor(
                R.color.lightSlateBlue));
        tv_junior_school
                .setBackgroundResource(R.drawable.shape_notice_bg_left_wt_lb);
        tv_high_school
                .setTextColor(getResources().getColor(R.color.white));
        tv_high_school
                .setBackgroundResource(R.drawable.shape_notice_bg_right_lb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_class_notice:
                onClickClassNotice();
                // Both tab clicks restyle directly, since until the data arrives the pager has no
                // listener to do it.
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_school_notice:
                onClickSchoolNotice();
                viewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

}
