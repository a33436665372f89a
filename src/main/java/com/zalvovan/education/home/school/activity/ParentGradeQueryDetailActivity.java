/*
 * Shows one exam's results for a parent: a per-subject score list plus a summary block with the
 * total, class and grade figures, and an animated score bar. onCreate caches the launching intent,
 * then initView binds the title bar and inflates the summary view, whose fields stay empty until
 * the request returns. initData sends a GET carrying the exam id from the intent and the uid from
 * user preferences. On status 200 the same data string is parsed into a subject list and a totals
 * bean. The list then gets its adapter, the summary is filled and added as a list header, and the
 * score bar starts animating.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.bean.ExemDetailBean;
import com.zalvovan.education.home.school.bean.ExemTotelBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.CScoredProgress;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 家长端  查询成绩 列表点击条目跳转到的页面
 */

public class ParentGradeQueryDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept for the preference read, toasts and row inflation in MyAdapter, which runs outside the
     * activity's own methods.
     */
    private Context mContext;
    private LinearLayout ll_back;
    /**
     * Except tv_title, these fields belong to footView, not the activity layout, so they can be
     * filled before footView is attached to the list.
     */
    private TextView tv_title, cur_score, max_score, max_score_max, max_score_avg, class_sort, class_go, grade_sort, grade_go, class_count, grade_count, remark,total_score;
    private ListView mylist;
    private List<ExemDetailBean> datas;
    private ExemTotelBean exemToatel;
    /**
     * Cached before initView so both initView (the "title" extra) and initData (the "id" extra)
     * read the same intent.
     */
    private Intent intent;
    /**
     * Inflated once in initView and added with addHeaderView on success, so the summary appears
     * above the subject rows.
     */
    private View footView;
    private CScoredProgress score_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_query_detail);

        mContext = this;
        intent = getIntent();
        // initView must run first because the request callback writes into views that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(intent.getStringExtra("title"));
        mylist = (ListView) findViewById(R.id.myList);
        // Inflated with no parent; its children are looked up immediately so setText can fill them
        // before the view is added to the list.
        footView = getLayoutInflater().inflate(R.layout.activity_grade_query_listview_footviewl, null);
        cur_score = (TextView) footView.findViewById(R.id.cur_score);
        total_score = (TextView) footView.findViewById(R.id.total_score);
        score_progress = (CScoredProgress) footView.findViewById(R.id.score_progress); //新型分数进度条

        max_score = (TextView) footView.findViewById(R.id.max_score);
        max_score_max = (TextView) footView.findViewById(R.id.max_score_max);
        max_score_avg = (TextView) footView.findViewById(R.id.max_score_avg);
        class_sort = (TextView) footView.findViewById(R.id.class_sort);
        class_go = (TextView) footView.findViewById(R.id.class_go);
        grade_sort = (TextView) footView.findViewById(R.id.grade_sort);
        grade_go = (TextView) footView.findViewById(R.id.grade_go);
        class_count = (TextView) footView.findViewById(R.id.class_count);
        grade_count = (TextView) footView.findViewById(R.id.grade_count);
        remark = (TextView) footView.findViewById(R.id.remark);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        LogUtil.s("id:" + intent.getStringExtra("id"));

        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("s", "Score/my_score");
        requestParams.addQueryStringParameter("id", intent.getStringExtra("id"));
        // The uid comes from the stored user preferences and is null when no uid was saved.
        requestParams.addQueryStringParameter("uid", Utils.getSharePreferenUser(mContext).getString("uid",null));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://edu.school-service.example/wwwroot/api.php", requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        LogUtil.s(result);
                        // An empty body is ignored and the page keeps only its title.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A missing status reads as 0, which matches neither branch, so
                                // nothing is shown.
                                int status = jsonObject.optInt("status", 0);
                                if (status == 200) {
                                    // The same data string feeds both parsers, one for the subject
                                    // rows and one for the summary totals.
                                    String data = jsonObject.optString("data", "");
                                    datas = ParseData.getExemDetailDatas(data);
                                    exemToatel = ParseData.getExemToatelDatas(data);
                                    MyAdapter adapter = new MyAdapter(datas);
                                    mylist.setAdapter(adapter);
                                    setText(exemToatel);
                                    // The summary is filled by setText before it is attached, so
                                    // it never shows unfilled labels.
                                    mylist.addHeaderView(footView);
                                    // The bar gets the exam score and the subject total. The
                                    // listener copies each intermediate score string into
                                    // cur_score, so the number counts up with the animation.
                                    score_progress.setScore(exemToatel.getMax_score(), exemToatel.getSubject_total_score());
                                    score_progress.setAnimatorLoading(new CScoredProgress.AnimatorLoading() {
                                        @Override
                                        public void animatorLoadingCur(String curScore) {
                                            cur_score.setText(curScore);
                                        }
                                    });
                                    // Started only after the listener is set, so every animation
                                    // step reaches cur_score.
                                    score_progress.start(); //开始动画加载

                                } else if (status == 204) {
                                    Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // On failure nothing changes, and the page keeps its title and an empty list.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Each line is a label resource followed by its value, and the literal text "null" is shown as
     * blank. For example, a class rank of "5" shows the label then 5, while "null" shows the label
     * alone. An empty subject total shows the none string instead of a number.
     */
    private void setText(ExemTotelBean exemToatel) {
        max_score.setText(getResources().getString(R.string.the_current_total_score)+(exemToatel.getMax_score().equals("null") ? "" : exemToatel.getMax_score()));
        max_score_max.setText(getResources().getString(R.string.the_highest_score_in_class)+(exemToatel.getMax_score_max().equals("null") ? "" : exemToatel.getMax_score_max()));
        max_score_avg.setText(getResources().getString(R.string.class_average)+(exemToatel.getMax_score_avg().equals("null") ? "" : exemToatel.getMax_score_avg()));
        class_sort.setText(getResources().getString(R.string.class_ranking)+(exemToatel.getClass_sort().equals("null") ? "" : exemToatel.getClass_sort()));
        class_go.setText(getResources().getString(R.string.advance_and_retreat_in_class)+(exemToatel.getClass_go().equals("null") ? "" : exemToatel.getClass_go()));
        grade_sort.setText(getResources().getString(R.string.grade_ranking)+(exemToatel.getGrade_sort().equals("null") ? "" : exemToatel.getGrade_sort()));
        grade_go.setText(getResources().getString(R.string.advance_and_retreat_in_grade)+(exemToatel.getGrade_go().equals("null") ? "" : exemToatel.getGrade_go()));
        class_count.setText(getResources().getString(R.string.number_of_students_in_class)+(exemToatel.getClass_count().equals("null") ? "" : exemToatel.getClass_count()));
        grade_count.setText(getResources().getString(R.string.number_of_students_in_grade)+(exemToatel.getGrade_count().equals("null") ? "" : exemToatel.getGrade_count()));
        remark.setText(getResources().getString(R.string.remarks)+(exemToatel.getRemark().equals("null") ? "" : exemToatel.getRemark()));
        if (TextUtils.isEmpty(exemToatel.getSubject_total_score())) {
            total_score.setText(getResources().getString(R.string.total_score) + getResources().getString(R.string.none)); //总分
        } else {
            total_score.setText(getResources().getString(R.string.total_score) +exemToatel.getSubject_total_score()); //总分
        }
    }

    /**
     * Builds one row per ExemDetailBean from the list parsed in initData, reusing recycled rows
     * through a ViewHold stored in the view tag.
     */
    class MyAdapter extends BaseAdapter {

        private List<ExemDetailBean> beans;

        public MyAdapter(List<ExemDetailBean> beans) {
            this.beans = beans;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold = null;
            // Inflates and looks up the four text views only for a new row. A recycled row gets
            // its holder back from the tag, which saves repeated findViewById calls.
            if (convertView == null) {
                hold = new ViewHold();
                convertView = View.inflate(mContext, R.layout.item_grades_detail, null);
                hold.tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
                hold.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
                hold.tv_max = (TextView) convertView.findViewById(R.id.tv_max);
                hold.tv_avg = (TextView) convertView.findViewById(R.id.tv_avg);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            hold.tv_sub.setText(beans.get(position).getSubject());
            // Score, class top score and class average are each prefixed with their label
            // resource, matching the summary labels.
            hold.tv_score.setText(getResources().getString(R.string.score)+beans.get(position).getScore());
            hold.tv_max.setText(getResources().getString(R.string.the_highest_score_in_class) + beans.get(position).getMax());
            hold.tv_avg.setText(getResources().getString(R.string.class_average) + beans.get(position).getAvg());
            return convertView;
        }

        class ViewHold {
            private TextView tv_sub, tv_score, tv_max, tv_avg;
        }
    }
}
