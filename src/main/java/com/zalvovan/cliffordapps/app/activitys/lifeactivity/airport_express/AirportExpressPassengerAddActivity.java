/*
 * A form for adding a new passenger or editing an existing one, with a name, a certificate type
 * and a certificate number. The spinner offers two entries: position 0 is the ID card and position
 * 1 is the passport. initData switches the form to edit mode when the intent carries a "custom"
 * extra. In edit mode it prefills the fields and replaces the default type and customerId. On
 * confirm, onClick checks the input, posts updateCustomerInfo with the spinner position as
 * certType, and on stat "1" sets RESULT_OK and finishes. The spinner listener tags the number
 * field as "isUpperCase" in passport mode so that a later switch back can uppercase the text.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modairport.customMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.AutoCaseTransformationMethod;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class AirportExpressPassengerAddActivity extends CommonActivity implements View.OnClickListener {
    private EditText etPassengerAddUserName;
    private AppCompatSpinner spPassengerAddCertType;
    private EditText etPassengerAddCertNumber;
    private Button btnPassengerAddSure;
    private ArrayAdapter<String> certTypeAdapter;
    private ArrayList<String> certType;
    /**
     * "0" for a new passenger; initData sets "1" when an existing one is being edited, and the
     * value is sent as the type body parameter.
     */
    private String type = "0";
    /**
     * Stays "0" for a new passenger; in edit mode it holds the existing customer id as text.
     */
    private String customerId = "0";
    /**
     * Set only in edit mode, from the "custom" intent extra.
     */
    private customMod.ContentBean custom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_express_passenger_add);
        setActionBarStyle(this, CommonActivity.ActionBarStyle.WHITE);
        this.setTitle("添加乘客");
        this.goBackEnable(true);
        etPassengerAddUserName = (EditText) findViewById(R.id.etPassengerAddUserName);
        spPassengerAddCertType = (AppCompatSpinner) findViewById(R.id.spPassengerAddCertType);
        etPassengerAddCertNumber = (EditText) findViewById(R.id.etPassengerAddCertNumber);
        btnPassengerAddSure = (Button) findViewById(R.id.btnPassengerAddSure);
        btnPassengerAddSure.setOnClickListener(this);
        // The order here matters: the spinner position is sent as certType and is matched against
        // cert_type in initData, so 0 must stay the ID card and 1 the passport.
        certType = new ArrayList<String>();
        certType.add("身份证");
        certType.add("护照");
        certTypeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,certType);
        certTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPassengerAddCertType.setAdapter(certTypeAdapter);
        spPassengerAddCertType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                etPassengerAddCertNumber.getTransformationMethod();
                // Passport mode installs AutoCaseTransformationMethod, and the tag records that
                // this mode was active.
                if(position == 1){
                    etPassengerAddCertNumber.setTransformationMethod(new AutoCaseTransformationMethod());
                    etPassengerAddCertNumber.setTag("isUpperCase");
                }else{
                    // The tag check limits this to a field that was in passport mode; the stored
                    // text is uppercased before the transformation is cleared.
                    if(etPassengerAddCertNumber.getTag() != null && etPassengerAddCertNumber.getTag().equals("isUpperCase")){
                        etPassengerAddCertNumber.setText(etPassengerAddCertNumber.getText().toString().toUpperCase());
                    }
                    etPassengerAddCertNumber.setTransformationMethod(null);
                    etPassengerAddCertNumber.setTag("noUpperCase");
                }
                // Keeps the cursor at the end after the text or transformation has changed.
                etPassengerAddCertNumber.setSelection(etPassengerAddCertNumber.getText().length());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs after the listener is attached, so a passport entry preselected in edit mode also
        // gets passport handling once the spinner reports it.
        initData();
    }


    private void initData() {
        if(getIntent().getSerializableExtra("custom") != null){
            custom = (customMod.ContentBean) getIntent().getSerializableExtra("custom");
            type = "1";
            customerId = custom.getCustomer_id() + "";
            etPassengerAddUserName.setText(custom.getCustomer_name());
            etPassengerAddCertNumber.setText(custom.getCert_no());
            // cert_type 0 or 1 picks the matching spinner position; any other value leaves the
            // default position 0.
            if(custom.getCert_type() == 0){
                spPassengerAddCertType.setSelection(0);
            } else if(custom.getCert_type() == 1){
                spPassengerAddCertType.setSelection(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnPassengerAddSure:
                if(etPassengerAddUserName.getText().length() == 0){
                    $.toast("请输入姓名");
                    return;
                }
                if(etPassengerAddCertNumber.getText().length() == 0){
                    $.toast("请输入证件号");
                    return;
                }
                // For the ID card, the number must be either exactly 15 digits or 17 digits
                // followed by a digit, x or X. Because matches() needs the whole string, 16 digits
                // fail and "12345678901234567X" passes.
                if(spPassengerAddCertType.getSelectedItemPosition() == 0 ){
                    Pattern idNumPattern = Pattern.compile("(^\\d{15}$)|(\\d{17}(?:\\d|x|X)$)");
                    if(!idNumPattern.matcher(etPassengerAddCertNumber.getText().toString()).matches()){
                        $.toast("身份证号码格式错误");
                        return;
                    }
                } else {
                    // The passport number is uppercased in the field itself before checking, so
                    // the value sent later is uppercase whatever the display showed.
                    etPassengerAddCertNumber.setText(etPassengerAddCertNumber.getText().toString().toUpperCase());
                    etPassengerAddCertNumber.setSelection(etPassengerAddCertNumber.getText().length());
                    // Only ASCII letters and digits are allowed, so a space or a dash fails.
                    Pattern idNumPattern = Pattern.compile("^[0-9a-zA-Z]+$");
                    if(!idNumPattern.matcher(etPassengerAddCertNumber.getText().toString()).matches()){
                        $.toast("护照号码格式错误");
                        return;
                    }
                    // The length must be 7 to 12 inclusive: "E1234567" (8 characters) passes,
                    // while "123456" (6) or 13 characters fail.
                    if(!(etPassengerAddCertNumber.getText().length() > 6 && etPassengerAddCertNumber.getText().length() < 13)){
                        $.toast("护照号码长度错误");
                        return;
                    }
                }
                // The dialog started here is stopped in the callback's onFinished.
                UseCustomProgress.startProgressDialog(this,"请稍等...");
                $.HttpParams httpParams = new $.PGHttpParams("/cfapp/tkbus.spring?method=updateCustomerInfo");
                httpParams.addBodyParameter("type",type);
                httpParams.addBodyParameter("customerId",customerId);
                httpParams.addBodyParameter("customerName",etPassengerAddUserName.getText().toString());
                // Sent as the spinner position, "0" or "1".
                httpParams.addBodyParameter("certType",spPassengerAddCertType.getSelectedItemPosition()+"");
                httpParams.addBodyParameter("certNo", etPassengerAddCertNumber.getText().toString());
                $.post(httpParams, new $.CCommonCallback() {
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onResult(JSONObject jb) {
                        try {
                            // Only stat "1" counts as success; RESULT_OK lets the passenger list's
                            // onActivityResult reload. Otherwise errMsg is shown and the form
                            // stays open.
                            if(jb.getString("stat").equals("1")){
                                $.toast(jb.getString("content"));
                                setResult(RESULT_OK);
                                finish();
                            }else{
                                $.toast(jb.getString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished() {
                        UseCustomProgress.stopProgressDialog();
                    }
                });
                break;
        }
    }
}
