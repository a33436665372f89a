/*
 * Collects a province abbreviation and a plate number for a new vehicle, checks them with the
 * server, and on success opens the authentication screen. It passes along the entered values and
 * the engine and code lengths the server returned. The province list is fetched when the screen
 * opens and kept in proList. Tapping the province field shows that list in a GridViewDialog, and
 * the chosen entry's text and ProvinceID tag are what subMit later sends.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.VioProList;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.AutoCaseTransformationMethod;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class PeccancyPayAddCartActivity extends CommonActivity implements View.OnClickListener {

    private Button next_btn;
    private TextView province_tv;
    private EditText carId_ev;
    /**
     * Null until getVioProList succeeds; while it is null, showGridViewDialog fetches again
     * instead of opening.
     */
    private List<VioProList.DataBean.ProListBean> proList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy_pay_add_cart);
        goBackEnable(true);
        setTitle("添加车辆");
        init();
        getVioProList();
    }

    private void init(){
        next_btn = findViewById(R.id.peccancy_pay_addcart_next);
        province_tv = findViewById(R.id.peccancy_pay_addcart_province);
        carId_ev = findViewById(R.id.peccancy_pay_addcart_car_id);
        province_tv.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        // A transformation method only changes how the plate is displayed, so the typed text is
        // upper-cased with toUpperCase wherever it is sent on.
        carId_ev.setTransformationMethod(new AutoCaseTransformationMethod());

    }

    /**
     * Stops at the first empty field with a toast. Otherwise it posts the ProvinceID held in the
     * province view's tag, which OnClickItem sets together with the text, and the upper-cased
     * plate.
     */
    private void subMit(){
        if (TextUtils.isEmpty(province_tv.getText().toString())){
            $.toast("请选择省份简称");
            return;
        }
        if (TextUtils.isEmpty(carId_ev.getText().toString())){
            $.toast("请输入车牌号");
            return;
        }

        UseCustomProgress.startProgressDialog(this,"请稍等...");

        $.PGHttpParams params = new $.PGHttpParams("/cfapp/violate.spring?method=getNecessaryInfo");
        params.addQueryStringParameter("ProvinceID",province_tv.getTag().toString());
        params.addQueryStringParameter("carNo",carId_ev.getText().toString().toUpperCase());
        $.post(params,new $.CCommonCallback(){
            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    // Only code "1" moves on; any other code shows the server's msg. If the data
                    // object is missing, a JSONException is thrown and only printed, so no screen
                    // opens.
                    if (jsonObject.optString("code").equals("1")){
                        Intent intent = new Intent(ac_context,PeccancyPayAuthenticationActivity.class);
                        intent.putExtra("CarNo",carId_ev.getText().toString().toUpperCase());
                        intent.putExtra("ProvinceName",province_tv.getText().toString());
                        intent.putExtra("ProvinceID",province_tv.getTag().toString());
                        intent.putExtra("CarEngineLen",jsonObject.getJSONObject("data").optString("CarEngineLen"));
                        intent.putExtra("CarCodeLen",jsonObject.getJSONObject("data").optString("CarCodeLen"));
                        // FLAG_ACTIVITY_NO_HISTORY keeps the authentication screen off the back
                        // stack once the user leaves it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    }else {
                        $.toast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike, so the progress dialog
                // started above is closed in every case.
                UseCustomProgress.stopProgressDialog();
            }


        });


    }

    private void getVioProList(){
        $.post(new $.PGHttpParams("/cfapp/violate.spring?method=getVioProList"), new $.Resp<VioProList>(VioProList.class){
            @Override
            public void onResult(VioProList mod, String ajax) {
                super.onResult(mod, ajax);
                if (mod.getCode().equals("1"))
                    proList = mod.getData().getProList();
                else
                    $.toast(mod.getMsg());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the dialog that showGridViewDialog starts before a retry; on the first
                // load from onCreate no dialog was started.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * 显示省份网格选项
     */
    private void showGridViewDialog() {

        // With no list yet, this only starts a fetch and returns, so the user must tap the
        // province field again after the list arrives.
        if (proList == null){
            UseCustomProgress.startProgressDialog(this,"请稍等...");
            getVioProList();
            return;
        }

        GridViewDialog viewDialog = new GridViewDialog(ac_context){

            @Override
            void OnClickItem(String itemText, int position) {
                province_tv.setText(itemText);
                // Cell positions follow proList order, so the tapped position picks the matching
                // ProvinceID.
                province_tv.setTag(proList.get(position).getProvinceID());
                dismiss();
            }

            @Override
            String OnPosition(int position) {
                return proList.get(position).getProvincePrefix();
            }
        };
        viewDialog.setDataList((ArrayList<VioProList.DataBean.ProListBean>) proList);
        viewDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.peccancy_pay_addcart_province:
                // The keyboard is hidden first so it does not cover the grid that opens from the
                // bottom.
                CustomMallTools.hideSoftInputFromWindow(this);
                showGridViewDialog();
                break;
            case R.id.peccancy_pay_addcart_next:
                subMit();
                break;
        }
    }


}
