/*
 * Shows the signed-in user's mall orders in a RecyclerView and runs every per-order action from
 * the buttons on each row. onBindViewHolder fills a row from one PageData entry in the public
 * list, sets each button's visibility from the entry's flag strings, and wires the buttons to the
 * to* methods by adapter position. Those methods confirm with a dialog, then either start another
 * Activity for a result, open a web page, hand off to MallPayTool, or post to the server through
 * $.post. After a successful post, the owning MyOrderFragment and the hosting
 * MallMyOrderActivity's tabs are refreshed. OrderTimerTask is a separate keyed store of countdown
 * entries that this adapter creates and exposes.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.ticket_time.TicketTimeMainActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallAfterSalesActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallMyOrderActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallOrderDetailAcitvity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallOrderEvaluateActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallStoreMainActivity;
import com.zalvovan.cliffordapps.app.fragment.fragmentmall.MyOrderFragment;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallMyOrderModel;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallPGCommonMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.InputDeliveryInfoDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomChoiceDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.app.utils.ywxdialog.YwxAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;

/**
 * 说明：我的订单列表Adapter
 */

public class MyOrderListAdapter<T> extends RecyclerView.Adapter<MyOrderListAdapter.MyOrderListViewHolder> {

    /**
     * Rows to display, one order per entry; callers replace or fill it and then notify the
     * adapter, and every click handler reads it again by position at click time.
     */
    public ArrayList<MallMyOrderModel.Content.PageData> list = new ArrayList<>();
    /**
     * Taken from fragment.getActivity() when the adapter is built, so the fragment must already be
     * attached; several methods cast it to Activity to call startActivityForResult.
     */
    private final Context context;
    private final MyOrderFragment fragment;
    /**
     * Request codes for startActivityForResult; because the Activity starts the child screens,
     * results arrive in the hosting Activity's onActivityResult, not in the fragment.
     */
    private static final int REQUEST_ORDER_EVALUATE = 143;
    private static final int REQUEST_ORDER_AFTERSALES = 144;
    private static final int REQUEST_ORDER_DETAIL = 145;

    /**
     * Created eagerly with the adapter and handed out by getOrderTimmerTask.
     */
    private OrderTimerTask orderTimerTask = new OrderTimerTask();
    /**
     * Created lazily on the first toPay call, then shared by every row, so each later payment
     * replaces the pay-state listener that the previous one set.
     */
    private MallPayTool mallPayTool;


    /**
     * Callback type handed to updateOrderState: the no-argument run does nothing, and each caller
     * overrides run(T) to react to the parsed server reply.
     */
    private class MyRunnable<T extends MallPGCommonMod> implements Runnable {
        @Override
        public void run() {}

        public void run(T r) {}
    }

    /**
     * The fragment is kept so that successful actions can call its refreshTask and reach its
     * MallMyOrderActivity.
     */
    public MyOrderListAdapter(MyOrderFragment fragment) {
        this.fragment = fragment;
        context = fragment.getActivity();
    }

    @Override
    public MyOrderListAdapter.MyOrderListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root drops the layout params from the item XML, which is why the
        // view holder sets MATCH_PARENT width on the item itself.
        return new MyOrderListAdapter.MyOrderListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_order_list, null));
    }

    @Override
    public void onBindViewHolder(final MyOrderListAdapter.MyOrderListViewHolder viewHolder, final int position) {
        // Every listener below closes over this item and position, so a click acts on the data
        // bound here unless it goes through list.get(position) again.
        final MallMyOrderModel.Content.PageData item = list.get(position);

        viewHolder.tvMyOrderMallName.setText(item.mallname);
        viewHolder.tvMyOrderStateString.setText(item.statestring);

        // A recycled holder keeps its inner goods adapter; only its data is swapped, which avoids
        // creating a new adapter on every bind.
        if (viewHolder.rvMyOrderGoodsList.getAdapter() == null) {
            viewHolder.rvMyOrderGoodsList.setAdapter(new MyOrderGoodsListAdapter<>(context));
        }
        MyOrderGoodsListAdapter adapter = (MyOrderGoodsListAdapter) viewHolder.rvMyOrderGoodsList.getAdapter();
        if (item.orderProductList != null) {
            // A null product list becomes an empty one so the inner adapter never has to handle
            // null.
            adapter.list = item.orderProductList;
        } else {
            adapter.list = new ArrayList<>();
        }
        adapter.ordertype = item.ordertype;

        adapter.notifyDataSetChanged();

        // Shows the number of product lines, not the summed quantities; for example, two products
        // bought three times each still gives 2.
        viewHolder.tvOrderGoodsNumber.setText(String.format("共%s件商品",
                item.orderProductList != null ? item.orderProductList.size() + "" : "0"));

        // Each of the four fields must be a decimal string, otherwise the BigDecimal constructor
        // throws NumberFormatException and the bind fails.
        BigDecimal otherPrice = new BigDecimal(item.otherprice);
        BigDecimal orderPrice = new BigDecimal(item.orderprice);
        BigDecimal packPrice = new BigDecimal(item.packprice);
        BigDecimal voucherAmt = new BigDecimal(item.voucheramt);
        // Total is shipping plus goods plus packing minus voucher; for example 8 + 100.5 + 2 - 10
        // gives 100.5, shown as "100.50".
        double total = otherPrice.add(orderPrice).add(packPrice).subtract(voucherAmt).doubleValue();
        viewHolder.tvOrderTotalPrice.setText(String.format("合计: ￥%s", String.format("%.2f", total)));
        viewHolder.tvOrderOtherPrice.setText(String.format("含运费￥%s", item.otherprice));
        viewHolder.btnMyOrderPay.setText("付款");
        // Each action flag is compared with "1" through equals on the literal, so a null flag
        // simply hides the button.
        if ("1".equals(item.isPay)) {
            viewHolder.btnMyOrderPay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnMyOrderPay.setVisibility(View.GONE);
        }

        if ("1".equals(item.isDelete)) {
            viewHolder.btnMyOrderDel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnMyOrderDel.setVisibility(View.GONE);
        }

        if ("1".equals(item.isCancel)) {
            viewHolder.btnMyOrderCancel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnMyOrderCancel.setVisibility(View.GONE);
        }

        if ("1".equals(item.isEvaluate)) {
            viewHolder.btnMyOrderComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnMyOrderComment.setVisibility(View.GONE);
        }

        viewHolder.btnMyOrderConfirmReceipt.setText("确认收货");
        if ("1".equals(item.isConfirmReceipt)) {
            viewHolder.btnMyOrderConfirmReceipt.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnMyOrderConfirmReceipt.setVisibility(View.GONE);
        }

        if ("1".equals(item.isReturn)) {
            viewHolder.btnMyOrderApplyAfterSale.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnMyOrderApplyAfterSale.setVisibility(View.GONE);
        }

        // The four apply-related buttons are reset before the isApply switch, so a recycled row
        // never keeps a button from the order it showed before.
        viewHolder.btnMyOrderApplyRefundTicket.setVisibility(View.GONE);
        viewHolder.btnMyOrderApplyAfterSale.setVisibility(View.GONE);
        viewHolder.btnMyOrderApplyModify.setVisibility(View.GONE);
        viewHolder.btnMyOrderApplyRevoke.setVisibility(View.GONE);

        // isApply picks which apply buttons show: "1" after-sale, "2" ticket refund, "3" revoke,
        // "4" modify plus revoke, "5" revoke; any other value leaves all four hidden.
        if ("1".equals(item.isApply)) {
            viewHolder.btnMyOrderApplyAfterSale.setVisibility(View.VISIBLE);
        } else if ("2".equals(item.isApply)) {
            viewHolder.btnMyOrderApplyRefundTicket.setVisibility(View.VISIBLE);
        } else if ("3".equals(item.isApply)) {
            viewHolder.btnMyOrderApplyRevoke.setVisibility(View.VISIBLE);
            viewHolder.btnMyOrderApplyRevoke.setText("撤销申请");
            // The tag becomes the opType sent by toApplyRevoke; "5" here selects the after-sales
            // revoke message and request.
            viewHolder.btnMyOrderApplyRevoke.setTag("5");
        } else if ("4".equals(item.isApply)) {
            viewHolder.btnMyOrderApplyModify.setVisibility(View.VISIBLE);
            viewHolder.btnMyOrderApplyRevoke.setVisibility(View.VISIBLE);
            viewHolder.btnMyOrderApplyRevoke.setText("撤销申请");
            viewHolder.btnMyOrderApplyRevoke.setTag("5");
        } else if ("5".equals(item.isApply)) {
            viewHolder.btnMyOrderApplyRevoke.setVisibility(View.VISIBLE);
            viewHolder.btnMyOrderApplyRevoke.setText("撤销申请");
            // Tag "4" makes toApplyRevoke show the revoke-cancellation wording and send opType
            // "4".
            viewHolder.btnMyOrderApplyRevoke.setTag("4");
        }

        // canUrge and isReturnExpress are ints, unlike the string flags above, and only 1 shows
        // their buttons.
        viewHolder.btnMyOrderService.setVisibility(item.canUrge == 1 ? View.VISIBLE : View.GONE);

        viewHolder.btnMyOrderInputReturn.setVisibility(item.isReturnExpress == 1 ? View.VISIBLE : View.GONE);

        // Order type "10" overrides every flag above and hides all action buttons; those orders
        // are handled only through the web pages opened on click.
        if(item.ordertype.equals("10")){
            viewHolder.btnMyOrderApplyRefundTicket.setVisibility(View.GONE);
            viewHolder.btnMyOrderApplyAfterSale.setVisibility(View.GONE);
            viewHolder.btnMyOrderApplyModify.setVisibility(View.GONE);
            viewHolder.btnMyOrderApplyRevoke.setVisibility(View.GONE);
            viewHolder.btnMyOrderPay.setVisibility(View.GONE);
            viewHolder.btnMyOrderDel.setVisibility(View.GONE);
            viewHolder.btnMyOrderCancel.setVisibility(View.GONE);
            viewHolder.btnMyOrderComment.setVisibility(View.GONE);
            viewHolder.btnMyOrderConfirmReceipt.setVisibility(View.GONE);
            viewHolder.btnMyOrderApplyAfterSale.setVisibility(View.GONE);
            viewHolder.btnMyOrderService.setVisibility(View.GONE);
            viewHolder.btnMyOrderInputReturn.setVisibility(View.GONE);
        }

        // Tapping the row body or any product line opens the order detail for this order.
        viewHolder.llMyOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpMallOrderDetail(item.ordertype, item.ordercode);
            }
        });
        ((MyOrderGoodsListAdapter) viewHolder.rvMyOrderGoodsList.getAdapter()).setOnClickListener(new MyOrderGoodsListAdapter.OnClickListener() {
            @Override
            public void onClickListener() {
                jumpMallOrderDetail(item.ordertype, item.ordercode);
            }
        });
        // The shop header sends type "9" to the ticket screen, type "10" to one of two points-shop
        // pages chosen by dictkeys, and any other type to the store page with mallid; a type "10"
        // with another dictkeys does nothing.
        viewHolder.llMyOrderItemTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.ordertype.equals("9")) {
                    Intent carsIntent = new Intent(context, TicketTimeMainActivity.class);
                    context.startActivity(carsIntent);
                } else if (item.ordertype.equals("10")) {
                    if (item.dictkeys.equals("credit")) {
                        CustomMallTools.openPGUrl("points/pubShopIndex.html?dictkeys=credit", context);
                    } else if (item.dictkeys.equals("COLORFUL_CREDIT")) {
                        CustomMallTools.openPGUrl("bfhpoints/pubShopIndex.html?dictkeys=COLORFUL_CREDIT",context);
                    }
                } else {
                    Intent carsIntent = new Intent(context, MallStoreMainActivity.class);
                    carsIntent.putExtra("mallid", item.mallid);
                    context.startActivity(carsIntent);
                }
            }
        });
        // Each button passes the bound position, and the handler reads list.get(position) again,
        // so the list must not shrink between bind and click.
        viewHolder.btnMyOrderService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toService(position);
            }
        });
        viewHolder.btnMyOrderInputReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDeliveryInfo(position);
            }
        });
        viewHolder.btnMyOrderDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDel(position);
            }
        });
        viewHolder.btnMyOrderApplyRefundTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRefundTicket(position);
            }
        });
        viewHolder.btnMyOrderApplyAfterSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toApplyAfterSale(position);
            }
        });
        viewHolder.btnMyOrderApplyRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the tag set during bind to choose between revoking an after-sales
                // request ("5") and revoking a cancellation ("4").
                toApplyRevoke(position, viewHolder.btnMyOrderApplyRevoke.getTag().toString());
            }
        });
        viewHolder.btnMyOrderApplyModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toApplyModify(position);
            }
        });
        viewHolder.btnMyOrderComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toComment(position);
            }
        });
        viewHolder.btnMyOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCancel(position);
            }
        });
        viewHolder.btnMyOrderConfirmReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toConfirmReceipt(position);
            }
        });
        viewHolder.btnMyOrderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay(position);
            }
        });

    }

    /**
     * Type "10" orders open their web order page with the code in the query string; all others
     * open the native detail screen for a result.
     */
    private void jumpMallOrderDetail(String ordertype, String orderCode) {
        if (ordertype.equals("10")) {
            String url = String.format("points/shoppingOrder.html?view=1&orderCodes=%s", orderCode);
            CustomMallTools.openPGUrl(url, context);
        } else {
            Intent intent = new Intent(context, MallOrderDetailAcitvity.class);
            intent.putExtra("orderCode", orderCode);
            // Requires that the context is an Activity; this holds because it comes from
            // fragment.getActivity().
            Activity act = (Activity) context;
            act.startActivityForResult(intent, REQUEST_ORDER_DETAIL);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Formats seconds as mm:ss; for example 125 gives m=2, s=5 and "02:05", 754 gives "12:34", and
     * anything up to 60 is printed as "00:" plus two-digit seconds, such as 45 giving "00:45".
     */
    private String getCancelTimeFormat(int second) {
        if (second > 60) {
            int m = (int) Math.floor(second / 60);
            int s = (int) Math.floor(second % 60);
            String minutes = m < 10 ? String.format("%02d", m) : String.valueOf(m);
            return minutes + ":" + String.format("%02d", s);
        } else {
            return "00:" + String.format("%02d", second);
        }
    }

    /**
     * Same formatting rule as getCancelTimeFormat, applied to the confirm-receipt countdown.
     */
    private String getConfirmReceiptTimeFormat(int second) {
        if (second > 60) {
            int m = (int) Math.floor(second / 60);
            int s = (int) Math.floor(second % 60);
            String minutes = m < 10 ? String.format("%02d", m) : String.valueOf(m);
            return minutes + ":" + String.format("%02d", s);
        } else {
            return "00:" + String.format("%02d", second);
        }
    }

    /**
     * Stores countdown entries keyed by string in insertion order, each holding a row position, a
     * timeout and a callback that takes the position.
     */
    public static class OrderTimerTask {
        private LinkedHashMap<String, ItemTask> taskList = new LinkedHashMap<>();
        private Timer timer = null;
        private Iterator iter = null;
        private Map.Entry entry = null;

        interface TaskRunnable {
            void run(int position);
        }

        /**
         * Removing an existing key before put moves a re-added entry to the end of the
         * LinkedHashMap order, because a plain put would keep its old slot.
         */
        public void addTask(String key, int position, int timeout, TaskRunnable runnable) {
            if (taskList.get(key) != null) {
                taskList.remove(key);
            }
            taskList.put(key, new ItemTask(position, timeout, runnable));
        }

        public LinkedHashMap<String, ItemTask> getTaskList() {
            return taskList;
        }

        public Timer getTimer() {
            return timer;
        }

        protected class ItemTask {
            private int position = 0;
            private int timeout = 0;
            private TaskRunnable runnable = null;

            public ItemTask(int position, int timeout, TaskRunnable runnable) {
                this.position = position;
                this.timeout = timeout;
                this.runnable = runnable;
            }
        }

        /**
         * Empties the entries and cancels the timer if one was set; afterwards the map can take
         * new entries again.
         */
        public void destroy() {
            if (taskList != null) {
                taskList.clear();
            }
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    public OrderTimerTask getOrderTimmerTask() {
        return orderTimerTask;
    }

    /**
     * Posts an appUpdateOrderState request whose opType selects the action; callers in this class
     * use "0" cancel, "1" ticket refund, "4"/"5" revoke and "6" service. The progress dialog stays
     * up until onFinished, and r.run receives the parsed reply.
     */
    public void updateOrderState(final MyRunnable r, String orderid, String orderCode, String opType, String payPrice, String cancelOperRemark, String refundCause, String agreementId, String refundImgs, String... uploadImgs) {
        $.PGHttpParams params = new $.PGHttpParams("cfapp/app.spring?method=appUpdateOrderState");
        params.addBodyParameter("orderId", orderid);
        params.addBodyParameter("orderCode", orderCode);
        params.addBodyParameter("opType", opType);
        params.addBodyParameter("payPrice", payPrice);
        params.addBodyParameter("cancelOperRemark", cancelOperRemark);
        params.addBodyParameter("refundCause", refundCause);
        params.addBodyParameter("agreementId", agreementId);
        params.addBodyParameter("refundImgs", refundImgs);

        String strUploadImgs = "";
        // Varargs image paths are sent as a JSON array string, for example ("a.jpg","b.jpg")
        // becomes ["a.jpg","b.jpg"]; with none the field is sent as an empty string. Each caller
        // here passes nine arguments, so this array is empty.
        if (uploadImgs.length > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < uploadImgs.length; i++) {
                array.put(uploadImgs[i]);
            }
            strUploadImgs = array.toString();
        }
        params.addBodyParameter("uploadRefundImgs", strUploadImgs);
        UseCustomProgress.startProgressDialog(context, "加载中!");
        // Because the reply callback runs after the request, callers must not assume the order
        // state has changed when this method returns.
        $.post(params, new $.Resp<MallPGCommonMod>(MallPGCommonMod.class) {
            @Override
            public void onResult(MallPGCommonMod result, String response) {
                super.onResult(result, response);
                if (r != null) {
                    r.run(result);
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
     * Variant for opType "7" that sends the return courier name and tracking code and leaves every
     * other field blank, so the server receives the same parameter set as the varargs overload.
     */
    public void updateOrderState(final MyRunnable r, String orderid, String orderCode, String opType, String returnExpressName, String returnExpressCode) {
        $.PGHttpParams params = new $.PGHttpParams("cfapp/app.spring?method=appUpdateOrderState");
        params.addBodyParameter("orderId", orderid);
        params.addBodyParameter("orderCode", orderCode);
        params.addBodyParameter("opType", opType);
        params.addBodyParameter("payPrice", "");
        params.addBodyParameter("cancelOperRemark", "");
        params.addBodyParameter("refundCause", "");
        params.addBodyParameter("agreementId", "");
        params.addBodyParameter("refundImgs", "");
        params.addBodyParameter("returnExpressName", returnExpressName);
        params.addBodyParameter("returnExpressCode", returnExpressCode);
        params.addBodyParameter("uploadRefundImgs", "");
        UseCustomProgress.startProgressDialog(context, "加载中!");
        $.post(params, new $.Resp<MallPGCommonMod>(MallPGCommonMod.class) {
            @Override
            public void onResult(MallPGCommonMod result, String response) {
                super.onResult(result, response);
                if (r != null) {
                    r.run(result);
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
     * Caches all child views of one order row so that bind only sets values.
     */
    public static class MyOrderListViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llMyOrderItem;
        private final LinearLayout llMyOrderItemTop;
        private final RecyclerView rvMyOrderGoodsList;
        private final TextView tvOrderGoodsNumber;
        private final TextView tvOrderTotalPrice;
        private final TextView tvOrderOtherPrice;
        private final Button btnMyOrderDel;
        private final Button btnMyOrderApplyRefundTicket;
        private final Button btnMyOrderApplyAfterSale;
        private final Button btnMyOrderApplyModify;
        private final Button btnMyOrderApplyRevoke;
        private final Button btnMyOrderComment;
        private final Button btnMyOrderCancel;
        private final Button btnMyOrderPay;
        private final Button btnMyOrderConfirmReceipt;
        private Button btnMyOrderService;
        private Button btnMyOrderInputReturn;

        private final TextView tvMyOrderMallName;
        private final TextView tvMyOrderStateString;


        public MyOrderListViewHolder(View itemView) {
            super(itemView);
            llMyOrderItem = (LinearLayout) itemView.findViewById(R.id.llMyOrderItem);
            llMyOrderItemTop = (LinearLayout) itemView.findViewById(R.id.llMyOrderItemTop);
            rvMyOrderGoodsList = (RecyclerView) itemView.findViewById(R.id.rvMyOrderGoodsList);
            // The inner goods list is given a vertical LinearLayoutManager once per holder, before
            // any adapter is attached during bind.
            rvMyOrderGoodsList.setLayoutManager(new LinearLayoutManager(itemView.getContext().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            tvOrderGoodsNumber = (TextView) itemView.findViewById(R.id.tvOrderGoodsNumber);
            tvOrderTotalPrice = (TextView) itemView.findViewById(R.id.tvOrderTotalPrice);
            tvOrderOtherPrice = (TextView) itemView.findViewById(R.id.tvOrderOtherPrice);
            btnMyOrderDel = (Button) itemView.findViewById(R.id.btnMyOrderDel);
            btnMyOrderApplyRefundTicket = (Button) itemView.findViewById(R.id.btnMyOrderApplyRefundTicket);
            btnMyOrderApplyAfterSale = (Button) itemView.findViewById(R.id.btnMyOrderApplyAfterSale);
            btnMyOrderApplyModify = (Button) itemView.findViewById(R.id.btnMyOrderApplyModify);
            btnMyOrderApplyRevoke = (Button) itemView.findViewById(R.id.btnMyOrderApplyRevoke);
            btnMyOrderComment = (Button) itemView.findViewById(R.id.btnMyOrderComment);
            btnMyOrderCancel = (Button) itemView.findViewById(R.id.btnMyOrderCancel);
            btnMyOrderPay = (Button) itemView.findViewById(R.id.btnMyOrderPay);
            btnMyOrderConfirmReceipt = (Button) itemView.findViewById(R.id.btnMyOrderConfirmReceipt);
            btnMyOrderService = (Button) itemView.findViewById(R.id.btnMyOrderService);
            btnMyOrderInputReturn = (Button) itemView.findViewById(R.id.btnMyOrderInputReturn);

            tvMyOrderMallName = (TextView) itemView.findViewById(R.id.tvMyOrderMallName);
            tvMyOrderStateString = (TextView) itemView.findViewById(R.id.tvMyOrderStateString);

            // Needed because the row was inflated without a parent; without it the row would not
            // stretch to the list's width.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Deletes through appDeleteOrder after a confirm; on success it refreshes this fragment and
     * the activity's tab 1, and on failure it only shows a toast.
     */
    public void toDel(final int position) {
        $.confirm(context, "确定删除该订单？\n（删除的订单不可恢复，不可申请售后）", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The order is read when the user confirms, not when the dialog opens.
                final MallMyOrderModel.Content.PageData data = list.get(position);
                $.PGHttpParams params = new $.PGHttpParams("cfapp/app.spring?method=appDeleteOrder");
                params.addBodyParameter("orderCode", data.ordercode);
                UseCustomProgress.startProgressDialog(context, "删除中...");
                $.post(params, new $.Resp<MallPGCommonMod>(MallPGCommonMod.class) {
                    @Override
                    public void onResult(MallPGCommonMod result, String response) {
                        super.onResult(result, response);
                        // A stat of "1" marks success in every server reply handled in this class.
                        if ("1".equals(result.getStat())) {
                            $.toast("删除订单成功");
                            fragment.refreshTask();
                            MallMyOrderActivity activity = (MallMyOrderActivity) fragment.getActivity();
                            activity.fragmentRefreshTask(1);
                        } else {
                            $.toast("删除订单失败");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        UseCustomProgress.stopProgressDialog();
                    }
                });

            }
        }, null).setTitle("删除订单").showYwx();
    }


    /**
     * Shows a breakdown of the ticket refund from ticketInfo and, on confirm, asks the server to
     * refund; a null ticketInfo only shows an error toast.
     */
    public void toRefundTicket(final int position) {
        final MallMyOrderModel.Content.PageData item = list.get(position);

        final MallMyOrderModel.Content.PageData.TicketInfo ticketInfo = item.ticketInfo;
        if (ticketInfo != null) {
            String msg = "";
            // returnCount "0" means no tickets can be returned, so the dialog explains that and
            // confirming sends nothing.
            if (!ticketInfo.returnCount.equals("0")) {
                msg = "<span>购买" + ticketInfo.productPrice + "元票" + ticketInfo.productSaleNum + "张，共" + item.orderprice + "元</span><br/>"
                        + "<span>已使用：" + ticketInfo.useCount + "张</span><br/>"
                        + "<span>未使用：" + ticketInfo.returnCount + "张</span><br/>"
                        + "<span>申请退票：" + ticketInfo.returnCount + "张</span><br/>"
                        + "<span>申请退款：" + ticketInfo.applyPrice + "元</span><br/>"
                        + "<span>服务费（" + ticketInfo.serviceChargeRate + "）：" + ticketInfo.serviceCharge + "元</span><br/>"
                        + "<span>应退款：" + ticketInfo.refundPrice + "元</span><br/>"
                        + "<br/><span><font color=\"#888888\" ><small>若是平台责任将不收取服务费</small></font></span>";

            } else {
                msg = "<span>购买" + ticketInfo.productPrice + "元票" + ticketInfo.productSaleNum + "张，共" + item.orderprice + "元</span><br/>"
                        + "<span>已使用：" + ticketInfo.useCount + "张</span><br/>"
                        + "<span>已过期：" + ticketInfo.overdueCount + "张</span><br/>"
                        + "<span></span><br/>"
                        + "<span></span><br/>"
                        + "<span>无有效车票不可以申请</span><br/>";
            }
            // The message is built as HTML so it can hold line breaks and the grey small note, and
            // Html.fromHtml turns it into styled text for the dialog.
            CharSequence charSequence = Html.fromHtml(msg);
            final YwxAlertDialog alertDialog = $.confirm(context, charSequence, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyRunnable callback = new MyRunnable() {
                        @Override
                        public void run(MallPGCommonMod result) {
                            super.run(result);
                            if ("1".equals(result.getStat())) {
                                $.toast(result.getContent().getMsg());
                                fragment.refreshTask();
                                MallMyOrderActivity activity = (MallMyOrderActivity) fragment.getActivity();
                                activity.fragmentRefreshTask(1);
                            } else {
                                $.toast(result.getErrMsg());
                            }
                        }
                    };

                    // Orders without a refund agreement send an empty agreementId.
                    String agreementId = item.refundAgreement != null ? item.refundAgreement.agreementId : "";

                    // Repeats the returnCount check so that confirming the no-ticket dialog makes
                    // no request; the refund amount sent is ticketInfo.refundPrice.
                    if (!ticketInfo.returnCount.equals("0")) {
                        updateOrderState(callback, item.orderid, item.ordercode, "1", ticketInfo.refundPrice, "", "", agreementId, "");
                    }

                }
            }, null).setTitle("申请退票").showYwx();

            // The layout is adjusted after showYwx, so the message view exists; it is centred as a
            // block with left-aligned lines and vertical padding.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            alertDialog.getMessageView().setLayoutParams(params);
            alertDialog.setMessageAlign(Gravity.LEFT);
            alertDialog.setMessagePadding(0, 100, 0, 100);
        } else {
            $.toast("次票信息有误！");
        }
    }

    /**
     * Opens the after-sales screen for a result, passing the order identity, its flags and, when
     * one exists, the refund agreement details.
     */
    public void toApplyAfterSale(final int position) {
        final MallMyOrderModel.Content.PageData data = list.get(position);

        Intent tAfterSalesIntent = new Intent();
        tAfterSalesIntent.setClass(context, MallAfterSalesActivity.class);
        tAfterSalesIntent.putExtra("orderCode", data.ordercode);
        // Concatenating with "" turns the value into a String, so the extra is read back as a
        // String.
        tAfterSalesIntent.putExtra("orderId", "" + data.orderid);
        tAfterSalesIntent.putExtra("isApply", data.isApply);
        tAfterSalesIntent.putExtra("isReturn", data.isReturn);
        tAfterSalesIntent.putExtra("mallcallnum", data.mallcallnum);
        if (data.refundAgreement != null) {
            tAfterSalesIntent.putExtra("agreementId", "" + data.refundAgreement.agreementId);
            tAfterSalesIntent.putExtra("returnGoods", data.refundAgreement.returnGoods);
            tAfterSalesIntent.putExtra("refundRemark", data.refundAgreement.refundRemark);
            tAfterSalesIntent.putExtra("refundImgs", data.refundAgreement.refundImgs);
        }
        Activity act = (Activity) context;
        act.startActivityForResult(tAfterSalesIntent, REQUEST_ORDER_AFTERSALES);

    }

    /**
     * Asks to revoke a pending request; optype comes from the revoke button's tag and is sent as
     * the opType.
     */
    public void toApplyRevoke(final int position, final String optype) {
        String strMsg = "确定撤销该订单的售后申请？\n（撤销后该订单不可以再次申请售后）";
        // Only "4" changes the message; any other value keeps the after-sales wording.
        if (optype.equals("4")) {
            strMsg = "确定撤销该订单的取消订单申请？\n（撤销后该订单变为下单状态）";
        }
        $.confirm(context, strMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final MallMyOrderModel.Content.PageData data = list.get(position);
                MyRunnable callback = new MyRunnable() {
                    @Override
                    public void run(MallPGCommonMod m) {
                        super.run(m);
                        if ("1".equals(m.getStat())) {
                            $.toast(m.getContent().getMsg());
                            fragment.refreshTask();
                            MallMyOrderActivity activity = (MallMyOrderActivity) fragment.getActivity();
                            activity.fragmentRefreshTask(1);
                        } else {
                            $.toast(m.getErrMsg());
                        }
                    }
                };
                // Agreement id is empty when the order has no refund agreement.
                String agreementId = data.refundAgreement != null ? data.refundAgreement.agreementId : "";
                updateOrderState(callback, data.orderid, data.ordercode, optype, "", "", "", agreementId, "");
            }
        }, null).setTitle("撤销申请").showYwx();
    }

    /**
     * Modifying a request reuses the after-sales screen, which receives isApply to tell the two
     * cases apart.
     */
    public void toApplyModify(final int position) {
        toApplyAfterSale(position);
    }

    /**
     * Opens the review screen for a result, keyed only by order code.
     */
    public void toComment(final int position) {
        final MallMyOrderModel.Content.PageData data = list.get(position);
        Intent tEvaluateIntent = new Intent();
        tEvaluateIntent.setClass(context, MallOrderEvaluateActivity.class);
        tEvaluateIntent.putExtra("orderCode", data.ordercode);
        Activity act = (Activity) context;
        act.startActivityForResult(tEvaluateIntent, REQUEST_ORDER_EVALUATE);
    }

    /**
     * Type "10" orders are cancelled on their web order page; others collect a reason in
     * CustomChoiceDialog and send opType "0" with that reason as cancelOperRemark.
     */
    public void toCancel(final int position) {
        final MallMyOrderModel.Content.PageData data = list.get(position);
        if (data.ordertype.equals("10")) {
            String url = String.format("points/shoppingOrder.html?view=1&orderCodes=%s", data.ordercode);
            CustomMallTools.openPGUrl(url, context);
        } else {
            new CustomChoiceDialog(context) {
                @Override
                public void OnClickEnsure(String cancelTxt) {
                    // Re-read at confirm time because the dialog can stay open while the list
                    // changes.
                    final MallMyOrderModel.Content.PageData item = list.get(position);
                    MyRunnable callback = new MyRunnable() {
                        @Override
                        public void run(MallPGCommonMod result) {
                            super.run(result);
                            // Both refreshes run before the result is checked, so the list reloads
                            // even when the cancel fails.
                            MallMyOrderActivity activity = (MallMyOrderActivity) fragment.getActivity();
                            activity.fragmentRefreshTask(1);
                            fragment.refreshTask();
                            // Success here also needs code "0", which is stricter than the other
                            // handlers that check only stat.
                            if (result.getStat().equals("1") && result.getCode().equals("0")) {
                                // When isPay is not "1" (the row had no pay button), the cancel
                                // waits for merchant review and a confirmation alert with an icon
                                // is shown; otherwise the server message is toasted.
                                if (!item.isPay.equals("1")) {
                                    YwxAlertDialog dialog = $.alert(context, "请等待商家审核", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setTitle("提交成功").showVerticalIconYwx();

                                    dialog.setIcon(R.drawable.select_pre_cion);
                                    dialog.getIconView().setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(50), DensityUtil.dip2px(50)));

                                } else {
                                    $.toast(result.getContent().getMsg());
                                }
                            } else {
                                $.toast(result.getErrMsg());
                            }
                        }
                    };

                    String agreementId = item.refundAgreement != null ? item.refundAgreement.agreementId : "";
                    // payPrice and refundCause are left empty for a cancel.
                    updateOrderState(callback, item.orderid, item.ordercode, "0", "", cancelTxt, "", agreementId, "");
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // reply.
                    dismiss();
                }
            }.show();
        }
    }

    /**
     * Confirms receipt through appOrderConfirmReceipt and on success refreshes this fragment and
     * the activity's tab 3.
     */
    public void toConfirmReceipt(final int position) {
        // The order is captured before the dialog opens, unlike toDel, which reads it at confirm
        // time.
        final MallMyOrderModel.Content.PageData data = list.get(position);
        $.confirm(context, "确定已收到商品？\n（未收到商品或其它问题请与商家协商）", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                $.PGHttpParams params = new $.PGHttpParams("cfapp/app.spring?method=appOrderConfirmReceipt");
                params.addBodyParameter("orderCode", data.ordercode);
                UseCustomProgress.startProgressDialog(context, "加载中...");
                $.post(params, new $.Resp<MallPGCommonMod>(MallPGCommonMod.class) {
                    @Override
                    public void onResult(MallPGCommonMod result, String response) {
                        super.onResult(result, response);
                        if ("1".equals(result.getStat())) {
                            fragment.refreshTask();
                            MallMyOrderActivity activity = (MallMyOrderActivity) fragment.getActivity();
                            // Refreshes tab 3, where the other handlers here refresh tab 1.
                            activity.fragmentRefreshTask(3);
                        } else {
                            $.toast(result.getErrMsg());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        UseCustomProgress.stopProgressDialog();
                    }
                });
            }
        }, null).setTitle("确认收货").showYwx();
    }

    /**
     * Type "10" orders pay on their web order page; others are paid through MallPayTool with the
     * same total that the row displays.
     */
    public void toPay(int position) {
        final MallMyOrderModel.Content.PageData item = list.get(position);
        if (item.ordertype.equals("10")) {
            String url = String.format("points/shoppingOrder.html?view=1&orderCodes=%s", item.ordercode);
            CustomMallTools.openPGUrl(url, context);
        } else {
            // Same total as in onBindViewHolder, so the amount charged matches the amount shown.
            BigDecimal otherPrice = new BigDecimal(item.otherprice);
            BigDecimal orderPrice = new BigDecimal(item.orderprice);
            BigDecimal packPrice = new BigDecimal(item.packprice);
            BigDecimal voucherAmt = new BigDecimal(item.voucheramt);
            double total = otherPrice.add(orderPrice).add(packPrice).subtract(voucherAmt).doubleValue();
            // The tool is built from the fragment's context the first time only and reused for
            // later payments.
            if (mallPayTool == null) {
                mallPayTool = new MallPayTool(fragment.getContext());
            }
            // The amount is passed as a two-decimal string, for example 100.5 becomes "100.50".
            mallPayTool.getBuyType(item.ordercode, String.format("%.2f", total));
            // Registered after getBuyType, so the tool must not report a result before this
            // listener is set.
            mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
                @Override
                public void OnPaySuccess() {
                    super.OnPaySuccess();
                    fragment.refreshTask();
                    MallMyOrderActivity activity = (MallMyOrderActivity) fragment.getActivity();
                    activity.fragmentRefreshTask(1);
                    ((MyOrderFragment) activity.viewPagerAdapter.getItem(1)).refreshTask();
                }

                @Override
                public void onRefresh(String ordercode) {
                    super.onRefresh(ordercode);
                    // A new order code from the pay tool is written back into the row's model, so
                    // later actions on this row use it.
                    item.ordercode = ordercode;
                }
            });
        }
    }

    /**
     * Exposes the shared pay tool, which is null until the first native payment.
     */
    public MallPayTool getMallPayTool() {
        return mallPayTool;
    }

    /**
     * Asks for platform customer-service help on the order by sending opType "6" with every
     * optional field empty.
     */
    public void toService(final int position) {
        $.confirm(context, "请求平台客服介入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyRunnable callback = new MyRunnable() {
                    @Override
                    public void run(MallPGCommonMod m) {
                        super.run(m);
                        if ("1".equals(m.getStat())) {
                            $.toast(m.getContent().getMsg());
                            fragment.refreshTask();
                            MallMyOrderActivity activity = (MallMyOrderActivity) fragment.getActivity();
                            activity.fragmentRefreshTask(1);
                        } else {
                            $.toast(m.getErrMsg());
                        }
                    }
                };
                MallMyOrderModel.Content.PageData data = list.get(position);
                // The order is read at confirm time by position.
                updateOrderState(callback, data.orderid, data.ordercode, "6", "", "", "", "", "");
            }
        }, null).setTitle("").showYwx();
    }

    /**
     * Collects a return courier name and tracking number and sends them with opType "7" through
     * the six-argument updateOrderState.
     */
    public void inputDeliveryInfo(int position) {
        final InputDeliveryInfoDialog inputDeliveryInfoDialog = new InputDeliveryInfoDialog(context);
        final MallMyOrderModel.Content.PageData item = list.get(position);
        // Fields are pre-filled from the order, so editing a saved return shows the earlier
        // values.
        inputDeliveryInfoDialog.setCompany(item.returnExpressName);
        inputDeliveryInfoDialog.setNumber(item.returnExpressCode);
        inputDeliveryInfoDialog.setOnClickDialogListeners(new InputDeliveryInfoDialog.OnClickDialogListeners() {
            @Override
            public void cancel() {
                super.cancel();
                inputDeliveryInfoDialog.dismiss();
            }

            @Override
            public void ensure(String expressName, String expressCode) {
                super.ensure(expressName, expressCode);
                MyRunnable callback = new MyRunnable() {
                    @Override
                    public void run(MallPGCommonMod m) {
                        super.run(m);
                        if ("1".equals(m.getStat())) {
                            $.toast(m.getContent().getMsg());
                            // The dialog closes only on success, so after an error the entries
                            // stay for another attempt.
                            inputDeliveryInfoDialog.dismiss();
                            fragment.refreshTask();
                            MallMyOrderActivity activity = (MallMyOrderActivity) fragment.getActivity();
                            activity.fragmentRefreshTask(1);
                        } else {
                            $.toast(m.getErrMsg());
                        }
                    }
                };
                // Values come from the dialog's ensure callback, not from the order model.
                updateOrderState(callback, item.orderid, item.ordercode, "7", expressName, expressCode);
            }
        });
        inputDeliveryInfoDialog.show();
    }

}
