/*
 * Shows a paged list of airport express orders from the server: pulling down reloads page 1, and
 * the footer's load-more fetches the next page. Each response page is stored in the adapter's map
 * under its page number, and the flat display list is rebuilt from the map in page order, so a
 * single page can be replaced later. Tapping an item records its page and opens a detail screen.
 * On return, onResume re-fetches only that page and swaps it in. The fields page and totalPage are
 * shared by refreshTask, putData and the item click handler.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modairport.airportOrdersMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.AnyLoadState;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CAnyLoadState;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AirportExpressLogActivity extends CommonActivity {

    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView rvAirportExpressLogList;
    private $.PGHttpParams httpParams;
    private AirportExpressLogAdapter adapter;
    private LinearLayout loadMore;
    /**
     * page is the page number last requested. totalPage of 0 means the total is not yet known,
     * which skips the upper-bound check in refreshTask.
     */
    private int page = 1, totalPage = 0;
    private CAnyLoadState mAnyLoad;
    // page of the last clicked item, reloaded when returning to this screen
    private int click_item_of_page = 0;
    /**
     * Handle of the in-flight refreshCurPage request, kept so that a newer request cancels the
     * older one.
     */
    private org.xutils.common.Callback.Cancelable refreshCurPageCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_express_log);
        setActionBarStyle(this, ActionBarStyle.WHITE);
        setTitle("记录");
        goBackEnable(true);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        rvAirportExpressLogList = (RecyclerView) findViewById(R.id.rvAirportExpressLogList);
        rvAirportExpressLogList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AirportExpressLogAdapter();
        RecyclerAdapterWithHF wrapper = new RecyclerAdapterWithHF(adapter);
        rvAirportExpressLogList.setAdapter(wrapper);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvAirportExpressLogList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request starts 100 ms after the pull begins and always reloads from page 1.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTask(false);
                    }
                }, 100);
            }
        });

        mPtrFrame.setLoadMoreEnable(true);
        // Takes the first child of the footer as the load-more view. showHideLoadMore returns
        // early if it is null.
        loadMore = (LinearLayout) ((LinearLayout)mPtrFrame.recyclerViewHandler.mFooter).getChildAt(0);
        showHideLoadMore(false);
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                refreshTask(true);
            }
        });

        // Retrying from the empty or error state restarts at page 1.
        mAnyLoad = new CAnyLoadState(mPtrFrame) {
            @Override
            public void reload() {
                super.reload();
                refreshTask(false);
            }
        };
        mAnyLoad.setEmptyText("暂无数据");

        // This dialog is closed in onFinished of the first request.
        UseCustomProgress.startProgressDialog(ac_context, "");
        refreshTask(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 0 means no item was tapped since the last page refresh. refreshCurPage resets
        // it to 0, so returning again without a tap does not re-fetch.
        if(click_item_of_page != 0){
            refreshCurPage();
        }
    }

    /**
     * With isAdd true, page advances by one. With isAdd false, page resets to 1 and, on success,
     * all stored pages are dropped. Example: with totalPage 3 and page 3, a load-more sets page to
     * 4, which is greater than 3, so loadMoreComplete(false) is called and no request is sent.
     */
    public void refreshTask(final boolean isAdd) {
        if(isAdd)
            page ++;
        else
            page = 1;
        // The bound is checked only once a response has reported totalPage.
        if(totalPage != 0 && isAdd ) {
            if(page > totalPage) {
                mPtrFrame.loadMoreComplete(false);
                return;
            }
        }
        httpParams = new $.PGHttpParams("/cfapp/tkbus.spring?method=getOrderList");
        httpParams.addBodyParameter("pageNo", ""+page);
        httpParams.addBodyParameter("pageSize", Constants.PAGE_SIZE);
        httpParams.addBodyParameter("orderCode", "");

        $.post(httpParams, new $.Resp<airportOrdersMod>(airportOrdersMod.class) {
            @Override
            public void setAnyLoadState(AnyLoadState anyLoadState) {
                // The load state is always routed to this screen's mAnyLoad, whatever instance is
                // passed in.
                super.setAnyLoadState(mAnyLoad);
            }

            @Override
            public void onResult(airportOrdersMod obj, String msg) {
                super.onResult(obj, msg);
                // A stat of "1" marks success. Any other value clears both the page map and the
                // display list, which leads to the empty view below.
                if("1".equals(obj.getStat())){
                    if(obj.getContent() != null){
                        if(obj.getContent().getPagedata() != null){
                            totalPage = obj.getContent().getTotalPage();
                            // The footer is shown only when the server reports more than one page.
                            if(totalPage > 1)
                                showHideLoadMore(true);
                            else
                                showHideLoadMore(false);
                            // On a refresh, the map is cleared before putData, so pages from the
                            // earlier listing cannot be merged back in.
                            if(!isAdd) {
                                adapter.mapArrList.clear();
                            }
                            adapter.putData(page, (ArrayList<airportOrdersMod.ContentBean.PagedataBean>) obj.getContent().getPagedata());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    adapter.mapArrList.clear();
                    adapter.list.clear();
                    adapter.notifyDataSetChanged();
                }
                // The empty view appears whenever the rebuilt list has no items, including after
                // the failure branch.
                if(adapter.list.size() == 0)
                    mAnyLoad.showEmpty();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both completion calls are made whichever gesture started the request, ending any
                // refresh or load-more indicator.
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(true);
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                // A failed load-more steps page back so the next attempt asks for the same page.
                // Example: a request for page 3 fails, page becomes 2, and the next load-more
                // requests 3 again.
                if(isAdd) {
                    if (page > 1)
                        page--;
                }
            }
        });
    }

    public void refreshCurPage(){
        if(page == 0 )
            return;
        httpParams = new $.PGHttpParams("/cfapp/tkbus.spring?method=getOrderList");
        // The tapped page is copied into a final local and the field is reset before sending. The
        // callback then uses the captured page, and a later tap can record a new one.
        final int c_page = click_item_of_page;
        click_item_of_page = 0;
        httpParams.addBodyParameter("pageNo", ""+c_page);
        httpParams.addBodyParameter("pageSize", Constants.PAGE_SIZE);
        httpParams.addBodyParameter("orderCode", "");

        // Only the newest single-page refresh is kept alive.
        if(refreshCurPageCallback != null)
            refreshCurPageCallback.cancel();
        refreshCurPageCallback = $.post(httpParams, new $.Resp<airportOrdersMod>(airportOrdersMod.class) {
            @Override
            public void setAnyLoadState(AnyLoadState anyLoadState) {
                super.setAnyLoadState(mAnyLoad);
            }

            @Override
            public void onResult(airportOrdersMod obj, String msg) {
                super.onResult(obj, msg);
                // On failure nothing is changed, so the list shown stays as it was.
                if("1".equals(obj.getStat())){
                    if(obj.getContent() != null){
                        if(obj.getContent().getPagedata() != null){
                            ArrayList<airportOrdersMod.ContentBean.PagedataBean> objPageData = (ArrayList<airportOrdersMod.ContentBean.PagedataBean>) obj.getContent().getPagedata();
                            // Replaces only this page's entry. putData rebuilds the flat list,
                            // leaving the other pages' items in place.
                            adapter.putData(c_page, objPageData);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Toggles the whole load-more footer content between VISIBLE and GONE.
     */
    public void showHideLoadMore(boolean show){
        if (loadMore == null)
            return;
        if (show)
            loadMore.setVisibility(View.VISIBLE);
        else
            loadMore.setVisibility(View.GONE);
    }
    /**
     * list is what the RecyclerView displays. mapArrList holds the raw pages keyed by page number,
     * and list is always rebuilt from it.
     */
    private class AirportExpressLogAdapter<T> extends RecyclerView.Adapter<AirportExpressLogAViewHolder> {

        private ArrayList<airportOrdersMod.ContentBean.PagedataBean> list = new ArrayList<>();
        public Map<Integer,ArrayList <airportOrdersMod.ContentBean.PagedataBean>> mapArrList = new HashMap<>();

        @Override
        public AirportExpressLogAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AirportExpressLogAViewHolder holder = new AirportExpressLogAViewHolder(
                    getLayoutInflater().inflate(R.layout.item_airport_express_log_list, null));
            return holder;
        }

        @Override
        public void onBindViewHolder(AirportExpressLogAViewHolder holder, final int position) {
            final airportOrdersMod.ContentBean.PagedataBean bean = list.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Maps the adapter position to a 1-based page of 20 items. Example: position
                    // 25 gives 25 / 20 + 1 = 2, and position 19 gives page 1.
                    click_item_of_page = (position / 20) + 1;
                    Intent mintent = new Intent();
                    mintent.setClass(ac_context, AirportExpressOrderDetailActivity.class);
                    mintent.putExtra("orderCode", bean.getOrder_code());
                    startActivity(mintent);
                }
            });
            holder.express_start.setText(bean.getStart_name());
            holder.express_end.setText(bean.getEnd_name());
            // Produces text reading "bought N tickets, total amount: X yuan" from the ticket count
            // and order amount.
            holder.order_amt.setText("购票" + bean.getTicket_count() + "张，合计金额：" + bean.getOrder_amt() + "元");
            holder.order_paystate.setText(bean.getOrder_state_str());
            holder.start_time.setText(bean.getClass_date_time());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        // stores one page and rebuilds the flat list in page order
        public void putData(Integer pageNo, ArrayList data){
            mapArrList.put(pageNo, data);
            list.clear();
            // Walks keys 0 through totalPage in order, so stored pages above totalPage are left
            // out of the list. Example: with totalPage 2 and pages 1 and 2 stored, list becomes
            // page 1's items followed by page 2's items.
            for(int i = 0; i <= totalPage; i++){
                ArrayList MapData = mapArrList.get(i);
                if(MapData != null) {
                    list.addAll((ArrayList<airportOrdersMod.ContentBean.PagedataBean>)MapData);
                }
            }
        }
    }

    /**
     * Holds the five text views of one order row so binding does not search the view tree again.
     */
    private class AirportExpressLogAViewHolder extends RecyclerView.ViewHolder {
        private TextView start_time;
        private TextView order_paystate;
        private TextView order_amt;
        private TextView express_start;
        private TextView express_end;
        public AirportExpressLogAViewHolder(View itemView) {
            super(itemView);
            start_time = (TextView) itemView.findViewById(R.id.airport_express_start_time);
            order_paystate = (TextView) itemView.findViewById(R.id.airport_express_order_paystate);
            order_amt = (TextView) itemView.findViewById(R.id.airport_express_order_amt);
            express_start = (TextView) itemView.findViewById(R.id.airport_express_start);
            express_end = (TextView) itemView.findViewById(R.id.airport_express_end);
        }
    }
}
