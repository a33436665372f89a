/*
 * Shows a paged list of the user's parking charge records, with pull-to-refresh and load-more.
 * init builds the list and the pull frame, then autoRefresh triggers onRefreshBegin, which calls
 * appGetChargeRecord(true); load-more calls appGetChargeRecord(false). The response either
 * replaces the adapter data and resets pageNo to 1, or appends one page and advances pageNo, so
 * pageNo tracks the last page loaded. Tapping a record opens ParkingPayDetailActivity with that
 * record's order code.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterparkingpay.ParkingPayRecordAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.ChargeRecordMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;

import java.util.ArrayList;

/*********************************
 * 缴费记录
 *********************************/

public class ParkingPayRecordActivity extends CommonActivity {
	private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView recyclerView;
    private ParkingPayRecordAdapter parkingPayRecordAdapter;
    /**
     * Last page loaded into the list: a refresh resets it to 1, each accepted load-more raises it
     * by one, and the next load-more asks for pageNo+1.
     */
    private int pageNo = 1;

    /**
     * Given to the adapter in init; after that, pages reach the list only through the adapter's
     * setNewData and addData calls.
     */
    private ArrayList<ChargeRecordMod.ContentBean.DataBean.PagerBean.PageBean> recordsList = new ArrayList<>();
    @Override
    protected void onCreate( Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_pay_record);
		goBackEnable(true, R.drawable.back_icon);
		setStatusBackgroundColorRes(this,Color.WHITE,Color.BLACK,true);
		setTitle("缴费记录");

		init();
    }

	private void init()
	{
		parkingPayRecordAdapter = new ParkingPayRecordAdapter(recordsList);
		recyclerView = (RecyclerView)findViewById(R.id.mRV);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The RecyclerView gets the JDRecyclerAdapterWithHF wrapper, but click listeners and data
		// calls go to the inner adapter.
		recyclerView.setAdapter(new JDRecyclerAdapterWithHF(parkingPayRecordAdapter));


        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
		mPtrFrame.getHeader().setTitleColor(Color.WHITE);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setLoadMoreEnable(true);
		// The load-more footer stays hidden until a refresh reports more pages than the first.
		mPtrFrame.setShowLoadView(false);
		((TextView)mPtrFrame.getLoadMoreView()
				.findViewById(R.id.loadmore_default_footer_tv))
				.setTextColor(Color.WHITE);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
			{
				// 增加以rcv内容为准的逻辑
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				// Fetches page 1 after a 100 ms delay; the response handlers end the refresh
				// animation.
				mPtrFrame.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						appGetChargeRecord(true);
					}
				}, 100);
			}
		});
		mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler()
		{
			@Override
			public void loadMore()
			{
				appGetChargeRecord(false);
			}
		});


		parkingPayRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent();
				intent.setClass(ParkingPayRecordActivity.this,ParkingPayDetailActivity.class);
				// The clicked item is cast to PageBean, and its order code is the only extra the
				// detail screen receives.
				intent.putExtra("orderCode",((ChargeRecordMod.ContentBean.DataBean.PagerBean.PageBean)adapter.getItem(position)).getOrder_code());
				startActivity(intent);
			}
		});


		// Progress dialog for the first load; the request's onFinished closes it.
		UseCustomProgress.startProgressDialog(ac_context,"请稍等...");
		// autoRefresh runs onRefreshBegin above, so the first load needs no separate call.
		mPtrFrame.autoRefresh();

	}

	/*********************************
	 * 缴费记录
	 *********************************/
    public void appGetChargeRecord(final boolean refresh){

    	// Refresh and load-more post to the same endpoint with page size 10; refresh asks for page
    	// 1 and load-more for pageNo+1, e.g. with pageNo 2 it requests page 3.
    	$.HttpParams params = new $.PGHttpParams(
				"/cfapp/parkingCharge.spring?method=appGetChargeRecord");
		params.addBodyParameter("pageSize", "10");
		if (refresh) {
			params.addBodyParameter("pageNo", "1");
		} else {
			params.addBodyParameter("pageNo", (pageNo+1) + "");
		}
		params.addBodyParameter("my", "1");
		params.addBodyParameter("title", "");

    	$.post(params, new $.Resp<ChargeRecordMod>(ChargeRecordMod.class) {
			@Override
			public void onResult(ChargeRecordMod m, String msg) {
				super.onResult(m, msg);
				// The empty view is attached on the first response, so "暂无缴费记录" can only appear
				// after data came back, not while loading.
				initEmptyView();
				if (refresh) {
					pageNo = 1;
					mPtrFrame.refreshComplete();
					parkingPayRecordAdapter.setNewData(m.getContent().getData()
							.getPager().getPagedata());
					// With pageNo just set to 1, a totalPage of 3 shows the footer and allows
					// load-more, while a totalPage of 1 hides it.
					if (m.getContent().getData().getTotalPage() > pageNo) {
						mPtrFrame.setShowLoadView(true);
						mPtrFrame.loadMoreComplete(true);
					} else {
						mPtrFrame.setShowLoadView(false);
					}
				} else {
					// If the server returns a current page not beyond pageNo (e.g. page 2 again
					// when pageNo is 2), the page is dropped and load-more is told there is no
					// more data.
					if (m.getContent().getData().getPager().getCurrentPage() <= pageNo) {
						mPtrFrame.loadMoreComplete(false);
						return;
					}
					pageNo++;
					mPtrFrame.loadMoreComplete(true);
					parkingPayRecordAdapter.addData(m.getContent().getData()
							.getPager().getPagedata());
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
				UseCustomProgress.stopProgressDialog();
				// refreshComplete is called here as well, so the pull header closes whatever the
				// outcome of the request.
				mPtrFrame.refreshComplete();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				mPtrFrame.refreshComplete();
				// On error, load-more is reported as having no more data, and pageNo stays
				// unchanged.
				mPtrFrame.loadMoreComplete(false);
			}
		});
    }

	private void initEmptyView()
	{
		// The empty view is built once; later responses find it already set.
		if (parkingPayRecordAdapter.getEmptyViewCount() == 0)
		{
			TextView emptyView = new TextView(this);
			emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setText("暂无缴费记录");
			parkingPayRecordAdapter.setEmptyView(emptyView);
		}
	}
}
