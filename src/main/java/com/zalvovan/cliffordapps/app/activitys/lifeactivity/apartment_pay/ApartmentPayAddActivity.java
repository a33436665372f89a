/*
 * Lets the user bind an apartment room by choosing a building, then entering a phone number and a
 * room number. getFlatsList fills buildingsArr from the server at startup, and the building row
 * opens a CustomListDialog over that list. A pick stores the building name as text and its s_id as
 * the view tag, and submit sends them with the room and phone number. If the list is still empty
 * when the row is tapped, it is fetched again and the dialog opens only from the success callback.
 * A successful bind returns RESULT_OK and finishes, which the main apartment list uses to refresh.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.apartment_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.apartment_pay.FlatsListMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.CustomListDialog;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class ApartmentPayAddActivity extends CommonActivity {


    /**
     * Written only by getFlatsList's success path, which clears and refills it, so the dialogs
     * always receive this same list instance.
     */
    private ArrayList<FlatsListMod.ContentBean> buildingsArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView because its findViewById calls need the inflated
        // layout.
        setContentView(R.layout.activity_apartment_pay_add);
        setTitle("添加公寓");
        goBackEnable(true);
        initView();
    }

    private EditText et_phone;
    private EditText et_house;
    private TextView tv_building_name;
    private View tv_submit;
    private View ll_building;

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_house = (EditText) findViewById(R.id.et_house);
        tv_building_name = (TextView) findViewById(R.id.tv_building_name);
        tv_submit = findViewById(R.id.tv_submit);
        ll_building = findViewById(R.id.ll_building);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        ll_building.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means the startup fetch is still running or failed. The list is
                // requested again behind a progress dialog, and the Runnable opens the dialog only
                // when the response has stat "1" and code "0"; otherwise the user sees just a
                // toast.
                if (buildingsArr.size() == 0) {
                    UseCustomProgress.startProgressDialog(ac_context, "");
                    getFlatsList(new Runnable() {
                        @Override
                        public void run() {
                            CustomListDialog dialog = new CustomListDialog<FlatsListMod.ContentBean>(ApartmentPayAddActivity.this) {
                                @Override
                                public void OnClick(int position, FlatsListMod.ContentBean arr) {
                                    tv_building_name.setText(arr.getS_name());
                                    // The visible name is for the user only; submit reads this tag
                                    // as the s_id sent to the server.
                                    tv_building_name.setTag(arr.getS_id());
                                    dismiss();
                                }

                                @Override
                                public void setTextView(TextView tv_item, FlatsListMod.ContentBean arr) {
                                    tv_item.setText(arr.getS_name());
                                }
                            };
                            dialog.setData(buildingsArr);
                            dialog.show();
                        }
                    });
                } else {
                    // The list is already loaded, so the dialog opens at once without a request.
                    CustomListDialog dialog = new CustomListDialog<FlatsListMod.ContentBean>(ApartmentPayAddActivity.this) {
                        @Override
                        public void OnClick(int position, FlatsListMod.ContentBean arr) {
                            tv_building_name.setText(arr.getS_name());
                            tv_building_name.setTag(arr.getS_id());
                            dismiss();
                        }

                        @Override
                        public void setTextView(TextView tv_item, FlatsListMod.ContentBean arr) {
                            tv_item.setText(arr.getS_name());
                        }
                    };
                    dialog.setData(buildingsArr);
                    dialog.show();
                }
            }
        });
        // Prefetch with no Runnable, so nothing opens when it completes; its onFinished still
        // calls stopProgressDialog.
        getFlatsList(null);
    }

    /**
     * Checks run in order: phone empty, phone length, building chosen, room empty. The first
     * failure toasts the field's hint (or a fixed message for the length) and returns without
     * posting.
     */
    private void submit() {
        if (android.text.TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            $.toast(et_phone.getHint().toString());
            return;
        } else if (et_phone.getText().toString().length() != 11) {
            $.toast("请输入正确手机号码");
            return;
        } else if (android.text.TextUtils.isEmpty(tv_building_name.getText().toString().trim())) {
            $.toast(tv_building_name.getHint().toString());
            return;
        } else if (android.text.TextUtils.isEmpty(et_house.getText().toString().trim())) {
            $.toast(et_house.getHint().toString());
            return;
        }

        UseCustomProgress.startProgressDialog(ac_context, "");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=toBindFlatsRoom");
        params.addBodyParameter("roomNo", et_house.getText().toString());
        params.addBodyParameter("phoneNo", et_phone.getText().toString());
        // Reads the s_id tag set by the list dialog's click handler.
        params.addBodyParameter("s_id", tv_building_name.getTag().toString());
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                // stat "1" means success; missing fields fall back to the given defaults. A reply
                // without stat therefore counts as a failure, and a success without content shows
                // the default success text.
                String stat = result.optString("stat", "0");
                String errMsg = result.optString("errMsg", "绑定失败");
                String content = result.optString("content", "绑定成功");
                if (stat.equals("1")) {
                    $.toast(content);
                    // ApartmentPayMainActivity reloads its room list only when this screen returns
                    // RESULT_OK for its add request.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    $.toast(errMsg);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error, so the progress dialog started before the post is
                // always closed.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * Holds the request most recently started by getFlatsList; it is replaced on every call.
     */
    private Callback.Cancelable getFlatsListCancelable;

    /**
     * Posts getFlatsList. When stat is "1" and code is "0", it replaces buildingsArr and then runs
     * the optional runnable; any other reply toasts the server's errMsg and leaves the list
     * unchanged.
     */
    private void getFlatsList(final Runnable runnable) {
        if (getFlatsListCancelable != null && getFlatsListCancelable.isCancelled()) {
            getFlatsListCancelable.cancel();
        }
        getFlatsListCancelable = $.post(new $.PGHttpParams("/cfapp/app.spring?method=getFlatsList"), new $.Resp<FlatsListMod>(FlatsListMod.class) {
            @Override
            public void onResult(FlatsListMod mod, String errMsg) {
                super.onResult(mod, errMsg);
                if (mod.getStat().equals("1") && mod.getCode().equals("0")) {
                    buildingsArr.clear();
                    buildingsArr.addAll(mod.getContent());
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    $.toast(mod.getErrMsg());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

}
