/*
 * Main menu screen built on TitleActivity's title bar. Four buttons share the btnClick listener,
 * which switches on the clicked view id: btn1 opens SelectVisitorActivity with type "0", btn2
 * opens RechargeFlowActivity, and other ids do nothing. requestHttp and requestBack form a
 * request/response pair: HttpAsyncTask is told the name of the method to call back as a string.
 */
package com.zalvovan.cliffordapps.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.hospital.util.HttpAsyncTask;
import com.zalvovan.cliffordapps.hospital.util.HttpResult;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HospitalMainActivity extends TitleActivity {
    private Button btn1, btn2, btn6, btn7, btn10;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_activity_main);
        setTitle("主菜单");
        showBackwardView(R.string.text_back, false);
        showForwardView(R.string.text_forward, false);
        btn1 = (Button) this.findViewById(R.id.btn1);
        btn2 = (Button) this.findViewById(R.id.btn2);
        btn6 = (Button) this.findViewById(R.id.btn6);
        btn7 = (Button) this.findViewById(R.id.btn7);
        // Every button gets its own btnClick instance, but the listener keeps no state and decides
        // only by the clicked view id.
        btn1.setOnClickListener(new btnClick());
        btn2.setOnClickListener(new btnClick());
        btn6.setOnClickListener(new btnClick());
        btn7.setOnClickListener(new btnClick());
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.zalvovan.education.R.menu.main, menu);
        return true;
    }

    class btnClick implements View.OnClickListener {
        @Override public void onClick(View v) {
            Intent it;
            it = new Intent();
            // Ids with no case fall through the switch and start nothing.
            switch (v.getId()) {
                case R.id.btn1:
                    // type "0" is read by SelectVisitorActivity; the same value is what
                    // HospitalInitActivity adds for the "HPRegistration" key.
                    it.putExtra("type", "0");
                    it.setClass(HospitalMainActivity.this, SelectVisitorActivity.class);
                    // A copy of the prepared intent is started, carrying the same class and
                    // extras.
                    startActivity(new Intent(it));
                    break;
                case R.id.btn2:
                    it.setClass(HospitalMainActivity.this, RechargeFlowActivity.class);
                    startActivity(new Intent(it));
                    break;
            }
        }
    }

    public void requestHttp(String url) {
        // Two fixed name/value pairs are sent with the request.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("参数1", "参数1的值"));
        params.add(new BasicNameValuePair("参数2", "参数2的值"));
        HttpAsyncTask task = new HttpAsyncTask(this, url, params);
        // The callback is named by a string rather than referenced, so renaming requestBack is not
        // caught by the compiler.
        task.setCallBackMethod("requestBack");
        task.execute();
    }

    /**
     * Prints and toasts the result text; any exception while reading it is only printed, so the
     * screen stays open.
     */
    public void requestBack(HttpResult hpResult) {
        try {
            System.out.println("请求结果：" + hpResult.getResult());
            Toast.makeText(this, hpResult.getResult(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
