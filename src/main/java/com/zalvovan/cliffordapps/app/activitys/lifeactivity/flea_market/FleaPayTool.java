/*
 * Fetches the fee tiers for a flea-market trade, shows them as a selectable list above a
 * payment-type dialog, and then asks the server for a pay order that it hands to wallet password
 * entry or to a third-party channel. The flow is strictly chained: show() calls
 * getSecondaryTradeFee(type), whose success preselects the first tier and calls getPayType(),
 * which builds and shows the dialog; the dialog's pay button then calls toGetFleaPayOrder. The
 * tier list, the selected tier, type and junId are shared across these steps, so setType and
 * setJunId must run before show(). Every way of closing the dialog reports onPayClose to the
 * listener.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.FleaSecondaryTradeFeeMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketPayMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class FleaPayTool extends MallPayTool {

    /**
     * The default value of type is the same string as PAY_SPECIAL.
     */
    public static final String PAY_SPECIAL = "1";
    public static final String PAY_BENEFIT = "2";
    private LinearLayout contentLayout;
    /**
     * This list is replaced wholesale on each successful fetch, and the adapter is handed the new
     * list through setNewData.
     */
    private ArrayList<FleaSecondaryTradeFeeMod.ContentBean> tradeFeeModDataArr;
    /**
     * The tier whose fee_id and fee are used for pricing and ordering. It is null until a
     * non-empty tier list arrives, and while it is null the pay button does nothing.
     */
    private FleaSecondaryTradeFeeMod.ContentBean selected_bean;
    /**
     * Sent to the server under the parameter name "junkid".
     */
    private String junId = "";
    private String type = "1";
    private MyFleaAdapter myFleaAdapter;
    private CustomToPayTypesDialog customToPayTypesDialog;

    /**
     * The header view is built once here and reused by every dialog that getPayType creates.
     */
    public FleaPayTool(Context mcontext) {
        super(mcontext);
        initView();

        HashSet<String> strings = new HashSet<>();
        strings.add("alipay");
        strings.add("wxpay");
        strings.add("unionpay");
        // getPayType keeps only server pay types whose payKey is in this set, so only these three
        // channels can appear in the dialog.
        setKeepPayTypeSet(strings);
    }


    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }


    public void setJunId(String junId) {
        this.junId = junId;
    }

    /**
     * Nothing is shown right away: the dialog only appears after both the fee request and the
     * pay-type request succeed.
     */
    public void show() {
        getSecondaryTradeFee(type);
    }

    @Override
    @Deprecated
    public void getBuyType(String remark, String expand) {
    }

    public void getPayType() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appGetPayTypeList");
        // orderType is inherited from the base class; a null or empty value is sent as an empty
        // string.
        params.addBodyParameter("orderType", TextUtils.isEmpty(orderType) ? "" : orderType);


        $.post(params, new $.Resp<TicketPayMod>(TicketPayMod.class) {
            @Override
            public void onResult(TicketPayMod ticketPayMod, String msg) {
                super.onResult(ticketPayMod, msg);
                if (ticketPayMod.getStat().equals("0") & ticketPayMod.getCode().equals("0")) {

                    // Anonymous subclass so that the back key also reports the close, like the
                    // close icon and cancel do.
                    customToPayTypesDialog = new CustomToPayTypesDialog(mcontext) {
                        @Override
                        public void onBackPressed() {
                            super.onBackPressed();
                            getOnPayStateListener().onPayClose();
                        }
                    };
                    customToPayTypesDialog.addHeadView(contentLayout);
                    customToPayTypesDialog.ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customToPayTypesDialog.dismiss();
                            getOnPayStateListener().onPayClose();
                        }
                    });


                    // Removal goes through the iterator so the list can shrink in place without a
                    // ConcurrentModificationException; with no keep set, every server type stays.
                    if (keepPayTypeSet != null) {
                        Iterator<TicketPayMod.ContentBean> iterator = ticketPayMod.getContent().iterator();
                        while (iterator.hasNext()) {
                            TicketPayMod.ContentBean next = iterator.next();
                            if (!keepPayTypeSet.contains(next.getPayKey())) {
                                iterator.remove();
                            }
                        }
                    }


                    customToPayTypesDialog.setData(ticketPayMod.getContent());
                    customToPayTypesDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            getOnPayStateListener().onPayClose();
                        }
                    });
                    customToPayTypesDialog.setToPayBtnOnclickListen(new CustomToPayTypesDialog.ToPayBtnOnclickListen() {
                        @Override
                        public void ToPay(TicketPayMod.ContentBean payTypeBean) {
                            // The tier is read at tap time, so a row tapped after the dialog
                            // opened decides which fee_id is ordered.
                            if (selected_bean != null) {
                                toGetFleaPayOrder(type, junId, selected_bean.getFee_id(), payTypeBean.getPayKey());
                            }
                        }
                    });

                    // setOrderAmt keeps the base class amount equal to the price shown in the
                    // dialog.
                    if (selected_bean != null) {
                        setOrderAmt(selected_bean.getFee());
                        customToPayTypesDialog.setPayPrice(selected_bean.getFee());
                    }

                    customToPayTypesDialog.show();

                } else {
                    // On a server failure, the error is toasted and the caller is told that
                    // payment closed, so it does not wait for a result.
                    $.toast(ticketPayMod.getErrMsg());
                    getOnPayStateListener().onPayClose();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }


    /**
     * Runs after a tier row is tapped; it only updates the price while the dialog is on screen.
     */
    private void updateDialogView() {
        if (customToPayTypesDialog != null && customToPayTypesDialog.isShowing()) {
            if (selected_bean != null) {
                setOrderAmt(selected_bean.getFee());
                customToPayTypesDialog.setPayPrice(selected_bean.getFee());
            }
        }
    }

    private void initView() {
        tradeFeeModDataArr = new ArrayList<>();
        contentLayout = new LinearLayout(mcontext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The padding is 10dp on the left, top and right, with none at the bottom.
        contentLayout.setPadding(DensityUtil.dip2px(10f), DensityUtil.dip2px(10f), DensityUtil.dip2px(10f), 0);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView common_price = new TextView(mcontext);
        common_price.setText("收费标准：");
        common_price.setTextColor(ContextCompat.getColor(mcontext, R.color.yellow_dark));
        contentLayout.addView(common_price);


        RecyclerView recyclerView = new RecyclerView(mcontext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mcontext));
        myFleaAdapter = new MyFleaAdapter(R.layout.item_flea_pay, tradeFeeModDataArr);
        myFleaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The index is set before the redraw so convert() checks the new row; the selected
                // bean and the price follow right after.
                myFleaAdapter.select_index = position;
                myFleaAdapter.notifyDataSetChanged();
                selected_bean = myFleaAdapter.getItem(position);

                updateDialogView();
            }
        });
        recyclerView.setAdapter(myFleaAdapter);
        contentLayout.addView(recyclerView);
    }


    public void getSecondaryTradeFee(final String feeType) {
        UseCustomProgress.startProgressDialog(mcontext, "");

        $.PGHttpParams params1 = new $.PGHttpParams("/cfapp/app.spring?method=getSecondaryTradeFee");
        params1.addBodyParameter("type", feeType);

        $.post(params1, new $.Resp<FleaSecondaryTradeFeeMod>(FleaSecondaryTradeFeeMod.class) {
            @Override
            public void onResult(FleaSecondaryTradeFeeMod secondaryTradeFeeMod, String msg) {
                super.onResult(secondaryTradeFeeMod, msg);
                // If stat or code is not "0", nothing is shown and no close callback is sent; only
                // the progress dialog is dismissed.
                if (secondaryTradeFeeMod.getStat().equals("0") && secondaryTradeFeeMod.getCode().equals("0")) {
                    // This cast assumes the parsed content is an ArrayList.
                    tradeFeeModDataArr = (ArrayList<FleaSecondaryTradeFeeMod.ContentBean>) secondaryTradeFeeMod.getContent();
                    // An empty list leaves selected_bean at its previous value, which is null on
                    // the first call.
                    if (tradeFeeModDataArr.size() > 0) {
                        selected_bean = tradeFeeModDataArr.get(0);
                        myFleaAdapter.select_index = 0;
                    }
                    myFleaAdapter.setNewData(tradeFeeModDataArr);

                    // The pay types are requested only after the tiers arrive, so the dialog opens
                    // with a preselected price.
                    getPayType();
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs whether the request succeeded or failed, so the progress dialog
                // never stays open.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    /**
     * Each row shows the tier remark and its fee with a yuan sign. Exactly one row's check button
     * is drawn selected, the row at select_index.
     */
    public class MyFleaAdapter extends BaseQuickAdapter<FleaSecondaryTradeFeeMod.ContentBean, BaseViewHolder> {
        private int select_index = 0;

        public MyFleaAdapter(int layoutResId, @Nullable List<FleaSecondaryTradeFeeMod.ContentBean> data) {
            super(layoutResId, data);
        }

        public void setSelect_index(int select_index) {
            this.select_index = select_index;
        }

        @Override
        protected void convert(BaseViewHolder helper, FleaSecondaryTradeFeeMod.ContentBean item) {
            helper.setText(R.id.item_flea_pay_content, item.getRemark());
            helper.setText(R.id.item_flea_pay_price, "¥" + item.getFee());

            Button view = helper.getView(R.id.item_flea_pay_check);

            // Rows are compared by layout position, so select_index must be a position in the
            // current list; it is 0 both after a fetch and by default.
            if (helper.getLayoutPosition() == select_index) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }


    /**
     * The order request sends type, junk id and fee id. payType is used only afterwards, to route
     * the created order.
     */
    public void toGetFleaPayOrder(String type, String junkId, String fee_id, final String payType) {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=toGetPayOrder");
        params.addBodyParameter("type", type);
        params.addBodyParameter("junkid", junkId);
        params.addBodyParameter("fee_id", fee_id);

        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                try {
                    // Missing stat or code fields default to "-1", so they count as failure and
                    // the callback does nothing.
                    String stat = result.optString("stat", "-1");
                    String code = result.optString("code", "-1");
                    if (stat.equals("0") && code.equals("0")) {

                        JSONObject content = result.getJSONObject("content");
                        String code1 = content.getString("code");

                        // An inner code of "1" means an order was created; any other value shows
                        // the server's msg.
                        if (code1.equals("1")) {

                            String payAmt = content.getString("payAmt");
                            // orderCode is stored in the inherited field before routing, for use
                            // by the base class pay methods.
                            orderCode = content.getString("orderCode");

                            // For example, "walletpay" goes to local password entry with the
                            // amount, "online" goes to unionpay, and "alipay" goes straight to
                            // toThirdPay("alipay", ...).
                            if (payType.equals("walletpay")) {
                                localPassword(orderCode, payAmt);
                            } else if (payType.equals("online")) {
                                toThirdPay("unionpay", orderCode);
                            } else {
                                toThirdPay(payType, orderCode);
                            }

                        } else {
                            $.toast(content.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    // A missing key in the content object throws JSONException here; it is only
                    // logged, and no close callback is sent.
                    e.printStackTrace();
                }
            }
        });
    }
}
