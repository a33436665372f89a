/*
 * Lists the user's fee payment records in a pull-to-refresh list, 20 per page. Each row shows the
 * order, school, term, grade, class, student, parent, phone, item, amount, payment type, time and
 * certificate number, plus a date row that appears only when a start date exists. The first focus
 * gain triggers one automatic refresh. A refresh resets pageNo to 1 and totalPage to -1 and
 * replaces the rows, while load-more requests the next page and appends it. The handlers and
 * initData's callbacks share pageNo and totalPage, and a failed load-more steps pageNo back so
 * that page is retried.
 */
package com.zalvovan.education.home.school.activity.board_expenses;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.FeePayRecordBean;
import com.zalvovan.education.school.adapter.MyCustomAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.wiget.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.education.wiget.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.education.wiget.pulltorefresh.PtrFrameLayout;

import org.xutils.common.Callback;

import java.util.ArrayList;

public class BoardExpensesRecordActivity extends BaseActivity {
    private ListView lv_record;
    private MyCustomAdapter myCustomAdapter;
    /**
     * Backing list for the adapter; initData's callbacks clear it on refresh and append to it on
     * load-more.
     */
    private ArrayList<FeePayRecordBean.ContentBean.PagerBean.PagedataBean> dataBeanArr = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame;
    private View emptyView;
    private boolean firstLoad = false;
    private Callback.Cancelable httpHandler;
    /**
     * 1-based page number for the next request.
     */
    private int pageNo = 1;
    /**
     * Stays -1 until the first successful response; while it is -1, load-more is refused.
     */
    private int totalPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_expenses_record);
        setCTitle(getString(R.string.be_pay_record));
        canBack();
        initView();
    }

    private void initView() {
        lv_record = (ListView) findViewById(R.id.lv_record);
        ArrayList<Object> objects = new ArrayList<>();

        myCustomAdapter = new MyCustomAdapter<FeePayRecordBean.ContentBean.PagerBean.PagedataBean>(dataBeanArr,R.layout.item_board_expenses_record) {
            @Override
            public void bindView(ViewHolder holder, FeePayRecordBean.ContentBean.PagerBean.PagedataBean dataBean) {

                TextView tv_order_code = holder.getView(R.id.tv_order_code);
                TextView tv_school = holder.getView(R.id.tv_school);
                TextView tv_term = holder.getView(R.id.tv_term);
                TextView tv_grade = holder.getView(R.id.tv_grade);
                TextView tv_class = holder.getView(R.id.tv_class);
                TextView tv_student_name = holder.getView(R.id.tv_student_name);
                TextView tv_parent_name = holder.getView(R.id.tv_parent_name);
                TextView tv_contact_phone = holder.getView(R.id.tv_contact_phone);
                TextView tv_pay_item = holder.getView(R.id.tv_pay_item);
                TextView tv_pay_fee = holder.getView(R.id.tv_pay_fee);
                TextView tv_pay_type = holder.getView(R.id.tv_pay_type);
                TextView tv_pay_time = holder.getView(R.id.tv_pay_time);
                TextView tv_student_id = holder.getView(R.id.tv_student_id);

                tv_order_code.setText(dataBean.getOrder_code());
                tv_school.setText(dataBean.getS_name());
                tv_term.setText(dataBean.getT_name());
                tv_grade.setText(dataBean.getG_name());
                tv_class.setText(dataBean.getC_name());
                tv_student_name.setText(dataBean.getStudent_name());
                tv_parent_name.setText(dataBean.getParent_name());
                tv_contact_phone.setText(dataBean.getContact_phone());
                tv_pay_item.setText(dataBean.getI_name());
                // The fee goes through the be_amt string resource, so the amount's text format
                // comes from that resource, not from this code.
                tv_pay_fee.setText(getResources().getString(R.string.be_amt,dataBean.getFee()));
                tv_pay_type.setText(dataBean.getPay_key_str());
                tv_pay_time.setText(dataBean.getPay_time());
                tv_student_id.setText(dataBean.getCert_no());

                // TextUtils.isEmpty treats both null and "" as missing, so a record without a
                // start date hides the whole ll_week_time row. A record with any non-empty start
                // date shows the row with that date.
                holder.getView(R.id.ll_week_time).setVisibility(TextUtils.isEmpty(dataBean.getStart_date()) ? View.GONE : View.VISIBLE);
                ((TextView)holder.getView(R.id.tv_week_time)).setText(TextUtils.isEmpty(dataBean.getStart_date()) ? "" : dataBean.getStart_date());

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
                // frame's content argument.
                return super.checkCanDoRefresh(frame, lv_record, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Paging is reset before the request so a refresh always starts again from page 1.
                pageNo = 1;
                totalPage = -1;
                initData(false);
            }
        });

        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // For example, with totalPage 4 and pageNo 1, page 2 is requested next. At pageNo
                // 4, or before any count has arrived (-1), loadMoreComplete(false) ends loading.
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
        // Runs the first load on the first focus gain only; firstLoad keeps later focus changes
        // from refreshing again.
        if (hasFocus && !firstLoad) {
            firstLoad = true;
            mPtrFrame.autoRefresh();
        }
    }

    private void initData(final boolean isLoadMore) {

        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("/cfapp/fee.spring?method=getFeePayRecord");
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("pageSize", "20");

        if (httpHandler != null && httpHandler.isCancelled()) {
            httpHandler.cancel();
        }

        CHttpUtils.post(params, new CHttpUtils.Resp<FeePayRecordBean>(FeePayRecordBean.class) {
            @Override
            public void onResult(FeePayRecordBean bean, String result) {
                super.onResult(bean, result);
                // Only stat "1" changes the list: a refresh clears it before appending, while
                // load-more keeps the earlier pages. Any other stat shows errMsg and leaves the
                // rows untouched.
                if (bean.getStat().equals("1")) {
                    if (!isLoadMore) {
                        dataBeanArr.clear();
                    }
                    // The stored totalPage decides later load-more calls and is also passed to the
                    // frame.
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
                // Steps back the page that loadMore advanced, so the next load-more requests it
                // again.
                if (isLoadMore) {
                    pageNo--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The empty view is set only after the first request completes, so the placeholder
                // is not shown while that request is pending.
                if (lv_record.getEmptyView() == null) {
                    lv_record.setEmptyView(emptyView);
                }
                if (mPtrFrame != null) {
                    // Both the refresh and the load-more indicators are finished after every
                    // request, whatever its kind or outcome.
                    mPtrFrame.refreshComplete();
                    mPtrFrame.loadMoreComplete(true);
                }
            }
        });
    }
}
