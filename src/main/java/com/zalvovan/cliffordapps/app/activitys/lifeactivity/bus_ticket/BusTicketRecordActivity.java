/*
 * Shows the paged history of bus monthly-ticket payments. init builds an inline adapter that fills
 * each row from a PagedataBean through formatted string resources. It then routes pull-to-refresh
 * and load-more to appGetChargeRecord and starts with autoRefresh. pageNo holds the last page
 * merged into the list: a refresh asks for page 1 and replaces the rows, while a load-more asks
 * for pageNo+1 and appends only if the server reports a later current page. A centered text empty
 * view is attached the first time a response arrives.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.bus_ticket;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.bus_ticket.ChargeYPRecordMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;

import java.util.ArrayList;

public class BusTicketRecordActivity extends CommonActivity {
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView recyclerView;
    private BaseQuickAdapter baseQuickAdapter;
    private ArrayList<ChargeYPRecordMod.ContentBean.DataBean.PagedataBean> recordsList = new ArrayList<>();
    /**
     * pageNo is the 1-based number of the last page shown. A refresh resets it to 1, and each
     * accepted load-more raises it by one.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_ticket_record);
        goBackEnable(true, R.drawable.back_icon);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        setTitle("缴费记录");
        init();
    }

    private void init() {
        // Each row fills its text views from one record, inserting the record's fields into string
        // resources; the time line combines the charge begin and end values.
        baseQuickAdapter = new BaseQuickAdapter<ChargeYPRecordMod.ContentBean.DataBean.PagedataBean, BaseViewHolder>(R.layout.item_bus_ticket_record, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, ChargeYPRecordMod.ContentBean.DataBean.PagedataBean item) {
                helper.setText(R.id.mTVMonth, item.getCharge_month())
                        .setText(R.id.mTVTime, mContext.getString(R.string.bus_ticket_prompt2, item.getCharge_begin(), item.getCharge_to()))
                        .setText(R.id.mTVOrderCode, mContext.getString(R.string.bus_ticket_order_code, item.getPay_no()))
                        .setText(R.id.mTVPayTime, mContext.getString(R.string.bus_ticket_pay_time, item.getPay_time()))
                        .setText(R.id.mTVName, mContext.getString(R.string.name, item.getBind_card_name()))
                        .setText(R.id.mTVCardNo, mContext.getString(R.string.card_no, item.getBind_no()))
                        .setText(R.id.mTVHouse, mContext.getString(R.string.house_no, item.getBind_card_houseno()))
                        .setText(R.id.mTVMenu, mContext.getString(R.string.bus_month_menu, item.getMonth_charge()))
                        .setText(R.id.mTVFee, mContext.getString(R.string.bus_pay_fee, item.getPay_fee()))
                        .setText(R.id.mTVPayType, mContext.getString(R.string.bus_pay_type, item.getPay_type_str()));
            }
        };
        recyclerView = (RecyclerView) findViewById(R.id.mRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Data is set on baseQuickAdapter, while the RecyclerView shows it through the
        // JDRecyclerAdapterWithHF wrapper.
        recyclerView.setAdapter(new JDRecyclerAdapterWithHF(baseQuickAdapter));
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {

                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appGetChargeRecord(true);
                    }
                }, 100);

            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                appGetChargeRecord(false);
            }
        });
        // autoRefresh starts a refresh as if the user had pulled, which reaches onRefreshBegin and
        // so requests the first page.
        mPtrFrame.autoRefresh();
    }

    public void appGetChargeRecord(final boolean isRefresh) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/prop.spring?method=appGetYpRecord");
        // Pages hold 10 records; with pageNo at 2, a load-more asks for page 3.
        params.addBodyParameter("pageSize", "10");
        if (isRefresh) {
            params.addBodyParameter("pageNo", "1");
        } else {
            params.addBodyParameter("pageNo", String.valueOf(pageNo + 1));
        }
        $.post(params, new $.Resp<ChargeYPRecordMod>(ChargeYPRecordMod.class) {
            @Override
            public void onResult(final ChargeYPRecordMod mod, String json) {
                super.onResult(mod, json);
                // The empty view is set before the data, so a first page with no records shows the
                // text rather than a blank list.
                initEmptyView();
                if (isRefresh) {
                    pageNo = 1;
                    mPtrFrame.refreshComplete();
                    baseQuickAdapter.setNewData(mod.getContent().getData().getPager().getPagedata());
                    // After a refresh, pageNo is 1. A totalPage of 3 shows the load view and
                    // re-arms load-more, while a totalPage of 1 hides it.
                    if (mod.getContent().getData().getTotalPage() > pageNo) {
                        mPtrFrame.setShowLoadView(true);
                        mPtrFrame.loadMoreComplete(true);
                    } else {
                        mPtrFrame.setShowLoadView(false);
                    }
                } else {

                    // The server's current page must exceed pageNo before rows are appended. For
                    // example, with pageNo 2 a reply of page 3 moves pageNo to 3 and adds its
                    // rows; a reply still showing page 2 calls loadMoreComplete(false).
                    if (mod.getContent().getData().getPager().getCurrentPage() > pageNo) {
                        pageNo = pageNo + 1;
                        mPtrFrame.loadMoreComplete(true);
                        baseQuickAdapter.addData(mod.getContent().getData().getPager().getPagedata());
                    } else {
                        mPtrFrame.loadMoreComplete(false);

                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
                // refreshComplete runs after every request, including load-more requests, so the
                // indicator never stays spinning.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mPtrFrame.refreshComplete();
                // On failure, load-more is completed with false, the same call used when the pages
                // run out.
                mPtrFrame.loadMoreComplete(false);
            }
        });
    }

    private void initEmptyView() {
        // A count of zero means no empty view has been set yet; the check stops a new TextView
        // being created on every response.
        if (baseQuickAdapter.getEmptyViewCount() == 0) {
            TextView mTVEmpty = new TextView(this);
            mTVEmpty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTVEmpty.setGravity(Gravity.CENTER);
            mTVEmpty.setText("暂无缴费记录");
            baseQuickAdapter.setEmptyView(mTVEmpty);
        }
    }
}
