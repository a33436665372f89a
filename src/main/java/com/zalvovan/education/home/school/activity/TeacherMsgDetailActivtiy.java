/*
 * Loads one teacher's details by the tid extra and fills the photo, name and info views. onCreate
 * binds the three views before calling initData, so they exist when the callback writes into them.
 * Unlike the other request screens here, no progress dialog is shown while the request runs, and
 * nothing on screen changes until a reply arrives.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.bean.TeacherTatailBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师风采详情：TeacherFormActivity 传入 extra tid，campus/getTeacherDetial 返回 data{id, path, info, user{name}}
 * （ParseData.getTeacherTetailsBean），显示照片、姓名和简介。
 */
public class TeacherMsgDetailActivtiy extends BaseActivity {

    private Context mContext;
    private ImageView iv_face;
    private TextView tv_name, tv_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_msg_detail);
        mContext = this;
        canBack();
        setCTitle(R.string.teacher_msg_detail_title);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_info = (TextView) findViewById(R.id.tv_info);
        // getStringExtra gives null when tid is absent, and that null is handed to the request as
        // is.
        initData(getIntent().getStringExtra("tid"));
    }

    private void initData(String tid) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "campus/getTeacherDetial");
        // The action goes in the query string while tid goes in the body; the other screens here
        // put every value in the query.
        params.addBodyParameter("tid", tid);
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only the library's failure text is shown; the views keep their layout defaults.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                LogUtil.s(result);
                if (!Utils.isEmpty(result)) {
                    try {
                        JSONObject job = new JSONObject(result);
                        // Any status but 200, a missing one read as 0 included, shows the server's
                        // msg instead of details.
                        if (job.optInt("status", 0) == 200) {
                            TeacherTatailBean bean = ParseData.getTeacherTetailsBean(job.optString("data", ""));
                            // A null bean from the parser leaves the screen as laid out, without
                            // any message.
                            if (bean != null) {
                                // The path is passed to LoadImageUtil as given, without a check
                                // for null or empty.
                                LoadImageUtil.load(bean.getPath(), iv_face);
                                tv_name.setText(bean.getName());
                                tv_info.setText(bean.getInfo());
                            }
                        } else {
                            Toast.makeText(mContext, job.optString("msg", ""), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON is only logged; the user sees no message and the views
                        // stay unchanged.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
