/*
 * Settings screen under "my". loadView binds the rows, two switch images and the exit button, and
 * routes every click to one onClick. Each switch keeps its on/off state only in a field of this
 * instance, and the drawable and the flag change together. Exit removes the stored login values
 * from the "user" preferences, sets HomeTabActivity.SIGNALSTATE to 1 and goes back.
 */
package com.zalvovan.cliffordapps.app.activitys.myactivity.set;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;

/**
 * 我的-设置Activity
 */
public class MySetActivity extends FragmentActivity implements View.OnClickListener{

    private LinearLayout llBackMyset;//返回

    private LinearLayout llAboutMyset;//关于我们
    private LinearLayout llVersionMyset;//版本检测
    private LinearLayout llServiceMyset;//客服
    private LinearLayout llCleanMyset;//清除缓存

    private ImageView ivPushMyset;//消息推送
    private ImageView ivMessageMyset;//声音推送

    private Button bnExitMyset;//退出
    /**
     * Both switches start true, so the first tap shows switch_close and stores false, and the next
     * tap restores switch_open and true. The state is never saved, so a new instance starts at
     * true again.
     */
    private boolean pushState = true;
    private boolean messageState = true;
    private boolean loadState;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_set_set);

        loadView();
    }

    private void loadView() {
        llBackMyset = (LinearLayout) findViewById(R.id.llBackMyset);

        llAboutMyset = (LinearLayout) findViewById(R.id.llAboutMyset);
        llVersionMyset = (LinearLayout) findViewById(R.id.llVersionMyset);
        llServiceMyset = (LinearLayout) findViewById(R.id.llServiceMyset);
        llCleanMyset = (LinearLayout) findViewById(R.id.llCleanMyset);

        ivPushMyset = (ImageView) findViewById(R.id.ivPushMyset);
        ivMessageMyset = (ImageView) findViewById(R.id.ivMessageMyset);

        bnExitMyset = (Button) findViewById(R.id.bnExitMyset);

        llBackMyset.setOnClickListener(this);
        llAboutMyset.setOnClickListener(this);
        llVersionMyset.setOnClickListener(this);
        llServiceMyset.setOnClickListener(this);
        llCleanMyset.setOnClickListener(this);
        ivPushMyset.setOnClickListener(this);
        ivMessageMyset.setOnClickListener(this);
        bnExitMyset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBackMyset:
                onBackPressed();
                break;
            case R.id.llAboutMyset:
                break;
            case R.id.llVersionMyset:
                break;
            case R.id.llServiceMyset:
                break;
            case R.id.llCleanMyset:
                break;
            case R.id.ivPushMyset:
                if(pushState){
                    ivPushMyset.setImageResource(R.drawable.switch_close);//开关关闭
                    pushState = false;
                }else{
                    ivPushMyset.setImageResource(R.drawable.switch_open);//开关打开
                    pushState = true;
                }
                break;
            case R.id.ivMessageMyset:
                // This uses the same toggle pattern as the push switch but keeps its own flag, so
                // the two switches never affect each other.
                if(messageState){
                    ivMessageMyset.setImageResource(R.drawable.switch_close);//开关关闭
                    messageState = false;
                }else{
                    ivMessageMyset.setImageResource(R.drawable.switch_open);//开关打开
                    messageState = true;
                }
                break;
            case R.id.bnExitMyset:
                //修改sp的登录数据为空
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                // Only the three login keys are removed, and any other entries in the "user"
                // preferences stay. commit writes them synchronously, so they are gone before the
                // toast appears.
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("loginPhonenumber");
                editor.remove("loginPw");
                editor.remove("headSignal");
                editor.commit();

                Toast.makeText(this, "成功退出了。", Toast.LENGTH_LONG).show();
                //修改底部导航栏状态为用户未登录
                HomeTabActivity.SIGNALSTATE = 1;

                // Navigation happens after the commit, so the screen that appears next already
                // sees the cleared preferences.
                onBackPressed();
                break;
        }
    }
}
