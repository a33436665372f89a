/*
 * Shows the user's submitted consultation records in a pull-to-refresh list, 20 per page. The
 * first time the window gains focus it starts an automatic refresh. A refresh resets paging to
 * page 1 and replaces the rows, while load-more fetches the next page and appends it. pageNo and
 * totalPage are shared by the handlers and by initData's callbacks: totalPage stays -1 until a
 * response succeeds, which blocks load-more, and a failed load-more steps pageNo back. The empty
 * placeholder is attached only after the first request finishes.
 */
package com.zalvovan.education.home.school.activity.board_expenses;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.ConsultRecordBean;
import com.zalvovan.education.school.adapter.MyCustomAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.wiget.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.education.wiget.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.education.wiget.pulltorefresh.PtrFrameLayout;

import org.xutils.common.Callback;

import java.util.ArrayList;

/**
 * 咨询记录
 */

public class BoardExpensesConsultListActivity extends BaseActivity {

    private ListView lv_record;
    private MyCustomAdapter myCustomAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private View emptyView;
    private boolean firstLoad = false;
    private Callback.Cancelable httpHandler;
    /**
     * 1-based page number sent with the next request.
     */
    private int pageNo = 1;
    /**
     * -1 means no page count has arrived yet, and load-more refuses to run.
     */
    private int totalPage = -1;

    private ArrayList<ConsultRecordBean.ContentBean.PagerBean.PagedataBean> dataBeanArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_expenses_consult_list);
        setCTitle(getString(R.string.be_consult_record));
        canBack();

        initView();
    }

    private void initView() {
        lv_record = (ListView) findViewById(R.id.lv_record);
        myCustomAdapter = new MyCustomAdapter<ConsultRecordBean.ContentBean.PagerBean.PagedataBean>(dataBeanArr,R.layout.item_be_consult_list) {
            @Override
            public void bindView(ViewHolder holder, ConsultRecordBean.ContentBean.PagerBean.PagedataBean dataBean) {

                TextView tv_phone = holder.getView(R.id.tv_phone);
                TextView tv_content = holder.getView(R.id.tv_content);
                TextView tv_time = holder.getView(R.id.tv_time);

                tv_phone.setText(dataBean.getContact_phone());
                tv_content.setText(dataBean.getConsult_content());
                tv_time.setText(dataBean.getCreate_time());
            }
        };
        emptyView = findViewById(R.id.tv_isno);
        lv_record.setAdapter(myCustomAdapter);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a pull-down may start is judged against the list view rather than the
                // frame's own content argument.
                return super.checkCanDoRefresh(frame, lv_record, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting before the request makes a refresh restart from page 1, and load-more
                // stays blocked until the new page count arrives.
                pageNo = 1;
                totalPage = -1;
                initData(false);
            }
        });

        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // For example, with totalPage 3 and pageNo 2, page 3 is requested. At pageNo 3, or
                // while totalPage is -1, loading stops through loadMoreComplete(false).
                if (totalPage != -1 && totalPage != pageNo) {
                    pageNo++;
                    initData(true);
                } else {
                    mPtrFrame.loadMoreComplete(false);
                }
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first load waits for the first focus gain; firstLoad stops later focus changes from
        // refreshing again.
        if (hasFocus && !firstLoad) {
            firstLoad = true;
            mPtrFrame.autoRefresh();
        }
    }

    private void initData(final boolean isLoadMore) {

        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("/cfapp/fee.spring?method=getConsultRecord");
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("pageSize", "20");

        if (httpHandler != null && httpHandler.isCancelled()) {
            httpHandler.cancel();
        }

        CHttpUtils.post(params, new CHttpUtils.Resp<ConsultRecordBean>(ConsultRecordBean.class) {
            @Override
            public void onResult(ConsultRecordBean bean, String result) {
                super.onResult(bean, result);
                // On success a refresh clears the list first so page 1 replaces the old rows,
                // while load-more appends. The server's totalPage is stored for loadMore and
                // passed to the frame.
                if (bean.getStat().equals("1")) {
                    if (!isLoadMore) {
                        dataBeanArr.clear();
                    }
                    totalPage = bean.getContent().getPager().getTotalPage();
                    dataBeanArr.addAll(bean.getContent().getPager().getPagedata());
                    mPtrFrame.setTotalPage(totalPage);
                    myCustomAdapter.notifyDataSetChanged();
                } else {
                    showToast(bean.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // Undoes the increment made in loadMore, so the next load-more asks for the same
                // page again.
                if (isLoadMore) {
                    pageNo--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Attaching the empty view only after a request finishes keeps the placeholder
                // hidden while the first load is pending.
                if (lv_record.getEmptyView() == null) {
                    lv_record.setEmptyView(emptyView);
                }
                if (mPtrFrame != null) {
                    // Both completions are signalled whatever kind of request ran and whether it
                    // succeeded.
                    mPtrFrame.refreshComplete();
                    mPtrFrame.loadMoreComplete(true);
                }
            }
        });
    }



}
