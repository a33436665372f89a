/*
 * Shows the bus ticket products in a two-column grid, the routes for the selected product's price,
 * a quantity stepper and a buy button, and runs the purchase flow. onCreate wires the views and
 * starts three requests: the product list, the header tip and, through the list callback, the
 * routes for the first product. Buying saves an order, pays through MallPayTool if the order is
 * unpaid, then queries the paid order and shows a completion dialog. The fields ordercode,
 * productId and salenum carry state between these steps. The single cancelable handle is reused by
 * the list, order and paid-order requests.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.ticket_time;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.TicketListAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.PayedOrderMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketListMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketOrderMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketTrafficMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.AdvertisementCycleView;
import com.zalvovan.cliffordapps.app.utils.customview.CustomPayFinishedDialog;
import com.zalvovan.cliffordapps.app.utils.customview.CustomProgressDoalog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;
import com.zalvovan.cliffordapps.util.OnMultiClickListener;
import com.zalvovan.cliffordapps.util.itemDecoration.CDividerGridItemDecoration;
import com.zalvovan.cliffordapps.util.pay.RecoverUtil;
import com.zalvovan.education.wiget.CustomWarningDialog;

import org.xutils.common.Callback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 楼巴-主界面
 */

public class TicketTimeMainActivity extends CommonActivity implements View.OnClickListener {

    /**
     * parentView is shown only after the product list loads successfully; mCVAdvertisement hosts
     * the rotating banner.
     */
    private ViewGroup parentView, mCVAdvertisement;
    private RecyclerView rvtTicketList, rvTicketTraffic;

    private View mLLPay, ll_dictRemark;
    private TextView mTVPrompt, tvDictRemark;
    private Button btnBuyAtOnce;
    private View mVMore, mVReduce, mVAdd;
    private TextView mTVNumber;

    private TicketListAdapter ticketListAdapter;
    private BaseQuickAdapter ticketTrafficAdapter;
    private MallPayTool mallPayTool;
    private CustomPayFinishedDialog customPayFinishedDialog;

    /**
     * Set from the save-order response in tobuy; ordercode can also come back from RecoverUtil
     * after the process is restored.
     */
    private String payamt, ordercode, productId;

    private AdvertisementCycleView advertisementCycleView;
    /**
     * Purchase quantity sent as salenum; initTicketSum keeps it at 1 or more, and it has no upper
     * bound.
     */
    private int salenum =1;//张数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_time_main);

        setTitle("楼巴次票");

        //状态栏字体颜色变黑
        setStatusBackgroundColorRes(this, Color.WHITE,
                Color.BLACK, true);

        goBackEnable(true, R.drawable.back_icon);
        setActionBarRightBtn(0, "使用说明", R.color.black);
        llHeaderRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent ie = new Intent();
                ie.setClass(TicketTimeMainActivity.this, TicketTimeInfoActivity.class);
                startActivity(ie);
            }
        });

        parentView = (ViewGroup) findViewById(R.id.ticket_time_main_layout);
        mLLPay = findViewById(R.id.mLLPay);

        mCVAdvertisement = (ViewGroup) findViewById(R.id.mCVAdvertisement);
        rvtTicketList = (RecyclerView) findViewById(R.id.tvTicketList);
        rvTicketTraffic = (RecyclerView) findViewById(R.id.rvTicketTraffic);

        ll_dictRemark = findViewById(R.id.ll_dictRemark);
        mTVPrompt = (TextView) findViewById(R.id.mTVPrompt);
        tvDictRemark = (TextView) findViewById(R.id.tvDictRemark);
        //立即购买
        btnBuyAtOnce = (Button) findViewById(R.id.btnBuyAtOnce);
        //前往更多活动页面
        mVMore = findViewById(R.id.mVMore);
        mVReduce = findViewById(R.id.mVReduce);
        mTVNumber = (TextView) findViewById(R.id.mTVNumber);
        mVAdd = findViewById(R.id.mVAdd);


        // Starts empty and is filled by loadData; checkedPos on this adapter marks the product
        // that tobuy buys.
        ticketListAdapter = new TicketListAdapter(new ArrayList());
        ticketListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The QR code button opens the detail page for that row's product id, whether or
                // not that row is selected.
                if (view.getId() == R.id.mVToQrcode) {
                    TicketListMod.ContentBean item = (TicketListMod.ContentBean) adapter.getItem(position);
                    Intent ie=new Intent();
                    ie.putExtra("productId",item.getProductid());
                    ie.setClass(ac_context, TicketTimeDetailActivity.class);
                    startActivity(ie);
                } else if (view.getId()== R.id.tvTicket_icon) {
                    // Marks the tapped product as selected and redraws every cell so the previous
                    // highlight clears, then reloads routes for that product's sale price.
                    ticketListAdapter.checkedPos = position;
                    ticketListAdapter.notifyDataSetChanged();
                    TicketListMod.ContentBean item = (TicketListMod.ContentBean) adapter.getItem(position);
                    getTrafficList(item.getProductsaleprice());
                }
            }
        });
        rvtTicketList.setAdapter(ticketListAdapter);
        // Two columns with 10dp gaps between cells.
        rvtTicketList.setLayoutManager(new GridLayoutManager(this,2));
        rvtTicketList.addItemDecoration(new CDividerGridItemDecoration(SizeUtils.dp2px(10),SizeUtils.dp2px(10),0,0));

        rvTicketTraffic.setLayoutManager(new LinearLayoutManager(this));
        // Each route row only shows its from and to stations; trafficid and type are read when the
        // row is tapped.
        ticketTrafficAdapter = new BaseQuickAdapter<TicketTrafficMod.ContentBean.ListBean,BaseViewHolder>(R.layout.item_ticket_time_number,new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, TicketTrafficMod.ContentBean.ListBean item) {
                helper.setText(R.id.mTvFromStation,item.getFromstation());
                helper.setText(R.id.mTvToStation,item.getTostation());
            }
        };
        rvTicketTraffic.setAdapter(ticketTrafficAdapter);
        LinearItemDecoration decoration=new LinearItemDecoration(context, LinearLayoutManager.VERTICAL
                , SizeUtils.dp2px(0.5f), ContextCompat.getColor(context,R.color.allpage_background));
        // Draws the 0.5dp divider between rows but not under the last one.
        decoration.setNoLastDecoration(true);
        rvTicketTraffic.addItemDecoration(decoration);

        ticketTrafficAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TicketTrafficMod.ContentBean.ListBean item = (TicketTrafficMod.ContentBean.ListBean) adapter.getItem(position);
                try {
                    // type is URL-encoded because it is a free-text value in a query string;
                    // promotionPage is already written in percent-encoded form.
                    openPGUrl("pubShop/promotionList.html?trafficid="+item.getTrafficid()+"&type="+ URLEncoder.encode(item.getType(),"UTF-8")+"&promotionPage=appPage%2Fbus");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        btnBuyAtOnce.setOnClickListener(this);
        mVReduce.setOnClickListener(this);
        mVAdd.setOnClickListener(this);
        mVMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //推广列表
                openPGUrl("pubShop/promotionList.html?promotionPage=appPage%2Fbus");
            }
        });


        // Both requests run in parallel; the routes request is started later from inside the
        // loadData callback.
        loadData();
        getDictRemark();
        advertisementCycleView = new AdvertisementCycleView(this, "ticketTime", mCVAdvertisement, 0);
        // A zero step skips the lower-bound check and only renders the initial count, for example
        // "1张".
        initTicketSum(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBuyAtOnce:
                //去购买
                tobuy();
                break;
            case R.id.mVReduce:
                initTicketSum(-1);
                break;
            case R.id.mVAdd:
                initTicketSum(1);
                break;
        }
    }

    /**
     * Adds num to salenum and updates the label, but ignores a decrement when the count is already
     * 1. For example, from 1, -1 returns with the count unchanged, while +1 gives 2 and shows
     * "2张".
     */
    private void initTicketSum(int num){
        if(num<0 && salenum==1){
            return;
        }
        salenum+=num;
        mTVNumber.setText(salenum+"张");
    }

    /**
     * Shared handle for the most recent list, save-order or paid-order request, so onBackPressed
     * and onDestroy cancel whichever one was started last.
     */
    private Callback.Cancelable cancelable;
    /**
     * 加载数据
     */
    private void loadData() {
        // Cancelling this loading dialog, for example with the back key, closes the page, because
        // the page has nothing to show without the list.
        CustomProgressDoalog.startProgressDialog(this, "");
        //对话框的监听事件
        CustomProgressDoalog.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                CustomProgressDoalog.stopProgressDialog();
                TicketTimeMainActivity.this.finish();
            }
        });
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appGetTicketList");
        cancelable = $.post(params, new $.Resp<TicketListMod>(TicketListMod.class) {
            @Override
            public void onResult(TicketListMod mod, String result) {
                super.onResult(mod, result);
                // List success requires stat "1" and code "0". The pay bar is hidden when the list
                // is empty, so buying is only reachable with at least one product.
                if (mod.getStat().equals("1") & mod.getCode().equals("0")) {
                    parentView.setVisibility(View.VISIBLE);

                    ticketListAdapter.setNewData(mod.getContent());
                    if (mod.getContent().size() > 0) {
                        // Preloads routes for the first product so the route list matches the
                        // default selection before the user taps anything.
                        getTrafficList(mod.getContent().get(0).getProductsaleprice());
                    }
                    mLLPay.setVisibility(mod.getContent().size() > 0 ? View.VISIBLE : View.GONE);
                } else if (mod.getStat().equals("101")) {
                    $.toast(mod.getCode());
                    finish();
                } else {
                    $.toast(mod.getErrMsg());
                    finish();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                CustomProgressDoalog.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                CustomWarningDialog customWarningDialog = new CustomWarningDialog(TicketTimeMainActivity.this);
                customWarningDialog.setHideCancel();
                customWarningDialog.setContent("服务器异常，请稍后重试！");
                customWarningDialog.setOnClickDialogListeners(new CustomWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();
                        TicketTimeMainActivity.this.finish();
                    }
                });
                customWarningDialog.show();
            }
        });
    }

    /**
     * Separate handle so that switching products cancels the previous route request. This stops an
     * older response from overwriting the list for the newly selected price.
     */
    private Callback.Cancelable trafficCancelable;
    /**
     * 通过票价获取车次信息
     * 楼巴次票
     * @param price
     */
    private void getTrafficList(String price){
        // Asks the server for routes of type 楼巴 sold at the given price. Success here is judged by
        // stat "0" and code "0", unlike the other calls in this class, which check stat "1".
        $.PGHttpParams p = new $.PGHttpParams("/cfapp/app.spring?method=getTrafficList&ticket=1");
        p.addBodyParameter("type", "楼巴");
        p.addBodyParameter("price", price);
        if(trafficCancelable!=null && !trafficCancelable.isCancelled()){
            trafficCancelable.cancel();
        }
        trafficCancelable = $.post(p, new $.Resp<TicketTrafficMod>(TicketTrafficMod.class) {
            @Override
            public void onResult(TicketTrafficMod data, String result) {
                super.onResult(data, result);
                if (data.getStat().equals("0") & data.getCode().equals("0")) {
                    ticketTrafficAdapter.setNewData(data.getContent().getList());
                } else if (data.getStat().equals("101")) {
                    $.toast(data.getCode());
                    finish();
                } else {
                    $.toast(data.getErrMsg());
                    finish();
                }
            }
        });
    }



    /**
     * 去购买
     */
    private void tobuy() {
        // Guards against an empty product list before reading the selected item.
        if (ticketListAdapter.getData().size()==0){
            $.toast("无车票商品");
            return;
        }
        // productId is kept so the completion dialog's "去使用" action can open the detail page for
        // what was just bought.
        TicketListMod.ContentBean item = ticketListAdapter.getSelectItem();
        productId = item.getProductid();

        CustomProgressDoalog.startProgressDialog(this, "提交订单中");

        $.PGHttpParams p = new $.PGHttpParams("/cfapp/app.spring?method=appSaveTicketOrder");
        p.addBodyParameter("productid", String.valueOf(item.getProductid()));
        // The quantity from the stepper is sent as a decimal string, for example "3".
        p.addBodyParameter("salenum", salenum+"");
        // Cancels any in-flight request on the shared handle before starting the order, so a late
        // list or paid-order response cannot race with it.
        if(cancelable!=null && !cancelable.isCancelled()){
            cancelable.cancel();
        }
        cancelable =$.post(p, new $.Resp<TicketOrderMod>(TicketOrderMod.class) {
            @Override
            public void onResult(TicketOrderMod data, String result) {
                super.onResult(data, result);
                // Order state "0" means unpaid and goes to payment; any other state is treated as
                // already paid and goes straight to the paid-order query.
                if (data.getStat().equals("1") & data.getCode().equals("0")) {
                    //成功拿到订单信息
                    if (data.getContent().getState().equals("0")) {
                        //订单未支付
                        ordercode = data.getContent().getOrdercode();
                        payamt = data.getContent().getPayamt();

                        // Created lazily and reused; onActivityResult forwards results to it only
                        // once it exists.
                        if (mallPayTool == null) {
                            mallPayTool = new MallPayTool(ac_context);
                        }
                        //唤醒支付平台进行支付，参数为订单号和支付金额
                        mallPayTool.getBuyType(ordercode, payamt);
                        // After payment succeeds, the paid-order query fetches price, count and
                        // due date for the completion dialog.
                        mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
                            @Override
                            public void OnPaySuccess() {
                                super.OnPaySuccess();
                                //去查询订单
                                getPayedTicketOrder();
                            }
                        });
                    } else {
                        //订单完成-去查询支付成功数据
                        ordercode = data.getContent().getOrdercode();
                        getPayedTicketOrder();
                    }
                } else {
                    // The progress dialog is closed in onSuccess and onError rather than
                    // onFinished, so it closes whichever way the request ends.
                    $.toast(data.getErrMsg());
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CustomProgressDoalog.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                CustomProgressDoalog.dismissProgressDialog();
            }
        });
    }

    /**
     * 获取顶部提示信息
     */
    private void getDictRemark() {
        // Fetches the tip text for the header; the request is not stored, so it is never
        // cancelled.
        $.PGHttpParams p = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        p.addBodyParameter("dictType", "TicketTip");
        p.addBodyParameter("dictKey", "TicketTip");
        $.post(p, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod data, String result) {
                super.onResult(data, result);
                // The tip block stays hidden unless the status is "1" and the content is
                // non-empty. val becomes the prompt title and content the body text.
                if (data.getHead().getStatus().equals("1") && !TextUtils.isEmpty(data.getBody().getContent())) {
                    ll_dictRemark.setVisibility(View.VISIBLE);
                    mTVPrompt.setText(data.getBody().getVal());
                    tvDictRemark.setText(data.getBody().getContent());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Queries the paid order by ordercode, so ordercode must already be set by tobuy or by the
     * restore callback, and shows the result in the completion dialog.
     */
    private void getPayedTicketOrder() {
        CustomProgressDoalog.startProgressDialog(this, "");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appGetPayedTicketOrder");
        params.addBodyParameter("ordercode", ordercode);
        cancelable = $.post(params, new $.Resp<PayedOrderMod>(PayedOrderMod.class) {
            @Override
            public void onResult(PayedOrderMod data, String result) {
                super.onResult(data, result);
                if (data.getStat().equals("1") && data.getCode().equals("0")) {
                    // For example, price "5", count "10" and due date D give "5元票10张 有效期至：D".
                    String info1 = data.getContent().getProductprice() + "元票" + data.getContent().getProductsalenum() + "张";
                    String info = info1 + " 有效期至：" + data.getContent().getDuedate();
                    // The dialog is built once and reused across purchases; its listener and text
                    // are reset on each call.
                    if (customPayFinishedDialog == null) {
                        customPayFinishedDialog = new CustomPayFinishedDialog(TicketTimeMainActivity.this);
                    }
                    //设置"去使用"点击监听
                    customPayFinishedDialog.setGoUseOnClickOnListen(new CustomPayFinishedDialog.goUseOnClickOnListen() {
                        @Override
                        public void goUse() {
                            //跳转到二维码页面
                            Intent ie=new Intent();
                            // Uses the productId captured in tobuy.
                            ie.putExtra("productId",productId);
                            ie.setClass(ac_context, TicketTimeDetailActivity.class);
                            startActivity(ie);
                        }
                    });
                    customPayFinishedDialog.setInfo(info);
                    customPayFinishedDialog.show();

                } else {
                    $.toast(data.getErrMsg());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                CustomProgressDoalog.dismissProgressDialog();
            }
        });

    }

    /**
     * 跳转到详细页
     */
    public void pushDetailActivity(String productInfo) {
        Intent ie = new Intent();
        ie.setClass(this, TicketTimeDetailActivity.class);
        ie.putExtra("productInfo", productInfo);
        startActivity(ie);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // advertisementCycleView is created at the end of onCreate, so it exists before the first
        // onResume.
        advertisementCycleView.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mallPayTool != null) {
            // Payment results from external screens return here and are passed to MallPayTool,
            // which then triggers OnPaySuccess.
            mallPayTool.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // If a loading dialog is still showing, it is dismissed and the last request on the shared
        // handle is cancelled.
        if (CustomProgressDoalog.progressDialog != null && CustomProgressDoalog.progressDialog.isShowing()) {
            CustomProgressDoalog.dismissProgressDialog();
            if(cancelable!=null && !cancelable.isCancelled()){
                cancelable.cancel();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        advertisementCycleView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog and cancels the last shared request so that no callback runs
        // against the destroyed page.
        CustomProgressDoalog.stopProgressDialog();
        if(cancelable!=null && !cancelable.isCancelled()){
            cancelable.cancel();
        }
        advertisementCycleView.destroy();
    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存订单号，以便应用被系统回收后恢复支付结果
        super.onSaveInstanceState(outState);
        // Saves ordercode so that a payment finished while the process was killed can still be
        // shown after restore.
        RecoverUtil.onSaveInstanceState(outState,ordercode);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //应用被系统回收后恢复支付结果
        super.onRestoreInstanceState(savedInstanceState);
        // On restore RecoverUtil reports the pay result under the "shopping" key. On success the
        // returned order code is adopted and queried. On failure nothing is done.
        RecoverUtil.onRestoreInstanceState(this,savedInstanceState,"shopping",
                new RecoverUtil.OnPayResultListener() {
                    @Override
                    public void success(String orderCode) {
                        //支付成功
                        TicketTimeMainActivity.this.ordercode=orderCode;
                        getPayedTicketOrder();
                    }
                    @Override
                    public void fail(String msg) {
                        //支付失败
                    }
                });
    }
}
