/*
 * Lets a teacher choose the classes to post homework to. On creation it loads the user's classes
 * from the server into a checkable list. The next button collects the checked classes and requires
 * them to share a grade and a subject. It then passes them to HomeWorkReleaseTwoActivity. The
 * beans field is filled only by the network callback and is read by the click handler. onClick
 * reads isChecked on the same ClassBean objects that were handed to the list adapter.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.file.activity.HomeWorkReleaseTwoActivity;
import com.zalvovan.education.home.school.bean.ClassBean;
import com.zalvovan.education.school.adapter.ReleaseClassAdapter;
import com.zalvovan.education.utils.ActUtils;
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
 * 课堂作业发布页面
 */

public class HomeWorkReleaseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_center_title;
    private ListView lv_class;
    private TextView tv_next;

    /**
     * Class list from the last successful response. It stays null until then, and onClick reads
     * the checked state from it.
     */
    private ArrayList<ClassBean> beans;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_release_homework);
        ActUtils.setReleaseFile(this);
        initView();
        // initData runs after initView because its success callback sets the adapter on lv_class.
        initData();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);

        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_center_title.setVisibility(View.VISIBLE);
        tv_center_title.setText(this.getResources().getString(R.string.homework_release_title));

        lv_class = (ListView) findViewById(R.id.lv_class);

        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
    }

    /**
     * 查询班级信息
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "course/getClass");
        // getString returns null when no uid is stored, and that null is what gets sent as the
        // value.
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", null));

        // The request is asynchronous, so onCreate returns before the class list exists and the
        // callbacks below run later.
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(context, getString(R.string.loading));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the dialog is closed and nothing else happens. The list
                // stays empty and beans stays as it was.
                dismissDefaultProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismissDefaultProgressDialog();
                String result = info.result;
                LogUtil.s(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    // Only status 200 counts as success. Any other status shows the server's msg
                    // text and leaves beans and the list unchanged.
                    if (status == 200) {
                        String data = object.getString("data");
                        // Each success replaces beans and builds a fresh adapter over it, so the
                        // list always shows the latest response.
                        beans = ParseData.getClass(data);
                        ReleaseClassAdapter adapter = new ReleaseClassAdapter(context, beans);
                        lv_class.setAdapter(adapter);
                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing status, data or msg key, is only printed, and
                    // the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                // Collects the checked classes in list order. If nothing has loaded yet, the list
                // stays empty.
                ArrayList<ClassBean> list = new ArrayList<>();
                // 班级列表尚未加载成功时按未选择处理
                if (beans != null) {
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i).isChecked()) {
                            ClassBean bean = beans.get(i);
                            LogUtil.s("选中的班级:" + bean.getCname());
                            list.add(bean);
                        }
                    }
                }
                // Rules are checked in order: empty selection, then grade, then subject, so only
                // the first failing rule's message is shown. Example: two classes in the same
                // grade but with different sub_id values get the different-subject toast.
                if (list.size() > 0) {
                    if (isSameGrade(list)) {
                        if (isSameSubject(list)) {
                            Intent intent = new Intent(context, HomeWorkReleaseTwoActivity.class);
                            // An ArrayList matches the Serializable overload of putExtra, so the
                            // receiving screen must read it back as a Serializable.
                            intent.putExtra("list", list);
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, getString(R.string.homework_release_different_subject_post), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.homework_release_different_grade_post), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.homework_release_empty_class), Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    /**
     * 判断所选班级是否是同年级
     */
    public boolean isSameGrade(List<ClassBean> list) {
        // Compares each class only with its neighbour. Because equals is transitive, all grades
        // match exactly when every adjacent pair does. A one-element list skips the loop and
        // returns true. Example: grades "7", "7", "8" pass at i=0 and fail at i=1.
        for (int i = 0; i < list.size() - 1; i++) {
            if (!list.get(i).getGrade().equals(list.get(i + 1).getGrade())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断所选班级是否是同科目
     */
    public boolean isSameSubject(List<ClassBean> list) {
        // Runs the same neighbour-by-neighbour check on sub_id, so a single class always passes.
        for (int i = 0; i < list.size() - 1; i++) {
            if (!list.get(i).getSub_id().equals(list.get(i + 1).getSub_id())) {
                return false;
            }
        }
        return true;
    }
}
