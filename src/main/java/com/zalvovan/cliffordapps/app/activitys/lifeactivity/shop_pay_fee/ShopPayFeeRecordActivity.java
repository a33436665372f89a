/*
 * Shows the payment records of one shop contract in a pull-to-refresh list. The contract number
 * comes from the "contractNo" intent extra. refreshTask posts that number to the server, and when
 * the response has an order list it replaces the adapter's rows. The progress dialog and the
 * refresh indicator are closed in onFinished. Each order row nests a ListView of fee bills, and
 * tapping a bill opens a dialog with its item name, month, amount due, late fee and total.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.ShopPayFeeBillAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.shop_pay_fee.ShopContractFeeMod;
import com.zalvovan.cliffordapps.app.models.modlife.shop_pay_fee.ShopPayFeeLogMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.AnyLoadState;
import com.zalvovan.cliffordapps.app.utils.RecyclerViewHelper;
import com.zalvovan.cliffordapps.app.utils.UI;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;

public class ShopPayFeeRecordActivity extends CommonActivity{

    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView rvShopPayFeeLog;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the extra is absent;
     * refreshTask sends whatever value it holds.
     */
    private String contractNo = "";
    private ShopPayFeeLogAdapter adapter;
    private AnyLoadState mAnyLoad;
    /**
     * Rebuilt on every bill tap.
     */
    private AlertDialog.Builder builder;
    /**
     * The close button's listener reads this field rather than a local, so it dismisses whichever
     * dialog was created last.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_fee_log);
        setTitle("缴费记录");
        goBackEnable(true);
        setActionBarStyle(ShopPayFeeRecordActivity.this, ActionBarStyle.WHITE);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        rvShopPayFeeLog = (RecyclerView) findViewById(R.id.rvShopPayFeeLog);
        rvShopPayFeeLog.setLayoutManager(new LinearLayoutManager(this));
        // Only a null intent takes the error branch; an intent without the extra still builds the
        // screen and requests with a null contract number.
        if (getIntent() != null){
            contractNo = getIntent().getStringExtra("contractNo");
            adapter = new ShopPayFeeLogAdapter();
            // The inner adapter is kept in a field so refreshTask can refill its list and notify
            // it directly, while the RecyclerView holds the RecyclerAdapterWithHF wrapper.
            rvShopPayFeeLog.setAdapter(new RecyclerAdapterWithHF(adapter));
            mPtrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Refresh is allowed only when the RecyclerView itself is at its top, checked
                    // against the list rather than the frame's content view.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvShopPayFeeLog, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // The request starts 100 ms after the pull is released and is posted through
                    // the frame, so it runs on the UI thread.
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshTask();
                        }
                    }, 100);
                }
            });
            mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
                @Override
                public void loadMore() {

                }
            });
            // The first load runs directly, without a pull gesture, and shows the progress dialog
            // like any other load.
            refreshTask();
            mAnyLoad = new AnyLoadState(mPtrFrame);
        }else {
            $.toast("合同编号有误！");
            finish();
        }
    }

    private void refreshTask() {
        // The method name is sent twice, both in the URL query and as a body parameter.
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getShopContractFeePyaed");
        params.addBodyParameter("method", "getShopContractFeePyaed");
        params.addBodyParameter("contractNo", contractNo);
        // Closed again in onFinished below, together with the refresh indicator.
        UseCustomProgress.startProgressDialog(ShopPayFeeRecordActivity.this, "加载中...");

        $.post(params, new $.Resp<ShopPayFeeLogMod>(ShopPayFeeLogMod.class) {
            @Override
            public void onResult(ShopPayFeeLogMod mod, String msg) {
                super.onResult(mod, msg);
                // A null response, content or order list leaves the current rows untouched, so the
                // previous data stays on screen.
                if (mod != null&&mod.content !=null&&mod.content.orderList !=null){
                    // Clear followed by addAll keeps the same list instance that the adapter reads
                    // from, then one notify redraws all rows.
                    adapter.list.clear();
                    adapter.list.addAll(mod.content.orderList);
                    adapter.notifyDataSetChanged();
                }

            }
            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
                // Also runs after the first load in onCreate, which was not started by a pull.
                mPtrFrame.refreshComplete();
            }


        });
    }

    /**
     * Each row is one payment order; list is public so refreshTask can replace its contents.
     */
    private class ShopPayFeeLogAdapter<T> extends RecyclerViewHelper.Adapter<ViewHolder>{

        public ArrayList<ShopPayFeeLogMod.Content.OrderList> list = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = new ViewHolder(getLayoutInflater().inflate(R.layout.item_shop_pay_fee_log, null));
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final ShopPayFeeLogMod.Content.OrderList item = list.get(position);
            holder.tvShopPayFeeLogTime.setText(item.complete_time);
            // Amounts are concatenated with 元, so a value of 120 is shown as "120元".
            holder.tvPayStoreFee.setText(item.store_fee+"元");
            holder.tvShopPayFeeLogPaidFee.setText(item.payed_fee+"元");
            // A new bill adapter is built on every bind, so a recycled row never keeps the bills
            // of the order it showed before.
            final ShopPayFeeBillAdapter shopPayFeeBillAdapter = new ShopPayFeeBillAdapter(ShopPayFeeRecordActivity.this);
            // When feeList is null, the bill adapter keeps its own default list.
            if (item.feeList !=null){
                shopPayFeeBillAdapter.list = item.feeList;
            }
            holder.lvShopPayFeeLog.setAdapter(shopPayFeeBillAdapter);
            // The listener's position parameter shadows the row position; here it indexes the bill
            // inside this order.
            holder.lvShopPayFeeLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    builder = new AlertDialog.Builder(ShopPayFeeRecordActivity.this, R.style.MyDialogStyle);
                    builder.setCancelable(true);
                    // The dialog is shown before its content is set, because AlertDialog installs
                    // its own layout when first shown, which would replace a view set earlier.
                    dialog = builder.create();
                    dialog.show();
                    UI.setStatusBarLightMode(ShopPayFeeRecordActivity.this, true);
                    View inflateView = getLayoutInflater().inflate(R.layout.dialog_shop_pay_fee_bill, null);
                    dialog.setContentView(inflateView);

                    ImageButton ibShopPayFeeDialogClose = (ImageButton) inflateView.findViewById(R.id.ibShopPayFeeDialogClose);
                    TextView tvShopPayFeeItemname = (TextView) inflateView.findViewById(R.id.tvShopPayFeeItemname);
                    TextView tvShopPayFeeYearmonth = (TextView) inflateView.findViewById(R.id.tvShopPayFeeYearmonth);
                    TextView tvShopPayFeeShouldSum = (TextView) inflateView.findViewById(R.id.tvShopPayFeeShouldSum);
                    TextView tvShopPayFeeLatefee = (TextView) inflateView.findViewById(R.id.tvShopPayFeeLatefee);
                    TextView tvShopPayFeeSum = (TextView) inflateView.findViewById(R.id.tvShopPayFeeSum);
                    // The bill is taken from the adapter captured for this row, so it matches the
                    // tapped item.
                    ShopContractFeeMod.Content.FeeList mod = shopPayFeeBillAdapter.list.get(position);
                    tvShopPayFeeItemname.setText(mod.getItemname());
                    tvShopPayFeeYearmonth.setText(mod.getYearmonth());
                    tvShopPayFeeShouldSum.setText(mod.getShouldsum()+"元");
                    tvShopPayFeeLatefee.setText(mod.getLatefee()+"元");
                    tvShopPayFeeSum.setText(mod.getSum()+"元");
                    ibShopPayFeeDialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The check skips dismissing a dialog already closed by a back press
                            // or outside tap, since the builder made it cancelable.
                            if (dialog.isShowing()){
                                dialog.dismiss();
                            }
                        }
                    });

                }
            });
        }


        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Looks up the four row views once, when the holder is created.
     */
    private static class ViewHolder extends RecyclerViewHelper.Holder {
        public TextView tvShopPayFeeLogTime;
        public ListView lvShopPayFeeLog;
        public TextView tvShopPayFeeLogPaidFee;
        public TextView tvPayStoreFee;

        public ViewHolder(View iv) {
            super(iv);
            tvShopPayFeeLogTime = (TextView) iv.findViewById(R.id.tvShopPayFeeLogTime);
            lvShopPayFeeLog = (ListView) iv.findViewById(R.id.lvShopPayFeeLog);
            tvShopPayFeeLogPaidFee = (TextView) iv.findViewById(R.id.tvShopPayFeeLogPaidFee);
            tvPayStoreFee = (TextView) iv.findViewById(R.id.tvPayStoreFee);

        }
    }
}
