/*
 * Lists the teachers of one subject in a grid and opens TeacherMsgDetailActivtiy for the tapped
 * teacher. The subject id and name arrive as intent extras from SelectTeachersGradeActivity: the
 * name titles the screen and the id is posted to fetch the list. PullDownView's update handle
 * reruns initData, and the request's Finished override ends the pull-down state. onCreate also
 * calls initData directly when NetUtil reports a connection, and shows a no-network toast
 * otherwise.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.TeacherListBySubBean;
import com.zalvovan.education.school.adapter.TeacherMsgAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.NetUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.PullDownView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 教师模块教师列表
 */

public class TeacherFormActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_isno;
    private Context context;
    private String subject_id;
    private String subject_name;
    private GridView gv_grid;
    /**
     * Teachers from the last status-200 response. The grid adapter and item clicks both index this
     * same list, so grid positions match it. Null until the first successful load.
     */
    private ArrayList<TeacherListBySubBean.DataBean> beans;
    private PullDownView pullDownView;
    private SharePreferenceUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_school_teacherform);
        context = this;
        sp = Utils.getSharePreferenUser(context);
        // Both extras must be read before initView, which puts subject_name in the title.
        subject_id = getIntent().getStringExtra("subject_id");
        subject_name = getIntent().getStringExtra("subject_name");
        initView();
        if (NetUtil.isConnected(context)) {
            initData();
        } else {
            Toast.makeText(context, getResources().getString(R.string.nonet), Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setText(subject_name);
        tv_isno = (TextView) findViewById(R.id.tv_isno);
        gv_grid = (GridView) findViewById(R.id.gv_grid);
        gv_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, TeacherMsgDetailActivtiy.class);
                // The position indexes beans, which is the list handed to the current
                // TeacherMsgAdapter.
                intent.putExtra("tid", beans.get(position).getId());
                startActivity(intent);
            }
        });

        //刷新
        pullDownView = (PullDownView) findViewById(R.id.pulldownview);
        pullDownView.setUpdateHandle(new PullDownView.UpdateHandle() {
            @Override
            public void onUpdate() {
                initData();
            }
        });
        pullDownView.update();

    }

    private void initData() {

        RequestParams p = new RequestParams();
        // The route goes in the query string and subject_id in the POST body.
        p.addQueryStringParameter("s", "campus/getTeacherListBySub");
        p.addBodyParameter("subject_id", subject_id);
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php",
                p,
                new Utils.Data<TeacherListBySubBean>(TeacherListBySubBean.class) {


                    @Override
                    public void result(TeacherListBySubBean bean) {
                        // Status 200 replaces beans and rebuilds the grid adapter. Status 400 only
                        // shows the message, so beans and the grid keep whatever an earlier load
                        // set.
                        if (bean.getStatus() == 200) {
                            beans = (ArrayList<TeacherListBySubBean.DataBean>) bean.getData();
                            gv_grid.setAdapter(new TeacherMsgAdapter(beans, context));
                        } else if (bean.getStatus() == 400) {
                            Toast.makeText(TeacherFormActivity.this, bean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                        // The no-data label follows beans, not this response. It shows when
                        // nothing has loaded yet or the list is empty, and stays hidden after a
                        // failed refresh if earlier data exists.
                        if (beans == null || beans.size() == 0) {
                            tv_isno.setVisibility(View.VISIBLE);
                        } else {
                            tv_isno.setVisibility(View.GONE);
                        }

                    }


                    @Override

                    public void Finished() {
                        super.Finished();
                        // Stops the pull-down indicator; result never touches it, so this is the
                        // only place it ends.
                        pullDownView.endUpdate();
                    }

                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is handled, and it closes this screen.
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
