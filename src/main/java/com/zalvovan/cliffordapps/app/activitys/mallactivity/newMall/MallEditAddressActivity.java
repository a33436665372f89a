/*
 * Creates or edits a delivery address and saves it to the server. A "contentBean" extra switches
 * the screen to edit mode and prefills the form; without it, the save sends recAdId "0". The
 * community is chosen in IkeyAddressSelectActivity, whose result fills commname and communityid.
 * keepData validates the fields in order, posts them, and closes the screen only on a success
 * response.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyAddressSelectActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallAddressModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑地址
 */

public class MallEditAddressActivity extends CommonActivity implements View.OnClickListener {

    private EditText info,number,name;
    private TextView area;
    private Button keep;
    /**
     * communityid is the id string sent on save. It comes from the edited entry or from the
     * community picker's result.
     */
    private String commname,communityid;
    private MallAddressModel.ContentBean contentBean;
    /**
     * Request code used to recognise the community picker's result in onActivityResult.
     */
    private final int ACTIVITY_REQUEST_SELECT_COMUNITY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_edit_address);
        initView();
    }

    private void initView() {
        goBackEnable(true);
        name = (EditText) findViewById(R.id.mall_edit_address_receive_username);
        number = (EditText) findViewById(R.id.mall_edit_address_receive_mobiel);
        area = (TextView) findViewById(R.id.mall_edit_address_area);
        info = (EditText) findViewById(R.id.mall_edit_address_info);
        keep = (Button) findViewById(R.id.mall_edit_address_keep);
        contentBean = (MallAddressModel.ContentBean) getIntent().getSerializableExtra("contentBean");
        if (contentBean==null){
            setTitle("新建地址");
        }else {
            setTitle("编辑地址");
            name.setText(contentBean.getReceiveusername());
            number.setText(contentBean.getReceivemobiel());
            area.setText(contentBean.getCommunityname());
            info.setText(contentBean.getReceiveaddress());
            // The community id is turned into a string because the request body takes string
            // values.
            communityid = contentBean.getCommunityid()+"";
            commname = contentBean.getCommunityname();
        }
        area.setOnClickListener(this);
        keep.setOnClickListener(this);
    }

    private void keepData(){
        // The whole input must be 11 digits starting with 1, since matches() checks the entire
        // string. A 1 followed by ten digits passes, while a 10-digit number or one starting with
        // 2 fails.
        String regex = "[1][0-9]\\d{9}";
        String phone = number.getText().toString();
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        // Checks run in this order; the first failing field shows its toast and nothing is sent.
        if (name.getText().length()==0){
            $.toast("请输入收货人");
        }else if (number.getText().length()==0){
            $.toast("请输入手机号");
        }else if (!m.matches()){
            $.toast("手机号码格式错误");
        }else if (area.getText().length()==0){
            $.toast("请选择小区");
        }else if (info.getText().length()==0){
            $.toast("请输入详细地址");
        }else {
            // The dialog opened here is closed in onFinished.
            UseCustomProgress.startProgressDialog(this, "请稍等...");
            $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=toSaveAddr");
            params.addBodyParameter("communityid", communityid);
            // recAdId "0" marks a new address; in edit mode the existing entry's id is sent
            // instead.
            if (contentBean==null){
                params.addBodyParameter("recAdId", "0");
            }else {
                params.addBodyParameter("recAdId", contentBean.getRecadid()+"");
            }

            params.addBodyParameter("receiveusername", name.getText().toString());
            params.addBodyParameter("receivemobiel", number.getText().toString());
            params.addBodyParameter("receiveaddress", info.getText().toString());
            $.post(params, new $.CCommonCallback() {
                @Override
                public void onResult(JSONObject object) {
                    try {
                        // Both keys are read before branching, so a response missing either one
                        // throws JSONException. The exception is only printed, and the screen
                        // stays open.
                        String stat = object.getString("stat");
                        String code = object.getString("code");
                        // Only stat "1" with code "0" closes the screen. Stat "101" shows the code
                        // value, and any other stat shows errMsg.
                        if (stat.equals("1") && code.equals("0")) {
                            finish();
                        } else if (stat.equals("101")) {
                            $.toast(object.getString("code"));
                        } else {
                            $.toast(object.getString("errMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    UseCustomProgress.stopProgressDialog();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                }

                @Override
                public void onError(Throwable e, boolean isOnCallback) {
                }
            });
        }
    }


    private void putAreaString(String str){
        // Left-aligns the area text once a community has been chosen.
        area.setGravity(Gravity.LEFT);
        area.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mall_edit_address_area:
                Intent intent = new Intent(context, IkeyAddressSelectActivity.class);
                startActivityForResult(intent, ACTIVITY_REQUEST_SELECT_COMUNITY);
                break;
            case R.id.mall_edit_address_keep:
                keepData();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker replaces the community; a cancelled pick keeps the
        // previous selection.
        if (requestCode==ACTIVITY_REQUEST_SELECT_COMUNITY){
            if (resultCode==RESULT_OK){
                commname = data.getStringExtra("commname");
                communityid = data.getStringExtra("communityid");
                putAreaString(commname);
            }
        }
    }


}
