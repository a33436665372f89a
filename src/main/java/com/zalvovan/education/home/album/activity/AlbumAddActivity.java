/*
 * Creates an album on the server from a form. cid and cname come from the launching intent, and
 * cname is shown as a label. Tapping the top-right "done" view posts the title and description
 * together with the user's uid and cid. The httpHandler field holds the in-flight request, so each
 * submit cancels an earlier unfinished one. A success reply sets RESULT_OK and leaves the screen,
 * so the caller can react to the new album. A failure or a rejected reply keeps the form open.
 */
package com.zalvovan.education.home.album.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.BaseBean;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class AlbumAddActivity extends BaseActivity implements View.OnClickListener {

    private String cid;
    private String cname;
    private TextView tvAlbumClassName;
    private EditText etAlbumTitle;
    private EditText etAlbumDes;
    /***保存用户网络请求的业务操作器，能停止*/
    private HttpHandler httpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_add);
        Intent intent = getIntent();
        // Either extra is null when the caller did not supply it; cid is then posted unchanged and
        // cname shown unchanged.
        cid = intent.getStringExtra("cid");
        cname = intent.getStringExtra("cname");
        initView();
    }

    private void initView() {
        TextView tvCenterTitle = (TextView) findViewById(R.id.tv_center_title);
        tvCenterTitle.setText(getString(R.string.album_create_album_title));
        TextView rightView = (TextView) findViewById(R.id.tv_top_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(getString(R.string.album_create_done));
        rightView.setOnClickListener(this);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(this);

        etAlbumTitle = (EditText) findViewById(R.id.etAlbumTitle);
        etAlbumDes = (EditText) findViewById(R.id.etAlbumDes);
        tvAlbumClassName = (TextView) findViewById(R.id.tvAlbumClassName);
        tvAlbumClassName.setText(cname);
    }

    private void submit() {
        String albumTitle = etAlbumTitle.getText().toString();
        String albumDes = etAlbumDes.getText().toString();
        // Only the title is required, and isEmpty does not trim, so a title of spaces passes; an
        // empty description is sent as an empty string.
        if (TextUtils.isEmpty(albumTitle)) {
            Toast.makeText(this, getString(R.string.album_create_empty_name), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        // The operation is chosen by the "s" query parameter, while the album fields travel in the
        // POST body.
        params.addQueryStringParameter("s","photoAlbum/add");
        params.addBodyParameter("uid", Tools.getUserInfo(this).getUid());
        params.addBodyParameter("cid",cid);
        params.addBodyParameter("title", albumTitle);
        params.addBodyParameter("des", albumDes);
        // Cancelling before reassigning keeps at most one create request alive per activity, so
        // tapping done twice leaves only the latest request running.
        if (httpHandler != null && !httpHandler.isCancelled()) {
            httpHandler.cancel();
        }
        httpHandler = CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php", params,new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(AlbumAddActivity.this, getString(R.string.interaction_group_info_tip_creating));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only closes the progress dialog, with no message, leaving the
                // typed values in place for another try.
                dismissDefaultProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                BaseBean bean = new Gson().fromJson(responseInfo.result, BaseBean.class);
                // The null check covers a reply body that Gson parses to nothing; in that case
                // nothing is shown and the form stays open.
                if (bean != null) {
                    if (bean.isSuccess()) {
                        // The result must be set before leaving, because the caller reads it when
                        // the activity finishes.
                        setResult(RESULT_OK);
                        onBackPressed();
                    } else {
                        // The server-supplied message explains the rejection, and the screen stays
                        // open for corrections.
                        Utils.toast(AlbumAddActivity.this, bean.getMessage());
                    }
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_top_right) {
            submit();
        }
    }
}
