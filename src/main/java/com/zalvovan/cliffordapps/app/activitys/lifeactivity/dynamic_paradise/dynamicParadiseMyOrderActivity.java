/*
 * Shows a paged list of ticket orders in a pull-to-refresh RecyclerView and opens the order detail
 * screen when a row is tapped. onCreate wires pull-down, load-more and the load-state retry to
 * refreshTask, which posts getOrderList for one page of 20 rows. The response callback replaces or
 * appends rows in the adapter's list. The shared page and totalPage fields decide when load-more
 * stops. Page 1 is requested as soon as the screen is created.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.dynamic_paradise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.moddynamic.dynamicMyOrderMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.AnyLoadState;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CAnyLoadState;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;

public class dynamicParadiseMyOrderActivity extends CommonActivity {
    private PtrClassicFrameLayout mPtrFrame;//刷新加载控件
    private RecyclerView rvOrderList;
    private CAnyLoadState mAnyLoad;//加载视图
    /**
     * 1-based page last requested: refreshTask advances it or resets it to 1, and onError steps it
     * back after a failed append.
     */
    private int page = 1;//当前页码
    /**
     * Page count from the last successful response; it starts at 1, so load-more is refused until
     * a response reports more pages.
     */
    private int totalPage = 1;
    private $.PGHttpParams httpParams;
    private myAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_paradise_my_order);
        setTitle("我的门票");
        goBackEnable(true);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        rvOrderList = (RecyclerView) findViewById(R.id.dynamic_paradise_myOrder_recycleView);
        rvOrderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new myAdapter();
        // The RecyclerView holds the wrapper, but refreshTask changes and notifies the inner
        // myAdapter directly.
        rvOrderList.setAdapter(new RecyclerAdapterWithHF(adapter));
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the order list itself can be pulled, that is when
                // it is scrolled to its top, rather than the passed content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvOrderList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // The reload is posted 100 ms later instead of running inside the refresh
                // callback, and it always starts again from page 1.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTask(false);
                    }
                }, 100);
            }
        });

        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Load-more asks for the next page and appends its rows.
                refreshTask(true);
            }
        });
        // The load-more footer stays hidden until a response reports more than one page.
        mPtrFrame.setShowLoadView(false);

        // Retry from the empty or error view reloads the first page.
        mAnyLoad = new CAnyLoadState(mPtrFrame) {
            @Override
            public void reload() {
                super.reload();
                refreshTask(false);
            }
        };
        mAnyLoad.setEmptyImage("", R.drawable.no_order);
        refreshTask(false);
    }

    /**
     * isAdd true appends the next page and false replaces the list with page 1. Example: with
     * totalPage 3 and page 3, load-more makes page 4, which is above 3, so loadMoreComplete(false)
     * ends load-more and no request is sent. When totalPage is 0 the check is skipped and the
     * request still goes out.
     */
    public void refreshTask(final boolean isAdd) {
        if (isAdd)
            page++;
        else
            page = 1;
        if (totalPage != 0 && isAdd && page > totalPage) {
            mPtrFrame.loadMoreComplete(false);
            return;
        }
        httpParams = new $.PGHttpParams("/cfapp/amuse.spring?method=getOrderList");

        httpParams.addBodyParameter("pageNo",page+"");
        httpParams.addBodyParameter("pageSize","20");

        $.post(httpParams,new $.Resp<dynamicMyOrderMod>(dynamicMyOrderMod.class) {
            @Override
            public void setAnyLoadState(AnyLoadState mAnyLoadState) {
                super.setAnyLoadState(mAnyLoad);
            }

            @Override
            public void onResult(dynamicMyOrderMod res, String resultDesc) {
                super.onResult(res, resultDesc);
                if ("1".equals(res.getStat())) {
                    // A success without content or page data leaves both the list and totalPage
                    // untouched.
                    if (res.getContent() != null && res.getContent().getPagedata() != null) {
                        //更新分页数
                        totalPage = res.getContent().getTotalPage();

                        if (totalPage > 1)
                            mPtrFrame.setShowLoadView(true);
                        else
                            mPtrFrame.setShowLoadView(false);

                        // A refresh drops the old rows before adding page 1, while an append keeps
                        // them.
                        if (!isAdd) {
                            adapter.list.clear();
                        }
                        adapter.list.addAll(res.getContent().getPagedata());
                        adapter.notifyDataSetChanged();
                    }
                } else {//接口返回异常
                    // A non-success stat empties the list, even during load-more.
                    adapter.list.clear();
                    adapter.notifyDataSetChanged();
                }
                // Checked after both branches, so an empty first page or a failed stat shows the
                // no-order image.
                if (adapter.list.size() == 0) {
                    mAnyLoad.showEmpty();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both the refresh and the load-more indicators are closed here, whatever the
                // result was.
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Undoes the page++ of a failed append, so the next load-more asks for the same
                // page again.
                if (isAdd && page > 1) {
                    page--;
                }
            }
        });
    }


    private class myAdapter<T> extends RecyclerView.Adapter<myViewHolder> {
        /**
         * Rows filled by refreshTask's response callback, which calls notifyDataSetChanged after
         * each change.
         */
        public ArrayList<dynamicMyOrderMod.ContentBean.PagedataBean> list = new ArrayList<>();

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new myViewHolder(getLayoutInflater().inflate(R.layout.item_dynamic_paradise_myorder_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final myViewHolder holder, final int position) {

            final dynamicMyOrderMod.ContentBean.PagedataBean bean = list.get(position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The detail screen reads the order code from the "orderCode" extra, so this
                    // key must match it.
                    intent.setClass(ac_context,dynamicParadiseOrderActivity.class);
                    intent.putExtra("orderCode",bean.getOrder_code());
                    startActivity(intent);
                }
            });

            holder.name.setText(bean.getProduct_name());
            holder.ticket_count.setText(bean.getProduct_num()+"张");
            holder.ticket_time.setText(bean.getCreate_time());
            LoadImageUtil.load(holder.icon,bean.getProduct_pic());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private class myViewHolder extends RecyclerView.ViewHolder {
        private TextView name,ticket_time,ticket_count;
        private ImageView icon;

        public myViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.dynamic_paradise_myOrder_name);
            ticket_time = (TextView) itemView.findViewById(R.id.dynamic_paradise_myOrder_ticket_time);
            icon = (ImageView) itemView.findViewById(R.id.dynamic_paradise_myorder_icon);
            ticket_count = (TextView) itemView.findViewById(R.id.dynamic_paradise_myOrder_ticket_count);
        }
    }


}
