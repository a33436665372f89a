/*
 * Shows the wallet's usage notes, fetched from the server as a description selected by data type.
 * The view first gets placeholder text, which init clears before it shows a progress dialog and
 * posts the request. The text found at content.useRemark in the reply then fills the view on the
 * main thread.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.wallet.service.WalletDescWalletService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WalletUseDirectionActivity extends MyBaseActivity implements View.OnClickListener {

    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    private TextView tv_text_desc;
    private WalletDescWalletService service;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The service is fetched before super.onCreate so it is already set if the base class's
        // onCreate leads into init, which uses it.
        service = WalletDescWalletService.getInstance();
        super.onCreate(savedInstanceState,R.layout.activity_text_desc);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        tv_text_desc = (TextView) findViewById(R.id.tv_text_desc);

    }

    @Override
    public void initView() {
        text_view_header_title.setText("使用说明");
        tv_text_desc.setText("使用说明使用说明使用说明使用说明使用说明使用说明使用说明使用说明使用说明使用说明");
    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
    }

    @Override
    public void init() {

        Map<String, String> data = new HashMap<>();
        // dataType is sent as the string "3" because the service takes a map of strings.
        data.put("dataType", "3");

        // Clearing the text hides the placeholder from initView while the request is in flight.
        tv_text_desc.setText("");

        // The dialog is dismissed in onNext, the only callback overridden here.
        dialog = new ProgressDialog(WalletUseDirectionActivity.this);
        dialog.show();
        service.postDescDataType(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        //取消进度提示对话框.
                        dialog.dismiss();
                        // The text is read from content.useRemark. optString gives an empty string
                        // when the key is missing, and so does a reply without a content object,
                        // so the view then stays blank.
                        JSONObject body = jsonObject.optJSONObject("content");
                        String content = body == null ? "" : body.optString("useRemark");
                        tv_text_desc.setText(content);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // The back button is the only view with a listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.image_btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
