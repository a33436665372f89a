/*
 * Lists application records ten per page, with pull-to-refresh and load-more.
 * appGetChargeRecord(true) fetches page 1 and replaces the adapter data. appGetChargeRecord(false)
 * asks for the page after pageNo and appends it only when the server's current page is past
 * pageNo. pageNo holds the last page shown and changes only in the response callback. An
 * empty-state text is installed on the first response.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.store_settle;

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

public class StoreSettleRecordsActivity extends CommonActivity {
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout mPtrFrame;
    private BaseQuickAdapter<ChargeYPRecordMod.ContentBean.DataBean.PagedataBean,BaseViewHolder> baseQuickAdapter;
    /**
     * The last page shown; it starts at 1 and is reset to 1 by each refresh.
     */
    private int pageNo=1;

    private ArrayList<ChargeYPRecordMod.ContentBean.DataBean.PagedataBean> recordsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_settle_records);
        setTitle("申请记录");
        goBackEnable(true);
        init();
    }

    private void init() {
        // The adapter starts empty; setNewData replaces its data after a refresh and addData
        // extends it after a load-more.
        baseQuickAdapter = new BaseQuickAdapter<ChargeYPRecordMod.ContentBean.DataBean.PagedataBean,BaseViewHolder>(R.layout.item_store_settle_records,new ArrayList<ChargeYPRecordMod.ContentBean.DataBean.PagedataBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, ChargeYPRecordMod.ContentBean.DataBean.PagedataBean item) {
                helper.setText(R.id.mTvCompanyName,item.getCharge_month());
                // Each label comes from a formatted string resource, with the record field as its
                // argument.
                helper.setText(R.id.mTvIndustry,mContext.getString(R.string.bus_ticket_order_code,item.getPay_no()));
                helper.setText(R.id.mTvProduct,mContext.getString(R.string.bus_ticket_pay_time,item.getPay_time()));
                helper.setText(R.id.mTvContacts,mContext.getString(R.string.name,item.getBind_card_name()));
                helper.setText(R.id.mTvContactNum,mContext.getString(R.string.card_no,item.getBind_no()));
                helper.setText(R.id.mTvTime,mContext.getString(R.string.house_no,item.getBind_card_houseno()));
            }
        };

        recyclerView = (RecyclerView) findViewById(R.id.mRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new JDRecyclerAdapterWithHF((RecyclerView.Adapter) baseQuickAdapter));
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Load-more is enabled, but its footer stays hidden until a first page reports more pages.
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appGetChargeRecord(true);
                    }
                }, 100);//延迟刷新
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                appGetChargeRecord(false);
            }
        });
        // autoRefresh goes through onRefreshBegin, so the first page arrives by the same delayed
        // path as a manual pull.
        mPtrFrame.autoRefresh();

    }

    public void appGetChargeRecord(final boolean isFirst) {
        $.PGHttpParams body = new $.PGHttpParams("/cfapp/prop.spring?method=appGetYpRecord");
        // Fixed page size; the server's totalPage and currentPage are counted in pages of this
        // size.
        body.addBodyParameter("pageSize", "10");
        if (isFirst) {
            body.addBodyParameter("pageNo", "1");
        } else {
            // Asks for pageNo + 1 without changing pageNo; for example, with page 2 shown this
            // requests page 3, and pageNo becomes 3 only once a reply confirms that page.
            body.addBodyParameter("pageNo", String.valueOf(pageNo + 1));
        }
        $.post(body, new $.Resp<ChargeYPRecordMod>(ChargeYPRecordMod.class) {


            @Override
            public void onResult(final ChargeYPRecordMod mod, String msg) {
                super.onResult(mod, msg);
                // Called on every response, but initEmptyView adds the view only once.
                initEmptyView();
                if (isFirst) {
                    // A refresh resets paging, so the next load-more requests page 2.
                    pageNo = 1;
                    mPtrFrame.refreshComplete();
                    baseQuickAdapter.setNewData(mod.getContent().getData().getPager()
                            .getPagedata());
                    int totalPage = mod.getContent().getData().getTotalPage();
                    // With pageNo just set to 1, a totalPage of 3 shows the load view and a
                    // totalPage of 1 or 0 hides it.
                    if (totalPage > pageNo) {
                        mPtrFrame.setShowLoadView(true);
                        mPtrFrame.loadMoreComplete(true);
                    } else {
                        mPtrFrame.setShowLoadView(false);
                    }
                } else {
                    int currentPage = mod.getContent().getData().getPager().getCurrentPage();
                    // A reply whose current page is not past pageNo, such as page 2 arriving again
                    // while pageNo is 2, is not appended, and load-more is completed with false.
                    if (currentPage <= pageNo) {
                        mPtrFrame.loadMoreComplete(false);
                        return;
                    }
                    // pageNo advances before the data is added, so the next load-more asks for the
                    // page after this one.
                    pageNo++;
                    mPtrFrame.loadMoreComplete(true);
                    baseQuickAdapter.addData(mod.getContent().getData().getPager()
                            .getPagedata());
                }
            }


            @Override
            public void onError(Throwable ex, boolean isCache) {
                super.onError(ex, isCache);
                // Both indicators are completed, because a failed request may have come from
                // either a refresh or a load-more.
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(false);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
                // Ends the pull indicator for load-more responses as well; for refreshes, onResult
                // has already called it.
                mPtrFrame.refreshComplete();
            }
        });
    }

    private void initEmptyView() {
        // An empty-view count of 0 means none is set yet, so the TextView is built only once for
        // this adapter.
        if(baseQuickAdapter.getEmptyViewCount()==0){
            TextView textView = new TextView(this);
            // The view fills its parent so the centered text sits in the middle of the list area.
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText("暂无申请记录");
            baseQuickAdapter.setEmptyView(textView);
        }
    }
}
