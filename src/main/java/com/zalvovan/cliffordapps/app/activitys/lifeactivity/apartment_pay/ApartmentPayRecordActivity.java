/*
 * Shows the user's apartment payment records as a pull-to-refresh, paged list. A pull, including
 * the automatic one on start, resets the page and calls refreshTask, which replaces the list. A
 * load-more gesture advances pageNo and calls loadMoreTask, which appends. Both send the same
 * request and pass a successful response to initData, which flattens each record into header,
 * detail and total rows in the shared arr list and pushes that list to the adapter. Load-more
 * starts disabled and is turned on only when the server reports another page.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.apartment_pay;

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
import com.zalvovan.cliffordapps.app.adapters.adapterlife.ApartmentPayRecordAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.apartment_pay.ApartmentPayRecordMultiMod;
import com.zalvovan.cliffordapps.app.models.modlife.apartment_pay.FlatsPayRecordsMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;

/**
 * 公寓缴费记录信息
 */

public class ApartmentPayRecordActivity extends CommonActivity {

    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRv;
    private ApartmentPayRecordAdapter apartmentPayRecordAdapter;
    /**
     * Flattened rows for every page loaded so far. A refresh clears it, each load-more appends to
     * it, and the adapter is always given this same list.
     */
    private ArrayList<ApartmentPayRecordMultiMod> arr =new ArrayList<>();
    /**
     * Page index sent with each request. After every successful response it is overwritten with
     * the server's current page, so the next load-more counts on from there.
     */
    private int pageNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_pay_record);
        setTitle("缴费记录");
        goBackEnable(true);
        init();

    }

    private void init() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mRv = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(layoutManager);
        // Starts empty; rows arrive through setNewData once the first refresh returns.
        apartmentPayRecordAdapter = new ApartmentPayRecordAdapter(new ArrayList());
        // Wrapped so the pull-to-refresh layout can place its header and footer views around the
        // record rows.
        RecyclerAdapterWithHF adapter = new RecyclerAdapterWithHF(apartmentPayRecordAdapter);
        mRv.setAdapter(adapter);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Stays off until a refresh reports hasNext, so an empty or single-page list never
        // triggers a load-more.
        mPtrFrame.setLoadMoreEnable(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page reset and reload run 100 ms after the pull begins, not inside this
                // callback.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo=0;
                        refreshTask();
                    }
                },100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Advanced before the request, so starting from page 0 the first load-more asks
                // for page 1.
                pageNo=pageNo+1;
                loadMoreTask();
            }
        });
        // Fires onRefreshBegin at once, so the first page loads without a manual pull.
        mPtrFrame.autoRefresh();

    }

    /**
     * Appends one response's records to arr and then republishes the whole list. Each record
     * becomes a type-10 row (create time, status text and status code), one type-11 row per order
     * detail, and a type-12 row holding the amount. For example, a record with two details adds
     * four rows: 10, 11, 11, 12. A null page list adds nothing but still republishes arr, which is
     * empty right after a refresh.
     */
    private void initData(FlatsPayRecordsMod mod) {
        if (mod.getContent().getPagedata()==null){
            apartmentPayRecordAdapter.setNewData(arr);
            return;
        }
        for (int i = 0; i < mod.getContent().getPagedata().size(); i++) {
            FlatsPayRecordsMod.ContentBean.PagedataBean pagedataBean = mod.getContent().getPagedata().get(i);
            ApartmentPayRecordMultiMod<Object> apartmentPaySaveDetailModA = new ApartmentPayRecordMultiMod<>(new String[]{pagedataBean.getCreate_time(), pagedataBean.getPay_status_str(),pagedataBean.getPay_status()}, 10);
            arr.add(apartmentPaySaveDetailModA);
            for (int j = 0; j < pagedataBean.getOrderDetail().size(); j++) {
                    ApartmentPayRecordMultiMod<Object> apartmentPayRecordMultiModC = new ApartmentPayRecordMultiMod<>(pagedataBean.getOrderDetail().get(j), 11);
                    arr.add(apartmentPayRecordMultiModC);
            }
            ApartmentPayRecordMultiMod<Object> apartmentPayRecordMultiModColse = new ApartmentPayRecordMultiMod<>(pagedataBean.getPay_amt(), 12);
            arr.add(apartmentPayRecordMultiModColse);
        }
        apartmentPayRecordAdapter.setNewData(arr);

    }

    //提示无数据
    private void initView() {
        // The empty view is attached only once; later refreshes reuse it instead of adding
        // another.
        if (apartmentPayRecordAdapter.getEmptyViewCount()==0){
            TextView tvEmpty = new TextView(this);
            tvEmpty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            SpannableStringBuilder ssbEmpty = new SpannableStringBuilder("暂无数据");
            tvEmpty.setGravity(Gravity.CENTER);
            tvEmpty.setText(ssbEmpty);
            apartmentPayRecordAdapter.setEmptyView(tvEmpty);
        }
    }

    /**
     * Reloads the first screen of records (pageSize 20) and replaces the list contents.
     */
    private void refreshTask() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getFlatsPayRecords");
        params.addBodyParameter("pageNo",pageNo+"");
        params.addBodyParameter("pageSize","20");
        $.post(params, new $.Resp<FlatsPayRecordsMod>(FlatsPayRecordsMod.class){
            @Override
            public void onFinished() {
                // onFinished runs whatever the outcome, so both the refresh header and the
                // load-more footer always stop.
                super.onFinished();
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(true);
            }

            @Override
            public void onResult(FlatsPayRecordsMod flatsPayRecordsMod, String msg) {
                super.onResult(flatsPayRecordsMod, msg);
                // Only stat "1" together with code "0" counts as success. Otherwise the old rows
                // stay and only the empty view is ensured.
                if (flatsPayRecordsMod.getStat().equals("1") && flatsPayRecordsMod.getCode().equals("0")){
                    pageNo=Integer.parseInt(flatsPayRecordsMod.getContent().getCurrentPage());
                    // Cleared just before initData because initData only appends.
                    arr.clear();
                    initData(flatsPayRecordsMod);
                    if (flatsPayRecordsMod.getContent().isHasNext()){
                        mPtrFrame.setLoadMoreEnable(true);
                    }
                }
                // Called whether or not the request succeeded, so an empty list still shows the
                // no-data text.
                initView();

            }
        });
    }

    /**
     * Fetches the page held in pageNo and appends it below the rows already in arr, without
     * clearing them.
     */
    private void loadMoreTask() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getFlatsPayRecords");
        params.addBodyParameter("pageNo",pageNo+"");
        params.addBodyParameter("pageSize","20");
        $.post(params, new $.Resp<FlatsPayRecordsMod>(FlatsPayRecordsMod.class){
            @Override
            public void onFinished() {
                super.onFinished();
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(true);
            }

            @Override
            public void onResult(FlatsPayRecordsMod flatsPayRecordsMod, String msg) {
                super.onResult(flatsPayRecordsMod, msg);
                if (flatsPayRecordsMod.getStat().equals("1") && flatsPayRecordsMod.getCode().equals("0")){
                    pageNo=Integer.parseInt(flatsPayRecordsMod.getContent().getCurrentPage());
                    initData(flatsPayRecordsMod);
                    // Turns load-more off once the server reports the last page.
                    mPtrFrame.setLoadMoreEnable(flatsPayRecordsMod.getContent().isHasNext());
                }
            }
        });
    }
}
