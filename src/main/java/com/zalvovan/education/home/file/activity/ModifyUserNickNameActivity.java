/*
 * Edits one field of the signed-in user's profile. The integer extra "modify_type" picks the
 * field: 2 nickname, 3 gender, 4 birthday. onCreate sets up the screen for that type, and tapping
 * tv_update checks the input and posts it, with the uid stored in the user preferences, to the
 * changeUserInfo endpoint. Each request shows a progress dialog while it runs. On a 200 status it
 * saves the new value in the preferences, hands it back through setResult with a code for that
 * type, and finishes. Birthday dates come from a DatePickerDialog whose starting date is held in
 * fyear, fmonth and fday.
 */
package com.zalvovan.education.home.file.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.MyClearEditText;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户资料:昵称,性别
 */
public class ModifyUserNickNameActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    //顶部导航栏
    private LinearLayout ll_back;
    private TextView tv_center_title;
    private MyClearEditText met_content;
    /**
     * Read once in initView, and every branch in initView and onClick depends on it; any value
     * other than 2, 3 or 4 leaves a text box whose submit does nothing.
     */
    private int modity_type;
    private TextView tv_update;
    /**
     * Written only by Datelistener, and read back in onClick as the birthday text to submit.
     */
    private TextView time;//选择的时间
    private LinearLayout tv_from_time;
    //起始选择时间  终止选择时间
    private int fyear,fmonth,fday,tyear,tmonth,tday;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modity_nickname);
        // Kept so the anonymous listeners and request callbacks can show dialogs and toasts and
        // read strings.
        context = this;
        initView();
        initData();
        // Running this after initView is fine because the picker reads fyear, fmonth and fday only
        // when the row is tapped.
        initDataTime();
    }
    private void initView(){
        // Defaults to 0 when the extra is absent, which matches none of the branches below.
        modity_type = getIntent().getIntExtra("modify_type",0);

        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        tv_center_title = (TextView)findViewById(R.id.tv_center_title);
        time = (TextView)findViewById(R.id.time);
        tv_from_time = (LinearLayout)findViewById(R.id.tv_from_time);

        tv_center_title.setText(getString(R.string.personal_center_modify_title));
        met_content = (MyClearEditText)findViewById(R.id.met_content);
        if (modity_type == 2){
            met_content.setHint(getString(R.string.personal_center_modify_tip_nickname));
        }else if (modity_type == 3){
            met_content.setHint(getString(R.string.personal_center_modify_tip_gender));
        }else if (modity_type == 4){
            met_content.setVisibility(View.GONE);
            tv_from_time.setVisibility(View.VISIBLE);
            tv_from_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens at today's date before any pick and at the last picked date after
                    // that, because Datelistener writes back into these same fields.
                    DatePickerDialog fromDialog = new DatePickerDialog(context, Datelistener, fyear, fmonth,fday);
                    fromDialog.show();
                }
            });
        }

        tv_update = (TextView)findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_update:
                if (modity_type == 4){//选择生日
                    String birthday = time.getText().toString();
                    // Compares against the literal prompt string; onDateSet is the only code here
                    // that rewrites this view, so an unchanged prompt means no date was picked.
                    if (birthday.equals("请选择日期")){
                        Toast.makeText(context,"请选择出生日期...",Toast.LENGTH_SHORT).show();
                    }else{
                        updateBriday(birthday);
                    }
                }else{//修改用户资料(姓名,性别)
                    // Trimmed, so input made only of spaces counts as empty and gets the toast
                    // below.
                    String content = met_content.getText().toString().trim();
                    if (!Utils.isEmpty(content)){
                        if (modity_type == 2){
                            updateNickName(content);
                        }else if (modity_type == 3){
                            updateSex(content);
                        }
                    }else{
                        Toast.makeText(context,context.getString(R.string.personal_center_modify_btn_update),Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 修改用户昵称
     * @param content
     */
    private void updateNickName(final String content){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "user/changeUserInfo");
        // The same uid lookup is repeated in each update method; the stored value is sent as it
        // is.
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(ModifyUserNickNameActivity.this).getString("uid",null));
        params.addQueryStringParameter("nickname", content);
        // Sent as POST even though every value is added as a query string parameter. The callbacks
        // run asynchronously, so onClick returns before any reply arrives.
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(context, context.getString(R.string.personal_center_modify_revising));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDefaultProgressDialog();
                // A network failure is only logged, and the screen stays open so the user can
                // submit again.
                LogUtil.s("修改昵称失败:"+msg);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                String result = responseInfo.result;
                LogUtil.s("修改昵称的result:"+result);
                // A body that cannot be parsed, or one with no status field, throws JSONException,
                // which is only printed; the dialog is already dismissed and the screen stays
                // open.
                try {
                    JSONObject obj = new JSONObject(result);
                    int status = obj.getInt("status");
                    if (status == 200){
                        Toast.makeText(context,context.getString(R.string.personal_center_modify_success),Toast.LENGTH_SHORT).show();
                        // The new nickname is saved in the preferences and returned under the
                        // nickname extra with result code 101.
                        Utils.getSharePreferenUser(context).putString("nickname",content);

                        Intent intent = new Intent();
                        intent.putExtra("nickname",content);
                        // The result codes 101, 201 and 301 let the caller tell nickname, gender
                        // and birthday results apart.
                        setResult(101,intent);
                        finish();
                    }else{
                        Toast.makeText(context,context.getString(R.string.personal_center_modify_fail),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改用户性别
     */
    private void updateSex(final String content){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "user/changeUserInfo");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(ModifyUserNickNameActivity.this).getString("uid",null));
        params.addQueryStringParameter("sex", content);
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(context, context.getString(R.string.personal_center_modify_revising));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDefaultProgressDialog();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                String result = responseInfo.result;
                LogUtil.s("result:"+result);
                // Unlike the nickname path, an empty body is skipped before parsing, with no
                // toast.
                if (!Utils.isEmpty(result)){
                    try {
                        JSONObject obj = new JSONObject(result);
                        int status = obj.getInt("status");
                        if (status == 200){
                            Toast.makeText(context,context.getString(R.string.personal_center_modify_success),Toast.LENGTH_SHORT).show();
                            // The preferences keep the code "1" or "2", while the caller gets the
                            // localized label. Any other content gets the success toast but no
                            // saved value, no result and no finish.
                            if (content.equals("1")){
                                Utils.getSharePreferenUser(context).putString("sex","1");
                                Intent intent = new Intent();
                                intent.putExtra("sex",getString(R.string.personal_center_gender_1));
                                setResult(201,intent);
                                finish();
                            }else if (content.equals("2")){
                                Utils.getSharePreferenUser(context).putString("sex","2");
                                Intent intent = new Intent();
                                intent.putExtra("sex",getString(R.string.personal_center_gender_2));
                                setResult(201,intent);
                                finish();
                            }
                        }else{
                            Toast.makeText(context,context.getString(R.string.personal_center_modify_fail),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 修改用户生日
     */
    private void updateBriday(final String content){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "user/changeUserInfo");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(ModifyUserNickNameActivity.this).getString("uid",null));
        params.addQueryStringParameter("birthday", content);
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(context, context.getString(R.string.personal_center_modify_revising));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDefaultProgressDialog();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                String result = responseInfo.result;
                LogUtil.s("result:"+result);
                if (!Utils.isEmpty(result)){
                    try {
                        JSONObject obj = new JSONObject(result);
                        int status = obj.getInt("status");
                        if (status == 200){
                            // The reply carries the date as a nested JSON string under data, with
                            // year, month and day fields.
                            String data = obj.getString("data");
                            JSONObject object = new JSONObject(data);
                            String year = object.getString("year");
                            String month = object.getString("month");
                            String day = object.getString("day");
                            // For example, year 2010, month 3 and day 5 give 2010年3月5日, which is
                            // returned as time, while the picked text goes back as birthday.
                            String birthday = year + "年" + month + "月" +day + "日";
                            Toast.makeText(context,context.getString(R.string.personal_center_modify_success),Toast.LENGTH_SHORT).show();
                            // The preferences keep the picker's year-month-day text, not the
                            // server's formatted version.
                            Utils.getSharePreferenUser(context).putString("birthday",content);

                            // The action string lets this one intent serve both as the activity
                            // result and as a broadcast.
                            Intent intent = new Intent("refleshBirthday");
                            intent.putExtra("birthday",content);
                            intent.putExtra("time",birthday);
                            setResult(301,intent);
                            finish();
                            // finish only asks for the activity to close and does not stop this
                            // method, so the broadcast is still sent with the same extras.
                            sendBroadcast(intent);
                        }else{
                            Toast.makeText(context,context.getString(R.string.personal_center_modify_fail),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initDataTime() {
        // Both the f and the t triples start at today's date, taken from a China-locale calendar.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();
        calendar.setTime(date);
        fyear = calendar.get(Calendar.YEAR);
        fmonth = calendar.get(Calendar.MONTH);// 注意月份是0-11
        fday = calendar.get(Calendar.DAY_OF_MONTH);
        tyear = calendar.get(Calendar.YEAR);
        tmonth = calendar.get(Calendar.MONTH);
        tday = calendar.get(Calendar.DAY_OF_MONTH);

    }

    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener()  {
        /**params：view：该事件关联的组件 params：myyear：当前选择的年 params：monthOfYear：当前选择的月
         *params：dayOfMonth：当前选择的日
         */
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            fyear = myyear;
            fmonth = monthOfYear;
            fday = dayOfMonth;
            // The month is shown 1-based and without padding. Picking 5 March 2010 gives
            // monthOfYear 2 and the text 2010-3-5, which updateBriday sends unchanged.
            time.setText(fyear + "-" + (fmonth+1) + "-" + fday);//更新日期
        }
    };

    /**
     * Empty; onCreate calls it between initView and initDataTime.
     */
    private void initData() {

    }
}
