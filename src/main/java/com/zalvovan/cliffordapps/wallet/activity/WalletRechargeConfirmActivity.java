/*
 * Shows a wallet recharge order for confirmation, lets the user pick a payment method and hands
 * off to online or WeChat payment, then routes to the success page or an error dialog. init loads
 * the order by the "wrpId" extra, fills the header fields and builds the payment popup from the
 * returned pay types. Confirm opens that popup, and its click handler first checks the order is
 * still payable before starting payment. The field hadCheckPayResult links payment start,
 * onActivityResult and onResume: an unconfirmed payment makes onResume ask the server through
 * payUnknow whether the order was paid.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.adapter.CommonAdapter;
import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.PayWxActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.bean.PayWayItem;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.tool.BackgroundPopWindow;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.tool.PayWayPopWindow;
import com.zalvovan.cliffordapps.util.LogUtil;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;
import com.zalvovan.cliffordapps.wallet.service.RechargeOrderService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该页面为充值订单确定页面
 */
public class WalletRechargeConfirmActivity extends MyBaseActivity implements View.OnClickListener,IDialog {
    //******************view组件******************
    //返回按钮
    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    /**
     * 充值订单
     */
    private TextView text_view_order_code;
    /**
     * 下单时间
     */
    private TextView text_view_order_time;
    private TextView tv_walleet_recharge_information;
    /**
     * 订单价格
     */
    private TextView text_view_wallet_order_price;
    private LinearLayout linear_layout_mother_view;
    //确定按钮
    private Button btn_confirm;

    //******************支付方式选择窗口******************
    private PayWayPopWindow payWayPopWindow;
    //*****************popWindow背景******************
    private BackgroundPopWindow backgroundPopWindow;
    //******************业务对象******************
    private RechargeOrderService service;
    //******************充值订单id******************
    private String wroId;
    //******充值后查询订单用**********
    private String payCode;
    //******************通用对话框******************
    private MyDialog myDialog;
    //******************异步请求******************
    private ProgressDialog progressDialog;
    /**
     * Null until setRechargeOrder runs; it is read for display, for the fee in cents and for the
     * success page.
     */
    private Double price;
    private String wroRemark;
    /**
     * Starts true so onResume sends no status query before any payment is attempted; set false
     * once a payment check passes and true again when a payment result comes back.
     */
    private boolean hadCheckPayResult=true;

    /**
     * Payment rows built in setPayWayPopWindow and handed to the popup each time it is shown.
     */
    private List<PayWayItem> datas=new ArrayList<>();
    /**
     * These codes are matched against the "payResult" extra in onActivityResult.
     */
    public static final int PAY_OK=0;//支付正常
    public static final int PAY_FAIL=-1;//支付失败
    public static final int PAY_BREAK=-2;//支付被中断
    public static final int PAY_UNKNOW=-3;//支付结果未知

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the service is already set if the base onCreate goes
        // on to init, which needs it.
        service= RechargeOrderService.getInstance();
        super.onCreate(savedInstanceState,R.layout.activity_wallet_recharge_confirm);
    }
    @Override
    public void setView() {
        image_btn_back= (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title= (TextView) findViewById(R.id.text_view_header_title);
        btn_confirm= (Button) findViewById(R.id.btn_confirm);
        text_view_order_code= (TextView) findViewById(R.id.text_view_order_code);
        text_view_order_time= (TextView) findViewById(R.id.text_view_order_time);
        tv_walleet_recharge_information=(TextView)findViewById(R.id.tv_walleet_recharge_information);
        text_view_wallet_order_price= (TextView) findViewById(R.id.text_view_wallet_order_price);
    }

    @Override
    public void initView() {
        text_view_header_title.setText("确认订单");
    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void init() {
        myDialog=new MyDialog(this);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the loading dialog (for example with the back key) runs the same back
        // handling as the page, which asks whether to give up the recharge.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });
        //初始化数据
        Map<String,String> params=new HashMap<>();
        // getExtras() must not be null here; the launching screen has to pass "wrpId".
        params.put("wrpId",getIntent().getExtras().getString("wrpId"));
        service.getRechargeOrder(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(JSONObject value) {
                        LogUtil.e("订单确认请求返回数据:"+value.toString());
                        progressDialog.dismiss();
                        // A "stat" of "0" means the order loaded; any other value leaves the popup
                        // unbuilt and greys out the confirm button, so payment cannot start.
                        if("0".equals(value.optString("stat"))){
                            JSONObject content=value.optJSONObject("content");
                            JSONObject rechargeOrder=content.optJSONObject("rechargeOrder");
                            JSONArray array=content.optJSONArray("payType");
                            wroId=rechargeOrder.optString("wroId");
                            setRechargeOrder(rechargeOrder);
                            Map<String,String> payWayMap=new HashMap<>();
                            JSONArray payWayArray=new JSONArray();
                            setPayWayPopWindow(array);
                        }else{
                            btn_confirm.setEnabled(false);
                            btn_confirm.setBackgroundColor(getResources().getColor(R.color.confirm_font_disable));
                        }
                    }
                });
    }


    /**
     * 监听事件触发时候处理方法
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.image_btn_back){//返回
            onBackPressed();
        }else if(id==R.id.btn_confirm){//确认，弹出支付方式选择窗口
            // The popup exists only after a successful load, so before that or after a failed load
            // confirm does nothing.
            if(payWayPopWindow!=null){
                payWayPopWindow.show(datas,price);
            }
        }else if(id==R.id.btn_pay_way){
            Toast.makeText(this,"aaaa",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置充值订单详情信息
     * @param rechargeOrder
     */
    void setRechargeOrder(JSONObject rechargeOrder){
        // The order code is kept in payCode because the order checks before and after payment are
        // keyed by it.
        payCode=rechargeOrder.optString("wroOrderCode");
        Long time=rechargeOrder.optLong("wroDatetime");
        wroRemark=rechargeOrder.optString("wroRemark");
        price=rechargeOrder.optDouble("wroAmount");
        // The pattern has a trailing space, so the shown time ends with a space.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm ");
        Date date=new Date(time);
        text_view_order_code.setText(payCode);
        text_view_order_time.setText(simpleDateFormat.format(date));
        tv_walleet_recharge_information.setText(wroRemark);
        DecimalFormat decimalFormat=new DecimalFormat("#0.00");
        // "#0.00" keeps two decimals and at least one integer digit, e.g. 0.5 shows as "￥0.50" and
        // 12 as "￥12.00".
        text_view_wallet_order_price.setText("￥"+decimalFormat.format(price));
    }

    void setPayWayPopWindow(JSONArray array){
        payWayPopWindow=new PayWayPopWindow(this, findViewById(R.id.linear_layout_mother_view), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog replaces the field, so the dismiss in the callback below closes
                // this one.
                progressDialog=new ProgressDialog(WalletRechargeConfirmActivity.this);
                progressDialog.show();
                Map<String,String> params=new HashMap<>();
                params.put("payCode",payCode);
                service.checkOrder(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver() {
                            @Override
                            public void onNext(JSONObject value) {
                                LogUtil.e("订单确认请求返回数据:"+value.toString());
                                // Marks the payment as not yet confirmed; if the payment screen
                                // returns without a RESULT_OK result, onResume queries the order
                                // status.
                                hadCheckPayResult=false;
                                progressDialog.dismiss();
                                // Any "stat" other than "-1" is taken to mean the order is still
                                // inside its payment time.
                                if(!"-1".equals(value.optString("stat"))){//未超过订单支付时间
                                    CommonAdapter<PayWayItem> adapter=payWayPopWindow.getAdapter();
                                    int size=adapter.getCount();
                                    for(int i=0;i<size;i++){
                                        PayWayItem item=adapter.getItem(i);
                                        // The chosen row is the one whose choice icon is
                                        // icon_choice; the loop stops at the first such row, so
                                        // only one method is ever launched.
                                        if(item.getImageChoiceResId()==R.drawable.icon_choice){//选择的充值
                                            LogUtil.e(item.toString());
                                            payWayPopWindow.dimiss();
                                            if("online".equals(item.getPayCode())||"alipay".equals(item.getPayCode())){
                                                // Payment type, order id and pay id are appended to
                                                // the configured online pay address as extra "&"
                                                // parameters.
                                                String url=ServiceUrlUtil.getUrl(ServiceUrlUtil.WAL_ONLINE_PAY_KEY)
                                                        +"&pay_type="+item.getPayCode()
                                                        +"&wroId="+wroId
                                                        +"&payId="+item.getPayid();
                                                toOnlinePay(url,item.getPayCode());
                                            }else if("wxpay".equals(item.getPayCode())){
                                                Intent intent=new Intent(WalletRechargeConfirmActivity.this, PayWxActivity.class);
                                                Bundle bundle=new Bundle();
                                                DecimalFormat decimalFormat=new DecimalFormat("#");
                                                // The fee is sent in cents: price 12.5 becomes
                                                // 1250.0 and "#" formats it with no decimals as
                                                // "1250".
                                                bundle.putString("total_fee",decimalFormat.format(price.doubleValue()*100));
                                                // The order number is read back from the shown text,
                                                // which setRechargeOrder filled from payCode.
                                                bundle.putString("out_trade_no",text_view_order_code.getText().toString());
                                                bundle.putString("body","示例钱包充值，订单号："+text_view_order_code.getText().toString());
                                                bundle.putString("notify_url", ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_WXPAY_NOTIFY_KEY));
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent, PayWxActivity.PAY_WX_ACTIVITY_CODE);
                                            }
                                            break;
                                        }
                                    }
                                }else{//该订单已超过支付时间，请重新购买
                                    // The expired case ends with the dialog closing this page, so
                                    // the user must place a new order.
                                    JSONObject content=value.optJSONObject("content");
                                    myDialog.createDialogWithSingeBtn(R.drawable.icon_error, "该订单已超过支付时间，请重新购买", "确定", new IDialog() {
                                        @Override
                                        public void click(int which) {
                                            myDialog.dimiss();
                                            finish();
                                        }
                                    });
                                    myDialog.show();
                                }
                            }
                        });
            }
        });
        // Only the first entry starts with icon_choice, so it is the default method. A missing
        // "payid" makes getString throw, and that entry is skipped; if entry 0 is skipped, no row
        // starts selected.
        if(array.length()>0){
            int size=array.length();
            for(int i=0;i<size;i++){
                PayWayItem payWayItem=null;
                try {
                    if(i==0){
                        JSONObject obj=array.getJSONObject(i);
                        payWayItem=new PayWayItem(obj.optString("dictkey"),obj.getString("payid"),obj.optString("payname"),R.drawable.icon_choice);
                    }else{
                        JSONObject obj=array.getJSONObject(i);
                        payWayItem=new PayWayItem(obj.optString("dictkey"),obj.getString("payid"),obj.optString("payname"),R.drawable.icon_no_choice);
                    }
                    datas.add(payWayItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The popup is closed whenever any started activity returns, whatever the result.
        if(payWayPopWindow!=null){
            payWayPopWindow.dimiss();
        }
        if(resultCode==RESULT_OK){
            // The default -1000 matches no case, so a RESULT_OK without "payResult" does nothing
            // beyond closing the popup.
            int payResult=data.getIntExtra("payResult",-1000);
            // A result came back, so the onResume that follows (it runs after onActivityResult)
            // will not query again.
            hadCheckPayResult=true;
            switch (payResult){
                case PAY_OK://正常
                    // This page stays on the back stack here, unlike the success path in
                    // payUnknow, which also finishes it.
                    Intent intent=new Intent(this, WalletRechargeSuccessActivity.class);
                    intent.putExtra("price",price);
                    intent.putExtra("wroRemark",wroRemark);
                    startActivity(intent);
                    break;
                case PAY_FAIL://支付失败
                    myDialog.createDialogWithSingeBtn(R.drawable.icon_error, "支付失败，请重新尝试", "确定", new IDialog() {
                        @Override
                        public void click(int which) {
                            myDialog.dimiss();
                            finish();
                        }
                    });
                    myDialog.show();
                    break;
                case PAY_BREAK://支付被中断
                    myDialog.createDialogWithSingeBtn(R.drawable.icon_error, "支付被中断了，请重新尝试", "确定", new IDialog() {
                        @Override
                        public void click(int which) {
                            myDialog.dimiss();
                            finish();
                        }
                    });
                    myDialog.show();
                    break;
                // An unknown result is settled by asking the server whether the order was paid.
                case PAY_UNKNOW:
                    payUnknow();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries by payCode whether the order has been paid. It moves to the success page and
     * finishes this one only when the reply has body.code equal to "1"; any other reply, a JSON
     * error or a request error just closes the progress dialog and leaves the user here.
     */
    public void payUnknow(){
        progressDialog=new ProgressDialog(this);
        progressDialog.setProgressDrawable(null);
        progressDialog.show();
        service.checkOrderHasPay(payCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(JSONObject value) {
                        progressDialog.dismiss();
                        try {
                            if(value.has("body")){
                                JSONObject body=value.getJSONObject("body");
                                if(body!=null&&body.has("code")){
                                    String code=body.getString("code");
                                    if(code!=null&&code.equals("1")){
                                        Intent intent=new Intent(WalletRechargeConfirmActivity.this, WalletRechargeSuccessActivity.class);
                                        intent.putExtra("price",price);
                                        intent.putExtra("wroRemark",wroRemark);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open payment popup; only when none is open does it ask whether to
        // give up, and the first button (which 0) finishes the page.
        if(payWayPopWindow!=null&&payWayPopWindow.isShowing()){
            payWayPopWindow.dimiss();
        }else{
            myDialog.createDialogWithDoubleBtn(R.layout.dialog_with_double_button, "亲，您确定要放弃本次充值？", "确定", "取消", new IDialog() {
                @Override
                public void click(int which) {
                    switch (which){
                        case 0:
                            finish();
                            break;
                        default:
                            break;
                    }
                    myDialog.dimiss();
                }
            });
            myDialog.show();
        }
    }

    /**
     * Needed for IDialog; every dialog in this page passes its own callback instead.
     */
    @Override
    public void click(int which) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set false after a payment check passed with no result yet; the order status is then
        // queried on each resume until a result arrives.
        if(!hadCheckPayResult){
            payUnknow();
        }
    }
}
