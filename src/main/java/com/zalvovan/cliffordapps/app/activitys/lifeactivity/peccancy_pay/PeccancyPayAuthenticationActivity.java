/*
 * Collects a vehicle's plate, province, vehicle type and, when needed, frame and engine numbers,
 * then submits them to look up traffic violations. onCreate wires the views and loads the province
 * list, which preselects a default province and stores its ID in the province view's tag. Once the
 * plate reaches six characters, or the province or type changes, getNecessaryInfo asks the server
 * how many engine and frame digits that plate needs, shows or hides those fields, and records the
 * plate in cur_car_no. keepData submits only when the current plate matches cur_car_no, so the
 * fields on screen always belong to the plate being sent.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.VioProList;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.AutoCaseTransformationMethod;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CTypesPop;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

public class PeccancyPayAuthenticationActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Engine and frame inputs live inside layouts whose visibility, not the inputs' own, decides
     * whether keepData requires them.
     */
    private EditText car_id_et, car_frame_id_et, engine_id_et;
    private LinearLayout car_frame_id_et_layout, engine_id_et_layout;
    private TextView car_type_tv, car_province_tv;
    /**
     * Vehicle-type labels shown in the type popup; the chosen label's index plus one becomes the
     * carType sent to the server.
     */
    private ArrayList<String> car_list;
    private Button keep_check_btn;
    private TextView agreement;
    /**
     * Province entries from getVioProList; stays null until that call succeeds, which
     * showGridViewDialog checks before opening the picker.
     */
    private List<VioProList.DataBean.ProListBean> proList;
    /**
     * Uppercase plate whose digit requirements were last fetched successfully; empty until then,
     * so the first submit always fetches requirements instead of posting.
     */
    private String cur_car_no = "";
    /**
     * Handle of the latest requirements request, replaced on each call to getNecessaryInfo.
     */
    private Callback.Cancelable getNecessaryInfoCallbacke;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy_pay_authentication);
        goBackEnable(true);
        setTitle("身份验证");

        // init must run first so the views exist when the province-list callback writes into
        // car_province_tv.
        init();
        initView();
    }

    private void initView() {
        getVioProList();

    }

    private void init() {
        car_id_et = (EditText) findViewById(R.id.peccancy_pay_addcart_car_id);
        car_frame_id_et = (EditText) findViewById(R.id.peccancy_pay_addcart_car_frame_id);
        car_frame_id_et_layout = (LinearLayout) findViewById(R.id.peccancy_pay_addcart_car_frame_id_layout);
        engine_id_et = (EditText) findViewById(R.id.peccancy_pay_addcart_engine_id);
        engine_id_et_layout = (LinearLayout) findViewById(R.id.peccancy_pay_addcart_engine_id_layout);
        car_type_tv = (TextView) findViewById(R.id.peccancy_pay_addcart_car_type);
        car_frame_id_et.setTransformationMethod(new AutoCaseTransformationMethod());
        engine_id_et.setTransformationMethod(new AutoCaseTransformationMethod());
        keep_check_btn = (Button) findViewById(R.id.peccancy_pay_addcart_keep_check);
        agreement = (TextView) findViewById(R.id.peccancy_pay_addcart_keep_agreement);
        car_province_tv = (TextView) findViewById(R.id.peccancy_pay_addcart_car_province);
        // Both prompt links open the same image dialog built by showPrompt.
        findViewById(R.id.peccancy_pay_addcart_prompt_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrompt(ac_context).show();
            }
        });
        findViewById(R.id.peccancy_pay_addcart_prompt_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrompt(ac_context).show();
            }
        });

        car_list = new ArrayList<>();
        car_list.add("小型汽车");
        car_list.add("大型客车(A1)");
        car_list.add("牵引货车(A2)");
        car_list.add("中型客车(B1)");
        car_list.add("大型货车(B2)");
        car_list.add("两、三轮摩托车");
        car_type_tv.setOnClickListener(this);
        keep_check_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keepData();
            }
        });
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDictRemark();
            }
        });
        car_province_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGridViewDialog();
            }
        });

        car_id_et.setTransformationMethod(new AutoCaseTransformationMethod());
        car_id_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every edit once the plate has six or more characters, so each keystroke
                // past that point sends a new requirements request; shorter text hides both extra
                // fields.
                if (charSequence.length() >= 6) {
                    getNecessaryInfo();
                } else {
                    showInputCarEngineAndCarCode("", "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Maps server length codes to field state: "99" asks for the whole number, "0" hides the
     * field, any other value asks for that many trailing digits. For example engineLen "6" and
     * carCodeLen "0" show the engine field with a six-digit hint and hide the frame field; two
     * empty values hide both.
     */
    private void showInputCarEngineAndCarCode(String engineLen, String carCodeLen) {
        if (TextUtils.isEmpty(engineLen) && TextUtils.isEmpty(carCodeLen)) {
            engine_id_et_layout.setVisibility(View.GONE);
            car_frame_id_et_layout.setVisibility(View.GONE);
            return;
        }
        engine_id_et_layout.setVisibility(View.VISIBLE);
        if (engineLen.equals("99")) {
            engine_id_et.setHint("请输入发动机号");
        } else if (engineLen.equals("0")) {
            engine_id_et_layout.setVisibility(View.GONE);
        } else {
            engine_id_et.setHint("请输入发动机号后" + engineLen + "位");
        }
        car_frame_id_et_layout.setVisibility(View.VISIBLE);
        if (carCodeLen.equals("99")) {
            car_frame_id_et.setHint("请输入车身架号");
        } else if (carCodeLen.equals("0")) {
            car_frame_id_et_layout.setVisibility(View.GONE);
        } else {
            car_frame_id_et.setHint("请输入车身架号后" + carCodeLen + "位");
        }
    }

    /**
     * Validates the form and posts the violation query; a plate that differs from cur_car_no
     * triggers a fresh requirements fetch and stops, so the user must tap again after the fields
     * update.
     */
    private void keepData() {
        if (TextUtils.isEmpty(car_id_et.getText().toString())) {
            $.toast("请输入车牌号");
            return;
        }
        if (car_id_et.getText().toString().length() < 6) {
            $.toast("请输入完整车牌号");
            return;
        }
        // Compared in uppercase because getNecessaryInfo stores cur_car_no uppercased.
        if (!cur_car_no.equals(car_id_et.getText().toString().toUpperCase())) {
            getNecessaryInfo();
            return;
        }
        // Fields hidden by showInputCarEngineAndCarCode are skipped; for visible ones the hint set
        // there doubles as the toast, telling the user exactly what to enter.
        if (car_frame_id_et_layout.getVisibility() != View.GONE) {
            if (TextUtils.isEmpty(car_frame_id_et.getText().toString())) {
                $.toast(car_frame_id_et.getHint().toString());
                return;
            }
        }
        if (engine_id_et_layout.getVisibility() != View.GONE) {
            if (TextUtils.isEmpty(engine_id_et.getText().toString())) {
                $.toast(engine_id_et.getHint().toString());
                return;
            }
        }
        if (TextUtils.isEmpty(car_type_tv.getText().toString())) {
            $.toast(car_type_tv.getHint().toString());
            return;
        }
        // The dialog is closed in onFinished, which runs after success or failure.
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/violate.spring?method=getViolationList");
        // The province tag is the ProvinceID set by getVioProList or the province picker.
        params.addQueryStringParameter("ProvinceID", car_province_tv.getTag().toString());
        params.addQueryStringParameter("carNo", car_id_et.getText().toString().toUpperCase());//车牌号
        params.addQueryStringParameter("carCode", car_frame_id_et.getText().toString().toUpperCase());//车架号
        params.addQueryStringParameter("engineNumber", engine_id_et.getText().toString().toUpperCase());//发动机号
        params.addQueryStringParameter("carType", car_type_tv.getTag().toString());//车型：car_list 中的序号 + 1
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject object) {
                try {
                    String jCode = object.getString("code");
                    // Code "1" opens the violation list with the same uppercased values; code "2"
                    // returns to the main peccancy screen, reusing it and clearing screens above
                    // it; any other code shows the server message.
                    if (jCode.equals("1")) {
                        Intent intent = new Intent(ac_context, PeccancyPayListActivity.class);
                        intent.putExtra("ProvinceID", car_province_tv.getTag().toString());
                        intent.putExtra("carNo", car_id_et.getText().toString().toUpperCase());//车牌号
                        intent.putExtra("carName", car_id_et.getText().toString().toUpperCase());//车牌号
                        intent.putExtra("carCode", car_frame_id_et.getText().toString().toUpperCase());//车架号
                        intent.putExtra("engineNumber", engine_id_et.getText().toString().toUpperCase());//发动机号
                        intent.putExtra("carType", car_type_tv.getTag().toString().toUpperCase());
                        startActivity(intent);
                    } else if (jCode.equals("2")) {
                        Intent intent = new Intent(ac_context, PeccancyPayMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        $.toast(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * Needs plate text, a vehicle type and a province ID; without a province tag it reloads the
     * province list and returns without retrying, so the next trigger performs the fetch.
     */
    private void getNecessaryInfo() {
        if (TextUtils.isEmpty(car_id_et.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(car_type_tv.getText().toString())) {
            return;
        }
        if (car_province_tv.getTag() == null) {
            getVioProList();
            return;
        }
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/violate.spring?method=getNecessaryInfo");
        params.addQueryStringParameter("ProvinceID", car_province_tv.getTag().toString());
        // Captured before the request so the plate recorded on success is the one queried, even if
        // the user keeps typing meanwhile.
        final String car_no = car_id_et.getText().toString().toUpperCase();
        params.addQueryStringParameter("carNo", car_id_et.getText().toString().toUpperCase());//车牌号
        if (getNecessaryInfoCallbacke != null) {
            if (getNecessaryInfoCallbacke.isCancelled()) {
                getNecessaryInfoCallbacke.cancel();
            }
        }
        getNecessaryInfoCallbacke = $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject object) {
                try {
                    String jCode = object.optString("code");
                    if (jCode.equals("1")) {
                        cur_car_no = car_no;
                        // Both lengths come from the data object and go straight into
                        // showInputCarEngineAndCarCode; a failed response hides both fields and
                        // shows the server message.
                        String engineLen = object.getJSONObject("data").optString("CarEngineLen");
                        String carCodeLen = object.getJSONObject("data").optString("CarCodeLen");
                        showInputCarEngineAndCarCode(engineLen, carCodeLen);
                    } else {
                        showInputCarEngineAndCarCode("", "");
                        $.toast(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * Loads the province list and, on success, stores it in proList and selects the default
     * prefix; on failure only the message is shown and proList stays null.
     */
    private void getVioProList() {
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/violate.spring?method=getVioProList");
        $.post(params, new $.Resp<VioProList>(VioProList.class) {
            @Override
            public void onResult(VioProList vioProList, String json) {
                super.onResult(vioProList, json);
                if (vioProList.getCode().equals("1")) {
                    proList = vioProList.getData().getProList();
                    // 默认选中“粤”
                    for (VioProList.DataBean.ProListBean proListBean : proList) {
                        if (proListBean.getProvincePrefix().equals("粤")) {
                            car_province_tv.setText(proListBean.getProvincePrefix());
                            car_province_tv.setTag(proListBean.getProvinceID());
                            break;
                        }
                    }
                } else {
                    $.toast(vioProList.getMsg());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    /**
     * With no list loaded yet this only fetches it, and the user must tap again to see the picker.
     */
    private void showGridViewDialog() {
        if (proList == null) {
            UseCustomProgress.startProgressDialog(this, "请稍等...");
            getVioProList();
        } else {
            GridViewDialog gridViewDialog = new GridViewDialog(ac_context) {
                @Override
                String OnPosition(int position) {
                    return proList.get(position).getProvincePrefix();
                }

                // Changing province changes the digit requirements, so they are fetched again
                // before the dialog closes.
                @Override
                void OnClickItem(String name, int position) {
                    car_province_tv.setText(name);
                    car_province_tv.setTag(proList.get(position).getProvinceID());
                    getNecessaryInfo();
                    dismiss();
                }
            };
            // The raw cast passes the province beans to the dialog, which reads labels back
            // through OnPosition.
            gridViewDialog.setDataList((ArrayList) proList);
            gridViewDialog.show();
        }


    }


    /**
     * Fetches the user agreement text by dictionary type and key and shows it in a scrollable
     * dialog half the screen tall with only a confirm button; nothing is shown unless the head
     * status is "1".
     */
    private void getDictRemark() {
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", "ViolationAgreement");
        params.addBodyParameter("dictKey", "ViolationAgreement");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod headCommomMod, String json) {
                super.onResult(headCommomMod, json);
                if (headCommomMod.getHead().getStatus().equals("1")) {
                    CWarningDialog cWarningDialog = new CWarningDialog(ac_context);
                    cWarningDialog.content.setText(headCommomMod.getBody().getContent());
                    cWarningDialog.setTitleStr("用户协议");
                    // Keeps the scrollbar visible and makes the text view scrollable so long
                    // agreements fit the fixed height.
                    cWarningDialog.content.setScrollbarFadingEnabled(false);
                    cWarningDialog.content.setMovementMethod(ScrollingMovementMethod.getInstance());
                    cWarningDialog.setHideCancel();
                    cWarningDialog.setHeight2(DensityUtil.getScreenHeight() / 2);
                    cWarningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                        @Override
                        public void ensure() {
                            super.ensure();
                            cWarningDialog.dismiss();
                        }
                    });
                    cWarningDialog.show();
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * Only the vehicle-type view is routed here; the other views use their own listeners set in
     * init.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.peccancy_pay_addcart_car_type:
                // Hides the keyboard so the popup is not covered.
                CustomMallTools.hideSoftInputFromWindow(this);
                final CTypesPop cTypesPop = new CTypesPop(ac_context);
                cTypesPop.setData(car_list);
                cTypesPop.setOnItemClickListener(new CTypesPop.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int postion) {
                        car_type_tv.setText(car_list.get(postion));
                        // Stores position plus one, so the first entry is sent as "1" and the
                        // sixth as "6".
                        car_type_tv.setTag("" + (postion + 1));
                        // Uses the same six-character threshold as the plate watcher, since
                        // requirements are only fetched for a plausible plate.
                        if (car_id_et.length() >= 6) {
                            getNecessaryInfo();
                        }
                        cTypesPop.dismiss();
                    }
                });
                cTypesPop.show();
                break;
        }
    }

    /**
     * Builds a dialog holding a single image that closes when the image or the area outside it is
     * tapped; it is created new on each call and shown by the caller.
     */
    public Dialog showPrompt(Context context) {
        Dialog dialog = new Dialog(context, R.style.my_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getWindowManager();
        ImageView prompt_img = new ImageView(context);
        prompt_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Lets the image keep its aspect ratio when the dialog sizes it.
        prompt_img.setAdjustViewBounds(true);
        LoadImageUtil.load(prompt_img, "", new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.peccancy_prompt));
        dialog.setContentView(prompt_img);
        return dialog;
    }


}
