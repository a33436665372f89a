/*
 * Fetches one ticket by productId and fills the name, price, description and picture views from
 * it. The quantity starts at 1, and every change redraws the count and the total through
 * showCount. The buy button saves an order with that quantity and hands the orderCode and orderAmt
 * from the server's reply to a MallPayTool. Both payment outcomes open the order screen and finish
 * this one. The product field is the state the steps share: it stays null until loading succeeds,
 * and until then the total is not shown and buy is ignored.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.dynamic_paradise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.moddynamic.dynamicProductMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * One amusement ticket (extra "productId"; menu key "DynamicParadiseDetail&productId=…"). The user
 * picks how many tickets, saves the order and pays it; paid or not, the order screen follows.
 * Extra "isShowMyOrder" adds the header's "我的门票".
 */
public class dynamicParadiseGoodsActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Sent to both getProductList and toSaveOrder, so the details shown and the order saved refer
     * to the same ticket.
     */
    private String productId;
    /**
     * Null until a load returns a non-empty list. The null checks in showCount and onClick depend
     * on this.
     */
    private dynamicProductMod.ContentBean product;
    /**
     * Never drops below 1, because reduce only steps down from values above 1. This code sets no
     * upper bound.
     */
    private int count = 1;
    private TextView tvName, tvPrice, tvDesc, tvCount, tvAmt;
    private ImageView ivPic;
    /**
     * Created only in toPay. Until then onActivityResult has no tool to forward results to.
     */
    private MallPayTool mallPayTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_paradise_goods);
        setTitle("门票详情");
        goBackEnable(true);
        productId = getIntent().getStringExtra("productId");
        // The extra defaults to false, so a caller that omits it gets no header button.
        if (getIntent().getBooleanExtra("isShowMyOrder", false)) {
            setActionBarRightBtn(0, "我的门票", 0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ac_context, dynamicParadiseMyOrderActivity.class));
                }
            });
        }

        tvName = (TextView) findViewById(R.id.dynamic_paradise_goods_name);
        tvPrice = (TextView) findViewById(R.id.dynamic_paradise_goods_price);
        tvDesc = (TextView) findViewById(R.id.dynamic_paradise_goods_desc);
        tvCount = (TextView) findViewById(R.id.dynamic_paradise_goods_count);
        tvAmt = (TextView) findViewById(R.id.dynamic_paradise_goods_amt);
        ivPic = (ImageView) findViewById(R.id.dynamic_paradise_goods_pic);
        findViewById(R.id.dynamic_paradise_goods_reduce).setOnClickListener(this);
        findViewById(R.id.dynamic_paradise_goods_add).setOnClickListener(this);
        ((Button) findViewById(R.id.dynamic_paradise_goods_buy)).setOnClickListener(this);
        // Runs after every view is found, because the callback writes into those fields.
        loadData();
    }

    private void loadData() {
        // The same endpoint as the ticket list, narrowed by productId. Only the first returned
        // entry is used.
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/amuse.spring?method=getProductList");
        params.addBodyParameter("productId", productId);
        UseCustomProgress.startProgressDialog(this, "加载中...");
        $.post(params, new $.Resp<dynamicProductMod>(dynamicProductMod.class) {
            @Override
            public void onResult(dynamicProductMod res, String resultDesc) {
                super.onResult(res, resultDesc);
                // Needs stat "1" and at least one entry. An empty list falls to the toast branch
                // and leaves product null.
                if ("1".equals(res.getStat()) && res.getContent() != null && res.getContent().size() > 0) {
                    product = res.getContent().get(0);
                    tvName.setText(product.getProduct_name());
                    tvPrice.setText(product.getProduct_price() + "元");
                    tvDesc.setText(product.getProduct_desc());
                    LoadImageUtil.load(ivPic, product.getProduct_pic());
                    // Shows the total for the starting count of 1 now that a price is known.
                    showCount();
                } else {
                    $.toast(res.getErrMsg() + "");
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
     * The count is always redrawn, but the total only once product is set. For example, price "20"
     * with count 3 passes 20.0f and 3 to CustomMallTools.multiply, and "元" is appended to the
     * result.
     */
    private void showCount() {
        tvCount.setText(count + "");
        if (product != null) {
            tvAmt.setText(CustomMallTools.multiply(Float.parseFloat(product.getProduct_price()), count) + "元");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_paradise_goods_reduce:
                // At count 1 a reduce tap changes nothing and redraws nothing.
                if (count > 1) {
                    count--;
                    showCount();
                }
                break;
            case R.id.dynamic_paradise_goods_add:
                count++;
                showCount();
                break;
            case R.id.dynamic_paradise_goods_buy:
                // Taps on buy before the product loads are dropped, so no order is saved for a
                // ticket that was never shown.
                if (product != null) {
                    saveOrder();
                }
                break;
        }
    }

    private void saveOrder() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/amuse.spring?method=toSaveOrder");
        params.addBodyParameter("productId", productId);
        // Only the product and the quantity are sent. The amount to pay comes back from the server
        // and is not read from tvAmt.
        params.addBodyParameter("productNum", count + "");
        UseCustomProgress.startProgressDialog(this, "提交中...");
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                if ("1".equals(result.optString("stat"))) {
                    JSONObject content = result.optJSONObject("content");
                    // The orderCode and orderAmt from the reply's content go to payment, so the
                    // charged amount is the server's figure.
                    toPay(content.optString("orderCode"), content.optString("orderAmt"));
                } else {
                    // Falls back to "提交失败" when the reply carries no errMsg.
                    $.toast(result.optString("errMsg", "提交失败"));
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    private void toPay(final String orderCode, String orderAmt) {
        // A new tool is made for each order and replaces the field, so activity results go to the
        // latest one.
        mallPayTool = new MallPayTool(ac_context);
        mallPayTool.setOrderType("amuse");
        // This set of pay types is passed to setKeepPayTypeSet.
        HashSet<String> keepPayTypeSet = new HashSet<String>();
        keepPayTypeSet.add("alipay");
        keepPayTypeSet.add("wxpay");
        keepPayTypeSet.add("unionpay");
        mallPayTool.setKeepPayTypeSet(keepPayTypeSet);
        mallPayTool.getBuyType(orderCode, orderAmt);
        // Success and close lead to the same place, so the user reaches the order screen whether
        // or not payment went through.
        mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
            @Override
            public void OnPaySuccess() {
                super.OnPaySuccess();
                toOrder(orderCode);
            }

            @Override
            public void onPayClose() {
                super.onPayClose();
                toOrder(orderCode);
            }
        });
    }

    private void toOrder(String orderCode) {
        Intent intent = new Intent(ac_context, dynamicParadiseOrderActivity.class);
        intent.putExtra("orderCode", orderCode);
        startActivity(intent);
        // Finishing means Back from the order screen skips this screen, which would otherwise
        // still hold the saved order.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mallPayTool != null) {
            // Forwards the result with false as the last argument, only once a payment has been
            // started.
            mallPayTool.onActivityResult(requestCode, resultCode, data, false);
        }
    }
}
