/*
 * Shows a payment QR code that is refreshed from WalletPayService, and polls the server to learn
 * when a merchant has used it. While the screen is resumed, timer1 fetches a new pay code every
 * minute and redraws the image. The first non-empty code starts timer2, which every two seconds
 * asks whether an order exists for the current payCode; if one does, it opens
 * WalletPayMentActivity with the order's preOrderCode. onPause cancels both timers and drops them,
 * and onResume builds new timers and tasks each time, because a cancelled Timer cannot accept new
 * tasks.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.util.QRCodeUtil;
import com.zalvovan.cliffordapps.util.ScreenUtils;
import com.zalvovan.cliffordapps.wallet.service.WalletPayService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WalletPayCodeActivity extends MyBaseActivity implements View.OnClickListener {
    private Observable<JSONObject> observable;
    private WalletPayService service;

    //Ui
    private ImageButton image_btn_back;
    private TextView text_view_header_title, text_view_header_right;
    private ImageView image_view_pay_qrcode;

    //Timer
    private Timer timer1;
    private Timer timer2;
    private final int TO_NEXT_STEP = 1;


    //支付码
    private String payCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_wallet_pay_code);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        text_view_header_right = (TextView) findViewById(R.id.text_view_header_right);

        image_view_pay_qrcode = (ImageView) findViewById(R.id.image_view_pay_qrcode);


    }

    @Override
    public void initView() {
        text_view_header_title.setText("钱包付款码");

        text_view_header_right.setVisibility(View.VISIBLE);
        text_view_header_right.setText("使用说明");
    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
        text_view_header_right.setOnClickListener(this);

    }

    @Override
    public void init() {
        service = WalletPayService.getInstance();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_btn_back) {
            finish();

        } else if (id == R.id.text_view_header_right) {
            startActivity(new Intent(this, WalletUseDirectionActivity.class));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs at once and then every 60000 ms. The request starts on the timer thread
        // and the reply is delivered on the main thread.
        timer1 = new Timer();
        getPayCode = new TimerTask() {
            @Override
            public void run() {
                observable = service.getPayCode();
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {

                    @Override
                    public void onNext(JSONObject value) {
                        JSONObject contentObject = value.optJSONObject("content");
                        payCode = contentObject.optString("payCode");

                        // An empty code leaves the old image and the polling state unchanged.
                        if(!TextUtils.isEmpty(payCode)){
                            // The flag keeps the poll task to one schedule per resume, even though
                            // this handler runs every minute; a TimerTask can be scheduled only
                            // once. The null check skips scheduling once onPause has cleared
                            // timer2.
                            if (timer2 != null && !isScanScheduled) {
                                isScanScheduled = true;
                                timer2.schedule(isScanTask,0,2000);
                            }
                            QRCodeUtil qrCodeUtil = new QRCodeUtil();
                            int screenWidth = ScreenUtils.getScreenWidth(WalletPayCodeActivity.this);
                            // The side length is nine tenths of the screen width, using integer
                            // division: a 1080 px screen gives 1080/10*9 = 972 px square.
                            image_view_pay_qrcode.setImageBitmap(qrCodeUtil.createQRCodeBitmap(payCode, screenWidth / 10 * 9, screenWidth / 10 * 9));
                        }
                    }
                });
            }
        };
        timer1.schedule(getPayCode, 0, 60000);


        timer2 = new Timer();
        // The flag is reset here because isScanTask below is a new task for the new timer2.
        isScanScheduled = false;
        isScanTask = new TimerTask() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("payCode", payCode);
                service.scanHasCreateOrder(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
                    @Override
                    public void onNext(JSONObject value) {
                        JSONObject contentObject = value.optJSONObject("content");
                        int isCan = contentObject.optInt("isCan");
                        // Any positive isCan means an order is waiting. Polling keeps running
                        // until onPause, which follows once the payment screen is in front.
                        if (isCan >0) {
                            String preOrderCode = contentObject.optString("preOrderCode");
                            Intent intent = new Intent(WalletPayCodeActivity.this,WalletPayMentActivity.class);
                            intent.putExtra("preOrderCode",preOrderCode);
                            startActivity(intent);
                        }
                    }
                });
            }
        };

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(observable!=null){
            observable.unsubscribeOn(AndroidSchedulers.mainThread());
        }

        // cancel stops future runs, purge drops the cancelled tasks from the queue, and setting
        // the field to null lets the fetch handler see that no timer is active.
        timer1.cancel();
        timer1.purge();
        timer1 = null;

        timer2.cancel();
        timer2.purge();
        timer2 = null;


    }

    /**
     * Both tasks are rebuilt in every onResume. isScanScheduled records whether isScanTask has
     * already been given to the current timer2.
     */
    private TimerTask getPayCode;
    private TimerTask isScanTask;
    private boolean isScanScheduled = false;

}
