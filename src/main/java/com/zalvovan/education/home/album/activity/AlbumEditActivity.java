/*
 * Lets the user rename an album and change its description. The screen is pre-filled from the
 * launching intent's title, des and cname extras. The header's Done button posts the edited values
 * to the photoAlbum/editInfo action. When the server reports success, the new title and
 * description go back to the caller through setResult(RESULT_OK) and the screen closes; any other
 * outcome leaves the user on the screen with their edits.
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

import com.zalvovan.education.BaseAppCompatActivity;
import com.zalvovan.education.BaseBean;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class AlbumEditActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private TextView tvAlbumClassName;
    private EditText etAlbumTitle;
    private EditText etAlbumDes;
    /**
     * Album id from the intent, sent unchanged as the id body parameter, so the edit always
     * targets the album that opened this screen.
     */
    private String album_id;
    /**
     * title and des start as the intent values, and submit overwrites them with the field text, so
     * the success callback returns exactly what was sent.
     */
    private String title;
    private String des;
    private String cname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_add);
        Intent intent = getIntent();
        album_id = intent.getStringExtra("album_id");
        title = intent.getStringExtra("title");
        des = intent.getStringExtra("des");
        cname = intent.getStringExtra("cname");

        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_center_title);
        tvTitle.setText(getString(R.string.album_edit_title));

        TextView tvRight = (TextView) findViewById(R.id.tv_top_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.comm_done));
        tvRight.setOnClickListener(this);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(this);

        etAlbumTitle = (EditText) findViewById(R.id.etAlbumTitle);
        etAlbumDes = (EditText) findViewById(R.id.etAlbumDes);

        tvAlbumClassName = (TextView) findViewById(R.id.tvAlbumClassName);

        // Each extra may be absent; a null value leaves that view with its layout default instead
        // of setting it.
        if (title != null) {
            etAlbumTitle.setText(title);
        }

        if (des != null) {
            etAlbumDes.setText(des);
        }

        if (cname != null) {
            tvAlbumClassName.setText(cname);
        }

    }


    private void submit() {
        title = etAlbumTitle.getText().toString();
        des = etAlbumDes.getText().toString();

        // Only the title is required, and an empty description is sent as an empty string.
        // Returning here skips the request entirely.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, getString(R.string.album_create_empty_name), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "photoAlbum/editInfo");
        params.addBodyParameter("id", album_id);
        // uid comes from the stored user profile and is sent alongside the album id.
        params.addBodyParameter("uid", Tools.getUserInfo(this).getUid());
        params.addBodyParameter("title", title);
        params.addBodyParameter("des", des);
        HttpUtils http = CHttpUtils.getHttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Both onFailure and onSuccess dismiss this dialog, so every finished request
                // closes it.
                showDefaultProgressDialog(AlbumEditActivity.this, getString(R.string.album_edit_saving));
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure only closes the dialog. No message is shown, and the edits
                // stay in the fields for another try.
                dismissDefaultProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(responseInfo.result, BaseBean.class);
                // If the body parses to null, the dialog is already gone and nothing else happens.
                if (bean != null) {
                    if (bean.isSuccess()) {
                        Utils.toast(AlbumEditActivity.this, bean.getMessage());
                        // The title and des extras carry the saved values back to the caller.
                        // onBackPressed then finishes the screen so the result is delivered.
                        Intent intent = new Intent();
                        intent.putExtra("title", title);
                        intent.putExtra("des", des);
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    } else {
                        Utils.toast(AlbumEditActivity.this, bean.getMessage());
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Back leaves without setting a result, so the caller receives the default canceled
        // result.
        if (v.getId() == R.id.ll_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_top_right) {
            submit();
        }
    }
}
