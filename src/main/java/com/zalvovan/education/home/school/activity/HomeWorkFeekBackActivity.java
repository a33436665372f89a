/*
 * Shows a homework's title, time and work lines from the launching Intent, takes the user's
 * answer, and posts it when the top-right confirm is tapped. onClick checks the trimmed text,
 * feekBack sends it with the stored uid and the feek_id extra, and the callback shows a progress
 * dialog for the life of the request. The server's msg is toasted on every parsed reply, and the
 * screen closes only on status 200.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长作业反馈。HomeWorkDetailActivity 传入 title、time、feek_id（作业的 feedback_id）和 works（作业内容），
 * 家长填写反馈后提交 course/feedback；成功后关闭，详情页在 onRestart 里重新加载。
 */
public class HomeWorkFeekBackActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Kept from onCreate so feekBack can still read feek_id when the answer is sent.
     */
    private Intent intent;
    private EditText mcet_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_feekback);
        mContext = this;
        intent = getIntent();
        initView();
    }

    private void initView() {
        canBack();
        setCTitle(R.string.homework_feekback_title);
        // This activity takes the click; onClick acts only on a view whose id is tv_top_right.
        setRightTitle(R.string.comm_sure).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_time)).setText(intent.getStringExtra("time"));
        LinearLayout ll_works = (LinearLayout) findViewById(R.id.ll_works);
        // Each string becomes its own black TextView, in list order; a missing works extra shows
        // no lines rather than failing.
        ArrayList<String> works = intent.getStringArrayListExtra("works");
        if (works != null) {
            for (String work : works) {
                TextView tv_work = new TextView(mContext);
                tv_work.setTextColor(getResources().getColor(R.color.balck));
                tv_work.setText(work);
                ll_works.addView(tv_work);
            }
        }
        mcet_content = (EditText) findViewById(R.id.mcet_content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_top_right) {
            // Trimming first means an answer of only spaces counts as empty and is refused with a
            // toast instead of being sent.
            String answer = mcet_content.getText().toString().trim();
            if (Utils.isEmpty(answer)) {
                Toast.makeText(mContext, getString(R.string.homework_feekback_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            feekBack(answer);
        }
    }

    private void feekBack(String answer) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "course/feedback");
        // The uid comes from the saved user preferences; when none is stored, null is passed as
        // the value.
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
        params.addQueryStringParameter("id", intent.getStringExtra("feek_id"));
        params.addQueryStringParameter("answer", answer);
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Dismissed again in both onFailure and onSuccess, so every outcome closes the
                // dialog.
                showCustomProgressDialog(mContext, getString(R.string.homework_feekback_sending));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissCustomProgressDialog();
                // The library's failure text is shown and the screen stays open with the typed
                // answer, so the user can tap confirm again.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismissCustomProgressDialog();
                String result = info.result;
                LogUtil.s(result);
                // An empty body ends the callback silently: the dialog is already gone and no
                // toast appears.
                if (!Utils.isEmpty(result)) {
                    try {
                        JSONObject job = new JSONObject(result);
                        // Shown before the status check, so success and refusal both show the
                        // server's wording.
                        Toast.makeText(mContext, job.optString("msg", ""), Toast.LENGTH_SHORT).show();
                        // Only 200 closes the screen; any other status, or a missing one read as
                        // 0, keeps the answer for another try.
                        if (job.optInt("status", 0) == 200) {
                            finish();
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON is only logged; the user gets no message and the screen
                        // stays.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
