/*
 * Shows one mall order's details and lets the user pay, cancel, confirm receipt, track delivery or
 * ask for after-sale service for it. onCreate binds the views, reads orderCode and jdOrderCode
 * from the launching intent and requests the after-sale flag. onResume then loads the order by
 * jdOrderCode on every resume. A successful load stores the content in bean and calls initData,
 * which fills the goods list, amounts, address, invoice and logistics rows and picks the action
 * buttons from the order status. Each successful pay, cancel or confirm sets isStateChange and
 * reloads, so back returns RESULT_OK; handlers that read bean depend on a load having finished
 * first.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.models.phonegap.UserInfoMainMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomChoiceDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallOrdersDetailAdapter;
import com.zalvovan.cliffordapps.jdmall.model.JDDeliveryBean;
import com.zalvovan.cliffordapps.jdmall.model.JDOrderDetailBean;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

public class JDMallOrderDetailActivity extends CommonActivity implements View.OnClickListener {

    private RecyclerView mRv;
    /**
     * Starts empty so the adapter has a list before any data arrives; initData replaces it with
     * the loaded goods lines, and the click listeners index into whatever list it holds at click
     * time.
     */
    private ArrayList<JDOrderDetailBean.ContentBean.OrderDetailBean.OrderDetailsBean> goodsArr = new ArrayList<>();
    private TextView tv_goods_total_price;//商品金额总额
    private JDMallOrdersDetailAdapter jdMallOrdersDetailAdapter;
    private TextView tv_freight;//运费
    private TextView tv_order_fare_str;//订单支付应付/实付金额
    private TextView tv_order_fare;//订单支付应付/实付金额
    private TextView tv_receive_name;//收货人名字
    private TextView tv_receive_phone;//收货人电话
    private TextView tv_address_detail_more;//收货地址详情
    private View go_service1;//客服1
    private View go_service2;//客服2
    private TextView tv_orderState;//订单状态
    /**
     * The platform order code; it is copied to the clipboard, and the payment tool's onRefresh may
     * replace it with a new code.
     */
    private String orderCode;
    /**
     * The code every detail, logistics and confirm-receipt request is keyed on; it is set once
     * from the intent.
     */
    private String jdOrderCode;
    private TextView tv_orderCode_tocopy;
    private TextView tv_orderCode;//订单编号
    private TextView tv_transaction_id;//交易编号
    private TextView tv_create_time;//创建时间
    private TextView tv_pay_time;//支付时间
    /**
     * Latest loaded order content; it stays null until the first successful load, and every button
     * handler and initData dereference it.
     */
    private JDOrderDetailBean.ContentBean bean;
    private View ll_transaction_id;//交易编号
    private View ll_pay_time;//支付时间
    private View ll_order_fare;//订单实付应付
    /**
     * Set from the after-sale dictionary value and pushed into the adapter by both getDictRemark
     * and initData, so whichever request finishes last still leaves the adapter with the current
     * flag.
     */
    private boolean hasAfterSale = false;
    /**
     * Created on each pay tap; onActivityResult forwards results to it only once it exists.
     */
    private MallPayTool mallPayTool;
    /**
     * Becomes true after a successful payment, cancel or receipt confirmation and is never reset,
     * which decides the result onBackPressed returns.
     */
    private boolean isStateChange = false;
    private View ll_order_logisInfo;
    private TextView tv_order_logis_time;
    private View rl_jd_order_transfer;
    private View ll_inv_type;
    private View ll_inv_title;
    private View ll_inv_company_name;
    private View ll_inv_reg_code;
    private View ll_inv_content_str;
    private TextView tv_inv_type;
    private TextView tv_inv_title;
    private TextView tv_inv_company_name;
    private TextView tv_inv_reg_code;
    private TextView tv_inv_content_str;

    /**
     * Binds every view once and wires the static listeners; the order itself is not loaded here
     * but in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_mall_order_detail);
        goBackEnable(true);
        setTitle("订单详情");
        //初始化recyclerview
        mRv = (RecyclerView) findViewById(R.id.jd_order_detail_order_recyclerview);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Lets the goods list scroll with the outer page rather than on its own.
        mRv.setNestedScrollingEnabled(false);
        jdMallOrdersDetailAdapter = new JDMallOrdersDetailAdapter(R.layout.item_jd_mall_order_detail_goods_list, goodsArr);
        mRv.setAdapter(jdMallOrdersDetailAdapter);
        // Tapping a goods row opens that SKU's goods detail screen.
        jdMallOrdersDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("skuId", goodsArr.get(position).getJd_skuid());
                intent.setClass(ac_context, JDMallGoodsDetailActivity.class);
                startActivity(intent);
            }
        });
        // Only the after-sale child view is handled; it opens the after-sale choice screen with
        // that line's JD order code and SKU.
        jdMallOrdersDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                JDOrderDetailBean.ContentBean.OrderDetailBean.OrderDetailsBean bean = goodsArr.get(position);
                if (view.getId() == R.id.jd_order_detail_goods_to_afterService) {
                    Intent intent = new Intent();
                    intent.setClass(JDMallOrderDetailActivity.this, JDMallAfterSaleChoiceActivity.class);
                    intent.putExtra("jdOrderCode", bean.getJd_order_code());
                    intent.putExtra("skuId", bean.getJd_skuid());
                    startActivity(intent);
                }
            }
        });

        tv_goods_total_price = (TextView) findViewById(R.id.jd_order_detail_goods_total_price);
        tv_freight = (TextView) findViewById(R.id.jd_order_detail_freight);
        tv_order_fare_str = (TextView) findViewById(R.id.jd_order_detail_order_fare_str);
        tv_order_fare = (TextView) findViewById(R.id.jd_order_detail_order_fare);
        tv_receive_name = (TextView) findViewById(R.id.jd_order_detail_receive_name);
        tv_receive_phone = (TextView) findViewById(R.id.jd_order_detail_receive_phone);
        tv_address_detail_more = (TextView) findViewById(R.id.jd_order_detail_address_detail_more);
        tv_orderState = (TextView) findViewById(R.id.jd_order_detail_order_state);
        tv_orderCode = (TextView) findViewById(R.id.jd_order_detail_orderCode);
        tv_orderCode_tocopy = (TextView) findViewById(R.id.jd_order_detail_orderCode_tocopy);
        tv_transaction_id = (TextView) findViewById(R.id.jd_order_detail_transaction_id);
        tv_create_time = (TextView) findViewById(R.id.jd_order_detail_create_time);
        tv_pay_time = (TextView) findViewById(R.id.jd_order_detail_pay_time);
        ll_transaction_id = findViewById(R.id.ll_jd_order_detail_transaction_id);
        ll_pay_time = findViewById(R.id.ll_jd_order_detail_pay_time);
        ll_order_fare = findViewById(R.id.ll_jd_order_detail_order_fare);
        ll_order_logisInfo = findViewById(R.id.ll_jd_order_detail_logisInfo);
        tv_order_logis_time = (TextView) findViewById(R.id.jd_order_detail_logis_time);
        ll_inv_type = findViewById(R.id.ll_jd_order_detail_user_inv_type);
        ll_inv_title = findViewById(R.id.ll_jd_order_detail_user_inv_title);
        ll_inv_company_name = findViewById(R.id.ll_jd_order_detail_user_inv_company_name);
        ll_inv_reg_code = findViewById(R.id.ll_jd_order_detail_user_inv_reg_code);
        ll_inv_content_str = findViewById(R.id.ll_jd_order_detail_user_inv_content_str);
        tv_inv_type = (TextView) findViewById(R.id.jd_order_detail_user_inv_type);
        tv_inv_title = (TextView) findViewById(R.id.jd_order_detail_user_inv_title);
        tv_inv_company_name = (TextView) findViewById(R.id.jd_order_detail_user_inv_company_name);
        tv_inv_reg_code = (TextView) findViewById(R.id.jd_order_detail_user_inv_reg_code);
        tv_inv_content_str = (TextView) findViewById(R.id.jd_order_detail_user_inv_content_str);
        rl_jd_order_transfer = findViewById(R.id.rl_jd_order_transfer);

        go_service1 = findViewById(R.id.jd_order_detail_toService_1);
        go_service2 = findViewById(R.id.jd_order_detail_toService_2);

        // One listener serves both service entries; it does nothing when no user info is stored,
        // otherwise it passes the user id as sdk_token and opens a chat session for that user.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ($.getModFromSp(UserInfoMainMod.class) != null) {
                    UserInfoMod user = $.getModFromSp(UserInfoMainMod.class).getContent().getUser();
                    String userId = user.getUserId();
                    Map<String, String> customerInfo = new HashMap<String, String>();
                    customerInfo.put("sdk_token", userId);
                    customerInfo.put("nick_name", user.getUserCode());
                    customerInfo.put("cellphone", user.getRegmobile());
                    UdeskConfig.Builder builder = new UdeskConfig.Builder();
                    builder.setDefualtUserInfo(customerInfo);
                    UdeskConfig config = builder.build();
                    //进入客服会话
                    UdeskSDKManager.getInstance().entryChat(MyApplication.getInstance(), config, userId);
                }
            }
        };

        go_service1.setOnClickListener(listener);
        go_service2.setOnClickListener(listener);

        // Copies the orderCode field, which tracks the code shown after a payment refresh.
        tv_orderCode_tocopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) ac_context.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", orderCode);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                $.toast("复制成功");
            }
        });
        // Both codes must be present in the launching intent: loadData uses jdOrderCode, while
        // orderCode is only used for copying.
        orderCode = getIntent().getStringExtra("orderCode");
        jdOrderCode = getIntent().getStringExtra("jdOrderCode");
        // Fetched once per screen; unlike the order data it is not refreshed on resume.
        getDictRemark();
    }

    /**
     * Reloads on every resume, so returning from payment, after-sale or delivery screens shows the
     * current order state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * After any state change the screen finishes with RESULT_OK; otherwise normal back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        if (isStateChange) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rebinds the whole page from bean, and may run many times, so every conditional view is set
     * explicitly in both branches.
     */
    private void initData() {

        // Replaces the field list and hands the same list to the adapter, keeping click positions
        // and shown rows in step.
        goodsArr = (ArrayList<JDOrderDetailBean.ContentBean.OrderDetailBean.OrderDetailsBean>) bean.getOrderDetail().getOrderDetails();
        jdMallOrdersDetailAdapter.setHasAfter(hasAfterSale);
        jdMallOrdersDetailAdapter.setNewData(goodsArr);
        // Rebinding the listener each load captures the current bean when the row is tapped.
        rl_jd_order_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("jdOrderCode", bean.getOrderDetail().getJd_order_code());
                intent.setClass(ac_context, JDMallDeliveryInfoActivity.class);
                startActivity(intent);
            }
        });

        //商品总金额
        String goods_total_price = "0";
        // Goods total is the sum of num × sell_price over all lines; for example 2 at 10.5 and 1
        // at 3 accumulate 21 then 24, and with freight 6 the fare below shows 30.
        for (int i = 0; i < bean.getOrderDetail().getOrderDetails().size(); i++) {
            JDOrderDetailBean.ContentBean.OrderDetailBean.OrderDetailsBean bean_goods = bean.getOrderDetail().getOrderDetails().get(i);
            goods_total_price = DecimalTool.add(goods_total_price, DecimalTool.multiply(bean_goods.getNum(), bean_goods.getSell_price()));
        }
        tv_goods_total_price.setText("¥" + goods_total_price);

        //订单状态
        tv_orderState.setText(bean.getOrderDetail().getReal_status_str());
        //订单实付应付金额
        tv_order_fare.setText("¥" + DecimalTool.add(goods_total_price, bean.getOrderDetail().getC_freight()));
        //收货人姓名
        tv_receive_name.setText(bean.getOrderDetail().getReceive_name());
        //收货人电话
        tv_receive_phone.setText(bean.getOrderDetail().getReceive_phone());
        //收货地址详情,从省到详细地址
        StringBuilder sb1 = new StringBuilder();
        // Concatenates the four region names and the detail address with no separator between
        // them.
        sb1.append(bean.getOrderDetail().getAddr_name_1()).append(bean.getOrderDetail().getAddr_name_2())
                .append(bean.getOrderDetail().getAddr_name_3()).append(bean.getOrderDetail().getAddr_name_4())
                .append(bean.getOrderDetail().getAddr_detail());
        tv_address_detail_more.setText(sb1);
        //展示运费
        tv_freight.setText("¥" + bean.getOrderDetail().getC_freight());
        tv_orderCode.setText(bean.getOrderDetail().getOrder_code());
        tv_create_time.setText(bean.getOrderDetail().getCreate_time());
        // A child-order flag of "1" overrides the status text with the remark and later hides
        // logistics, action buttons and invoice details; any other value, including "0", counts as
        // no child order.
        boolean order_has_yushou = bean.getOrderDetail().getHasChildOrder().equals("1");
        if (order_has_yushou) {
            tv_orderState.setText(bean.getOrderDetail().getRemark());
        }
        //交易编号为空时隐藏
        if (TextUtils.isEmpty(bean.getOrderDetail().getTrade_no())) {
            ll_transaction_id.setVisibility(View.GONE);
        } else {
            tv_transaction_id.setText(bean.getOrderDetail().getTrade_no());
            ll_transaction_id.setVisibility(View.VISIBLE);
        }
        //支付时间为空时隐藏
        if (TextUtils.isEmpty(bean.getOrderDetail().getPay_time())) {
            ll_pay_time.setVisibility(View.GONE);
        } else {
            tv_pay_time.setText(bean.getOrderDetail().getPay_time());
            ll_pay_time.setVisibility(View.VISIBLE);
        }
        //物流跟踪：无物流或有子订单时不展示
        if (bean.getOrderDetail().getHas_logis().equals("0") || order_has_yushou) {
            //不展示
            ll_order_logisInfo.setVisibility(View.GONE);
            rl_jd_order_transfer.setEnabled(false);
            tv_order_logis_time.setVisibility(View.GONE);
        } else {
            //展示
            rl_jd_order_transfer.setEnabled(true);
            ll_order_logisInfo.setVisibility(View.VISIBLE);
            tv_order_logis_time.setVisibility(View.VISIBLE);
            // Only the latest tracking time is fetched here; the full track is shown on the
            // delivery screen.
            getLogisInfo();
        }

        TextView topay = (TextView) findViewById(R.id.jd_mall_detail_orders_topay);
        TextView tocancel = (TextView) findViewById(R.id.jd_mall_detail_orders_tocancel);
        TextView toreciver = (TextView) findViewById(R.id.jd_mall_detail_orders_toreciver);
        TextView toservice = (TextView) findViewById(R.id.jd_mall_detail_orders_toservice);
        TextView has_logis = (TextView) findViewById(R.id.jd_mall_detail_orders_has_logis);
        topay.setOnClickListener(this);
        tocancel.setOnClickListener(this);
        toreciver.setOnClickListener(this);
        toservice.setOnClickListener(this);
        has_logis.setOnClickListener(this);
        // Resets all four action buttons to GONE first so buttons from an earlier status do not
        // survive a reload.
        setGone(topay, false);
        setGone(tocancel, false);
        setGone(toreciver, false);
        setGone(toservice, false);

        // Status "0" shows pay and cancel, "4" shows confirm receipt, "5" and all other values add
        // none.
        String real_order_status = bean.getOrderDetail().getReal_order_status();
        // With a child order none of the buttons are shown, and the logistics button keeps
        // whatever visibility it had.
        if (!order_has_yushou) {
            if (real_order_status.equals("0")) {
                //待付款
                setGone(topay, true);
                setGone(tocancel, true);
            } else if (real_order_status.equals("4")) {
                //待收货
                setGone(toreciver, true);
            } else if (real_order_status.equals("5")) {
            }
            if (bean.getOrderDetail().getHas_logis().equals("1")) {
                setGone(has_logis, true);

            } else {
                setGone(has_logis, false);

            }
        }


        // Statuses "-1" and "0" label the amount as payable; all others label it as paid.
        if (real_order_status.equals("-1") || real_order_status.equals("0")) {
            tv_order_fare_str.setText("应付金额");
        } else {
            tv_order_fare_str.setText("实付金额");
        }


        //------开始展示发票信息
        tv_inv_type.setText(JDDataServer.getUserInvType(bean.getOrderDetail().getUser_inv_type()));
        // Invoice type "0" or a child order hides the title, company, registration code and
        // content rows, but the type row still shows its mapped text.
        if (bean.getOrderDetail().getUser_inv_type().equals("0") || order_has_yushou) {
            setGone(ll_inv_title, false);
            setGone(ll_inv_company_name, false);
            setGone(ll_inv_reg_code, false);
            setGone(ll_inv_content_str, false);
        } else {
            tv_inv_title.setText(JDDataServer.getUserInvTitle(bean.getOrderDetail().getUser_inv_title()));
            tv_inv_company_name.setText(bean.getOrderDetail().getUser_inv_company_name());
            tv_inv_reg_code.setText(bean.getOrderDetail().getUser_inv_reg_code());
            tv_inv_content_str.setText(bean.getOrderDetail().getUser_inv_content_str());
            // The registration code row appears only when a code is present, so an invoice without
            // one shows just title, company and content.
            if (!TextUtils.isEmpty(bean.getOrderDetail().getUser_inv_reg_code())) {
                setGone(ll_inv_reg_code, true);
            } else {
                setGone(ll_inv_reg_code, false);
            }
            setGone(ll_inv_title, true);
            setGone(ll_inv_company_name, true);
            setGone(ll_inv_content_str, true);
        }

    }


    /**
     * true makes the view VISIBLE and false makes it GONE, never INVISIBLE, so hidden rows take no
     * space.
     */
    public void setGone(View view, boolean b) {
        if (b) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {

        // The progress dialog is stopped in onFinished, so it closes whether the request succeeded
        // or failed.
        UseCustomProgress.startProgressDialog(this, "加载中...");
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        // The method name travels as a body parameter; cancel, confirm and logistics calls post to
        // the same path with a different method value.
        params.addBodyParameter("method", "getOrderDetail");
        params.addBodyParameter("jdOrderCode", jdOrderCode);
        $.post(params, new $.Resp<JDOrderDetailBean>(JDOrderDetailBean.class) {
            @Override
            public void onResult(JDOrderDetailBean p, String msg) {
                super.onResult(p, msg);
                // The page is rebound only when code is "0" and stat is "1"; any other reply keeps
                // the previous bean and views.
                if (p.getCode().equals("0") && p.getStat().equals("1")) {
                    bean = p.getContent();
                    //bean:加载出的数据
                    initData();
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
     * These buttons only get this listener inside initData, so a click always happens after bean
     * has been loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jd_mall_detail_orders_topay:
                //支付
                toPay(bean.getOrderDetail(), DecimalTool.add(bean.getOrderDetail().getOrder_price(), bean.getOrderDetail().getC_freight()));
                break;
            case R.id.jd_mall_detail_orders_tocancel:
                //取消订单
                CustomChoiceDialog dialog = new CustomChoiceDialog(ac_context) {
                    @Override
                    public void OnClickEnsure(String result) {
                        //点击了确定按钮
                        dismiss();
                        cancelOrder(bean.getOrderDetail().getOrder_code(), result);
                    }
                };
                // These four fixed reasons are the only choices offered.
                ArrayList<String> arr = new ArrayList<>();
                arr.add("不想买了");
                arr.add("填写信息错误");
                arr.add("商家缺货");
                arr.add("其它原因");
                dialog.setData(arr);
                dialog.show();
                break;
            case R.id.jd_mall_detail_orders_toreciver:
                //确认收货
                final CWarningDialog dialog_ensure = new CWarningDialog(ac_context);
                // Receipt is confirmed only after the user accepts this warning.
                dialog_ensure.setContent("是否确认收货？");
                dialog_ensure.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();
                        // Confirming receipt uses the JD order code, while cancelling uses the
                        // platform order code.
                        confirmOrder(bean.getOrderDetail().getJd_order_code());
                    }
                });
                dialog_ensure.show();
                break;
            case R.id.jd_mall_detail_orders_has_logis:
                //物流
                Intent go_logistics = new Intent();
                // Opens the same delivery screen as the logistics row, keyed on the JD order code.
                go_logistics.putExtra("jdOrderCode", bean.getOrderDetail().getJd_order_code());
                go_logistics.setClass(ac_context, JDMallDeliveryInfoActivity.class);
                startActivity(go_logistics);
                break;
        }
    }

    /**
     * 支付
     *
     * @param orderListBean
     * @param p
     */
    private void toPay(final JDOrderDetailBean.ContentBean.OrderDetailBean orderListBean, String p) {
        // A new tool is built on each tap, so the listener below always belongs to the latest
        // payment attempt.
        mallPayTool = new MallPayTool(ac_context);
        mallPayTool.setOrderType("jdOrder");
        //设置需要保留的支付方式
        HashSet<String> hashSet = new HashSet<>();
        // Only these three pay types are kept for this order type.
        hashSet.add("alipay");
        hashSet.add("wxpay");
        hashSet.add("unionpay");
        mallPayTool.setKeepPayTypeSet(hashSet);
        // Starts payment for the current order code and the passed amount.
        mallPayTool.getBuyType(orderListBean.getOrder_code(), p);
        mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
            @Override
            public void OnPaySuccess() {
                super.OnPaySuccess();
                // Marks the change before reloading so a later back press returns RESULT_OK.
                isStateChange = true;
                loadData();
            }

            @Override
            public void onRefresh(String newOrderCode) {
                super.onRefresh(newOrderCode);
                //更改当前的OrderCode
                orderListBean.setOrder_code(newOrderCode);
                // orderListBean is bean's order detail, so the code just written is the one read
                // back here and shown.
                tv_orderCode.setText(bean.getOrderDetail().getOrder_code());
                // Keeps the copy action in step with the new code.
                orderCode = newOrderCode;
            }
        });
    }

    /**
     * 取消订单
     *
     * @param cancelReason
     */
    private void cancelOrder(String orderCode, String cancelReason) {
        // The dialog is stopped in both the result and error callbacks; on success loadData then
        // opens its own.
        UseCustomProgress.startProgressDialog(this, "加载中...");
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method", "cancelOrder");
        params.addBodyParameter("orderCode", orderCode);
        params.addBodyParameter("cancelReason", cancelReason);
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject p) {
                String stat = p.optString("stat", "");
                String info_errMsg = p.optString("errMsg", "");
                String info_errMsg_save = p.optString("content", "");
                UseCustomProgress.stopProgressDialog();
                // stat "1" shows the content field as the message and reloads; any other stat
                // shows errMsg, and missing fields default to an empty string.
                if (stat.equals("1")) {
                    //取消订单成功后
                    loadData();//重新加载数据
                    // Set after loadData is called but before the reply, so the flag is in place
                    // before the reload finishes.
                    isStateChange = true;
                    $.toast(info_errMsg_save);
                } else {
                    $.toast(info_errMsg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmOrder(String jdOrderCode) {
        // Same pattern as cancelOrder: stat "1" toasts content, marks the change and reloads,
        // otherwise errMsg is shown.
        UseCustomProgress.startProgressDialog(this, "加载中...");
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method", "confirmOrder");
        params.addBodyParameter("jdOrderCode", jdOrderCode);
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(JSONObject p) {
                // Stopping first means the reload's own dialog is not closed by this callback.
                UseCustomProgress.stopProgressDialog();
                String stat = p.optString("stat", "");
                String info_errMsg = p.optString("errMsg", "");
                String info_errMsg_save = p.optString("content", "");
                if (stat.equals("1")) {
                    //确认收货成功后
                    $.toast(info_errMsg_save);
                    isStateChange = true;
                    loadData();
                } else {
                    $.toast(info_errMsg);
                }
            }
        });

    }


    /**
     * Runs only when logistics are shown, has no progress dialog, and writes the latest tracking
     * time into the logistics row.
     */
    private void getLogisInfo() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("jdOrderCode", jdOrderCode);
        params.addBodyParameter("method", "getLogisInfo");
        $.post(params, new $.Resp<JDDeliveryBean>(JDDeliveryBean.class) {
            @Override
            public void onResult(JDDeliveryBean p, String msg) {
                super.onResult(p, msg);
                if (p.getStat().equals("1")) {
                    // An empty or missing track leaves the time text unchanged.
                    if (p.getContent().getLogisInfo() != null && p.getContent().getLogisInfo().size() > 0) {
                        int size = p.getContent().getLogisInfo().size();
                        // Takes the last entry as the latest; with three entries, size 3 gives
                        // index 2.
                        JDDeliveryBean.Content.LogisInfoBean bottom_bean = p.getContent().getLogisInfo().get(size - 1);
                        tv_order_logis_time.setText(bottom_bean.getMsgTime());
                    }

                }

            }
        });
    }

    /**
     * 获取售后打烊信息
     */
    private void getDictRemark() {

        // Asks for the after-sale dictionary value under the same type and key.
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", "JD_AFTER_CLOSE");
        params.addBodyParameter("dictKey", "JD_AFTER_CLOSE");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod datamod, String msg) {
                super.onResult(datamod, msg);
                if (datamod.getHead().getStatus().equals("1")) {
                    // A value of "1" sets hasAfterSale false; any other value sets it true.
                    if (datamod.getBody().getVal().equals("1")) {
                        hasAfterSale = false;
                    } else {
                        hasAfterSale = true;
                    }
                    if (datamod != null) {
                        jdMallOrdersDetailAdapter.setHasAfter(hasAfterSale);
                        jdMallOrdersDetailAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Payment results come back through this activity and are handed to the pay tool that started
     * them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mallPayTool != null) {
            mallPayTool.onActivityResult(requestCode, resultCode, data);
        }
    }
}
