/*
 * Shows a paged list of ticket use records in a RecyclerView inside a pull-to-refresh frame. init
 * builds a quick adapter that fills the price, gate and use-time views of each row, wraps it in a
 * header/footer adapter, and routes pull-down refresh and load-more to appGetTicketRecord. It then
 * calls autoRefresh to load the first page. Each request asks for 10 items: a refresh asks for
 * page 1 and replaces the list, and a load-more asks for pageNo+1 and appends the rows. The pageNo
 * field is the shared cursor, and only a successful response moves it. An empty-view placeholder
 * and a column header row are attached once, after a response arrives.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.ticket_time;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketRecordMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class TicketTimeRecordActivity extends CommonActivity {
    private RecyclerView recyclerView;
    private BaseQuickAdapter baseQuickAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Last page loaded so far. A refresh resets it to 1, and a load-more raises it by one only
     * when the server reports a later current page.
     */
    private int pageNo=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_time_record);
        goBackEnable(true, R.drawable.back_icon);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);

        setTitle("使用记录");
        init();
    }

    private void init() {
        recyclerView= (RecyclerView) findViewById(R.id.mRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        baseQuickAdapter=new BaseQuickAdapter<TicketRecordMod.ContentBean.PagedataBean,BaseViewHolder>(R.layout.item_ticket_time_record,new ArrayList<TicketRecordMod.ContentBean.PagedataBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, TicketRecordMod.ContentBean.PagedataBean item) {
                helper.setText(R.id.mTVPrice,item.getTq_price_origin());
                // A use time holding two parts separated by a space is shown on two lines in the
                // narrow column.
                helper.setText(R.id.mTVUseTime,item.getTq_usetime().replace(" ","\n"));
                helper.setText(R.id.mTVGateId,item.getTq_gate_id());
            }
        };
        recyclerView = (RecyclerView) findViewById(R.id.mRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView gets this wrapper rather than baseQuickAdapter, but all data changes
        // below still go through baseQuickAdapter.
        JDRecyclerAdapterWithHF mAdapter = new JDRecyclerAdapterWithHF(baseQuickAdapter);
        recyclerView.setAdapter(mAdapter);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Load-more is enabled here, but its footer stays hidden until a refresh reports more than
        // one page.
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View header, View content) {
                // A pull-down starts only when recyclerView is scrolled to its top, so ordinary
                // upward scrolling is not taken as a refresh gesture.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, content);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appGetTicketRecord(true);
                    }
                },100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {

                appGetTicketRecord(false);
            }
        });
        // Fires onRefreshBegin, so the first page is loaded through the same refresh path as a
        // manual pull.
        mPtrFrame.autoRefresh();
    }
    private void addHeadView() {
        // Each successful response reaches addHeadView, so this guard keeps repeated refreshes
        // from stacking extra header rows.
        if(baseQuickAdapter.getHeaderLayoutCount()>0) return;
        LinearLayout headView=new LinearLayout(this);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        headView.setOrientation(LinearLayout.HORIZONTAL);
        headView.setGravity(Gravity.CENTER);
        String[] strings={"票价","闸机","使用时间"};
        int topMargin= DensityUtil.dip2px(10);
        for (int i = 0; i < strings.length; i++) {
            TextView textView=new TextView(this);
            // With weights 1, 2 and 1, the middle column (index 1) gets 2/4 of the row width and
            // each outer column gets 1/4.
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight=1;
            if(i==1){
                lp.weight=2;
            }
            textView.setLayoutParams(lp);
            textView.setText(strings[i]);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(15);
            textView.setIncludeFontPadding(false);
            textView.setPadding(0,topMargin,0,topMargin);
            headView.addView(textView);
            textView.setGravity(Gravity.CENTER);
        }
        baseQuickAdapter.addHeaderView(headView);
    }
    public void appGetTicketRecord( final boolean isRefresh) {
        $.HttpParams httpParams=new $.PGHttpParams("/cfapp/app.spring?method=appGetTicketRecord");
        httpParams.addBodyParameter("pageSize","10");
        if(isRefresh) {
            httpParams.addBodyParameter("pageNo","1");
        }else {
            // Asks for the page after the last one loaded: with pageNo 1 this sends "2", and
            // pageNo stays unchanged until the response confirms the page.
            httpParams.addBodyParameter("pageNo",(pageNo+1)+"");
        }
        $.post(httpParams,new $.Resp<TicketRecordMod>(TicketRecordMod.class){
            @Override
            public void onResult(TicketRecordMod data, String msg) {
                super.onResult(data, msg);
                // Set before any data is applied, so an empty first page shows the placeholder
                // text instead of a blank list.
                initEmptyView();
                if (isRefresh) {
                    pageNo=1;
                    mPtrFrame.refreshComplete();
                    baseQuickAdapter.setNewData(data.getContent().getPagedata());
                    // pageNo is reset first, so a totalPage of 3 shows the load-more footer, while
                    // a totalPage of 1 hides it.
                    if (data.getContent().getTotalPage()>pageNo) {
                        mPtrFrame.setShowLoadView(true);
                        mPtrFrame.loadMoreComplete(true);
                    }else {
                        mPtrFrame.setShowLoadView(false);
                    }
                } else {
                    // If pageNo is 2 and the server answers with currentPage 3, pageNo becomes 3
                    // and the rows are appended. If it answers with currentPage 2, no new page
                    // exists: load-more is marked finished and the header step is skipped.
                    if (data.getContent().getCurrentPage()>pageNo) {
                        pageNo++;
                        mPtrFrame.loadMoreComplete(true);
                        baseQuickAdapter.addData(data.getContent().getPagedata());
                    }else {
                        mPtrFrame.loadMoreComplete(false);
                        return;
                    }
                }
                addHeadView();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The failed request may have been either a refresh or a load-more, so both
                // indicators are closed.
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(false);
            }
            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the shared progress dialog and the refresh state once the request has
                // finished, whatever the outcome.
                UseCustomProgress.stopProgressDialog();
                mPtrFrame.refreshComplete();
            }
        });
    }

    private void initEmptyView() {
        if (baseQuickAdapter.getEmptyViewCount()==0) {
            TextView emptyView=new TextView(this);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setText("暂无使用记录");
            baseQuickAdapter.setEmptyView(emptyView);
        }
    }
}
