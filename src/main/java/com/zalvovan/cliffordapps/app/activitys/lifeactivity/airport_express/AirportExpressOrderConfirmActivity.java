/*
 * Confirms an airport bus ticket order and hands it to payment. Line and bus details arrive as
 * intent extras and fill the header. Passengers come back from a picker activity into
 * customersData, which the list adapter, the total calculation and the order request all read. The
 * insurance toggle and every passenger change run refreshTicketData to recompute the totals. Pay
 * posts the order, and only then is a MallPayTool created; later activity results that are not the
 * picker's go to it. Tapping a protocol title fetches its text from the server and shows it in a
 * dialog.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modairport.LineListMod;
import com.zalvovan.cliffordapps.app.models.modairport.busListMod;
import com.zalvovan.cliffordapps.app.models.modairport.customMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

/**
 * 机场巴士确认订单界面
 */
public class AirportExpressOrderConfirmActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Request code that links the picker launch in onClick to its result in onActivityResult; any
     * other code is treated as a payment result.
     */
    private final static int REQUEST_PASSENGER_INFO = 112;

    /**
     * Line read from the "linesData" extra; supplies the start and end names, the per-person
     * insurance fee and the line id sent with the order.
     */
    private LineListMod.ContentBean.DataBean lineBean;
    private TextView start_name, end_name, start_time, ticket_price, in_fee, amt_str, amt_prompt, customer_num,
            toPayBar_amt, toPayBar_ticket, tvAirportExpressProtocol;
    private Button select_ins, toPay, btnAirportExpressPassengerInfo;
    private LinearLayout btnAirportExpressPassengerInfo_layout;
    /**
     * Bus run read from the "bus_data" extra; its ticket price, bus code and bus time feed the
     * display, the totals and the order request.
     */
    private busListMod.ContentBean busData;
    /**
     * Selected passengers, read through this field by the adapter, refreshTicketData, toSaveOrder
     * and the picker launch. onActivityResult replaces the whole list, and the clear icon removes
     * items in place.
     */
    private ArrayList<customMod.ContentBean> customersData;
    private PassengerAdapter passengerAdapter;
    private RecyclerView rvAirportExpressOrderPassenger;
    /**
     * Stays null until the server accepts an order, which is why onActivityResult checks it before
     * forwarding.
     */
    private MallPayTool mallPayTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_express_order_confirm);
        setActionBarStyle(this, ActionBarStyle.WHITE);
        setTitle("确认购票");
        goBackEnable(true);

        // initView must run first because initData sets text and listeners on the views it looks
        // up.
        initView();
        initData();

    }

    /**
     * Looks up every view and wires the pay and add-passenger buttons to this activity; the
     * insurance button gets its listener in initData.
     */
    private void initView() {
        start_name = (TextView) findViewById(R.id.airport_express_order_confirm_start);
        end_name = (TextView) findViewById(R.id.airport_express_order_confirm_end);
        start_time = (TextView) findViewById(R.id.airport_express_order_confirm_time);
        ticket_price = (TextView) findViewById(R.id.airport_express_order_confirm_ticket_price);
        in_fee = (TextView) findViewById(R.id.airport_express_order_confirm_ins_fee);
        amt_str = (TextView) findViewById(R.id.airport_express_order_confirm_amt_str);
        amt_prompt = (TextView) findViewById(R.id.airport_express_order_confirm_amt_prompt);
        customer_num = (TextView) findViewById(R.id.airport_express_order_confirm_customerNum);
        toPayBar_amt = (TextView) findViewById(R.id.airport_express_order_confirm_toPayBar_amt);
        toPayBar_ticket = (TextView) findViewById(R.id.airport_express_order_confirm_toPayBar_ticket);
        select_ins = (Button) findViewById(R.id.airport_express_order_confirm_select_ins);

        rvAirportExpressOrderPassenger = (RecyclerView) findViewById(R.id.rvAirportExpressOrderPassenger);
        btnAirportExpressPassengerInfo = (Button) findViewById(R.id.btnAirportExpressPassengerInfo);
        btnAirportExpressPassengerInfo_layout = (LinearLayout) findViewById(R.id.btnAirportExpressPassengerInfo_layout);
        tvAirportExpressProtocol = (TextView) findViewById(R.id.tvAirportExpressProtocol);

        toPay = (Button) findViewById(R.id.btnAirportExpressOrderConfirmPay);
        toPay.setOnClickListener(this);
        btnAirportExpressPassengerInfo.setOnClickListener(this);
    }


    private void initData() {
        customersData = new ArrayList<>();
        // The adapter is attached while the list is still empty; it reads customersData through
        // the field, so a list swapped in later shows after refreshData.
        rvAirportExpressOrderPassenger.setLayoutManager(new LinearLayoutManager(this));
        passengerAdapter = new PassengerAdapter();
        rvAirportExpressOrderPassenger.setAdapter(passengerAdapter);

        lineBean = (LineListMod.ContentBean.DataBean) getIntent().getSerializableExtra("linesData");
        busData = (busListMod.ContentBean) getIntent().getSerializableExtra("bus_data");
        StringBuilder protocols = new StringBuilder();

        // protocolSpan locates each title by indexOf in this exact text, so every title passed
        // below must appear in it verbatim.
        SpannableString protocolSpannable = new SpannableString("支付表示已阅读并同意《购票协议和退改说明》、《保险投保须知》和《保险责任解释》");
        protocolSpan(protocolSpannable, "《购票协议和退改说明》", new ProtocolClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Fetches the ticket agreement by its dictionary key, then shows it in a dialog
                // with a single confirm button that only dismisses it.
                getDictRemark("TKBusProtocol", new myRunnable() {
                    @Override
                    public void run(String remark) {
                        super.run(remark);
                        final CWarningDialog cWarningDialog = new CWarningDialog(ac_context);
                        cWarningDialog.content.setText(remark);
                        cWarningDialog.setTitleStr("购票协议和退改说明");
                        cWarningDialog.title.setTextSize(15);
                        cWarningDialog.title.setTextColor(Color.GRAY);
                        cWarningDialog.content.setMovementMethod(ScrollingMovementMethod.getInstance());
                        cWarningDialog.content.setTextSize(16);
                        cWarningDialog.content.setTextColor(Color.BLACK);
                        cWarningDialog.setHideCancel();
                        cWarningDialog.content.setPadding(20, 20, 20, 0);
                        // The content height is fixed at half the screen, and the scrolling
                        // movement method set above lets longer text scroll inside it.
                        cWarningDialog.content.setHeight(DensityUtil.getScreenHeight() / 2);
                        cWarningDialog.ensure.setTextColor(Color.RED);
                        cWarningDialog.setEnsureString("已阅读");
                        cWarningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                            @Override
                            public void ensure() {
                                super.ensure();
                                cWarningDialog.dismiss();
                            }
                        });
                        cWarningDialog.show();
                    }
                });


            }
        });
        protocolSpan(protocolSpannable, "《保险投保须知》", new ProtocolClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same dialog as the agreement, loaded with the insurance notice key.
                getDictRemark("TKInsurance", new myRunnable() {
                    @Override
                    public void run(String remark) {
                        super.run(remark);
                        final CWarningDialog cWarningDialog = new CWarningDialog(ac_context);
                        cWarningDialog.content.setText(remark);
                        cWarningDialog.setTitleStr("保险投保须知");
                        cWarningDialog.title.setTextSize(15);
                        cWarningDialog.title.setTextColor(Color.GRAY);
                        cWarningDialog.content.setMovementMethod(ScrollingMovementMethod.getInstance());
                        cWarningDialog.content.setTextSize(16);
                        cWarningDialog.content.setTextColor(Color.BLACK);
                        cWarningDialog.setHideCancel();
                        cWarningDialog.content.setPadding(20, 20, 20, 0);
                        cWarningDialog.content.setHeight(DensityUtil.getScreenHeight() / 2);
                        cWarningDialog.ensure.setTextColor(Color.RED);
                        cWarningDialog.setEnsureString("已阅读");
                        cWarningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                            @Override
                            public void ensure() {
                                super.ensure();
                                cWarningDialog.dismiss();
                            }
                        });
                        cWarningDialog.show();
                    }
                });
            }
        });

        protocolSpan(protocolSpannable, "《保险责任解释》", new ProtocolClickableSpan() {
            @Override
            public void onClick(View widget) {

                // Same dialog again, loaded with the insurance liability key.
                getDictRemark("TKInsResponsibility", new myRunnable() {
                    @Override
                    public void run(String remark) {
                        final CWarningDialog cWarningDialog = new CWarningDialog(ac_context);
                        cWarningDialog.content.setText(remark);
                        cWarningDialog.setTitleStr("保险责任解释");
                        cWarningDialog.title.setTextSize(15);
                        cWarningDialog.title.setTextColor(Color.GRAY);
                        cWarningDialog.content.setMovementMethod(ScrollingMovementMethod.getInstance());
                        cWarningDialog.content.setTextSize(16);
                        cWarningDialog.content.setTextColor(Color.BLACK);
                        cWarningDialog.setHideCancel();
                        cWarningDialog.content.setPadding(20, 20, 20, 0);
                        cWarningDialog.content.setHeight(DensityUtil.getScreenHeight() / 2);
                        cWarningDialog.ensure.setTextColor(Color.RED);
                        cWarningDialog.setEnsureString("已阅读");
                        cWarningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                            @Override
                            public void ensure() {
                                super.ensure();
                                cWarningDialog.dismiss();
                            }
                        });
                        cWarningDialog.show();
                    }
                });

            }
        });
        tvAirportExpressProtocol.setText(protocolSpannable);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the titles are
        // drawn in red but do nothing when touched.
        tvAirportExpressProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        start_name.setText(lineBean.getStart_name());
        end_name.setText(lineBean.getEnd_name());
        // The date text comes preformatted in the "cur_week" extra rather than being built from
        // busData.
        start_time.setText(getIntent().getStringExtra("cur_week"));
        ticket_price.setText(busData.getTicketPrice() + "元");
        in_fee.setText(lineBean.getIns_fee() + "元");
        select_ins.setOnClickListener(this);
        // Insurance starts unselected, so the first refreshTicketData shows ticket-only totals and
        // an empty prompt.
        select_ins.setSelected(false);
        // With no passengers yet this shows the add button with five places left and a total of
        // zero.
        refreshTicketData();
        customer_num.setText("" + customersData.size() + "人");

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            // DateFormat.parse reads from the start of the string and ignores trailing text, so
            // only the leading yyyy-MM-dd part of the bus time is used.
            d = format.parse(busData.getBusTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(d);


    }



    /**
     * Posts the bus code, line id, bus date, joined passenger ids and insurance flag. On stat "1"
     * it reads orderCode and orderAmt from content and opens payment-method selection limited to
     * Alipay, WeChat Pay and UnionPay.
     */
    private void toSaveOrder() {
        UseCustomProgress.startProgressDialog(ac_context, "");
        $.HttpParams params = new $.PGHttpParams("/cfapp/tkbus.spring?method=toSaveOrder");
        params.addBodyParameter("busCode", busData.getBusCode());
        params.addBodyParameter("lineId", lineBean.getLine_id() + "");
        params.addBodyParameter("date", busData.getBusTime());
        String customerIds = "";
        // Joins ids with commas and no leading comma; for passengers 12 and 7 the value is "12,7".
        for (int i = 0; i < customersData.size(); i++) {
            if (i == 0) {
                customerIds += customersData.get(i).getCustomer_id();
            } else {
                customerIds += "," + customersData.get(i).getCustomer_id();
            }
        }
        params.addBodyParameter("customerIds", customerIds);
        // "1" when the insurance button is selected, the same state that decided the total shown
        // by refreshTicketData.
        params.addBodyParameter("needIns", select_ins.isSelected() ? "1" : "0");


        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                // The progress dialog is stopped here and in onError and onCancelled, because
                // onFinished is left empty.
                UseCustomProgress.stopProgressDialog();

                try {
                    if (result.getString("stat").equals("1")) {
                        // A one-element array lets the anonymous listener both read and replace
                        // the order code; onRefresh swaps in a new code, so a later success or
                        // close opens the detail for that code.
                        final String[] orderCodeStr = new String[1];
                        orderCodeStr[0] = result.getJSONObject("content").getString("orderCode");
                        final String orderAmt = result.getJSONObject("content").getString("orderAmt");

                        mallPayTool = new MallPayTool(ac_context);
                        mallPayTool.setOrderType("tkbus");
                        HashSet<String> keepPayTypeSet = new HashSet<String>();
                        keepPayTypeSet.add("alipay");
                        keepPayTypeSet.add("wxpay");
                        keepPayTypeSet.add("unionpay");
                        mallPayTool.setKeepPayTypeSet(keepPayTypeSet);
                        // Passes the amount returned by the server, not the total computed on this
                        // screen.
                        mallPayTool.getBuyType(orderCodeStr[0], orderAmt);
                        mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
                            @Override
                            public void OnPaySuccess() {
                                super.OnPaySuccess();
                                // Success and close both open the order detail and finish, so the
                                // same order cannot be submitted again from this screen.
                                Intent intent = new Intent();
                                intent.setClass(ac_context, AirportExpressOrderDetailActivity.class);
                                intent.putExtra("orderCode", orderCodeStr[0]);
                                startActivity(intent);
                                finish();
                            }


                            @Override
                            public void onPayClose() {
                                super.onPayClose();
                                Intent intent = new Intent();
                                intent.setClass(ac_context, AirportExpressOrderDetailActivity.class);
                                intent.putExtra("orderCode", orderCodeStr[0]);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onRefresh(String order_code) {
                                super.onRefresh(order_code);
                                orderCodeStr[0] = order_code;
                            }
                        });


                    } else {
                        // Any other stat shows the server's errMsg and leaves the screen open for
                        // another attempt.
                        $.toast(result.getString("errMsg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UseCustomProgress.stopProgressDialog();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                UseCustomProgress.stopProgressDialog();

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Sends the same value as both dictType and dictKey. Only when the head status is "1" is the
     * body content passed to run(String); otherwise no dialog appears. The progress dialog is
     * stopped in onFinished, whatever the outcome.
     */
    private void getDictRemark(String dictType, final myRunnable runnable) {
        UseCustomProgress.startProgressDialog(ac_context, "");

        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");

        params.addBodyParameter("dictType", dictType);
        params.addBodyParameter("dictKey", dictType);
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {

            @Override
            public void onResult(HeadCommomMod result, String errMsg) {
                super.onResult(result, errMsg);

                if (result.getHead().getStatus().equals("1")) {
                    String i_str = result.getBody().getContent();
                    if (runnable != null) {
                        runnable.run(i_str);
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


    /**
     * Recomputes the add button and all totals from customersData and the insurance state. For
     * example, with a ticket price of 20, a fee of 2 and three passengers, the insured total is (2
     * + 20) × 3 = 66 with 22 per person; uninsured, it is 20 × 3 = 60.
     */
    public void refreshTicketData() {
        // At five passengers the add button is hidden; below that its label shows how many places
        // remain, e.g. three chosen gives two.
        if (customersData.size() >= 5) {
            btnAirportExpressPassengerInfo_layout.setVisibility(View.GONE);
        } else {
            btnAirportExpressPassengerInfo_layout.setVisibility(View.VISIBLE);
            btnAirportExpressPassengerInfo.setText("点此添加乘客信息(还可添加" + (5 - customersData.size()) + "人)");
        }

        customer_num.setText("" + customersData.size() + "人");
        if (select_ins.isSelected()) {
            int customer_num = customersData.size();
            // Prices are parsed from strings on every refresh, so both the fee and the ticket
            // price must be numeric text.
            float amt = CustomMallTools.multiply(CustomMallTools.add(Float.parseFloat(lineBean.getIns_fee()), Float.parseFloat(busData.getTicketPrice())), customer_num);
            toPayBar_amt.setText(amt + "元");
            // The prompt reuses the already formatted texts of the price and fee views, e.g.
            // "(20元+2元乘车险)".
            amt_prompt.setText("(" + ticket_price.getText().toString() + "+" + in_fee.getText().toString() + "乘车险)");
            amt_str.setText(CustomMallTools.add(Float.parseFloat(lineBean.getIns_fee()),
                    Float.parseFloat(busData.getTicketPrice())) + "元");
        } else {
            int customer_num = customersData.size();
            float amt = CustomMallTools.multiply(Float.parseFloat(busData.getTicketPrice()), customer_num);
            toPayBar_amt.setText(amt + "元");
            // Uninsured, the per-person text is the raw price string, not a computed float.
            amt_str.setText(busData.getTicketPrice() + "元");
            amt_prompt.setText("");
        }
        toPayBar_ticket.setText("(共" + customersData.size() + "张票)");
    }


    /**
     * Spans the first occurrence of the title. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
     * either edge outside the link. The same object is returned for chaining.
     */
    private SpannableString protocolSpan(SpannableString spannableString, String protocolName, ClickableSpan spannableSpan) {
        int startIndex = spannableString.toString().indexOf(protocolName);
        spannableString.setSpan(spannableSpan, startIndex, startIndex + protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.airport_express_order_confirm_select_ins:
                // Flipping the selected state changes both the displayed totals and the needIns
                // value sent with the order.
                select_ins.setSelected(!select_ins.isSelected());
                refreshTicketData();
                break;
            case R.id.btnAirportExpressPassengerInfo:
                Intent intent = new Intent(this, AirportExpressPassengerInfoActivity.class);
                // Current passenger ids go to the picker as an Integer list under "customers_set",
                // so it can show who is already chosen.
                ArrayList<Integer> customerSet = new ArrayList<>();
                for (customMod.ContentBean contentBean : customersData) {
                    customerSet.add(Integer.valueOf(contentBean.getCustomer_id()));
                }
                intent.putExtra("customers_set", customerSet);
                startActivityForResult(intent, REQUEST_PASSENGER_INFO);
                break;
            case R.id.btnAirportExpressOrderConfirmPay:
                // An empty passenger list blocks submission with a prompt instead of posting an
                // order.
                if (customersData.size() == 0) {
                    $.toast("请添加乘客信息");
                } else {
                    toSaveOrder();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_PASSENGER_INFO) {
            // The picker's "customers" extra replaces the whole list, and refreshData then updates
            // the totals and the rows.
            customersData = (ArrayList<customMod.ContentBean>) data.getSerializableExtra("customers");
            passengerAdapter.refreshData();

        } else {
            // Every other result, such as from payment screens, goes to the pay tool, but only
            // once an order has been saved.
            if (mallPayTool!=null){
                mallPayTool.onActivityResult(requestCode, resultCode, data, false);
            }

        }
    }

    /**
     * Shared styling for the protocol links: red text without underline. Its own onClick does
     * nothing, and each anonymous subclass supplies the real action.
     */
    private class ProtocolClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.red_10000));
        }
    }

    /**
     * Callback type for getDictRemark, which calls only run(String); subclasses override that
     * method to receive the remark text.
     */
    private class myRunnable implements Runnable {

        @Override
        public void run() {

        }

        public void run(String i_Str) {

        }
    }


    private class PassengerViewHolder extends RecyclerView.ViewHolder {

        private ImageView clear;
        private TextView name, cert_no;

        public PassengerViewHolder(View itemView) {
            super(itemView);
            // Width is forced to match_parent because inflating with a null parent drops the
            // layout parameters of the item's root view.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            clear = (ImageView) itemView.findViewById(R.id.item_airport_express_order_pg_clear);
            name = (TextView) itemView.findViewById(R.id.item_airport_express_order_pg_name);
            cert_no = (TextView) itemView.findViewById(R.id.item_airport_express_order_pg_cert_no);
        }
    }

    private class PassengerAdapter extends RecyclerView.Adapter<PassengerViewHolder> {
        @Override
        public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PassengerViewHolder(getLayoutInflater().inflate(R.layout.item_airport_express_order_passenger, null));
        }

        @Override
        public void onBindViewHolder(PassengerViewHolder holder, final int position) {
            customMod.ContentBean contentBean = customersData.get(position);
            holder.name.setText(contentBean.getCustomer_name());
            holder.cert_no.setText(contentBean.getCert_no());
            holder.clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time; refreshData calls
                    // notifyDataSetChanged, which rebinds every row so each captured position
                    // matches the list again.
                    customersData.remove(position);
                    refreshData();
                }
            });
        }

        /**
         * Used by both the clear icon and the picker result: totals and button first, then a full
         * redraw of the list.
         */
        public void refreshData() {
            refreshTicketData();
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Counts the live field, so a list swapped in by onActivityResult is reflected on the
            // next notify.
            return customersData.size();
        }
    }


}
