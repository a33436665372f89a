/*
 * Stands in while the user has no visiting cards. It offers a button that opens
 * HPRegistrationHomeActivity to add one. Each time the screen resumes, including the first time,
 * it asks the server for the card list. As soon as that list comes back non-empty, it opens
 * SelectVisitorActivity and closes itself, so returning from the add-user screen with a new card
 * moves straight on.
 */
package com.zalvovan.cliffordapps.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.hospital.HPRegistrationHomeActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.hospital.model.SickCardsBean;
import com.zalvovan.cliffordapps.hospital.util.HttpResult;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;

public class RechargeVisitorActivity extends TitleActivity {

    private Button addBtn;
    /**
     * A relative path handed to $.PGHttpParams; the reply is parsed as SickCardsBean.
     */
    private String CARDLIST="/cfapp/app.spring?method=toGetSickCards";
    private String activity_className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_visitor);
        init();
    }

    public void init(){
        setTitle("充值");
        activity_className=getIntent().getStringExtra("activity");
        showBackwardView(R.string.text_back,true);
        showForwardView(R.string.text_forward,false);
        addBtn=(Button) findViewById(R.id.item_recharge_visitor_add_user_button);
        addBtn.setOnClickListener(new addBtnClick());
    }

    class addBtnClick implements View.OnClickListener
    {
        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            // There is no onActivityResult here, so the card check run by onResume is what notices
            // a card added on the registration screen.
            intent.putExtra("type","0");
            intent.setClass(RechargeVisitorActivity.this, HPRegistrationHomeActivity.class);
            startActivityForResult(intent, 10);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.zalvovan.education.R.menu.main, menu);
        return true;
    }

    public void requestHttp_getCardList(String Url)
    {
        $.PGHttpParams params = new $.PGHttpParams(Url);
        $.Resp<SickCardsBean> callback =new $.Resp<SickCardsBean>(SickCardsBean.class){
            @Override
            public void onResult(SickCardsBean result, String jsString) {
                super.onResult(result, jsString);
                // The screen moves on only when stat is "1", code is "0" and the content list has
                // entries. Any other reply leaves this screen open with its add button.
                if(result.getStat().equals("1")){
                    if(result.getCode().equals("0"))
                    {
                        if(result.getContent() != null && result.getContent().size() > 0)
                        {
                            //此处有数据
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("type","0");
                            intent.setClass(RechargeVisitorActivity.this, SelectVisitorActivity.class);
                            // finish() here sets no result, so a caller waiting on request code 10
                            // receives RESULT_CANCELED. SelectVisitorActivity then closes the
                            // instance that launched this screen, and the new instance started
                            // here takes its place.
                            startActivity(new Intent(intent));
                            finish();
                        }
                    }
                }
            }
            @Override
            public void onFinished() {
                super.onFinished();
                // Whatever the reply, the shared progress dialog is stopped once the request
                // finishes.
                UseCustomProgress.stopProgressDialog();
            }
        };
        $.post(params,callback);
    }

    //获取医院卡列表的结果返回
    public void requestBack_getCardList(HttpResult httpResult)
    {

        try{
            httpResult.getResult().toString().indexOf("detail");
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        UseCustomProgress.stopProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestHttp_getCardList(CARDLIST);
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED makes a SelectVisitorActivity waiting on request 10 finish as well, so
        // backing out leaves the whole recharge flow.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onBackward(View v) {
        // The title-bar back button takes the same path as the hardware back key.
        onBackPressed();
    }

}
