/*
 * Lists the user's bound cards for the monthly bus ticket and leads into payment. getUserCard
 * fetches the cards on every onResume, on pull-to-refresh and on load-more, and replaces the
 * adapter data. When no cards come back, it sets a single placeholder item flagged as empty. A
 * footer row opens the card-binding screen. Tapping a child view of a card calls toPay, which
 * queries the same endpoint with that card's bind id and hands the content, serialized as JSON, to
 * BusTicketToPayActivity through toOrder. An advertisement carousel keyed "cbyp" sits above the
 * list; it is visible only while it reports at least one picture, runs from onResume and stops in
 * onStop.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.bus_ticket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyBindUserCardActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyEdtiAddressActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.BusTicketAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.bus_ticket.CardYPMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.AdvertisementCycleView;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class BusTicketMainActivity extends CommonActivity {
    private PtrClassicFrameLayout mPtrFrame;
    private BusTicketAdapter busTicketAdapter;
    private RecyclerView recyclerView;
    private ViewGroup mLLAdvert;
    private AdvertisementCycleView advertisementCycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_ticket_main);
        setTitle("楼巴月票缴费");
        goBackEnable(true, R.drawable.back_icon);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        // The right action-bar button opens BusTicketRecordActivity, the payment history list.
        setActionBarRightBtn(0, "缴费记录", R.color.black);
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ac_context, BusTicketRecordActivity.class);
                startActivity(intent);
            }
        });
        mLLAdvert = (ViewGroup) findViewById(R.id.mLLAdvert);
        advertisementCycleView = new AdvertisementCycleView(this, "cbyp", mLLAdvert, 0);
        // The carousel height is half the screen width; for example, a 1080 px wide screen gives a
        // 540 px tall banner.
        advertisementCycleView.setHeight(DensityUtil.getScreenWidth() / 2);
        advertisementCycleView.setOnGetDataListener(new AdvertisementCycleView.OnGetDataListener() {
            @Override
            public void data(ArrayList<String> picUrls) {
                // Visibility follows each data report, so an advert slot with no pictures takes up
                // no space above the list.
                if (picUrls.size() > 0) {
                    mLLAdvert.setVisibility(View.VISIBLE);
                } else {
                    mLLAdvert.setVisibility(View.GONE);
                }
            }
        });
        init();

    }

    private void init() {
        // The adapter starts empty; the first cards arrive from the getUserCard call in onResume,
        // which runs after onCreate.
        busTicketAdapter = new BusTicketAdapter(new ArrayList());
        recyclerView = (RecyclerView) findViewById(R.id.mRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView receives the RecyclerAdapterWithHF wrapper, while item data and the
        // footer are always set on busTicketAdapter itself.
        recyclerView.setAdapter(new RecyclerAdapterWithHF(busTicketAdapter));
        View headView1 = LayoutInflater.from(this).inflate(R.layout.layout_bus_ticket_user_add, null);
        View mLLAdd = headView1.findViewById(R.id.mLLAdd);
        // Added as a footer, the add-card row stays below the last card however many cards are
        // loaded.
        busTicketAdapter.addFooterView(headView1);
        mLLAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("actionbarType", true);
                intent.putExtra("type", "busTicket");
                intent.setClass(ac_context, IkeyBindUserCardActivity.class);
                // When the binding screen returns, onResume calls getUserCard again, so a newly
                // bound card shows up.
                startActivityForResult(intent, IkeyEdtiAddressActivity.BIND_USERCARD_REQUESTCODE);
            }
        });
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Load-more is enabled while its view stays hidden; loadMore calls getUserCard, which
        // reloads the whole card list rather than fetching a next page.
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when recyclerView itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The 100 ms delay posts the request after the refresh header has started.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getUserCard();
                    }
                }, 100);

            }
        });

        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                getUserCard();
            }
        });

        busTicketAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = new Intent();
                // The item is the DataBean at the clicked position, and its bind id identifies
                // which card toPay fetches.
                CardYPMod.ContentBean.DataBean dataBean = (CardYPMod.ContentBean.DataBean) adapter.getItem(position);
                toPay(dataBean.getBind_id());
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers the return from binding and from payment.
        getUserCard();
        advertisementCycleView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        advertisementCycleView.stop();
    }

    /*获取用户卡*/
    public void getUserCard() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/prop.spring?method=getCardYP");
        $.post(params, new $.Resp<CardYPMod>(CardYPMod.class) {
            @Override
            public void onResult(CardYPMod mod, String json) {
                super.onResult(mod, json);
                // Status "1" replaces the list with the server's cards; any other status shows the
                // error message as a toast and keeps the previous list.
                if (mod.getContent().getStatus().equals("1")) {
                    busTicketAdapter.setNewData(mod.getContent().getData());
                } else {
                    $.toast(mod.getErrMsg());
                }
                // After either branch, an empty list gets one DataBean with empty set to true, so
                // the list holds a single row flagged empty instead of no rows.
                if (busTicketAdapter.getData().size() == 0) {
                    ArrayList<CardYPMod.ContentBean.DataBean> dataBeen = new ArrayList<>();
                    CardYPMod.ContentBean.DataBean emptyBean = new CardYPMod.ContentBean.DataBean();
                    emptyBean.setEmpty(true);
                    dataBeen.add(emptyBean);
                    busTicketAdapter.setNewData(dataBeen);
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished and onError both call refreshComplete, so the refresh indicator stops
                // whichever way the request ends.
                mPtrFrame.refreshComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mPtrFrame.refreshComplete();

            }
        });
    }


    /*楼巴月票缴费已有卡*/
    public void toPay(String bindId) {

        // The progress dialog opened here is closed in onFinished, whatever the result.
        UseCustomProgress.startProgressDialog(ac_context, "");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/prop.spring?method=getCardYP");
        params.addBodyParameter("bindId", bindId);
        $.post(params, new $.Resp<CardYPMod>(CardYPMod.class) {
            @Override
            public void onResult(CardYPMod mod, String json) {
                super.onResult(mod, json);

                // Navigation happens only when the status is "1" and at least one card is
                // returned; the whole content object is serialized with Gson, not only the matched
                // card.
                if (mod.getContent().getStatus().equals("1") && mod.getContent().getData().size() > 0) {

                    toOrder(new Gson().toJson(mod.getContent()));

                } else {
                    $.toast(mod.getErrMsg());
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
     * The next screen receives the JSON string under the "data" extra.
     */
    public void toOrder(String data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.setClass(ac_context, BusTicketToPayActivity.class);
        startActivity(intent);
    }


}
