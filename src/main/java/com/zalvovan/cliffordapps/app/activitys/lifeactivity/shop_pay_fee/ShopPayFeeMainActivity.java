/*
 * Shows the user's shop contracts in a pull-to-refresh list and leads on to adding a shop or
 * opening a contract's bills. refreshTask posts a getShopContractList request. A "1" stat with
 * rows replaces adapter.list and hides llNoShop, while an empty result shows llNoShop. A refresh
 * starts from autoRefresh in onCreate, from pulling down, from mAnyLoad.reload and from every
 * onResume. The action-bar right button opens ShopAddActivity, and tapping a row passes its
 * contractNo to ShopPayFeeBillActivity.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.shop_pay_fee.ShopContractListMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.AnyLoadState;
import com.zalvovan.cliffordapps.app.utils.RecyclerViewHelper;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;

/**
 * The activity is the click listener for the action-bar right button; onClick picks the action by
 * view id.
 */
public class ShopPayFeeMainActivity extends CommonActivity implements View.OnClickListener {

    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView rvShopPayFee;
    private LinearLayout llNoShop;
    /**
     * This is bound to mPtrFrame. Its reload override reruns refreshTask, and refreshTask's
     * callback always hands this instance to the response handler.
     */
    private AnyLoadState mAnyLoad;
    /**
     * This is kept as a field because refreshTask fills adapter.list and notifies it directly,
     * while the RecyclerView holds only the RecyclerAdapterWithHF wrapper.
     */
    private ShopPayFeeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_fee_main);
        setTitle("我的商铺");
        goBackEnable(true);
        // onClick reacts only when the clicked view's id is R.id.llHeaderRight, which it expects
        // this button to have.
        setActionBarRightBtn(0, "添加", R.color.white).setOnClickListener(this);

        setActionBarStyle(this, ActionBarStyle.WHITE);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        rvShopPayFee = (RecyclerView) findViewById(R.id.rvShopPayFee);
        llNoShop = (LinearLayout) findViewById(R.id.llNoShop);

        rvShopPayFee.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopPayFeeAdapter();
        rvShopPayFee.setAdapter(new RecyclerAdapterWithHF(adapter));

        mPtrFrame.setPtrHandler(new PtrHandler() {
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull-down test runs against rvShopPayFee itself rather than the content view
                // passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvShopPayFee, header);
            }

            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshTask runs 100 ms after the refresh begins. The spinner stops only when
                // refreshComplete is called in the request's onFinished.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTask();
                    }
                }, 100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            public void loadMore() {

            }
        });

        // Because onRefreshBegin delays refreshTask by 100 ms, mAnyLoad on the next line is
        // assigned before refreshTask reads it.
        mPtrFrame.autoRefresh();
        // super.reload runs first and then the list is fetched again.
        mAnyLoad = new AnyLoadState(mPtrFrame) {
            public void reload() {
                super.reload();
                refreshTask();
            }
        };
    }

    /**
     * A "1" stat with a non-empty content list replaces the rows. An empty or null list only shows
     * llNoShop and leaves the current rows as they were.
     */
    private void refreshTask() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getShopContractList");
        params.addBodyParameter("method", "getShopContractList");
        $.post(params, new $.Resp<ShopContractListMod>(ShopContractListMod.class) {

            @Override
            public void setAnyLoadState(AnyLoadState mAnyLoad) {
                // The argument is ignored and the activity's own mAnyLoad is passed up, so the
                // load state is tied to this screen's refresh layout.
                super.setAnyLoadState(ShopPayFeeMainActivity.this.mAnyLoad);
            }

            @Override
            public void onResult(ShopContractListMod mod, String result) {
                super.onResult(mod, result);
                // With a null model nothing changes here: the list and llNoShop stay as they were.
                if (mod == null) {
                    return;
                }
                if ("1".equals(mod.getStat())) {
                    if (mod.getContent() != null && mod.getContent().size() > 0) {
                        llNoShop.setVisibility(View.GONE);
                        // Clearing before addAll makes each refresh replace the rows rather than
                        // append them, so repeated refreshes don't stack duplicates.
                        adapter.list.clear();
                        adapter.list.addAll(mod.getContent());
                        adapter.notifyDataSetChanged();
                    } else {
                        llNoShop.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The refresh is ended here, not in onResult, so the early returns there can't
                // leave the spinner running.
                mPtrFrame.refreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again every time the screen comes back to the foreground, so it
        // reflects changes made on screens opened from here.
        refreshTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHeaderRight:
                startActivity(new Intent(ShopPayFeeMainActivity.this, ShopAddActivity.class));
                break;
        }
    }

    /**
     * Each Content in list becomes one row showing its client name and shop code.
     */
    private class ShopPayFeeAdapter<T> extends RecyclerViewHelper.Adapter<Holder> {
        public ArrayList<ShopContractListMod.Content> list = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_shop_pay_fee_main, null);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final ShopContractListMod.Content item = list.get(position);
            holder.tvShopPayFeeUser.setText(item.getClientName());
            holder.tvShopPayFeeCode.setText(item.getShopcode());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with an empty contract number only shows a toast. Otherwise contractNo
                    // is the only extra that ShopPayFeeBillActivity receives.
                    if (TextUtils.isEmpty(item.getContractNo())) {
                        $.toast("合同编号有误！");
                        return;
                    }
                    Intent intent = new Intent(ShopPayFeeMainActivity.this, ShopPayFeeBillActivity.class);
                    intent.putExtra("contractNo", item.getContractNo());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Looks up the two row TextViews once for each inflated row, so binding doesn't have to look
     * them up again.
     */
    private class Holder extends RecyclerViewHelper.Holder {
        public TextView tvShopPayFeeUser;
        public TextView tvShopPayFeeCode;

        public Holder(View itemView) {
            super(itemView);
            tvShopPayFeeUser = (TextView) itemView.findViewById(R.id.tvShopPayFeeUser);
            tvShopPayFeeCode = (TextView) itemView.findViewById(R.id.tvShopPayFeeCode);
        }

    }
}
