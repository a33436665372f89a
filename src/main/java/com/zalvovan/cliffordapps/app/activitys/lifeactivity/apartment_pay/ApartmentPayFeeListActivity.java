/*
 * Shows the unpaid fee items for one room and pays all of them in a single order. The room is
 * identified by roomNo, phoneNo and s_id from the launching intent. getData loads the items into
 * feelsArr and the adapter, shows or hides the summary and the other-amount row, and fills in the
 * totals. The pay button joins every item's transid and calls saveFlatsOrder, which creates an
 * order and hands its orderCode and payAmt to a MallPayTool. When that tool reports success,
 * getData runs again; onActivityResult forwards results to the tool, and the header button opens
 * the payment record screen.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.apartment_pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.ApartmentPayFeeListAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.apartment_pay.FlatsFeeItemMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ApartmentPayFeeListActivity extends CommonActivity {
    private RecyclerView rv_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_pay_fee_list);
        setTitle("费用清单");
        goBackEnable(true);
        // The right header button ("记录") opens ApartmentPayRecordActivity.
        setActionBarRightBtn(0, "记录", 0);
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ApartmentPayFeeListActivity.this, ApartmentPayRecordActivity.class);
                startActivity(intent);
            }
        });
        // All three extras come from the caller (ApartmentPayMainActivity) and are sent unchanged
        // with both the fee query and the order request.
        roomNo = getIntent().getStringExtra("roomNo");
        phoneNo = getIntent().getStringExtra("phoneNo");
        s_id = getIntent().getStringExtra("s_id");
        initView();
        getData();
    }

    private TextView tv_other_amt;
    private ViewGroup ll_layout;
    private ViewGroup tv_other_amt_layout;
    private TextView tv_toPay;
    private TextView tv_should_pay;
    private String roomNo;
    private String phoneNo;
    private String s_id;

    private void initView() {
        ll_layout = (ViewGroup) findViewById(R.id.ll_layout);
        // Stays hidden, along with the pay button inside it, until getData returns at least one
        // item.
        ll_layout.setVisibility(View.GONE);
        tv_other_amt_layout = (ViewGroup) findViewById(R.id.tv_other_amt_layout);
        tv_other_amt = (TextView) findViewById(R.id.tv_other_amt);
        rv_list = (RecyclerView) findViewById(R.id.mRecyclerView);
        tv_should_pay = (TextView) findViewById(R.id.tv_should_pay);
        tv_toPay = (TextView) findViewById(R.id.tv_toPay);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        apartmentPayFeeListAdapter = new ApartmentPayFeeListAdapter(R.layout.item_apartment_pay_fee_list, new ArrayList<FlatsFeeItemMod.ListBean>());
        rv_list.setAdapter(apartmentPayFeeListAdapter);
        tv_toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a comma-separated list of the transids of all loaded items. For example,
                // items with transids a, b and c give "a,b,c"; with no items an empty string is
                // posted.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < feelsArr.size(); i++) {
                    if (stringBuffer.length() == 0) {
                        stringBuffer.append(feelsArr.get(i).getTransid());
                    } else {
                        stringBuffer.append(",");
                        stringBuffer.append(feelsArr.get(i).getTransid());
                    }
                }
                saveFlatsOrder(stringBuffer.toString());
            }
        });
    }

    /**
     * Installs the empty-state text only once. The count check keeps repeated loads from building
     * a new view each time.
     */
    private void initEmptyView() {
        if (apartmentPayFeeListAdapter.getEmptyViewCount() == 0) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            SpannableStringBuilder showText = new SpannableStringBuilder("暂无数据");
            tv.setGravity(Gravity.CENTER);
            tv.setText(showText);
            apartmentPayFeeListAdapter.setEmptyView(tv);
        }
    }

    /**
     * Creates one order covering the given transids for this room. On stat "1" it reads
     * content.orderCode and content.payAmt and starts MallPayTool with three payment channels; any
     * other stat toasts the server's errMsg.
     */
    private void saveFlatsOrder(String transids) {
        UseCustomProgress.startProgressDialog(ac_context, "");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=saveFlatsOrder");
        params.addBodyParameter("transids", transids);
        params.addBodyParameter("roomNo", roomNo);
        params.addBodyParameter("phoneNo", phoneNo);
        params.addBodyParameter("s_id", s_id);
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                // The progress dialog is closed here and in onError, not in onFinished.
                UseCustomProgress.stopProgressDialog();
                String stat = result.optString("stat", "0");
                String errMsg = result.optString("errMsg", "支付失败");
                if (stat.equals("1")) {
                    try {
                        // getJSONObject throws when content is missing or is not an object. The
                        // exception is only printed, so no payment starts and no message is shown.
                        JSONObject content = result.getJSONObject("content");
                        String payAmt = content.optString("payAmt");
                        String orderCode = content.optString("orderCode");
                        mallPayTool = new MallPayTool(ApartmentPayFeeListActivity.this);
                        mallPayTool.setOrderType("flatsFee");
                        HashSet<String> sets = new HashSet<>();
                        sets.add("alipay");
                        sets.add("wxpay");
                        sets.add("unionpay");
                        mallPayTool.setKeepPayTypeSet(sets);
                        mallPayTool.getBuyType(orderCode, payAmt);
                        // After a reported payment success the fee list is reloaded, so the screen
                        // shows what the server still considers unpaid.
                        mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
                            @Override
                            public void OnPaySuccess() {
                                super.OnPaySuccess();
                                getData();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    $.toast(errMsg);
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
     * Replaced by the response list on each successful load and cleared on failure; the pay button
     * reads it to collect transids.
     */
    private ArrayList<FlatsFeeItemMod.ListBean> feelsArr = new ArrayList<>();
    private ApartmentPayFeeListAdapter apartmentPayFeeListAdapter;
    private MallPayTool mallPayTool;

    private void getData() {
        UseCustomProgress.startProgressDialog(ac_context, "");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getFlatsFeeItems");
        params.addBodyParameter("roomNo", roomNo);
        params.addBodyParameter("phoneNo", phoneNo);
        params.addBodyParameter("s_id", s_id);
        params.addBodyParameter("isNew", "1");
        $.post(params, new $.Resp<FlatsFeeItemMod>(FlatsFeeItemMod.class) {
            @Override
            public void onResult(FlatsFeeItemMod mod, String errMsg) {
                super.onResult(mod, errMsg);
                // A load succeeds only when code is "0", stat is "1", and both content and its
                // list are non-null; anything else hides the summary and empties the adapter.
                if (mod.getCode().equals("0") && mod.getStat().equals("1") && mod.getContent() != null && mod.getContent().getList() != null) {
                    if (mod.getContent().getList().size() == 0) {
                        $.toast("没有查询到需要交纳的费用");
                        ll_layout.setVisibility(View.GONE);
                    } else {
                        ll_layout.setVisibility(View.VISIBLE);
                    }
                    // feelsArr now points to the response's own list, the same instance handed to
                    // the adapter.
                    feelsArr = (ArrayList<FlatsFeeItemMod.ListBean>) mod.getContent().getList();
                    apartmentPayFeeListAdapter.setNewData(feelsArr);
                    // The other-amount row appears only when otherAmt parses to a non-zero number.
                    // For example, "0.00" parses to 0 and hides the row, while "12.5" shows it
                    // with the text "12.5元".
                    if (Float.parseFloat(mod.getContent().getOtherAmt()) == 0) {
                        tv_other_amt_layout.setVisibility(View.GONE);
                    } else {
                        tv_other_amt_layout.setVisibility(View.VISIBLE);
                    }
                    tv_other_amt.setText(mod.getContent().getOtherAmt() + "元");
                    tv_should_pay.setText(mod.getContent().getPayAmt() + "元");
                } else {
                    ll_layout.setVisibility(View.GONE);
                    feelsArr.clear();
                    apartmentPayFeeListAdapter.setNewData(null);
                }
                // Runs after every response, so the empty text is in place even when the first
                // load fails.
                initEmptyView();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mallPayTool exists only after an order has been created, so earlier results are not
        // forwarded.
        if (mallPayTool != null) {
            mallPayTool.onActivityResult(requestCode, resultCode, data, false);
        }
    }
}
