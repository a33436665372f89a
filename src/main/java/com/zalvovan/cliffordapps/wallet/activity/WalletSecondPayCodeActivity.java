/*
 * Shows a wallet payment QR code and runs a three-stage polling flow while the screen is visible.
 * onResume starts timer1, which fetches a fresh pay code every minute and draws it as a QR bitmap,
 * and timer2, which asks every 2 s whether that code has been scanned into a pre-order. The first
 * positive scan answer stops both timers and starts timer3, which polls the pre-order's payment
 * result and then either opens the payment screen or shows a recharge prompt. onPause cancels and
 * drops all three timers, so each resume starts the flow again from a new code.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.util.LogUtil;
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

public class WalletSecondPayCodeActivity extends MyBaseActivity implements View.OnClickListener{

    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    private TextView text_view_header_right;
    private ImageView image_view_pay_qrcode;

    private WalletPayService service;
    private Observable<JSONObject> observable;

    private MyDialog myDialog;

    private final int TO_NEXT_STEP = 0x01;
    /**
     * Holds the latest code from the server. It starts empty, so a scan poll that runs before the
     * first fetch answers sends an empty payCode.
     */
    private String payCode = "";
    /**
     * Set from the scan poll's preOrderCode and sent by every checkHasPay request.
     */
    private String orderCode = "";
    /**
     * Lets only the first positive scan answer start payment polling. It is reset on each resume.
     */
    private boolean orderFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_wallet_pay_code);
    }

    @Override
    public void setView() {
        image_btn_back = findViewById(R.id.image_btn_back);
        text_view_header_title = findViewById(R.id.text_view_header_title);
        text_view_header_right = findViewById(R.id.text_view_header_right);
        image_view_pay_qrcode = findViewById(R.id.image_view_pay_qrcode);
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

        myDialog = new MyDialog(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.image_btn_back:
                onBackPressed();
                break;

            case R.id.text_view_header_right:
                Intent intent = new Intent(this, WalletUseDirectionActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * There is one timer per polling stage. A cancelled Timer cannot accept new tasks, so onResume
     * creates new ones each time.
     */
    private Timer timer1;
    private Timer timer2;
    private Timer timer3;
    private TimerTask getPayCode;
    private TimerTask checkHasPay;
    private TimerTask isScanTask;

    @Override
    protected void onResume() {



        super.onResume();
        // Cleared so that a new visible session can detect a scan again after an earlier session
        // had switched to payment polling.
        orderFound = false;
        timer1 = new Timer();
        // refresh the pay code every minute
        getPayCode = new TimerTask() {
            @Override
            public void run() {

                observable = service.getPayCode();
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
                    @Override
                    public void onNext(JSONObject value) {
                        JSONObject content = value.optJSONObject("content");
                        payCode = content.optString("payCode");
                        if(!TextUtils.isEmpty(payCode)){

                            QRCodeUtil qrCodeUtil = new QRCodeUtil();
                            int width = ScreenUtils.getScreenWidth(WalletSecondPayCodeActivity.this);
                            LogUtil.e("payCode", payCode);
                            // The QR bitmap is a square nine tenths of the screen width, and the
                            // integer division happens first. For example, a 1080 px screen gives
                            // 1080 / 10 * 9 = 972 px per side.
                            Bitmap qrCodeBitmap = qrCodeUtil.createQRCodeBitmap(payCode, width / 10 * 9, width / 10 * 9);
                            image_view_pay_qrcode.setImageBitmap(qrCodeBitmap);

                        }
                    }
                });
            }
        };
        // The first run is immediate and later runs follow every 60,000 ms, so a code appears as
        // soon as the screen shows and is replaced each minute.
        timer1.schedule(getPayCode, 0, 1000*60);

        timer2 = new Timer();
        // poll whether the code was scanned and a pre-order created
        isScanTask = new TimerTask() {
            @Override
            public void run() {

                Map<String, String> map = new HashMap<>();
                map.put("payCode", payCode);

                service.scanHasCreateOrder(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
                    @Override
                    public void onNext(JSONObject value) {

                        JSONObject content = value.optJSONObject("content");
                        int isCan = content.optInt("isCan");
                        // A null timer1 means onPause has already run, so an answer that arrives
                        // after pausing does not start payment polling. orderFound stops a second
                        // positive answer from scheduling checkHasPay again, and a TimerTask can
                        // be scheduled only once.
                        if(isCan > 0 && timer1 != null && !orderFound){

                            orderFound = true;
                            String preOrderCode = content.optString("preOrderCode");
                            // Stopping the code refresh and the scan polling keeps the shown code
                            // and orderCode fixed while payment is pending.
                            timer1.cancel();
                            timer2.cancel();
                            orderCode = preOrderCode;
                            // timer3 and checkHasPay are assigned later in onResume, so they must
                            // exist before this line runs. The 2 s initial delay on timer2 leaves
                            // room for that.
                            timer3.schedule(checkHasPay, 0, 2000);
                        }
                    }
                });

            }
        };
        timer2.schedule(isScanTask, 2000, 2000);

        timer3 = new Timer();
        // poll the payment result of the pre-order
        checkHasPay = new TimerTask() {
            @Override
            public void run() {

                Map<String, String> map = new HashMap<>();
                map.put("orderCode", orderCode);
                service.checkHasPay(map).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(JSONObject value) {

                        JSONObject content = value.optJSONObject("content");

                        int rsCode1 = content.optInt("rsCode");
                        String rsMsg1 = content.optString("rsMsg");

                        // Result 1 stops polling and hands the pre-order code to the payment
                        // screen. Result 2 stops polling and shows the balance dialog. Any other
                        // rsCode leaves timer3 running, so polling goes on every 2 s.
                        if(rsCode1 == 1){

                            // The null check covers an answer that arrives after onPause has
                            // cleared timer3.
                            if(timer3 != null){
                                timer3.cancel();
                            }
                            Intent intent = new Intent(WalletSecondPayCodeActivity.this, WalletPayMentActivity.class);
                            intent.putExtra("preOrderCode", orderCode);
                            startActivity(intent);

                        }else if(rsCode1 == 2){

                            if(timer3 != null){
                                timer3.cancel();
                            }
                            // The dialog's single button dismisses it and opens the recharge
                            // screen on top of this one.
                            myDialog.createDialogWithSingeBtn(8, "支付失败！余额不足，请充值", "确定", new IDialog() {
                                @Override
                                public void click(int which) {
                                    myDialog.dimiss();

                                    Intent intent = new Intent(WalletSecondPayCodeActivity.this, WalletRechargeActivity.class);
                                    startActivity(intent);
                                }
                            });
                            myDialog.show();
                        }
                    }
                });
            }
        };
    }

    @Override
    protected void onPause() {

        super.onPause();

        if(observable != null){
            observable.unsubscribeOn(AndroidSchedulers.mainThread());
        }

        // Each timer is cancelled, purged and set to null, and the scan callback tests timer1 for
        // null to detect this.
        timer1.cancel();
        timer1.purge();
        timer1 = null;

        timer2.cancel();
        timer2.purge();
        timer2 = null;

        timer3.cancel();
        timer3.purge();
        timer3 = null;
    }

    @Override
    public void onBackPressed() {

        // Back is routed through a two-button dialog. Index 0 only dismisses it, and index 1
        // dismisses it and finishes the activity, so the default back behaviour is never called.
        myDialog.createDialogWithDoubleBtn("确认退出二维码支付吗？", "取消", "确定", new IDialog() {
            @Override
            public void click(int which) {

                if(which == 0){
                    myDialog.dimiss();
                }else if(which == 1){
                    myDialog.dimiss();
                    finish();
                }
            }
        });
    }
}
