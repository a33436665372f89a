/*
 * Lets the user send a consultation message with a contact phone to the server, and shows a
 * hotline and working hours that are fetched when the screen opens. onCreate wires the views
 * through init, which fills the phone from the saved user preferences, then calls getDictRemark to
 * fill the hotline and schedule texts. The submit button runs post, which checks the input, shows
 * a progress dialog and posts the form. On success it opens the consult record list and sets
 * isClear, so onResume empties the message when the user comes back. The top-right button opens
 * the same record list without submitting.
 */
package com.zalvovan.education.home.school.activity.board_expenses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.util.OnMultiClickListener;
import com.zalvovan.cliffordapps.util.Util;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class BoardExpensesConsultActivity extends BaseActivity {

    private EditText et_content, et_contact_phone;
    private TextView tv_public_phone, tv_schedule;
    private View btn_consult;
    /**
     * Holds the latest request handle; post cancels whatever this still refers to before sending,
     * and getDictRemark also stores its request here.
     */
    private Callback.Cancelable httpHandler;
    /**
     * Set only after a successful submit; onResume uses it once to blank the message field and
     * leaves the phone as typed.
     */
    private boolean isClear = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_expenses_consult);
        setCTitle(getString(R.string.be_consult));
        canBack();

        // Opens the record list directly, with no submit and no change to isClear.
        findViewById(R.id.rl_top_right).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BoardExpensesConsultActivity.this,BoardExpensesConsultListActivity.class);
                startActivity(intent);
            }
        });


        init();
        getDictRemark();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs when the user returns from the record list opened after a submit, so the
        // message box is empty for a new consultation. The flag is reset first so later resumes
        // keep what the user has typed.
        if (isClear) {
            isClear = false;
            et_content.setText("");
        }
    }

    private void init() {

        et_content = (EditText) findViewById(R.id.et_content);
        et_contact_phone = (EditText) findViewById(R.id.et_contact_phone);
        btn_consult = findViewById(R.id.btn_consult);
        btn_consult.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                post();
            }
        });

        tv_public_phone = (TextView) findViewById(R.id.tv_public_phone);
        tv_schedule = (TextView) findViewById(R.id.tv_schedule);

        // Fills the phone from the stored registration mobile; an empty or missing value leaves
        // the field as the layout sets it.
        String regMobile = Utils.getSharePreferenUser(this).getString("regmobile","");
        if(!regMobile.isEmpty()){
            et_contact_phone.setText(regMobile);
        }
    }

    public void post() {

        String content = et_content.getText().toString();
        String phone = et_contact_phone.getText().toString();

        // The checks use trimmed text, so input of only spaces is refused, but the strings sent
        // are the raw, untrimmed ones.
        if(content.trim().isEmpty()){
            Util.showToast(getString(R.string.be_please_enter_contact_content_x));
            return;
        }

        if(phone.trim().isEmpty()){
            Util.showToast(getString(R.string.be_please_enter_contact_phone));
            return;
        }

        // Length is counted after trimming: " 12345678901 " passes with 11 characters, while a 10-
        // or 12-character number gets the phone error toast.
        if(phone.trim().length() != 11){
            Util.showToast(getString(R.string.be_phone_err));
            return;
        }

        // Dismissing before showing means repeated submits never stack two progress dialogs.
        dismissCustomProgressDialog();
        showCustomProgressDialog(this, "");
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("/cfapp/fee.spring?method=toSaveConsult");
        params.addBodyParameter("contactPhone", phone);
        params.addBodyParameter("consultContent", content);
        // Cancels any earlier request still held here, so only the latest submit reports back.
        if (httpHandler != null) {
            httpHandler.cancel();
        }
        httpHandler = CHttpUtils.post(params, new CHttpUtils.CommonCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissCustomProgressDialog();
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // A stat of "1" marks success; a missing stat defaults to "0" and goes to the
                    // errMsg toast.
                    if (object.optString("stat", "0").equals("1")) {

                        //跳转到咨询记录页面
                        Intent intent = new Intent();
                        intent.setClass(BoardExpensesConsultActivity.this,BoardExpensesConsultListActivity.class);
                        startActivity(intent);
                        // getJSONObject throws if "content" is absent; the catch then leaves the
                        // list already opened but isClear still false, so the message is kept.
                        showToast(object.getJSONObject("content").optString("msg"));
                        isClear = true;
                    } else {
                        showToast(object.optString("errMsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the dialog closes and any exception message is shown; the form keeps
                // its input for a retry.
                dismissCustomProgressDialog();
                if (ex != null) {
                    showToast(ex.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Requests the ConsultRemark dictionary entry: body.val fills the hotline text and
     * body.content the working-hours text, each through a formatted string resource. Only
     * head.status "1" updates the views; otherwise, or on a parse error, they keep their layout
     * text. No progress dialog is shown for this request.
     */
    private void getDictRemark() {
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", "ConsultRemark");
        params.addBodyParameter("dictKey", "ConsultRemark");
        httpHandler = CHttpUtils.post(params, new CHttpUtils.CommonCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    JSONObject head = object.getJSONObject("head");
                    if (head.optString("status", "0").equals("1")) {
                        JSONObject body = object.getJSONObject("body");
                        String val = body.optString("val", "");
                        String content = body.optString("content", "");
                        tv_public_phone.setText(getString(R.string.be_hotline, val));
                        tv_schedule.setText(getString(R.string.be_working_hours, content));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });
    }
}
