/*
 * Drives the order confirmation screen for a chosen set of items. It fetches pre-order data for
 * the items and address region ids, shows the goods, totals, freight, delivery address and invoice
 * choice, then submits the order and hands payment to MallPayTool. Control runs from onCreate
 * (views, adapter, intent extras, listeners) to onResume, loadData and initData, and initData may
 * call loadData again when it falls back to the first saved address. The fields addrId and addrId1
 * to addrId4 are shared state: the pre-order request sends the four region ids, the save request
 * sends addrId, and initData and onActivityResult both rewrite them. Once a save succeeds,
 * orderCode is set and onResume stops refetching, so returning from the pay flow does not rebuild
 * the form.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.models.phonegap.UserInfoMainMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallEditOrderAdapter;
import com.zalvovan.cliffordapps.jdmall.feature.JDDialogGoodsList;
import com.zalvovan.cliffordapps.jdmall.feature.JDDialogInvoice;
import com.zalvovan.cliffordapps.jdmall.model.JDOrderSaveBean;
import com.zalvovan.cliffordapps.jdmall.model.JDPreOrderInfoBean;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class JDMallOrderSubActivity extends CommonActivity {
    /**
     * Set by a successful save and by MallPayTool's refresh callback; while it is null, every
     * onResume reloads the pre-order data.
     */
    private String orderCode;
    private String jdOrderCode;
    private String itemIds;
    /**
     * Id of the shown address record, sent as addrId when saving. It starts from the intent extra
     * and is what initData matches against the returned address list; empty means no usable
     * address.
     */
    private String addrId = "";
    /**
     * addrId1 to addrId4 are sent with getPreOrderInfo and are refreshed from whichever address
     * gets shown, so the next load quotes for that address.
     */
    private String addrId1;
    private String addrId2;
    private String addrId3;
    private String addrId4;
    private View      rl_jd_edit_order_address;    //地址布局
    private View      ll_jd_edit_order_goods;    //商品布局
    private TextView  jd_edit_order_receive_name;     //收货人
    private TextView  jd_edit_order_receive_phone;    //收货人电话
    private TextView  jd_edit_order_address_detail_more; //收货地址
    private TextView  jd_edit_order_goods_num;            //商品数量
    private TextView  jd_edit_order_price;                  //单品总计
    private TextView  jd_edit_order_goods_freight;           //商品运费
    private TextView  jd_edit_order_goods_all_price;          //实付款
    private Button    jd_edit_order_goods_ensure;                //提交订单
    private TextView  tv_jd_edit_order_goods_invoice_str;    //发票信息
    private View      ll_jd_edit_order_invoice;    //发票布局
    private RecyclerView                                 rv_jd_edit_order_goods;    //订单商品列表
    /**
     * Replaced by the list from each successful load rather than refilled, so the adapter has to
     * be handed the new list through setNewData.
     */
    private ArrayList<JDPreOrderInfoBean.ContentBean.ItemListBean> itemListBeans=new ArrayList<>();//订单商品集合
    private ArrayList<JDPreOrderInfoBean.ContentBean.AddrListBean> addrListBeans=new ArrayList<>();//订单地址集合

    private JDPreOrderInfoBean allInfoBean;
    private View go_service1;
    private View go_service2;

    private JDMallEditOrderAdapter jdMallEditOrderAdapter;

    private JDDialogInvoice      jdDialogInvoice;
    /**
     * Invoice choice edited through JDDialogInvoice and read by toSave; initData writes the
     * server's paper and electronic flags onto it.
     */
    private JDDialogInvoice.InvoiceBean invoiceBean=new JDDialogInvoice.InvoiceBean();
    /**
     * Request code for the address picker; onActivityResult passes every other request to
     * MallPayTool.
     */
    public static int RequestNeedAddress=1201;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_mall_order_sub);
        goBackEnable(true);
        setTitle("提交订单");

        rl_jd_edit_order_address=findViewById(R.id.rl_jd_edit_order_address);
        ll_jd_edit_order_goods=findViewById(R.id.ll_jd_edit_order_goods);
        jd_edit_order_receive_name=findViewById(R.id.jd_edit_order_receive_name);
        jd_edit_order_receive_phone=findViewById(R.id.jd_edit_order_receive_phone);
        jd_edit_order_address_detail_more=findViewById(R.id.jd_edit_order_address_detail_more);
        jd_edit_order_goods_num=findViewById(R.id.jd_edit_order_goods_num);
        jd_edit_order_price=findViewById(R.id.jd_edit_order_price);
        jd_edit_order_goods_freight=findViewById(R.id.jd_edit_order_goods_freight);
        jd_edit_order_goods_all_price=findViewById(R.id.jd_edit_order_goods_all_price);
        jd_edit_order_goods_ensure=findViewById(R.id.jd_edit_order_goods_ensure);
        rv_jd_edit_order_goods=findViewById(R.id.jd_edit_order_goods);

        ll_jd_edit_order_invoice=findViewById(R.id.ll_jd_edit_order_invoice);
        tv_jd_edit_order_goods_invoice_str=findViewById(R.id.jd_edit_order_goods_invoice_str);

        go_service1=findViewById(R.id.jd_edit_order_toService_1);
        go_service2=findViewById(R.id.jd_edit_order_toService_2);




        // The adapter starts with the empty list; initData swaps in the loaded one.
        jdMallEditOrderAdapter=new JDMallEditOrderAdapter(R.layout.item_jd_mall_edit_order,itemListBeans);

        rv_jd_edit_order_goods.setLayoutManager(new LinearLayoutManager(ac_context, LinearLayoutManager.HORIZONTAL, false));    //水平布局
        rv_jd_edit_order_goods.setAdapter(jdMallEditOrderAdapter);

        // These extras seed the first request; a missing addrId is null, which simply matches no
        // address in initData.
        itemIds=getIntent().getStringExtra("itemIds");
        addrId=getIntent().getStringExtra("addrId");
        addrId1=getIntent().getStringExtra("addrId1");
        addrId2=getIntent().getStringExtra("addrId2");
        addrId3=getIntent().getStringExtra("addrId3");
        addrId4=getIntent().getStringExtra("addrId4");


        jdDialogInvoice = new JDDialogInvoice(ac_context);
        jdDialogInvoice.setOnFinishedListener(new JDDialogInvoice.onFinishedOnListener() {
            @Override
            public void result(JDDialogInvoice.InvoiceBean bean) {
                // The dialog's result replaces the bean wholesale, then the summary line is
                // redrawn from it.
                invoiceBean = bean;
                updateInVoiceData();
            }
        });

        //列表 单击 点击 事件
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener =new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // A single tap anywhere over the horizontal strip opens the full goods list. It
                // reads the field at tap time, so it shows the most recently loaded items.
                JDDialogGoodsList jdDialogGoodsList = new JDDialogGoodsList(ac_context);
                jdDialogGoodsList.setArrayList(itemListBeans);
                jdDialogGoodsList.show();

                return true;
            }

        };
        final GestureDetectorCompat gestureDetectorCompat= new GestureDetectorCompat(ac_context,simpleOnGestureListener);

        rv_jd_edit_order_goods.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Events are fed to the detector, but false is returned so the RecyclerView still
                // handles horizontal scrolling; taps are detected without taking over drags.
                gestureDetectorCompat.onTouchEvent(e);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                gestureDetectorCompat.onTouchEvent(e);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // 进入客服会话
        View.OnClickListener goToService=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without saved login info the click does nothing. The user id serves both as the
                // sdk_token in the profile map and as the key passed to entryChat, with the user
                // code and registered mobile as the profile details.
                if($.getModFromSp(UserInfoMainMod.class)!=null){
                    UserInfoMod user = $.getModFromSp(UserInfoMainMod.class).getContent().getUser();
                    String sdk_token= user.getUserId();
                    Map<String, String> info = new HashMap<>();
                    info.put("sdk_token", sdk_token);
                    info.put("nick_name", user.getUserCode());
                    info.put("cellphone", user.getRegmobile());
                    UdeskConfig.Builder builder = new UdeskConfig.Builder();
                    builder.setDefualtUserInfo(info);
                    UdeskSDKManager.getInstance().entryChat(MyApplication.getInstance(), builder.build(), sdk_token);
                }
            }
        };
        go_service1.setOnClickListener(goToService);
        go_service2.setOnClickListener(goToService);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onActivityResult, so picking a new address triggers a reload
        // with the new region ids; after an order exists the form stays as it is.
        if(orderCode==null) {
            loadData();
        }
    }

    /**
     * Shows a progress dialog and posts the pre-order query; a successful response feeds initData.
     */
    private void loadData() {
        UseCustomProgress.startProgressDialog(this,"加载中...");
        // Pre-order quote: the server receives the item ids and the four region ids, not addrId.
        $.HttpParams params=new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method","getPreOrderInfo");
        params.addBodyParameter("itemIds",itemIds);
        params.addBodyParameter("addrId1",addrId1);
        params.addBodyParameter("addrId2",addrId2);
        params.addBodyParameter("addrId3",addrId3);
        params.addBodyParameter("addrId4",addrId4);

        $.post(params, new $.jdResp<JDPreOrderInfoBean>(JDPreOrderInfoBean.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(JDPreOrderInfoBean respond, String msg) {
                super.onResult(respond, msg);
                // Only code "0" together with stat "1" counts as success. Any other reply leaves
                // the screen unchanged, and onFinished closes the progress dialog either way.
                if (respond.getCode().equals("0") && respond.getStat().equals("1")) {
                    allInfoBean=respond;
                    // These casts throw ClassCastException unless the bean's lists are ArrayList
                    // instances.
                    itemListBeans= (ArrayList<JDPreOrderInfoBean.ContentBean.ItemListBean>) respond.getContent().getItemList();
                    addrListBeans= (ArrayList<JDPreOrderInfoBean.ContentBean.AddrListBean>) respond.getContent().getAddrList();
                    // inv_1 and inv_3 drive the invoice row; freight is added to the goods total.
                    initData(respond.getContent().getFreight(),respond.getContent().getInv_1(),respond.getContent().getInv_2(),respond.getContent().getInv_3());
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });

    }

    /**
     * Renders the response stored in allInfoBean and the two lists, so it depends on loadData
     * having set them first.
     */
    private void initData(String freight,String inv_1,String inv_2,String inv_3) {
        jdMallEditOrderAdapter.setNewData(itemListBeans);
        String jd_edit_order_price_str = "0";
        String jd_edit_order_goods_num_str = "0";
        // The goods total and piece count are built as strings through DecimalTool, each line
        // adding price times quantity. The count string is later read with Integer.parseInt, so it
        // must come back in integer form.
        for (int i=0;i<itemListBeans.size();i++) {
            JDPreOrderInfoBean.ContentBean.ItemListBean itemListBean = itemListBeans.get(i);
            jd_edit_order_price_str = DecimalTool.add(jd_edit_order_price_str, DecimalTool.multiply(itemListBean.getSell_price(),itemListBean.getNum()));
            jd_edit_order_goods_num_str =  DecimalTool.addInt(jd_edit_order_goods_num_str,itemListBean.getNum());
        }
        jd_edit_order_price.setText(jd_edit_order_price_str);
        jd_edit_order_goods_num.setText("共"+Integer.parseInt(jd_edit_order_goods_num_str)+"件");
        jd_edit_order_goods_freight.setText(freight);
        SpannableStringBuilder jd_edit_order_goods_all_price_str = new SpannableStringBuilder();
        jd_edit_order_goods_all_price_str.append("¥");
        // The payable amount is the goods total plus freight, prefixed with the currency sign and
        // styled by JDDataServer.
        JDDataServer.JDMallSpannable(jd_edit_order_goods_all_price_str,DecimalTool.add(jd_edit_order_price_str,freight));
        jd_edit_order_goods_all_price.setText(jd_edit_order_goods_all_price_str);

        JDPreOrderInfoBean.ContentBean.AddrListBean addrListBean = null;
        // Looks for the address the screen already holds. Example: the extras give addrId A7 but
        // the list holds A3 and A5, so nothing matches and the first entry, A3, is used below.
        for(JDPreOrderInfoBean.ContentBean.AddrListBean each:addrListBeans)
        {
            if (each.getAddr_id().equals(addrId))
            {
                addrListBean = each;
                break;
            }

        }
        // Match found: copy all five ids so that both the save and later quotes use this address.
        if (addrListBean!=null) {
            addrId = addrListBean.getAddr_id();
            addrId1= addrListBean.getAddr_id_1();
            addrId2 = addrListBean.getAddr_id_2();
            addrId3 = addrListBean.getAddr_id_3();
            addrId4 = addrListBean.getAddr_id_4();
            jd_edit_order_receive_name.setText(addrListBean.getReceive_name());
            jd_edit_order_receive_phone.setText(addrListBean.getReceive_phone());
            StringBuilder jd_address_detail_more = new StringBuilder();

            jd_address_detail_more.append(addrListBean.getAddr_name_1());
            jd_address_detail_more.append(addrListBean.getAddr_name_2());
            jd_address_detail_more.append(addrListBean.getAddr_name_3());
            jd_address_detail_more.append(addrListBean.getAddr_name_4());
            jd_address_detail_more.append(addrListBean.getAddr_detail());
            jd_edit_order_address_detail_more.setText(jd_address_detail_more);
        }
        else if (addrListBeans.size()>0) {
            JDPreOrderInfoBean.ContentBean.AddrListBean listBean = addrListBeans.get(0);
            addrId = listBean.getAddr_id();
            addrId1= listBean.getAddr_id_1();
            addrId2= listBean.getAddr_id_2();
            addrId3= listBean.getAddr_id_3();
            addrId4= listBean.getAddr_id_4();
            jd_edit_order_receive_name.setText(listBean.getReceive_name());
            jd_edit_order_receive_phone.setText(listBean.getReceive_phone());
            StringBuilder jd_address_detail_more = new StringBuilder();

            jd_address_detail_more.append(listBean.getAddr_name_1());
            jd_address_detail_more.append(listBean.getAddr_name_2());
            jd_address_detail_more.append(listBean.getAddr_name_3());
            jd_address_detail_more.append(listBean.getAddr_name_4());
            jd_address_detail_more.append(listBean.getAddr_detail());
            jd_edit_order_address_detail_more.setText(jd_address_detail_more);
            loadData();
            return;
        }
        else
        {
            // No addresses at all: clear addrId so the checks below block saving.
            addrId = "";
            jd_edit_order_receive_name.setText("");
            jd_edit_order_receive_phone.setText("");
            jd_edit_order_address_detail_more.setText("");
        }
        // Warns right away when the server forbids saving or no address is set. An empty address
        // list gets the no-address message; otherwise the server's errMsg is shown.
        if (allInfoBean.getContent().getCanSave().equals("0")||TextUtils.isEmpty(addrId)) {
            if (addrListBeans.size()==0)
                $.toast("您还没有设置收货地址");
            else
                $.toast(allInfoBean.getContent().getErrMsg());
        }

        // Listeners are reattached on each full pass of initData; setOnClickListener replaces the
        // previous listener, so they do not stack.
        rl_jd_edit_order_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(ac_context, JDMallAddressListActivity.class);
                intent.putExtra("forResult","");
                startActivityForResult(intent, RequestNeedAddress);
            }
        });
        jd_edit_order_goods_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as above, checked again on tap because addrId may have changed through
                // the picker.
                if (allInfoBean.getContent().getCanSave().equals("0")||TextUtils.isEmpty(addrId)) {
                    if (addrListBeans.size()==0)
                        $.toast("您还没有设置收货地址");
                    else
                        $.toast(allInfoBean.getContent().getErrMsg());
                }
                else {
                    toSave();
                }
            }
        });
        // Where inv_1 and inv_3 are both "0", the row says no invoice and is disabled. A disabled
        // view does not fire its click listener, so the dialog cannot open.
        invoiceBean.setIs_use_material_paper(inv_1);
        invoiceBean.setIs_use_material_electron(inv_3);
        if (inv_1.equals("0")&&inv_3.equals("0")) {
            tv_jd_edit_order_goods_invoice_str.setText("不能开发票");
            ll_jd_edit_order_invoice.setEnabled(false);
        }
        else {
            updateInVoiceData();
            ll_jd_edit_order_invoice.setEnabled(true);
        }
        ll_jd_edit_order_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the current bean each time, so it opens on the last
                // choice.
                jdDialogInvoice.setDefault_bean(invoiceBean);
                jdDialogInvoice.show();
            }
        });
    }
    /**
     * The summary text comes from the dialog's own formatter, so the row and the dialog describe
     * the bean the same way.
     */
    private void updateInVoiceData() {
        tv_jd_edit_order_goods_invoice_str.setText(jdDialogInvoice.getInfoStr(invoiceBean));
    }

    /**
     * Submits the order with the shown address and invoice choice; it is only reached when canSave
     * is not "0" and addrId is non-empty.
     */
    private void toSave() {
        UseCustomProgress.startProgressDialog(this,"加载中...");
        $.HttpParams params=new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method","toSaveOrder");
        params.addBodyParameter("itemIds",itemIds);
        params.addBodyParameter("addrId",addrId);
        params.addBodyParameter("inv_type",invoiceBean.getType());
        // When the type is type_material_no_use the title is sent as "0" instead of the head type;
        // inv_content is always "1".
        params.addBodyParameter("inv_title",invoiceBean.getType().equals(JDDialogInvoice.type_material_no_use)?"0":invoiceBean.getHead_type());
        params.addBodyParameter("inv_company_name",invoiceBean.getCompany_name());
        params.addBodyParameter("inv_reg_code",invoiceBean.getReg_code());
        params.addBodyParameter("inv_content","1");

        $.post(params, new $.jdResp<JDOrderSaveBean>(JDOrderSaveBean.class) {
            @Override
            public void onResult(JDOrderSaveBean respond, String msg) {
                super.onResult(respond, msg);
                // Storing orderCode here stops onResume from reloading while payment screens come
                // and go.
                if (respond.getCode().equals("0") && respond.getStat().equals("1")) {
                    orderCode = respond.getContent().getOrderCode();
                    jdOrderCode = respond.getContent().getJdOrderCode();

                    toPay(respond.getContent().getOrderCode(),respond.getContent().getJdOrderCode(),respond.getContent().getOrderAmt());

                }
                else {
                    $.toast(respond.getErrMsg());
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });

    }

    private MallPayTool mallPayTool;
    /**
     * Creates a new MallPayTool for each saved order, limited to three pay types, and opens the
     * pay choice for the order code and amount.
     */
    private void toPay(final String orderCode, final String jdOrderCode, String orderAmt) {
        mallPayTool = new MallPayTool(ac_context);
        mallPayTool.setOrderType("jdOrder");
        HashSet<String> keepPayTypeSet = new HashSet<>();
        keepPayTypeSet.add("alipay");
        keepPayTypeSet.add("wxpay");
        keepPayTypeSet.add("unionpay");
        mallPayTool.setKeepPayTypeSet(keepPayTypeSet);
        mallPayTool.getBuyType(orderCode, orderAmt);
        // Both outcomes open the order detail. A closed payment also finishes this screen, while a
        // successful one leaves it on the back stack.
        mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
            @Override
            public void OnPaySuccess() {
                super.OnPaySuccess();
                Intent intent = new Intent();
                intent.putExtra("orderCode", orderCode);
                intent.putExtra("jdOrderCode", jdOrderCode);
                intent.setClass(ac_context, JDMallOrderDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onPayClose() {
                super.onPayClose();
                Intent intent = new Intent();
                intent.putExtra("orderCode", orderCode);
                intent.putExtra("jdOrderCode", jdOrderCode);
                intent.setClass(ac_context, JDMallOrderDetailActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onRefresh(String orderCode) {
                super.onRefresh(orderCode);
                // Qualified with the activity name because the parameter shadows the field;
                // keeping orderCode set means onResume does not reload.
                JDMallOrderSubActivity.this.orderCode = orderCode;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked address updates only the ids and labels; the onResume that follows reloads the
        // quote for it while orderCode is still null.
        if (requestCode==RequestNeedAddress && resultCode==RESULT_OK ) {
            selectedUserAddress= (JDUserAddressBean.ContentBean) data.getSerializableExtra("address");
            if (selectedUserAddress != null) {
                addrId = selectedUserAddress.getAddr_id();
                addrId1 = selectedUserAddress.getAddr_id_1();
                addrId2 = selectedUserAddress.getAddr_id_2();
                addrId3 = selectedUserAddress.getAddr_id_3();
                addrId4 = selectedUserAddress.getAddr_id_4();
                jd_edit_order_receive_name.setText(selectedUserAddress.getReceive_name());
                jd_edit_order_receive_phone.setText(selectedUserAddress.getReceive_phone());

                StringBuilder jd_address_detail_more = new StringBuilder();
                jd_address_detail_more.append(selectedUserAddress.getAddr_name_1());
                jd_address_detail_more.append(selectedUserAddress.getAddr_name_2());
                jd_address_detail_more.append(selectedUserAddress.getAddr_name_3());
                jd_address_detail_more.append(selectedUserAddress.getAddr_name_4());
                jd_address_detail_more.append(selectedUserAddress.getAddr_detail());
                jd_edit_order_address_detail_more.setText(jd_address_detail_more);
            }
        }else {
            // Every other result, including the picker returning without RESULT_OK, is forwarded
            // to MallPayTool if one exists; before toPay runs, nothing handles it.
            if (mallPayTool != null) {
                mallPayTool.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    private JDUserAddressBean.ContentBean selectedUserAddress;    //选择的收货地址

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pay tool exists only after toPay, so the null check covers screens closed before any
        // order was saved.
        if (mallPayTool != null) {
            mallPayTool.cancel();
        }
    }
}
