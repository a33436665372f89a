/*
 * Loads the fees for one contract and shows the per-item bill with the store fee, total, amount
 * paid online and unpaid amount. loadData posts getShopContractFee with type "0", keeps the parsed
 * Content in a field, and fills the adapter and totals from it. It runs from onCreate and again
 * from every onResume, so the figures refresh after returning from the payment screens. The pay
 * button reads the stored Content: a zero unpaid fee goes straight to goPay, which repeats the
 * request with type "1", while a non-zero fee opens ShopPayFeePaymentActivity with the Content as
 * a serializable extra. Tapping a row shows its details in a dialog, and the header button opens
 * the payment records.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.ShopPayFeeBillAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.shop_pay_fee.ShopContractFeeMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UI;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费清单
 */
public class ShopPayFeeBillActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView lvShopPayFeeBill;
    private ShopPayFeeBillAdapter adapter;
    private TextView tvPayStoreFee;
    private TextView tvPayFeeTotalSum;
    private TextView tvPayFeeOnlinePaid;
    private TextView tvPayFeeUnPaidFee;
    private LinearLayout llShopPayFeeResult;
    private TextView tvShopPayFeeBillNoData;
    /**
     * Holds the contract number from the launching intent; it is sent with every fee request and
     * forwarded to the payment, success and record screens.
     */
    private String contractNo;
    private Button btnShopPayFeeBillGoPay;
    private TextView tvShoppayFeeStatus;
    /**
     * The builder and dialog are recreated on each row tap, and the close button dismisses
     * whichever dialog this field holds at that moment.
     */
    private android.app.AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Holds the last successfully loaded fee data; it stays null until a stat "1" reply arrives,
     * and until then the pay button does nothing.
     */
    private ShopContractFeeMod.Content content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_fee_bill);
        setActionBarStyle(this, ActionBarStyle.WHITE);
        setTitle("费用清单");
        goBackEnable(true);
        // The right button's clicks are routed to onClick, where they are matched by the
        // llHeaderRight id.
        setActionBarRightBtn(0, "记录", 0).setOnClickListener(this);

        lvShopPayFeeBill = (ListView) findViewById(R.id.lvShopPayFeeBill);
        tvPayStoreFee = (TextView) findViewById(R.id.tvPayStoreFee);
        tvPayFeeTotalSum = (TextView) findViewById(R.id.tvPayFeeTotalSum);
        tvPayFeeOnlinePaid = (TextView) findViewById(R.id.tvPayFeeOnlinePaid);
        tvPayFeeUnPaidFee = (TextView) findViewById(R.id.tvPayFeeUnPaidFee);
        llShopPayFeeResult = (LinearLayout) findViewById(R.id.llShopPayFeeResult);
        tvShopPayFeeBillNoData = (TextView) findViewById(R.id.tvShopPayFeeBillNoData);
        btnShopPayFeeBillGoPay = (Button) findViewById(R.id.btnShopPayFeeBillGoPay);
        tvShoppayFeeStatus = (TextView) findViewById(R.id.tvShoppayFeeStatus);

        // loadData fills the adapter's list in place and onItemClick reads it by position, so both
        // work on the same list.
        adapter = new ShopPayFeeBillAdapter(this);
        lvShopPayFeeBill.setAdapter(adapter);

        lvShopPayFeeBill.setOnItemClickListener(this);
        btnShopPayFeeBillGoPay.setOnClickListener(this);

        contractNo = getIntent().getStringExtra("contractNo");
        loadData();
    }

    /**
     * 获取费用清单
     */
    private void loadData() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getShopContractFee");
        params.addBodyParameter("method", "getShopContractFee");
        params.addBodyParameter("contractNo", contractNo);
        params.addBodyParameter("type", "0");//0 计算费用1直接缴费
        // payFee and withStore are fixed at "0" and "1" here and in goPay; only type differs
        // between the two requests.
        params.addBodyParameter("payFee", "0");
        params.addBodyParameter("withStore", "1");
        UseCustomProgress.startProgressDialog(this, "加载中...");
        $.post(params, new $.Resp<ShopContractFeeMod>(ShopContractFeeMod.class) {
            @Override
            public void onResult(ShopContractFeeMod res, String result) {
                super.onResult(res, result);
                if (res == null) {
                    return;
                }
                if ("1".equals(res.getStat())) {

                    // getContent() is round-tripped through JSON into the typed
                    // ShopContractFeeMod.Content, and the result is kept in the field for the pay
                    // button.
                    content = $.gson().fromJson(
                            $.gson().toJson(res.getContent()), ShopContractFeeMod.Content.class);

                    // Clearing before adding replaces the rows rather than appending them, so the
                    // repeated loads from onResume do not duplicate entries.
                    adapter.list.clear();
                    adapter.list.addAll(content.getFeeList());
                    adapter.notifyDataSetChanged();

                    // Each amount is the server string with "元" appended and no formatting; for
                    // example, a fee of "120.50" is displayed as "120.50元".
                    tvPayStoreFee.setText(content.getStore_fee() + "元");
                    tvPayFeeTotalSum.setText(content.getSum() + "元");
                    tvPayFeeOnlinePaid.setText(content.getPayedFee() + "元");
                    tvPayFeeUnPaidFee.setText(content.getFee() + "元");

                    llShopPayFeeResult.setVisibility(View.VISIBLE);
                    lvShopPayFeeBill.setVisibility(View.VISIBLE);
                    btnShopPayFeeBillGoPay.setVisibility(View.VISIBLE);
                    // On success the list, totals and pay button are shown, and both the status
                    // text and the no-data text are hidden.
                    tvShoppayFeeStatus.setVisibility(View.GONE);
                    tvShopPayFeeBillNoData.setVisibility(View.GONE);

                } else {
                    // On failure the list, totals and pay button are hidden; the no-data view
                    // keeps its existing text unless the raw JSON carries a non-empty content
                    // message.
                    lvShopPayFeeBill.setVisibility(View.GONE);
                    llShopPayFeeResult.setVisibility(View.GONE);
                    btnShopPayFeeBillGoPay.setVisibility(View.GONE);
                    tvShopPayFeeBillNoData.setVisibility(View.VISIBLE);

                    try {
                        JSONObject json = new JSONObject(result);
                        String message = "";
                        if (json.has("content")) {
                            message = json.getString("content");
                            if (!TextUtils.isEmpty(message)) {
                                tvShopPayFeeBillNoData.setText(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        builder = new android.app.AlertDialog.Builder(this, R.style.MyDialogStyle);
        builder.setCancelable(true);

        dialog = builder.create();
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown; setting the custom view afterwards replaces that layout instead of being
        // overwritten by it.
        dialog.show();
        UI.setStatusBarLightMode(this, true);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_shop_pay_fee_bill, null);
        dialog.setContentView(dialogView);

        ImageButton ibShopPayFeeDialogClose = (ImageButton) dialogView.findViewById(R.id.ibShopPayFeeDialogClose);

        TextView tvShopPayFeeItemname = (TextView) dialogView.findViewById(R.id.tvShopPayFeeItemname);
        TextView tvShopPayFeeYearmonth = (TextView) dialogView.findViewById(R.id.tvShopPayFeeYearmonth);
        TextView tvShopPayFeeShouldSum = (TextView) dialogView.findViewById(R.id.tvShopPayFeeShouldSum);
        TextView tvShopPayFeeLatefee = (TextView) dialogView.findViewById(R.id.tvShopPayFeeLatefee);
        TextView tvShopPayFeeSum = (TextView) dialogView.findViewById(R.id.tvShopPayFeeSum);

        // The row is looked up in the adapter's current list by the tapped position, so the dialog
        // reflects the most recent load.
        ShopContractFeeMod.Content.FeeList dataBean = adapter.list.get(position);
        tvShopPayFeeItemname.setText(dataBean.getItemname());
        tvShopPayFeeYearmonth.setText(dataBean.getYearmonth());
        tvShopPayFeeShouldSum.setText(dataBean.getShouldsum() + "元");
        tvShopPayFeeLatefee.setText(dataBean.getLatefee() + "元");
        tvShopPayFeeSum.setText(dataBean.getSum() + "元");

        ibShopPayFeeDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check makes a second tap on the close button harmless.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the bill whenever the screen comes back into view, for example
        // after a payment.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShopPayFeeBillGoPay:
                if (content != null) {
                    // The unpaid fee string is compared as a float, so "0" and "0.00" both take
                    // the direct path through goPay, while "35.5" opens the payment screen.
                    if (Float.parseFloat(content.getFee()) == 0.0f) {
                        goPay();
                    } else {
                        Intent i = new Intent(this, ShopPayFeePaymentActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole Content goes as a Serializable extra, and contractNo is added
                        // separately as a string extra.
                        bundle.putSerializable("content", content);
                        i.putExtra("contractNo", contractNo);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                }
                break;
            case R.id.llHeaderRight:
                // Opens the payment record screen for the same contract.
                Intent i = new Intent(this, ShopPayFeeRecordActivity.class);
                i.putExtra("contractNo", contractNo);
                startActivity(i);
                break;

            default:
                break;
        }
    }

    /**
     * 去支付
     */
    private void goPay() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getShopContractFee");
        params.addBodyParameter("method", "getShopContractFee");
        params.addBodyParameter("contractNo", contractNo);
        // Per the comment in loadData, type "1" requests direct payment; it is used here only when
        // nothing is owed.
        params.addBodyParameter("type", "1");
        params.addBodyParameter("payFee", "0");
        params.addBodyParameter("withStore", "1");
        UseCustomProgress.startProgressDialog(this, "");

        $.post(params, new $.Resp<ShopContractFeeMod>(ShopContractFeeMod.class) {
            @Override
            public void onResult(ShopContractFeeMod res, String result) {
                super.onResult(res, result);
                if (res == null) {
                    return;
                }
                // Success here is stat "2", not "1" as in loadData; it opens the success screen
                // with the paid amount fixed at "0".
                if ("2".equals(res.getStat())) {
                    Intent i = new Intent(ShopPayFeeBillActivity.this, ShopPayFeePaySuccessActivity.class);
                    i.putExtra("contractNo", contractNo);
                    i.putExtra("ShopPayFeePayMoney", "0");
                    startActivity(i);
                } else {

                    // Any other stat shows the content message from the raw JSON only when it is
                    // non-empty; otherwise the user sees nothing beyond the dialog closing.
                    try {
                        JSONObject json = new JSONObject(result);
                        String message = "";
                        if (json.has("content")) {
                            message = json.getString("content");
                            if (!TextUtils.isEmpty(message)) {
                                $.toast(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closing the progress dialog here covers every outcome of the direct-payment
                // request.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }
}
