/*
 * Lets a user with no identity pick a school, then forwards to the page named in the "target"
 * extra. onCreate sets up the click handler before initData starts the request, so the schools
 * field is empty until onResult fills it. The click handler looks up the clicked row by position
 * in schools. The adapter's names are built from schools in the same order, which keeps each row
 * matched to its school. The success and failure callbacks only report through a toast, and the
 * progress dialog shown before the request is closed in onFinished.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SchoolListBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游客选择学校。MySchoolActivity / EduKeyToActivity 在用户没有身份（pref type 为空）时打开本页，
 * extra target 为要去的页面类名（学校简介、教师风采、教育资讯、校园新闻，这些页面只用 sid）。
 * 学校列表来自 fee.spring?method=getSchoolList；选中后把 s_id 存为 pref sid，再打开 target 并关闭本页。
 */
public class VisitorSelectSchoolActivity extends BaseActivity {

    private Context mContext;
    private ListView listview;
    private TextView tv_isno;
    /**
     * Starts as an empty list and is replaced as a whole by the response list in onResult. Clicks
     * index into it, so it must keep the same order as the names given to the adapter.
     */
    private List<SchoolListBean.ContentBean.ListBean> schools = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_select_school);
        mContext = this;
        canBack();
        setCTitle(R.string.visitor_select_school_title);
        tv_isno = (TextView) findViewById(R.id.tv_isno);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight to schools because the names list was built by walking
                // schools in order. For example, row 2 stores the s_id of schools.get(2).
                Utils.getSharePreferenUser(mContext).putString("sid", schools.get(position).getS_id());
                String target = getIntent().getStringExtra("target");
                // With no target extra, the sid is still saved and the page just closes.
                if (target != null) {
                    Intent intent = new Intent();
                    intent.setClassName(mContext, target);
                    startActivity(intent);
                }
                // Runs after startActivity so that pressing back from the target page skips this
                // one.
                finish();
            }
        });
        initData();
    }

    private void initData() {
        // Shown before the request starts; it is dismissed in onFinished.
        showCustomProgressDialog(mContext, getString(R.string.loading));
        CHttpUtils.post(new CHttpUtils.HttpParams("cfapp/fee.spring?method=getSchoolList"), new CHttpUtils.Resp<SchoolListBean>(SchoolListBean.class) {
            @Override
            public void onResult(SchoolListBean data, String result) {
                // Success needs stat "1" and code "0", compared as text. Any other pair shows
                // errMsg in a toast and leaves the current list and adapter as they were.
                if (data.getStat().equals("1") && data.getCode().equals("0")) {
                    schools = data.getContent().getList();
                    List<String> names = new ArrayList<>();
                    for (SchoolListBean.ContentBean.ListBean school : schools) {
                        names.add(school.getS_name());
                    }
                    listview.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_visitor_school, R.id.tv_name, names));
                    // Zero schools makes tv_isno VISIBLE; three schools makes it GONE.
                    tv_isno.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    Toast.makeText(mContext, data.getErrMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // Network or parse failures only show the nonet toast and leave the list
                // untouched.
                Toast.makeText(mContext, getString(R.string.nonet), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissCustomProgressDialog();
            }
        });
    }
}
