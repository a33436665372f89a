/*
 * Shows the payment screen for a pre-order: it reads the pre-order code from the launching Intent,
 * fetches the order data through WalletPayService behind a progress dialog that cannot be
 * cancelled, and displays the order fee. A "fail" code, a missing content object or a request
 * error each show a single-button dialog whose button closes the activity. The fetched fee is kept
 * in orderFee so that choiseVoucher can subtract a voucher amount from it and the voucher button
 * can restore it. initView and init use views looked up in setView, so setView has to run before
 * them.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.bean.VoucherItem;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.inter.IVoucher;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.tool.PasswordKeybord;
import com.zalvovan.cliffordapps.tool.SimpleSixPasswordHelper;
import com.zalvovan.cliffordapps.tool.VoucherPopWindow;
import com.zalvovan.cliffordapps.wallet.service.WalletPayService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WalletPayMentActivity extends MyBaseActivity implements View.OnClickListener, IVoucher {
    private PasswordKeybord passwordKeybord;
    private SimpleSixPasswordHelper simpleSixPasswordHelper;
    private MyDialog myDialog;
    private ProgressDialog progressDialog;
    private VoucherPopWindow voucherPopWindow;

    // Ui
    private ImageButton image_btn_back;
    private TextView text_view_header_title, text_view_voucher_tips, text_view_price, text_view_voucher_count;
    private Button btn_to_pay;
    private RelativeLayout relative_layout_password_keybord, relative_layout_wallet_payment_voucher;


    private WalletPayService service;

    //预订单号
    private String preOrderCode;
    private int voucherId = -1;

    /**
     * Order fee from the server and the base for all voucher arithmetic; it stays 0.0 until the
     * response arrives.
     */
    private double orderFee;

    private List<VoucherItem> voucherList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout id to the base activity's two-argument onCreate instead of calling
        // setContentView here.
        super.onCreate(savedInstanceState, R.layout.activity_wallet_payment);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        btn_to_pay = (Button) findViewById(R.id.btn_to_pay);

        text_view_price = (TextView) findViewById(R.id.text_view_price);
        text_view_voucher_tips = (TextView) findViewById(R.id.text_view_voucher_tips);
    }

    @Override
    public void initView() {
        image_btn_back.setVisibility(View.GONE);

        text_view_header_title.setText("支付信息");

        // Placeholder text until onNext replaces it with the fetched fee.
        text_view_price.setText("正在获取");
    }

    @Override
    public void setListener() {
        btn_to_pay.setOnClickListener(this);
    }

    @Override
    public void init() {
        passwordKeybord = new PasswordKeybord(this, findViewById(R.id.linear_layout_mother_view));
        simpleSixPasswordHelper = new SimpleSixPasswordHelper(this);
        // The six-digit helper becomes the keyboard's listener, so it receives the keys entered on
        // the keyboard.
        passwordKeybord.setiPasswordKeybord(simpleSixPasswordHelper);
        myDialog = new MyDialog(this);
        progressDialog = new ProgressDialog(this);

        voucherPopWindow = new VoucherPopWindow(this, findViewById(R.id.linear_layout_mother_view));

        Intent intent = getIntent();
        // This is null if the extra is absent, and the null is then sent as the request parameter.
        preOrderCode = intent.getStringExtra("preOrderCode");

        service = WalletPayService.getInstance();

        progressDialog.setMessage("加载中");
        progressDialog.setCancelable(false);
        // It cannot be cancelled, so the screen stays blocked until onNext or onError dismisses
        // it.
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("preOrderCode", preOrderCode);
        // Results are observed on the main thread because both callbacks change views and show
        // dialogs.
        service.getPayData(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {

            @Override
            public void onNext(JSONObject value) {
                progressDialog.dismiss();

                String code = value.optString("code");
                // optString returns an empty string for a missing code, so a reply without a code
                // but with content takes the success branch.
                if (TextUtils.equals(code, "fail") || value.optJSONObject("content") == null) {
                    myDialog.createDialogWithSingeBtn(8, "获取信息失败，请重新尝试", "确定", new IDialog() {
                        @Override
                        public void click(int buttonEnum) {
                            finish();
                        }
                    });
                } else {
                    JSONObject contentObject = value.optJSONObject("content");
                    JSONObject orderObject = contentObject.optJSONObject("preOrderData");
                    // If order_fee is absent, optDouble yields NaN, and that value goes into both
                    // orderFee and the label.
                    orderFee = orderObject.optDouble("order_fee");
                    text_view_price.setText("￥" + orderObject.optDouble("order_fee"));


                }

            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                myDialog.createDialogWithSingeBtn(8, "请求有误，请检查网络，重新尝试", "确定", new IDialog() {
                    @Override
                    public void click(int buttonEnum) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * The empty body makes the system back key do nothing here; the header back button is also
     * hidden in initView.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_btn_back) {
            onBackPressed();

        } else if (id == R.id.btn_to_pay) {
            // Opens WalletIndexActivity without finishing this one.
            startActivity(new Intent(WalletPayMentActivity.this,WalletIndexActivity.class));

        }else if (id == R.id.btn_vouchers) {
            // Removing the voucher restores the full fee and clears the voucher note.
            voucherPopWindow.dimiss();

            text_view_price.setText("￥"+orderFee);
            text_view_voucher_tips.setText("");

        }

    }


    @Override
    public void choiseVoucher(String money,String voucherId,String voucherName) {
        voucherPopWindow.dimiss();

        // money is parsed twice, and a non-numeric value throws NumberFormatException. For a fee
        // of 50.0 and a voucher of 80, the result is negative, so the screen shows ￥0.00 and
        // reports 50.0 as used. For a voucher of 20, it shows ￥30.0 and reports 20 as used.
        if((orderFee-Double.parseDouble(money))<0){
            text_view_price.setText("￥0.00");
            text_view_voucher_tips.setText("已使用"+orderFee+"元");
        }else{
            String price = String.valueOf(orderFee-Double.parseDouble(money));
            text_view_price.setText("￥"+price);
            text_view_voucher_tips.setText("已使用"+money+"元");
        }
    }
}
