/*
 * Sends one score query built from four Intent extras plus the stored uid, then lists the returned
 * students with name, number and score. onCreate binds the views and calls initData once, so the
 * query is not repeated while the screen lives. The callback keeps a progress dialog up during the
 * request, then picks one outcome by status: 200 fills the list, 204 shows the empty notice, and
 * anything else toasts the server's msg.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.bean.TeacherGradQueryDataBean;
import com.zalvovan.education.utils.CBaseAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师成绩查询结果：TeacherGradQueryActivity 传入 gradeId、classId、subjectId、type（考试名称），
 * score/quertyScore 返回 data[{student_name, student_number, score}]（ParseData.getAllQueryDatas），逐行显示。
 */
public class TeacherGradQueryResultActivity extends BaseActivity {

    private Context mContext;
    private ListView listview;
    /**
     * Empty-result notice; made visible on status 204 or on a 200 with no rows, hidden when rows
     * arrive.
     */
    private TextView tv_isno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_grad_query_result);
        mContext = this;
        canBack();
        setCTitle(R.string.score_inquiry_result_title);
        listview = (ListView) findViewById(R.id.listview);
        tv_isno = (TextView) findViewById(R.id.tv_isno);
        // The extras are read once here; returning to the screen from the background does not run
        // the query again.
        initData(getIntent());
    }

    private void initData(Intent intent) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "score/quertyScore");
        // The uid comes from the saved user preferences; when none is stored, null is sent as the
        // value.
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
        params.addQueryStringParameter("grade", intent.getStringExtra("gradeId"));
        params.addQueryStringParameter("cid", intent.getStringExtra("classId"));
        params.addQueryStringParameter("sub_id", intent.getStringExtra("subjectId"));
        // The extras go out under different keys: gradeId as grade, classId as cid, subjectId as
        // sub_id and type as title.
        params.addQueryStringParameter("title", intent.getStringExtra("type"));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.school.example/wwwroot/api.php", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Dismissed in both onFailure and onSuccess, so every outcome closes the dialog.
                showCustomProgressDialog(mContext, getString(R.string.loading));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissCustomProgressDialog();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismissCustomProgressDialog();
                String result = info.result;
                LogUtil.s(result);
                if (!Utils.isEmpty(result)) {
                    try {
                        JSONObject job = new JSONObject(result);
                        // optInt falls back to 0 when status is absent or not a number, which
                        // lands in the last branch and toasts msg.
                        int status = job.optInt("status", 0);
                        if (status == 200) {
                            List<TeacherGradQueryDataBean> datas = ParseData.getAllQueryDatas(job.optString("data", ""));
                            // The rows are copied into a new ArrayList for the adapter, and each
                            // 200 reply builds a fresh adapter instead of updating an old one.
                            listview.setAdapter(new CBaseAdapter<TeacherGradQueryDataBean>(new ArrayList<>(datas), R.layout.item_teacher_grad_query_result) {
                                @Override
                                public void bindView(ViewHolder holder, TeacherGradQueryDataBean bean) {
                                    holder.setText(R.id.tv_student_name, bean.getStudent_name());
                                    holder.setText(R.id.tv_student_number, bean.getStudent_number());
                                    holder.setText(R.id.tv_score, bean.getScore());
                                }
                            });
                            // E.g. with 3 rows the notice hides; with 0 rows it shows over the
                            // empty list.
                            tv_isno.setVisibility(datas.size() > 0 ? View.GONE : View.VISIBLE);
                        } else if (status == 204) {
                            // 204 counts as an empty result rather than an error: only the notice
                            // is shown, no toast. The list has no adapter then, since one is set
                            // only on a 200 and the query runs once.
                            tv_isno.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(mContext, job.optString("msg", ""), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON is only logged; the dialog is already gone and neither
                        // the list nor the notice changes.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
