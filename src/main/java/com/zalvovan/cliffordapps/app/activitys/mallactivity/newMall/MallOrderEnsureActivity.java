/*
 * Shows the mall's order confirmation screen. On creation it posts the mall id and cart type to
 * appConfirmOrder and, as a separate request, loads the user's address list; initData then fills
 * the goods, delivery, payment, invoice, voucher and price views from the returned content.
 * Choices made on other screens (time, address, invoice, voucher) come back through
 * onActivityResult, keyed by the request-code fields. A voucher choice or a delivery switch
 * re-runs initVouchersAmt to recompute the totals. The save button posts every current choice to
 * appToSaveOrder. An online order whose returned state is "0" goes to MallPayTool; any other saved
 * order opens the order detail screen directly. The resulting order code is written to the saved
 * instance state, so a recreated activity skips this form.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.MallGoodsAdapter;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallAddressModel;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallOrderCellMod;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallOrderModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CAddressView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CCounterView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CTypesPop;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.util.XClickTool;
import com.zalvovan.cliffordapps.util.pay.RecoverUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 确认订单
 */

public class MallOrderEnsureActivity extends CommonActivity implements View.OnClickListener {

    private ListView listView;
    private MallGoodsAdapter mallGoodsAdapter;
    private TextView schedule;
    private Button saveorder;
    /**
     * Request codes used by onClick with startActivityForResult and matched in onActivityResult. A
     * result whose code matches none of them is forwarded to mallPayTool when it exists.
     */
    private int ScheduleList = 1,SelectAddress = 2,Invoice = 3 ,Vouchers = 4,WalletVerify = 5;
    private TextView productamt_bar,deRemark_bar,promotionamt_bar,invoice,vouchers;
    private EditText orderRemark,receiveMobile_et;
    private CAddressView cAddressView ;
    private TextView pay_type,cartAmt,originCartAmt,promotionAmt,delAmt,voucherAmt,total,delivery,store_name,delivery_title,schedule_title;
    private LinearLayout store_layout,promotion_layout,deliverymode_layout,
            schedule_layout,receiveMobile_layout,dinersCount_layout,takeoutPriceCount_layout;
    /**
     * Set only by a successful LoadData response. initData, initVouchersAmt and onClick all read
     * it, and a failed load finishes the activity instead.
     */
    private MallOrderModel.ContentBean contentBean;
    /**
     * Current delivery or pick-up time. It is first filled by the background thread in initData
     * and replaced by the time-picker result. appToSaveOrder sends an empty time while it is null.
     */
    private MallOrderCellMod.MallOrderTime timeMod;
    private MallOrderCellMod.MallCellInvoice mallInvoiceBean;
    /**
     * Default address from loadDefAddressData or the one chosen on the address screen. Null means
     * no address, and appToSaveOrder then refuses orders that need one.
     */
    private MallAddressModel.ContentBean mallAddressBean;
    private List<MallOrderModel.ContentBean.VoucherListBean> voucherListBeanList;
    private MallPayTool mallPayTool;
    /**
     * Copied from the cart info entries in initData; with several entries the last entry's values
     * remain. supportinvoice 1 enables the invoice row, and hdfk 1 offers cash on delivery.
     * vouchersIsusableCount counts the vouchers whose isusable is 1.
     */
    private int supportinvoice = 0,servicetype,deliverymode,vouchersIsusableCount,hdfk;
    /**
     * deliveryBean is "1" after the user switched to self pick-up, otherwise "0", and is sent as
     * servicetype. payTypesBean is "1" for cash on delivery and "0" for online, and is sent as
     * hdfk.
     */
    private String deliveryBean = "0", payTypesBean = "0" , storename;
    /**
     * Index into voucherListBeanList; -1 means no voucher, which is sent as voucherid "0".
     */
    private int vouchersIndex = -1;
    /**
     * Empty until an order is saved. MallPayTool's onRefresh may later replace it, and toOrderList
     * and onSaveInstanceState read it.
     */
    private String mallid,orderCode_str = "";
    private Context mcontext;
    private CCounterView cCounterView;
    /**
     * Cleared when self pick-up is chosen, or for deliverymode 3 with servicetype 2 or 3. The
     * pay-type popup only opens while it is true.
     */
    private boolean isCanChoicePayType = true;//是否可选择支付方式
    /**
     * Defaults to "0" when the intent carries no non-empty extra. "1" shows the takeout price line
     * and a pick-up title. "2" shows the diners counter and phone field and hides delivery and
     * address.
     */
    private String cartType = "0";

    private TextView takeoutPriceCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_order_ensure);
        // mallid is sent with every request this screen makes.
        mallid = getIntent().getStringExtra("mallid");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cartType"))) {
            cartType = getIntent().getStringExtra("cartType");
        }
        //是否返回进来
        if (RecoverUtil.hasRestoreInstanceState(savedInstanceState)) {
            // When RecoverUtil reports restorable state, the value it returns is taken as the
            // saved order code. The order detail screen then opens with retry true, and this
            // activity finishes. Returning here skips initView, so neither request is sent again.
            Intent intent = new Intent();
            intent.setClass(ac_context, MallOrderDetailAcitvity.class);
            intent.putExtra("orderCode", RecoverUtil.getRestoreInstanceState(savedInstanceState));
            intent.putExtra("retry", true);
            startActivity(intent);
            finish();
            return;
        }
        initView();
    }

    /**
     * Binds all views and configures the diners counter, then starts both requests. Their
     * responses are independent and may arrive in either order.
     */
    private void initView() {
        goBackEnable(true);
        setTitle("确认订单");

        listView = (ListView) findViewById(R.id.mall_order_goods_listview);
        mallGoodsAdapter = new MallGoodsAdapter(this,new ArrayList<MallOrderModel.ContentBean.CartInfoListBean.CartListBean.ProductListBean>());
        listView.setAdapter(mallGoodsAdapter);

        schedule = (TextView) findViewById(R.id.mall_order_ensure_schedule);
        schedule_title = (TextView) findViewById(R.id.mall_order_ensure_schedule_title);
        saveorder = (Button) findViewById(R.id.mall_order_ensure_saveorder);
        productamt_bar = (TextView) findViewById(R.id.mall_order_ensure_productamt);
        deRemark_bar = (TextView) findViewById(R.id.mall_order_ensure_delRemark);
        promotionamt_bar = (TextView) findViewById(R.id.mall_order_ensure_promotionamt);
        invoice = (TextView) findViewById(R.id.mall_order_ensure_invoice);
        vouchers = (TextView) findViewById(R.id.mall_order_ensure_vouchers);
        orderRemark = (EditText) findViewById(R.id.mall_order_ensure_orderRemark);
        cAddressView = (CAddressView) findViewById(R.id.mall_order_ensure_address);
        pay_type = (TextView) findViewById(R.id.mall_order_ensure_pay_type);

        delivery_title = (TextView) findViewById(R.id.mall_order_ensure_deliverymode_title);
        delivery = (TextView) findViewById(R.id.mall_order_ensure_deliverymode);

        store_layout = (LinearLayout) findViewById(R.id.mall_order_store_layout);
        store_name = (TextView) findViewById(R.id.mall_order_store);

        originCartAmt = (TextView) findViewById(R.id.item_mall_order_originCartAmt);
        promotionAmt = (TextView) findViewById(R.id.item_mall_order_promotionAmt);
        delAmt = (TextView) findViewById(R.id.item_mall_order_delAmt);
        cartAmt = (TextView) findViewById(R.id.item_mall_order_cartAmt);
        voucherAmt = (TextView) findViewById(R.id.item_mall_order_voucherAmt);
        total = (TextView) findViewById(R.id.item_mall_order_total);

        promotion_layout = (LinearLayout) findViewById(R.id.item_mall_order_promotion_layout);

        deliverymode_layout = (LinearLayout) findViewById(R.id.mall_order_ensure_deliverymode_layout);
        schedule_layout = (LinearLayout) findViewById(R.id.mall_order_ensure_schedule_layout);
        dinersCount_layout = (LinearLayout) findViewById(R.id.mall_order_ensure_dinersCount_layout);
        cCounterView = (CCounterView) findViewById(R.id.mall_order_ensure_dinersCount_counterView);
        // Any interaction with the counter takes focus away from the phone and remark fields.
        cCounterView.setOnStartListen(new CCounterView.OnStartListen() {
            @Override
            public void onStart() {
                receiveMobile_et.clearFocus();
                orderRemark.clearFocus();
            }
        });
        // The counter's displayed number only changes because this listener writes newNumber back.
        // appToSaveOrder reads getNumber as dinersCount.
        cCounterView.setOnAddOrReduceListen(new CCounterView.OnAddOrReduceListen() {
            @Override
            public void onAddOrReduceListen(int oldNumber, int newNumber) {
                cCounterView.setNumber(newNumber);
            }
        });
        cCounterView.setMinNum(1);
        receiveMobile_layout = (LinearLayout) findViewById(R.id.mall_order_ensure_receiveMobile_layout);
        receiveMobile_et = (EditText) findViewById(R.id.mall_order_ensure_receiveMobile);

        // Kept for the popups and the anonymous listeners, where "this" would be the listener.
        mcontext = this;

        takeoutPriceCount_layout = (LinearLayout) findViewById(R.id.item_mall_order_takeoutPriceCount_layout);
        takeoutPriceCount = (TextView) findViewById(R.id.item_mall_order_takeoutPriceCount);

        // Only LoadData shows a progress dialog; the address request runs silently.
        LoadData();
        loadDefAddressData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取商家订单数据
     */
    private  void LoadData(){
        // The dialog is closed in onFinished, which runs on success and on failure.
        UseCustomProgress.startProgressDialog(this,"请稍等...");
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appConfirmOrder");
        httpParams.addBodyParameter("mallid", mallid);
        httpParams.addBodyParameter("cartType", cartType);
        $.post(httpParams, new $.Resp<MallOrderModel>(MallOrderModel.class) {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(MallOrderModel result, String rawResult) {
                super.onResult(result, rawResult);
                // Success needs code "0" and stat "1". Any other response toasts errMsg and
                // finishes the activity; the + "" turns a null message into the text "null". This
                // keeps initData from running without contentBean.
                if (result.getCode().equals("0") && result.getStat().equals("1")) {
                    contentBean = result.getContent();
                    initData();
                } else {
                    $.toast(result.getErrMsg() + "");
                    finish();
                }
            }
        });
    }

    /**
     * 获取用户默认地址
     */
    private  void loadDefAddressData(){
        // recAdId is sent as "0" together with the mall id.
        $.HttpParams httpParams=new $.PGHttpParams("/cfapp/app.spring?method=appRecAddressList");
        httpParams.addBodyParameter("recAdId","0");
        httpParams.addBodyParameter("mallid",mallid);
        $.post(httpParams, new $.Resp<MallAddressModel>(MallAddressModel.class){
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onResult(MallAddressModel result, String rawResult) {
                super.onResult(result, rawResult);
                if(result.getCode().equals("0") && result.getStat().equals("1")){

                    // Takes the first address flagged as default and stops. If none is flagged or
                    // the request fails, mallAddressBean stays null and the address must be chosen
                    // by hand for delivery orders.
                    for (int j = 0;j<result.getContent().size();j++){
                        if (result.getContent().get(j).isDef()){
                            mallAddressBean = result.getContent().get(j);
                            cAddressView.setContentBean(mallAddressBean);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 数据实例化
     */
    private void initData(){
        // The cast requires the model to hold an ArrayList.
        ArrayList<MallOrderModel.ContentBean.CartInfoListBean> cartInfoListBeanArrayList = (ArrayList<MallOrderModel.ContentBean.CartInfoListBean>) contentBean.getCartInfoList();
        List<MallOrderModel.ContentBean.CartInfoListBean.CartListBean.ProductListBean> productList = new ArrayList<>();
        // One pass per cart info entry. The scalar fields are overwritten each time, while the
        // price views further down read entry 0 only.
        for (int j = 0;j < cartInfoListBeanArrayList.size(); j++){

            MallOrderModel.ContentBean.CartInfoListBean cartInfoListBean = cartInfoListBeanArrayList.get(j);
            servicetype = cartInfoListBean.getServicetype();
            //配送方式 0：商家配送，1：平台配送，2：蜂鸟配送，3：到店自取、4：快递配送(需要填收货地址)
            deliverymode = cartInfoListBean.getDeliverymode();
            //商家名称
            storename = cartInfoListBean.getMallname();
            supportinvoice = cartInfoListBean.getSupportinvoice();
            //货到付款标识，0线上支付，1货到付款
            hdfk = cartInfoListBean.getHdfk();


            // Flattens every product of every cart group and stamps each with its group's
            // promotion type. Only products with isselected 1 reach the adapter. Example: groups
            // of 2 and 3 products with 4 selected give 4 rows.
            for (int k = 0;k<cartInfoListBean.getCartList().size();k++){
                for (int i = 0;i<cartInfoListBean.getCartList().get(k).getProductList().size();i++){
                    MallOrderModel.ContentBean.CartInfoListBean.CartListBean.ProductListBean productListBean = cartInfoListBean.getCartList().get(k).getProductList().get(i);
                    productListBean.setPromotiontype(cartInfoListBean.getCartList().get(k).getPromotiontype());
                    //0:未选择，1选择
                    if(cartInfoListBean.getCartList().get(k).getProductList().get(i).getIsselected() == 1){
                        productList.add(cartInfoListBean.getCartList().get(k).getProductList().get(i));
                    }
                }
            }

        }
        mallGoodsAdapter.refresh((ArrayList<MallOrderModel.ContentBean.CartInfoListBean.CartListBean.ProductListBean>) productList);
        // Listeners are attached only now, after contentBean exists, so no sub-screen can open
        // before the data has loaded.
        schedule.setOnClickListener(this);
        cAddressView.setOnClickListener(this);
        invoice.setOnClickListener(this);
        orderRemark.setOnClickListener(this);
        cAddressView.setOnClickListener(this);
        store_layout.setOnClickListener(this);
        saveorder.setOnClickListener(this);
        // The label starts as online payment, which matches payTypesBean's default "0".
        pay_type.setText("线上支付");

        //货到付款
        if (hdfk == 1){
            // Only attached when hdfk is 1. isCanChoicePayType is checked at click time, so a
            // later switch to pick-up blocks the popup without removing this listener. Popup index
            // 1 selects cash on delivery; index 0 selects online.
            pay_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isCanChoicePayType) {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add("线上支付");
                        list.add("货到付款");

                        final CTypesPop cTypesPop = new CTypesPop(mcontext);
                        cTypesPop.setData(list);
                        cTypesPop.setOnItemClickListener(new CTypesPop.OnItemClickListener() {
                            @Override
                            public void onItemClickListener(int index) {
                                cTypesPop.dismiss();
                                if (index == 1){
                                    pay_type.setText("货到付款");
                                    payTypesBean = "1";
                                } else {
                                    pay_type.setText("线上支付");
                                    payTypesBean = "0";
                                }
                            }
                        });
                        cTypesPop.show();
                    }
                }
            });
        }

        //配送方式0：商家配送，1：平台配送，2：蜂鸟配送，3：到店自取、4：快递配送(需要填收货地址)
        if (deliverymode == 0 || deliverymode == 2){
            //配送模式展示
            if (deliverymode == 0){
                delivery.setText("商家自送");
            } else {
                delivery.setText("闪达配送");
            }
            //可切换为自提
            if (servicetype == 1){
                // The label is captured before the listener is built, so popup option 0 can
                // restore the original delivery text.
                final String deliverString = delivery.getText().toString();
                delivery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(deliverString);
                        list.add("自提");

                        final CTypesPop cTypesPop = new CTypesPop(mcontext);
                        cTypesPop.setData(list);
                        cTypesPop.setOnItemClickListener(new CTypesPop.OnItemClickListener() {
                            @Override
                            public void onItemClickListener(int index) {
                                cTypesPop.dismiss();
                                // Self pick-up sets deliveryBean "1", hides the address and forces
                                // and locks online payment. For cartType "1" it also shows the
                                // phone field, prefilled with the registered mobile.
                                if (index == 1){
                                    delivery.setText("自提");
                                    deliveryBean = "1";

                                    if (cartType.equals("1")) {
                                        schedule_title.setText("预约时间");
                                        receiveMobile_layout.setVisibility(View.VISIBLE);
                                        receiveMobile_et.setText($.getApp().getUserInfo().getRegmobile()+"");
                                    } else {
                                        schedule_title.setText("取货时间");
                                    }
                                    cAddressView.setVisibility(View.GONE);
                                    pay_type.setText("线上支付");
                                    payTypesBean = "0";
                                    isCanChoicePayType = false;

                                } else {
                                    // Going back to delivery hides the phone and shows the address
                                    // again. The pay type is unlocked, but payTypesBean stays "0"
                                    // until the user picks again.
                                    delivery.setText(deliverString);
                                    deliveryBean = "0";
                                    receiveMobile_layout.setVisibility(View.GONE);
                                    if (cartType.equals("2")){
                                        schedule_title.setText("预约时间");
                                    } else {
                                        schedule_title.setText("配送时间");
                                    }
                                    cAddressView.setVisibility(View.VISIBLE);
                                    isCanChoicePayType = true;
                                }
                                // Recomputes prices, because pick-up drops the delivery fee from
                                // the total.
                                initVouchersAmt();
                            }
                        });
                        cTypesPop.show();
                    }
                });
            }
        } else if (deliverymode == 3){
            // Mode 3 hides the delivery text. servicetype 2 also hides the time and delivery rows;
            // servicetype 3 additionally hides the address, which appToSaveOrder then sends as 0.
            // Both lock the pay type.
            delivery.setVisibility(View.GONE);
            if (servicetype == 2){
                //到店自取
                schedule_layout.setVisibility(View.GONE);
                deliverymode_layout.setVisibility(View.GONE);
                //货到付款不可选
                isCanChoicePayType = false;
            }
            if (servicetype == 3){
                //货到付款不可选
                isCanChoicePayType = false;
                //不展示收货地址
                cAddressView.setVisibility(View.GONE);
                //没有可选择得时间
                schedule_layout.setVisibility(View.GONE);
                //配送方式不可选
                deliverymode_layout.setVisibility(View.GONE);
            }
        } else if (deliverymode == 4){
            // Express orders have no time row, and appToSaveOrder sends an empty deliverytime for
            // mode 4.
            delivery.setText("快递");

            schedule_layout.setVisibility(View.GONE);
        }

        // Applied after the delivery setup so that it overrides it: cartType "2" always shows the
        // time row with a reservation title and hides delivery and address. appToSaveOrder mirrors
        // this with recAdId 0 and sends dinersCount and receiveMobile.
        if(cartType.equals("2")){
            dinersCount_layout.setVisibility(View.VISIBLE);
            schedule_title.setText("预约时间");
            receiveMobile_layout.setVisibility(View.VISIBLE);
            receiveMobile_et.setText($.getApp().getUserInfo().getRegmobile() + "");
            deliverymode_layout.setVisibility(View.GONE);
            schedule_layout.setVisibility(View.VISIBLE);
            cAddressView.setVisibility(View.GONE);
        } else if (cartType.equals("1")){
            delivery_title.setText("取餐方式");
            takeoutPriceCount_layout.setVisibility(View.VISIBLE);
            // The takeout price is read from the first cart entry only.
            takeoutPriceCount.setText("¥"+contentBean.getCartInfoList().get(0).getTakeoutPriceCount());
        }

        //默认配送时间
        new Thread(new Runnable() {
            // Computes the default time off the main thread and posts the label back through
            // schedule. Until this finishes, timeMod may still be null.
            @Override
            public void run() {
                int timenum = 0;
                // With no schedule windows, timeMod stays null and the time label is left
                // unchanged.
                if (contentBean.getScheduleList().size() == 0){
                    return;
                }
                timeMod = new MallOrderCellMod.MallOrderTime();

                List<MallOrderModel.ContentBean.ScheduleListBean> scheduleListBeanList = contentBean.getScheduleList();
                // For each window, the loop steps from start by booktimes and takes the first slot
                // not earlier than cur, dated today. Example: start 600, end 1200, cur 700,
                // booktimes 30 skips 600, 630, 660 and 690 and picks 720.
                for (MallOrderModel.ContentBean.ScheduleListBean scheduleListBean : scheduleListBeanList) {

                    int start = scheduleListBean.getStart();
                    int end = scheduleListBean.getEnd();
                    int cur = scheduleListBean.getCur();

                    int timestart = start;
                    int timeend = end;

                    while (timestart <= timeend) {
                        if (cur > timestart) {
                            timestart = timestart + scheduleListBean.getBooktimes();
                        } else {
                            Calendar calendar = Calendar.getInstance();// 此时打印它获取的是系统当前时间
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd ");

                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            timeMod.time2 = sdf2.format(calendar.getTime());
                            timeMod.time3 = sdf3.format(calendar.getTime());
                            timeMod.weak = CustomMallTools.getDayOfWeek(calendar , 1);//1表示今天、2表示明天
                            timenum = timestart;
                            break;
                        }
                    }

                    // timenum 0 also marks "nothing found", so a matched slot equal to 0 is
                    // handled like no match.
                    if (timenum != 0) {
                        break;
                    }
                }

                // With no slot left in any window, the default becomes tomorrow at the first
                // window's start.
                if (timenum == 0) {//没有匹配的时间
                    Calendar calendar = Calendar.getInstance();// 此时打印它获取的是系统当前时间
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd ");

                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    timeMod.weak = CustomMallTools.getDayOfWeek(calendar , 2);//1表示今天、2表示明天
                    timeMod.time2 = sdf2.format(calendar.getTime());
                    timeMod.time3 = sdf3.format(calendar.getTime());
                    // The first window's start is used as the fallback slot.
                    timenum = contentBean.getScheduleList().get(0).getStart();
                }

                // time3 ends with a space, so appToSaveOrder can join time3, time and ":00" into
                // one timestamp string.
                String time = CustomMallTools.timeIntToTimeString(timenum);
                timeMod.time = time;
                timeMod.num = timenum;
                schedule.post(new Runnable() {
                    @Override
                    public void run() {
                        schedule.setText(timeMod.weak + timeMod.time);
                    }
                });
            }
        }).start();


        //发票信息
        mallInvoiceBean = new MallOrderCellMod.MallCellInvoice();
        // The default invoice uses type 0 with an empty title and payer id. When invoices are
        // unsupported, the row is disabled and these values are what gets sent.
        mallInvoiceBean.invoiceType = 0;
        mallInvoiceBean.invoice = "";
        mallInvoiceBean.payerId = "";
        if(supportinvoice == 1){
            mallInvoiceBean.info = "不需要发票";
            invoice.setEnabled(true);
        }else {
            mallInvoiceBean.info = "不提供发票";
            invoice.setEnabled(false);
        }
        invoice.setText(mallInvoiceBean.info);

        //优惠券
        voucherListBeanList = contentBean.getVoucherList();
        vouchersIsusableCount = 0;
        // Counts usable vouchers for the label. The row is clickable whenever the list is
        // non-empty, even when the count is 0.
        for (int i = 0; i<voucherListBeanList.size(); i++){
            if (voucherListBeanList.get(i).getIsusable() == 1){
                vouchersIsusableCount = vouchersIsusableCount + 1;
            }
        }
        vouchers.setText(vouchersIsusableCount+"张可用");
        if (voucherListBeanList.size() > 0){
            vouchers.setOnClickListener(this);
        }

        store_name.setText(storename);

        // All price figures below come from the first cart entry.
        MallOrderModel.ContentBean.CartInfoListBean cartInfoListBean = contentBean.getCartInfoList().get(0);
        originCartAmt.setText("¥"+ cartInfoListBean.getOriginCartAmt());
        //优惠支出赋值
        if(cartInfoListBean.getFirstPromotion().equals("1")){
            promotionAmt.setText("-¥"+ cartInfoListBean.getFirstPromotionAmt());
        }else {
            promotionAmt.setText("-¥"+ cartInfoListBean.getOtherPromotionAmt());
        }
        //配送费赋值
        delAmt.setText("¥" + cartInfoListBean.getDelAmt());
        //合计支付赋值
        float amt = CustomMallTools.add(cartInfoListBean.getDelAmt(), cartInfoListBean.getCartAmts());
        cartAmt.setText("¥" + amt);
        //实付款赋值
        total.setText("¥" + amt);

        if(cartInfoListBean.getFirstPromotion().equals("1")){
            promotion_layout.addView(CustomMallTools.promotionRemark2(mcontext , "0" , "首" , R.drawable.border_radius_bg_green_light_fill));
        }

        // A fee of exactly 0 shows the free-delivery note; otherwise the note states the fee.
        if (cartInfoListBean.getDelAmt() == 0){
            deRemark_bar.setText("(免配送费)");
        } else {
            deRemark_bar.setText("(含"+ cartInfoListBean.getDelAmt() +"元配送费)");
        }
        promotionamt_bar.setText(cartInfoListBean.getCartRemark());
        productamt_bar.setText("实付:¥" + amt);
    }

    /**
     * 保存订单
     */
    private void appToSaveOrder() {
        // Builds the save request from the current screen state. It returns early, before any
        // dialog opens, when a required address is missing.
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appToSaveOrder");
        httpParams.addBodyParameter("mallid", mallid);
        // -1 sends voucherid "0"; otherwise the chosen voucher's id is sent.
        if(vouchersIndex == -1){
            httpParams.addBodyParameter("voucherid", "0");
        }else {
            httpParams.addBodyParameter("voucherid", "" + voucherListBeanList.get(vouchersIndex).getVoucherid());
        }
        // The servicetype sent here reflects only the pick-up toggle, not the servicetype copied
        // from the cart.
        if(deliveryBean.equals("1")){
            httpParams.addBodyParameter("servicetype", "1");
        }else {
            httpParams.addBodyParameter("servicetype", "0");
        }
        // && binds tighter than ||, so mode 4, or mode 3 outside cartType "2", sends an empty
        // time. cartType "2" with mode 3 still sends a time, since its time row is forced visible.
        if(deliverymode == 3 && !cartType.equals("2") || deliverymode == 4){
            //不提供时间
            httpParams.addBodyParameter("deliverytime", "");
        }else if(timeMod == null){
            httpParams.addBodyParameter("deliverytime", "");
        }else {
            // Joins the date, the time text and ":00" into one string.
            httpParams.addBodyParameter("deliverytime", "" + timeMod.time3 + timeMod.time + ":00");
        }
        httpParams.addBodyParameter("hdfk", payTypesBean);
        // No address is needed for store pick-up (mode 3 with servicetype 3), self pick-up or
        // cartType "2". Otherwise the address must exist and have a non-zero isDistributionScope.
        if((deliverymode == 3 && servicetype == 3) || deliveryBean.equals("1") || cartType.equals("2")){
            //到店自取或者自提时不需要填写地址
            httpParams.addBodyParameter("recAdId", "0");
        }else {
            if(mallAddressBean == null || mallAddressBean.getIsDistributionScope() == 0){
                //没配送地址或者地址不在配送范围内需要选择
                $.toast("请填写有效的地址");
                return;
            }else {
                httpParams.addBodyParameter("recAdId", "" + mallAddressBean.getRecadid());
            }
        }
        // These two fields go out in exactly the cases where initData or the pick-up switch showed
        // the counter and the phone field.
        if (cartType.equals("2")) {
            httpParams.addBodyParameter("dinersCount", cCounterView.getNumber()+"");
        }

        if ((cartType.equals("1") && deliveryBean.equals("1")) || cartType.equals("2")) {
            httpParams.addBodyParameter("receiveMobile", receiveMobile_et.getText().toString());
        }

        httpParams.addBodyParameter("invoiceType", "" +mallInvoiceBean.invoiceType);
        httpParams.addBodyParameter("payerId", mallInvoiceBean.payerId);
        httpParams.addBodyParameter("invoice", mallInvoiceBean.invoice);
        httpParams.addBodyParameter("orderRemark", orderRemark.getText().toString());
        httpParams.addBodyParameter("cartType", cartType);
        UseCustomProgress.startProgressDialog(this,"请稍等...");
        // The progress dialog stays open while payment starts. It is closed on a network error, on
        // a failed response or in toOrderList.
        $.post(httpParams, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                try {
                    String stat = result.getString("stat");
                    String code = result.getString("code");
                    if(stat.equals("1") && code.equals("0")){
                        String orderCode = result.getJSONObject("content").getString("orderCode");
                        String orderAmt = result.getJSONObject("content").getString("orderAmt");
                        String state = result.getJSONObject("content").getString("state");
                        orderCode_str = orderCode;
                        // Only online payment with state "0" starts MallPayTool. Payment success
                        // and closing the payment both lead to the order detail, and onRefresh
                        // swaps in a new order code for later navigation and saved state.
                        if(payTypesBean.equals("0") && state.equals("0")){
                            if(mallPayTool == null){
                                // The instance is reused so that onActivityResult keeps forwarding
                                // results to the tool that started the payment.
                                mallPayTool = new MallPayTool(mcontext);
                            }
                            mallPayTool.getBuyType(orderCode,orderAmt);
                            mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
                                @Override
                                public void OnPaySuccess() {
                                    super.OnPaySuccess();
                                    toOrderList();
                                }

                                @Override
                                public void onPayClose() {
                                    super.onPayClose();
                                    toOrderList();
                                }

                                @Override
                                public void onRefresh(String orderCodeStr) {
                                    super.onRefresh(orderCodeStr);
                                    orderCode_str = orderCodeStr;
                                }
                            });
                        }else {
                            toOrderList();
                        }
                    }else {
                        UseCustomProgress.stopProgressDialog();
                        $.toast(result.getString("errMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * 跳转订单详情
     */
    private void toOrderList(){
        // Closes the dialog and opens the order detail with the latest order code. finish keeps
        // Back from returning to this form.
        UseCustomProgress.stopProgressDialog();
        Intent intent = new Intent();
        intent.setClass(mcontext,MallOrderDetailAcitvity.class);
        intent.putExtra("orderCode",orderCode_str);
        startActivity(intent);
        finish();
    }


    /**
     * 保存订单号以便页面重建后恢复
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current order code, which stays empty until a save succeeds. onCreate's
        // restore branch reads it back.
        RecoverUtil.onSaveInstanceState(outState, orderCode_str);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, and the returned intent is then read without a null
        // check.
        if(requestCode == ScheduleList && resultCode == RESULT_OK){
            timeMod = (MallOrderCellMod.MallOrderTime) data.getSerializableExtra("timeMod");
            schedule.setText(timeMod.weak + timeMod.time);
        }else if(requestCode == SelectAddress && resultCode == RESULT_OK){
            // A null extra means the address was cleared on the address screen, so the view is
            // cleared as well.
            if(data.getSerializableExtra("mallAddressBean") == null){
                mallAddressBean = null;
                cAddressView.setContentBean(null);
            }else {
                mallAddressBean = (MallAddressModel.ContentBean) data.getSerializableExtra("mallAddressBean");
                cAddressView.setContentBean(mallAddressBean);
            }
        }else if(requestCode == Invoice && resultCode == RESULT_OK){
            mallInvoiceBean = (MallOrderCellMod.MallCellInvoice) data.getSerializableExtra("mallInvoiceBean");
            invoice.setText(mallInvoiceBean.info);
        }else if(requestCode == Vouchers && resultCode == RESULT_OK){
            // A missing extra falls back to -1, meaning no voucher; the prices are then
            // recomputed.
            vouchersIndex = data.getIntExtra("vouchersIndex" , -1);
            initVouchersAmt();
        } else if (mallPayTool != null) {
            // Results that match none of the codes above go to the payment tool, for its payment
            // screens.
            mallPayTool.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Recomputes every price view from the first cart entry, vouchersIndex and deliveryBean. It
     * runs after a voucher choice and after each delivery or pick-up switch.
     */
    private void initVouchersAmt(){

        MallOrderModel.ContentBean.CartInfoListBean cartInfoListBean = contentBean.getCartInfoList().get(0);
        if (vouchersIndex != -1) {
            MallOrderModel.ContentBean.VoucherListBean voucherListBean = voucherListBeanList.get(vouchersIndex);
            float amt = cartInfoListBean.getCartAmts();
            float delamt = cartInfoListBean.getDelAmt();
            float vouchersAmt = voucherListBean.getUseamt();
            // Pick-up drops the fee and subtracts the voucher from the goods amount, clamped at 0.
            // For example, goods 20 with voucher 25 gives -5, which becomes 0.
            if(deliveryBean.equals("1")){
                delAmt.setText("¥" + "0.0");
                deRemark_bar.setText("(免配送费)");
                cartAmt.setText("¥" + cartInfoListBean.getCartAmts());
                amt = CustomMallTools.subtract(amt , vouchersAmt);
                if(amt <= 0){
                    amt = 0;
                }
            }else {
                // logislimit 0 applies the voucher to goods plus fee; otherwise the voucher comes
                // off the goods first and the fee is added after. Example: goods 20, fee 5 and
                // voucher 8 give 17 on both paths.
                if(voucherListBean.getLogislimit() == 0){
                    //优惠券按商品金额+配送费叠加使用
                    amt = CustomMallTools.add(amt ,delamt);
                    amt = CustomMallTools.subtract(amt, vouchersAmt);
                }else {
                    //优惠券按商品金额叠加使用
                    amt = CustomMallTools.subtract(amt, vouchersAmt);
                    amt = CustomMallTools.add(amt ,delamt);
                }

                delAmt.setText("¥" + cartInfoListBean.getDelAmt());
                cartAmt.setText("¥" + CustomMallTools.add(cartInfoListBean.getCartAmts() ,cartInfoListBean.getDelAmt()));
                //配送费赋值
                if(cartInfoListBean.getDelAmt() == 0){
                    deRemark_bar.setText("(免配送费)");
                }else {
                    deRemark_bar.setText("(含"+ cartInfoListBean.getDelAmt() +"元配送费)");
                }
            }

            voucherAmt.setText("-¥" + vouchersAmt);
            total.setText("¥" + amt);
            // Total saving is promotion plus voucher; a sum of exactly 0 clears the bar instead of
            // showing it.
            float totalMoney = CustomMallTools.add(cartInfoListBean.getPromotionAmt() , vouchersAmt);
            if ((cartInfoListBean.getPromotionAmt() + voucherListBean.getUseamt()) == 0) {
                promotionamt_bar.setText("");
            } else {
                promotionamt_bar.setText("共优惠:"+ totalMoney);
            }
            productamt_bar.setText("实付:¥" + amt);
            // With a voucher chosen, the row shows its amount instead of the usable count.
            vouchers.setText("-¥" + vouchersAmt);

        } else {
            //不使用优惠券
            voucherAmt.setText("¥0");
            // Without a voucher, the server's cart remark replaces the savings text.
            promotionamt_bar.setText(cartInfoListBean.getCartRemark());

            //配送费赋值
            float amt;
            // The total is the goods amount for pick-up, or goods plus fee otherwise; this matches
            // the initial figure set in initData.
            if(deliveryBean.equals("1")){
                amt = cartInfoListBean.getCartAmts();
                deRemark_bar.setText("(免配送费)");
                delAmt.setText("¥" + "0.0");
                cartAmt.setText("¥" + cartInfoListBean.getCartAmts());
            }else {
                amt = CustomMallTools.add(cartInfoListBean.getDelAmt(), cartInfoListBean.getCartAmts());
                delAmt.setText("¥" + cartInfoListBean.getDelAmt());
                if(cartInfoListBean.getDelAmt() == 0){
                    deRemark_bar.setText("(免配送费)");
                }else {
                    deRemark_bar.setText("(含"+ cartInfoListBean.getDelAmt() +"元配送费)");
                }
            }
            total.setText("¥" + amt);
            productamt_bar.setText("实付:¥" + amt);
            vouchers.setText(vouchersIsusableCount + "张可用");
        }

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, which also keeps a double tap from saving the order
        // twice.
        if (XClickTool.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.mall_order_ensure_schedule:
                // The cast requires the schedule list to be Serializable. The current timeMod is
                // passed so the picker can start from it.
                bundle.putSerializable("schedulelist", (Serializable) contentBean.getScheduleList());
                bundle.putSerializable("timeMod",timeMod);
                intent.putExtras(bundle);
                intent.setClass(this,MallDeliveryTimeActivity.class);
                startActivityForResult(intent,ScheduleList);
                break;
            case R.id.mall_order_ensure_address:
                intent.putExtra("mallid",mallid);
                intent.setClass(this,MallSelectAddressActivity.class);
                startActivityForResult(intent,SelectAddress);
                break;
            case R.id.mall_order_ensure_invoice:
                bundle.putSerializable("mallInvoiceBean",mallInvoiceBean);
                intent.putExtras(bundle);
                intent.setClass(mcontext,MallInvoiceActivity.class);
                startActivityForResult(intent,Invoice);
                break;
            case R.id.mall_order_ensure_vouchers:
                // The list and the current index go to the voucher screen, which returns the new
                // index.
                bundle.putSerializable("voucherListBeanList", (Serializable) voucherListBeanList);
                intent.putExtras(bundle);
                intent.putExtra("vouchersIndex",vouchersIndex);
                intent.setClass(mcontext,MallVoucherActivity.class);
                startActivityForResult(intent,Vouchers);
                break;
            case R.id.mall_order_ensure_saveorder:
                // All validation and sending happen in appToSaveOrder.
                appToSaveOrder();
                break;
            default:
                break;
        }
    }
}
