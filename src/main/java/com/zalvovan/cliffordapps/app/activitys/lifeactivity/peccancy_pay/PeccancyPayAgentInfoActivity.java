/*
 * Loads the owner details saved for a car, lets the user edit them and pick licence photos, then
 * checks the input and saves it back. getData fills the fields and keeps the response in
 * driverInfo. travel_photos holds photos picked on PeccancyPayIdPhotosActivity, keyed "drive_face"
 * and "drive_side" with file paths as values. subMit sends each side either as newly compressed
 * Base64 from that map or, if none was picked, as the value the server returned, and closes with
 * RESULT_OK on success. A separate request fills the tips text.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.DriverInfo;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.DataTransmitUtil;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.AutoCaseTransformationMethod;
import com.zalvovan.cliffordapps.app.utils.customview.CHashMap;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PeccancyPayAgentInfoActivity extends CommonActivity implements View.OnClickListener {

    protected TextView prompt_tv;
    protected EditText driver_name_et;
    protected EditText driver_phone_et;
    protected EditText driver_code_et;
    protected TextView drive_id_photos_tv;
    protected TextView travel_id_photos_tv;
    protected Button keep_data_btn;
    protected TextView violationTips_tv;
    protected EditText contact_phone_et;



    private DriverInfo driverInfo;
    private String ProvinceID;
    private String CarNo;
    private String carName;
    /**
     * Request code for the photo picker, matched again in onActivityResult.
     */
    private int TRAVEL = 1;
    /**
     * Photos picked in this session; passed to the picker, replaced by what it returns, and
     * counted by reFresh.
     */
    private CHashMap travel_photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy_pay_agent_info);
        goBackEnable(true);
        setTitle("代办资料补充");

        // These keys must match what the opening screen puts in the intent; a missing key leaves
        // the field null, and a null carName shows as "null" in the prompt.
        ProvinceID = getIntent().getStringExtra("ProvinceID");
        CarNo = getIntent().getStringExtra("carNo");
        carName = getIntent().getStringExtra("carName");



        initView();

        getData();
        getDictRemark();

    }

    private void initView(){
        prompt_tv = findViewById(R.id.prompt);
        driver_name_et = findViewById(R.id.driver_name);
        driver_phone_et = findViewById(R.id.driver_phone);
        driver_code_et = findViewById(R.id.driver_code);
        driver_code_et.setTransformationMethod(new AutoCaseTransformationMethod());
        drive_id_photos_tv = findViewById(R.id.drive_id_photos);
        travel_id_photos_tv = findViewById(R.id.travel_id_photos);
        contact_phone_et = findViewById(R.id.contact_phone);
        keep_data_btn = findViewById(R.id.keep_data);

        violationTips_tv = findViewById(R.id.agent_info_violationTips);

        drive_id_photos_tv.setOnClickListener(this);
        travel_id_photos_tv.setOnClickListener(this);
        keep_data_btn.setOnClickListener(this);

        travel_photos = new CHashMap();

        // The span from length-6 to length-2 colours the four characters 车主本人 inside the fixed
        // ending 车辆的车主本人资料, whatever carName is.
        String str = "请补充"+carName+"车辆的车主本人资料";
        //将改变颜色的文字选中
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        //设置改变的颜色
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_10000)), str.length()-6, str.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        prompt_tv.setText(ssb);

    }

    /**
     * 获取代办资料
     */
    private void getData(){
        // The progress dialog started here is closed in onFinished whatever the outcome.
        UseCustomProgress.startProgressDialog(this,"请稍等...");

        $.PGHttpParams params = new $.PGHttpParams("/cfapp/violate.spring?method=getDriverInfo");
        params.addBodyParameter("ProvinceID",ProvinceID);
        params.addBodyParameter("carNo",CarNo);
        $.post(params,new $.Resp<DriverInfo>(DriverInfo.class){
            @Override
            public void onResult(DriverInfo mod, String ajax) {
                super.onResult(mod, ajax);
                if (mod.getCode().equals("1")){
                    driverInfo = mod;

                    // The response is also stored in DataTransmitUtil under "driverInfo";
                    // onDestroy clears that holder.
                    DataTransmitUtil.getInstanceNullData().putData("driverInfo",driverInfo);

                    driver_name_et.setText(mod.getData().getDriver_name());
                    driver_phone_et.setText(mod.getData().getDriver_phone());
                    driver_code_et.setText(mod.getData().getDriver_code());
                    contact_phone_et.setText(mod.getData().getContact_phone());

                    // reFresh runs after driverInfo is set, so photos the server already holds are
                    // counted.
                    reFresh();
                }else {
                    $.toast(mod.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });

    }

    /**
     * 上传资料
     */
    private void subMit(){
        // Checks stop at the first failure. Empty fields show their own hint as the toast, both
        // phone numbers must pass checkPhoneNumber, and the ID number needs at least 18
        // characters.
        if (TextUtils.isEmpty(driver_name_et.getText().toString())){
            $.toast(driver_name_et.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(driver_phone_et.getText().toString())){
            $.toast(driver_phone_et.getHint().toString());
            return;
        }

        if (!CustomMallTools.checkPhoneNumber(driver_phone_et.getText().toString())){
            $.toast("驾驶证绑定电话的格式错误");
            return;
        }

        if (TextUtils.isEmpty(contact_phone_et.getText().toString())){
            $.toast(contact_phone_et.getHint().toString());
            return;
        }

        if (!CustomMallTools.checkPhoneNumber(contact_phone_et.getText().toString())){
            $.toast("车主联系电话的格式错误");
            return;
        }

        if (TextUtils.isEmpty(driver_code_et.getText().toString())){
            $.toast(driver_code_et.getHint().toString());
            return;
        }

        if (driver_code_et.getText().toString().length() < 18){
            $.toast("身份证信息输入错误，请确认后重新保存");
            return;
        }


        // driverInfo is set only by a successful getData; without it no photo is stored on the server.
        String drive_face = driverInfo == null ? null : driverInfo.getData().getDrive_face();
        String drive_side = driverInfo == null ? null : driverInfo.getData().getDrive_side();


        if (travel_photos == null)return;

        // A side passes if a photo was picked for it now or the server already holds one.
        if (!travel_photos.getMap().containsKey("drive_face") && TextUtils.isEmpty(drive_face)){
            $.toast("请添加行驶证正面");
            return;
        }
        if (!travel_photos.getMap().containsKey("drive_side") && TextUtils.isEmpty(drive_side)){
            $.toast("请添加行驶证副页正面");
            return;
        }

        UseCustomProgress.startProgressDialog(this,"请稍等...");

        $.PGHttpParams params = new $.PGHttpParams("/cfapp/violate.spring?method=saveDriverInfo");
        params.addBodyParameter("ProvinceID",ProvinceID);
        params.addBodyParameter("carNo",CarNo);
        params.addBodyParameter("driver_name",driver_name_et.getText().toString());
        params.addBodyParameter("driver_phone",driver_phone_et.getText().toString());
        //身份号码全部大写
        params.addBodyParameter("driver_code",driver_code_et.getText().toString().toUpperCase());
        params.addBodyParameter("contact_phone",contact_phone_et.getText().toString());



        // A picked photo is loaded from its path with limit 1000, recompressed into the stream
        // with limit 512 (500 for the side page), and sent as Base64 text; Base64.DEFAULT adds
        // line breaks to long output. If the bitmap fails to load or an IOException occurs, no
        // drive_face parameter is added.
        if (travel_photos.getMap().containsKey("drive_face")){
            Bitmap bitmap =  PhotoUtils.compressToSizeFromFile((String) travel_photos.getMap().get("drive_face"),1000);

            if (bitmap != null){
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    PhotoUtils.compressAndGenImage(bitmap, bos, 512);
                    bos.close();
                    byte[] bytes = Base64.encode(bos.toByteArray(),Base64.DEFAULT);
                    params.addBodyParameter("drive_face",new String(bytes));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else {
            // With no new photo, the server's stored value is sent back unchanged; it is null if
            // getData never succeeded.
            params.addBodyParameter("drive_face",drive_face);
        }
        if (travel_photos.getMap().containsKey("drive_side")){
            Bitmap bitmap =  PhotoUtils.compressToSizeFromFile((String) travel_photos.getMap().get("drive_side"),1000);
            if (bitmap != null){
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    PhotoUtils.compressAndGenImage(bitmap, bos, 500);
                    bos.close();
                    byte[] bytes = Base64.encode(bos.toByteArray(),Base64.DEFAULT);
                    params.addBodyParameter("drive_side",new String(bytes));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else {
            params.addBodyParameter("drive_side",drive_side);
        }

        $.post(params,new $.Resp<DriverInfo>(DriverInfo.class){
            @Override
            public void onResult(DriverInfo mod, String ajax) {
                super.onResult(mod, ajax);
                // The server message is shown whether or not the save worked; only code "1"
                // returns RESULT_OK and closes the screen.
                $.toast(mod.getMsg());
                if (mod.getCode().equals("1")){
                    setResult(RESULT_OK);
                    finish();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });

    }

    /**
     * Fills the tips text from the ViolationTips dictionary entry, with no progress dialog. A head
     * status other than "1" leaves the text as laid out.
     */
    private void getDictRemark(){

        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType","ViolationTips");
        params.addBodyParameter("dictKey","ViolationTips");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class){
            @Override
            public void onResult(HeadCommomMod mod, String ajax) {
                super.onResult(mod, ajax);
                if (mod.getHead().getStatus().equals("1")){
                    String dictVal = mod.getBody().getContent();
                    violationTips_tv.setText(dictVal);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }


    /**
     * Shows how many licence photos exist, e.g. the server holds a face image but no side image
     * and one photo was picked here: 1 + 0 + 1 = 2, shown as "2张". A total of zero leaves the text
     * empty.
     */
    private void reFresh(){

        travel_id_photos_tv.setText("");

        int travel = 0;
        if (driverInfo != null && !TextUtils.isEmpty(driverInfo.getData().getDrive_face())) travel++;
        if (driverInfo != null && !TextUtils.isEmpty(driverInfo.getData().getDrive_side())) travel++;
        travel += travel_photos.getMap().size();

        if (travel > 0){
            travel_id_photos_tv.setText(travel+"张");
        }

    }




    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()){
            case R.id.keep_data:
                subMit();
                break;
            case R.id.travel_id_photos:
                intent = new Intent(this,PeccancyPayIdPhotosActivity.class);
                bundle = new Bundle();
                // The map goes to the picker under "photos" inside a "data" bundle, the same
                // packaging onActivityResult reads back.
                bundle.putSerializable("photos",travel_photos);
                intent.putExtra("data",bundle);
                startActivityForResult(intent,TRAVEL);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves travel_photos as it was. Otherwise the returned map replaces it
        // entirely and the count is redrawn.
        if (resultCode != RESULT_OK)return;
        if (requestCode == TRAVEL){
            travel_photos = (CHashMap) data.getBundleExtra("data").getSerializable("photos");
            reFresh();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the held response and clears the DataTransmitUtil holder that getData filled.
        driverInfo = null;
        DataTransmitUtil.getInstance().clear();
    }
}
