/*
 * Edits a group's name. The field is prefilled from the "group_name" extra, and the confirm button
 * sends the trimmed text with the "group_id" extra as Chat/modifyGroupInfo. Empty input is
 * rejected locally with a toast and no request. On status 200 the server message is shown and the
 * screen closes, returning to the caller. Any other status shows the message and keeps the screen
 * open for another try.
 */
package com.zalvovan.education.home.interaction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.MyClearEditText;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改群资料
 */
public class ModifyGroupInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_center_title;
    private TextView tv_update;
    private MyClearEditText met_content;
    private Context context;
    /**
     * Launch intent, read for the initial name in initView and later for the group id in
     * modifyInfo.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modity_nickname);
        context = this;

        initView();
        initData();
    }

    private void initView() {
        intent = getIntent();

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_center_title.setText(getString(R.string.interaction_modify_group_info_title));
        met_content = (MyClearEditText) findViewById(R.id.met_content);

        met_content.setHint(getString(R.string.interaction_modify_group_info_tip_name));
        // Prefilled with the current name; if the caller had no name loaded, the extra is null and
        // the field starts empty.
        met_content.setText(intent.getStringExtra("group_name"));
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_update:// 修改群名
                // Trimmed, so input of only spaces counts as empty, and "  Team  " is sent as
                // "Team".
                String content = met_content.getText().toString().trim();
                if (!Utils.isEmpty(content)) {
                    modifyInfo(content);
                } else {
                    Toast.makeText(context,getString(R.string.interaction_create_empty_name),Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the new name together with the group id and the stored user id. The progress dialog
     * shown in onStart is closed first in both onFailure and onSuccess.
     */
    private void modifyInfo(final String content) {
        LogUtil.s("groud_id:"+intent.getStringExtra("group_id")+" group_name:"+content);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s","Chat/modifyGroupInfo");
        params.addQueryStringParameter("groupId",intent.getStringExtra("group_id"));
        params.addQueryStringParameter("groupName",content);
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid",""));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school-api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(context, getString(R.string.interaction_modify_group_info_tip_committing));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDefaultProgressDialog();
                // A network failure keeps the screen open with the typed name intact, so the user
                // can retry.
                Toast.makeText(context,getString(R.string.interaction_modify_group_info_tip_modify_fail),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                String result = responseInfo.result;
                LogUtil.s("修改群信息:"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A reply that is not valid JSON or lacks a key is printed and leaves the
                    // screen open without any message.
                    if (200 == object.getInt("status")) {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
