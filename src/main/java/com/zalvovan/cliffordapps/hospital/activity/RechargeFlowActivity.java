/*
 * Paged list of recharge records for one visit card. init builds the ListView with a load-more
 * footer and creates a CGetMyCardsListUtil for the static registerUserId. Its backFirstData
 * callback sets the card and loads page 1, OnClick switches cards and reloads from page 1, and
 * onEmptyData redirects to RechargeVisitorActivity. Scrolling to the bottom while idle fetches the
 * next page of ten and appends it. The fields num (current page as a string), icCardId, isMore and
 * isLoading are shared between the scroll listener and the two request methods, so a card's first
 * page must be requested before paging can start.
 */
package com.zalvovan.cliffordapps.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.hospital.adapter.RechargeFlowListItemAdapter;
import com.zalvovan.cliffordapps.hospital.model.SickCardChargeRecordBean;
import com.zalvovan.cliffordapps.hospital.model.SickCardsBean;
import com.zalvovan.cliffordapps.hospital.util.CGetMyCardsListUtil;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;

import java.util.ArrayList;
import java.util.List;

public class RechargeFlowActivity extends TitleActivity
        implements AdapterView.OnItemClickListener, RechargeFlowListItemAdapter.Callback,
        AbsListView.OnScrollListener {
    private TextView nameTextView, flowTextView;
    /**
     * Same endpoint for the first page and later pages; only pageNo differs.
     */
    private String RECHARGEFLOWURL = "/cfapp/app.spring?method=toGetSickCardChargeRecord";
    /**
     * num stays null until the first page request, which keeps onScrollStateChanged from paging
     * before any card is chosen.
     */
    private String sickName, icCardId, num;
    private ListView flowListView;
    private RechargeFlowListItemAdapter adapter;
    /**
     * Replaced by the server's page list on the first page and appended to on later pages, then
     * handed to adapter.updateView each time.
     */
    private List<SickCardChargeRecordBean.ContentBean.PagedataBean> flowList = new ArrayList<>();
    private ArrayList<SickCardChargeRecordBean.ContentBean.PagedataBean> nextFlowList;
    /**
     * Written by onScroll; the two are equal when the last visible row is the last item, and that
     * count includes the footer.
     */
    private int last_index, total_index;
    private LayoutInflater inflater;
    private View loadmoreView;
    /**
     * Set while a next-page request is in flight so repeated idle scroll events do not send
     * duplicates; cleared in loadComplete.
     */
    private boolean isLoading = false;
    /**
     * Mirrors the server's hasNext; reset to true when the user switches cards.
     */
    private boolean isMore = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_flow);
        init();
    }

    public void init() {
        setTitle("充值记录");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_forward, false);
        nameTextView = (TextView) this.findViewById(R.id.item_select_visitor_user_name_textview);
        flowTextView = (TextView) this.findViewById(R.id.item_recharge_flow_textview);
        flowListView = (ListView) this.findViewById(R.id.item_recharge_flow_listview);

        // 加上底部的loadMoreView布局
        inflater = LayoutInflater.from(this);
        // Inflated with no parent because ListView gives footers their own layout params.
        loadmoreView = inflater.inflate(R.layout.listview_load_more, null);
        loadmoreView.setVisibility(View.VISIBLE);
        flowListView.setOnScrollListener(this);
        // The footer is added before setAdapter, which older ListView versions require, and is
        // passed as not selectable so taps on it are ignored.
        flowListView.addFooterView(loadmoreView, null, false);

        adapter = new RechargeFlowListItemAdapter(this, flowList, this);
        flowListView.setAdapter(adapter);

        final CGetMyCardsListUtil cGetMyCardsListUtil =
                new CGetMyCardsListUtil(this, registerUserId) {
                    @Override public void backFirstData(SickCardsBean.ContentBean content) {
                        sickName = content.getSickName();
                        icCardId = content.getIcCardId();
                        nameTextView.setText(sickName);
                        // icCardId must be set first because requestHttp_recharge_flow sends it as
                        // a body parameter.
                        requestHttp_recharge_flow(RECHARGEFLOWURL);
                    }

                    @Override public void OnClick(SickCardsBean.ContentBean content) {

                        sickName = content.getSickName();
                        icCardId = content.getIcCardId();
                        nameTextView.setText(content.getSickName());
                        // Clearing the list and notifying the adapter removes the previous card's
                        // rows before the new card's page 1 arrives; num is reset inside
                        // requestHttp_recharge_flow.
                        isMore = true;
                        if (flowList != null) {
                            flowList.clear();
                        }
                        adapter.notifyDataSetChanged();
                        requestHttp_recharge_flow(RECHARGEFLOWURL);

                        disMiss();
                    }

                    @Override public void onEmptyData() {
                        Intent it = new Intent();
                        it.setClass(RechargeFlowActivity.this, RechargeVisitorActivity.class);
                        RechargeFlowActivity.this.startActivity(it);
                        RechargeFlowActivity.this.finish();
                    }
                };
        // The name view later opens the card picker through show() on the same util instance, so
        // that instance is kept in a final local.
        cGetMyCardsListUtil.prepare();
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                cGetMyCardsListUtil.show();
            }
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.zalvovan.education.R.menu.main, menu);
        return true;
    }

    public void requestHttp_recharge_flow(String url) {
        // Resets paging so the next scroll-triggered load asks for page 2.
        num = "1";
        $.PGHttpParams params = new $.PGHttpParams(url);

        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("pageNo", num);
        params.addBodyParameter("icCardId", icCardId);

        $.Resp<SickCardChargeRecordBean> resp =
                new $.Resp<SickCardChargeRecordBean>(SickCardChargeRecordBean.class) {
                    @Override public void onResult(SickCardChargeRecordBean result, String msg) {
                        super.onResult(result, msg);

                        // On stat "1" and code "0" a non-empty page replaces the list; any other
                        // stat or code hides the list and shows flowTextView instead.
                        if (result.getStat().equals("1") && result.getCode().equals("0")) {
                            if ((result.getContent() != null) && (result.getContent()
                                    .getPagedata()
                                    .size() > 0)) {
                                flowList = result.getContent().getPagedata();
                                adapter.updateView(
                                        (ArrayList<SickCardChargeRecordBean.ContentBean.PagedataBean>) flowList);
                                adapter.notifyDataSetChanged();
                            }

                            // The footer is shown only while hasNext is true, so a single-page
                            // result hides it at once.
                            isMore = result.getContent().isHasNext();
                            loadmoreView.setVisibility(isMore ? View.VISIBLE : View.GONE);
                        } else {
                            flowListView.setVisibility(View.GONE);
                            flowTextView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override public void onFinished() {
                        super.onFinished();
                    }
                };
        $.post(params, resp);
    }

    /**
     * The adapter callback and item clicks are accepted but trigger nothing on this screen.
     */
    @Override public void click(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Example: firstVisibleItem 4 and 7 visible rows give 11, matching 10 records plus the
        // footer, so the list is at its end.
        last_index = firstVisibleItem + visibleItemCount;
        total_index = totalItemCount;
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        //设置滚动到最后一列显示loadmore并加载数据
        if ((last_index == total_index) && (scrollState == SCROLL_STATE_IDLE) && isMore
                && !isLoading && (num != null)) {
            isLoading = true;
            loadmoreView.setVisibility(View.VISIBLE);

            // Example: num "1" becomes "2"; the counter advances before the request is sent.
            num = String.valueOf((Integer.valueOf(num) + 1));
            requestHttp_next_recharge_flow(RECHARGEFLOWURL, num);
        }
    }

    /**
     * Runs from the next-page onFinished, so the footer is hidden and isLoading cleared after
     * success or error; invalidateOptionsMenu rebuilds the options menu.
     */
    public void loadComplete() {
        loadmoreView.setVisibility(View.GONE);
        isLoading = false;
        invalidateOptionsMenu();
    }

    /**
     * The num parameter shadows the field; from onScrollStateChanged both hold the same
     * already-incremented page number.
     */
    public void requestHttp_next_recharge_flow(String url, final String num) {
        isLoading = true;
        $.PGHttpParams params = new $.PGHttpParams(url);
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("pageNo", num);
        params.addBodyParameter("icCardId", icCardId);

        $.Resp<SickCardChargeRecordBean> resp =
                new $.Resp<SickCardChargeRecordBean>(SickCardChargeRecordBean.class) {
                    @Override public void onResult(SickCardChargeRecordBean result, String msg) {
                        super.onResult(result, msg);

                        if (result.getStat().equals("1")) {
                            if (result.getCode().equals("0")) {
                                if ((result.getContent() != null) && (result.getContent()
                                        .getPagedata()
                                        .size() > 0)) {
                                    nextFlowList =
                                            (ArrayList<SickCardChargeRecordBean.ContentBean.PagedataBean>) result
                                                    .getContent().getPagedata();
                                    // New records are appended to the existing flowList, so
                                    // earlier pages stay above them.
                                    for (int i = 0; i < nextFlowList.size(); i++) {
                                        flowList.add(nextFlowList.get(i));
                                    }

                                    adapter.updateView(
                                            (ArrayList<SickCardChargeRecordBean.ContentBean.PagedataBean>) flowList);
                                }

                                // isMore is only ever cleared here, never set back to true; a
                                // failed stat or code leaves all state unchanged apart from
                                // loadComplete.
                                if (!result.getContent().isHasNext()) {
                                    isMore = false;
                                }
                            }
                        }
                    }

                    @Override public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override public void onFinished() {
                        super.onFinished();
                        loadComplete();
                    }
                };

        $.post(params, resp);
    }
}
