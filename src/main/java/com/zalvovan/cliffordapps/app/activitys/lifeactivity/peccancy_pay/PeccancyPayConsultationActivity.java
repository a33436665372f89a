/*
 * Shows the frequently asked questions for violation payment and opens a customer-service chat.
 * onCreate reads the stored user, requests the FAQ text by dictionary type and key, and wires the
 * service button to initUdesk. The FAQ text is written into consultation_tv only when the response
 * head status is "1"; otherwise the view keeps its layout content.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.models.phonegap.UserInfoMainMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class PeccancyPayConsultationActivity extends CommonActivity {
    private TextView consultation_tv;
    private ImageButton kefu_btn;
    private UserInfoMod userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy_pay_consultation);
        goBackEnable(true);
        setTitle("常见问题");
        // When no user model is stored, userInfo stays null and the service button does nothing.
        if($.getModFromSp(UserInfoMainMod.class) != null)
        userInfo = $.getModFromSp(UserInfoMainMod.class).getContent().getUser();
        getDictRemark();
        kefu_btn = (ImageButton) findViewById(R.id.activity_peccancy_pay_consultation_kefu);
        kefu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initUdesk();
            }
        });
        consultation_tv = (TextView)findViewById(R.id.peccancy_pay_consultation);
    }

    /**
     * 优蒂克客服
     */
    private void initUdesk() {
        // Starts the chat with the user's ID as both the SDK token and the customer token, and
        // prefills nickname and phone from the stored user.
        if (userInfo == null) return;
        String customerToken = userInfo.getUserId();
        Map<String,String> info = new HashMap<>();
        info.put("sdk_token", customerToken);
        info.put("nick_name", userInfo.getUserCode());
        info.put("cellphone", userInfo.getRegmobile());
        UdeskConfig.Builder builder = new UdeskConfig.Builder();
        builder.setDefualtUserInfo(info);
        // The application context is passed rather than this activity.
        UdeskSDKManager.getInstance().entryChat(MyApplication.getInstance(),builder.build(),customerToken);
    }


    /**
     * Same endpoint as the agreement lookup elsewhere, but with the ViolationService keys, so it
     * returns the FAQ text instead.
     */
    private void getDictRemark() {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", "ViolationService");
        params.addBodyParameter("dictKey", "ViolationService");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod headCommomMod, String json) {
                super.onResult(headCommomMod, json);
                if (headCommomMod.getHead().getStatus().equals("1")) {
                    String content = (headCommomMod.getBody().getContent());
                    consultation_tv.setText(content);
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

}
