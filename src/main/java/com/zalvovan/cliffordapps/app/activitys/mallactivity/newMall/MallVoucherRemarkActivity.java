/*
 * Shows the voucher usage notes. It posts dictType and dictKey "VoucherTip" to the getDictRemark
 * endpoint and puts the returned body content in the TextView. A progress dialog covers the wait.
 * It is stopped in onFinished rather than onResult, so a reply whose status is not "1" still
 * clears it.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

public class MallVoucherRemarkActivity extends CommonActivity {

    private TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_voucher_remark);
        textView = (TextView) findViewById(R.id.tvDictRemark);
        goBackEnable(true);
        setTitle("使用说明");

        getDictRemark();
    }
    private void getDictRemark(){
        //启动菊花
        UseCustomProgress.startProgressDialog(this,"请稍等...");
        $.PGHttpParams httpParams = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        httpParams.addBodyParameter("dictType","VoucherTip");
        httpParams.addBodyParameter("dictKey","VoucherTip");
        $.post(httpParams, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod model, String msg) {
                super.onResult(model, msg);
                // Only head status "1" updates the text; other replies leave the layout's text as
                // it was.
                if(model.getHead().getStatus().equals("1")){
                    String content = model.getBody().getContent();
                    textView.setText(content);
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
