/*
 * Edits the text of an existing homework item. It reuses the release-step layout and prefills the
 * editor from the "modify_content" extra. The button sends the new text with the "motify_item_id"
 * extra to the server. A 200 status shows a toast and closes the screen, and any other status
 * keeps it open with a failure toast.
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

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改作业
 */

public class ModifyHomeworkActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_next;
    private EditText et_content;

    private ArrayList<String> imagepaths=new ArrayList<>();

    private Intent intent;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkreleasetwo);
        this.context =this;
        initView();
    }

    private void initView() {
        // Stored in a field because modifyHomework later reads the item id from the same intent.
        intent=getIntent();

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setText("修改作业");

        et_content = (EditText) findViewById(R.id.mcet_content);
        // If the extra is missing, getStringExtra returns null and the editor starts empty.
        et_content.setText(intent.getStringExtra("modify_content"));

        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setText("修改");
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_next:
                modifyHomework();
                break;
        }
    }
    /**
     * 修改作业
     */
    private void modifyHomework() {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("s", "course/modifyHomework");
        params.addQueryStringParameter("id", intent.getStringExtra("motify_item_id"));
        params.addQueryStringParameter("contents", Utils.replaceBlank(et_content.getText().toString()));
        for (int i = 0; i < imagepaths.size(); i++) {
            File file=new File(imagepaths.get(i));
            // Each path becomes a file part named img plus its index, so the second path is sent
            // as img1.
            params.addBodyParameter("img" + i, file);
        }

        // The dialog opened in onStart is closed in both the failure and success callbacks.
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(context, "作业修改中");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDefaultProgressDialog();
                // A network failure is only logged, so the user sees the dialog close with no
                // message.
                LogUtil.s("修改作业失败:"+msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismissDefaultProgressDialog();
                String result = info.result;
                LogUtil.s("修改作业result："+result);
                try {
                    JSONObject object=new JSONObject(result);
                    // Only status 200 counts as success. finish() then returns to the previous
                    // screen without setting a result.
                    if(object.getInt("status")==200){
                        Toast.makeText(context, "修改作业成功...", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(context, "修改作业失败...", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // An unparsable response is only printed, and the screen stays open with no
                    // toast.
                    e.printStackTrace();
                }
            }
        });
    }
}
