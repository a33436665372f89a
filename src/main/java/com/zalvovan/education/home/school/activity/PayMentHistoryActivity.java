/*
 * Lists fee payments for the student whose certNo is stored in user preferences, 20 per page, with
 * pull-to-refresh and pull-up paging. onCreate builds the adapter and handlers in init, then calls
 * autoRefresh, which enters onRefreshBegin and loads page 1. loadMore asks for the next page and
 * advances pageNo only after that page arrives. Each response also records totalPage, which
 * decides whether more pages may be requested. Tapping a row opens PayMentHistoryDetailActivity
 * with that payment's fields as string extras.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SchoolFeeHistoryBean;
import com.zalvovan.education.school.adapter.MyCustomAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.education.wiget.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.education.wiget.pulltorefresh.PtrFrameLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 缴费记录的页面
 */
public class PayMentHistoryActivity extends BaseActivity {
    private ListView mList;
    /**
     * The same list instance is owned by the adapter. A refresh clears it and load-more appends to
     * it, so it must never be replaced.
     */
    private ArrayList<SchoolFeeHistoryBean.BodyBean.DataBean.PagedataBean> data;
    private MyCustomAdapter myCustomAdapter;
    private View no_data_v;
    private String gradeType;
    private String certNo;
    private PtrClassicFrameLayout mPtrFrame;


    private Gson gson = new Gson();
    /**
     * The number of the last page loaded, reset to 1 on each refresh.
     */
    private int pageNo = 1;
    /**
     * A value of -1 means the page count is not known yet, and loadMore refuses to run until a
     * response sets it.
     */
    private int totalPage = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ment_history);
        setCTitle(R.string.payment_record);
        canBack();
        init();
        // Called after init because the refresh handler that performs the first load is installed
        // there.
        mPtrFrame.autoRefresh();
    }

    private void init() {
        gradeType = Utils.getSharePreferenUser(this).getString("gradeType", "");
        // Defaults to an empty string when no certNo was stored, and is sent as the certNo body
        // parameter.
        certNo = Utils.getSharePreferenUser(this).getString("certNo", "");
        mList = (ListView) findViewById(R.id.mList);
        no_data_v = findViewById(R.id.no_data);
        data=new ArrayList<>();
        myCustomAdapter = new MyCustomAdapter<SchoolFeeHistoryBean.BodyBean.DataBean.PagedataBean>(data,R.layout.item_payment_history) {
            @Override
            public void bindView(MyCustomAdapter.ViewHolder holder, final SchoolFeeHistoryBean.BodyBean.DataBean.PagedataBean obj) {
                holder.setText(R.id.item_payment_school_fee_name, obj.getFee_name());
                // Only the text before the first space is shown, so "day time" becomes "day". A
                // string made only of spaces splits into an empty array, which the length check
                // skips.
                String[] pay_date = obj.getPay_time().split(" ");
                if (pay_date.length > 0) {
                    holder.setText(R.id.item_payment_school_fee_time, pay_date[0]);
                }
                holder.setText(R.id.item_payment_school_remark, obj.getRemark());
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PayMentHistoryActivity.this, PayMentHistoryDetailActivity.class);
                        // These keys must match the ones PayMentHistoryDetailActivity.init reads.
                        intent.putExtra("Fee_name", obj.getFee_name()); //缴费名称
                        intent.putExtra("Pay_code", obj.getPay_code());//缴费单号
                        intent.putExtra("Pay_amt", obj.getPay_amt());//缴费金额
                        intent.putExtra("Pay_time", obj.getPay_time());//付款时间
                        intent.putExtra("Pay_type", obj.getPay_type_str());//缴费方式
                        intent.putExtra("Remark", obj.getRemark());//备注
                        intent.putExtra("is_receipt_str",obj.getIs_receipt_str());//是否需要开发票
                        startActivity(intent);
                    }
                });

            }
        };
        mList.setAdapter(myCustomAdapter);
        mPtrFrame= (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        // 设置可以预加载更多
        mPtrFrame.setLoadMoreEnable(true);
        // 不显示默认的LoadMore View
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes mList instead of the given content view, so the pull test is made against
                // the list itself.
                return super.checkCanDoRefresh(frame, mList, header);
            }


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting totalPage to -1 blocks load-more until the new first page reports its
                // page count.
                pageNo = 1;
                totalPage = -1;
                loadData(false, pageNo, null);
            }

        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // For example, with totalPage 3, pageNo 3 stops here, while pageNo 1 requests page
                // 2.
                if (totalPage == -1 || totalPage == pageNo) {
                    mPtrFrame.loadMoreComplete(false);
                    return;
                }
                // pageNo rises only in this success callback, so a page that fails to load is
                // requested again on the next pull.
                loadData(true, pageNo + 1, new Runnable() {
                    @Override
                    public void run() {
                        pageNo++;
                    }
                });
            }
        });
    }

    /**
     * The pageNo parameter shadows the field, and this method never changes the field.
     */
    private void loadData(final boolean isLoadMore, int pageNo, final Runnable successRun) {

        showCustomProgressDialog(this, getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addBodyParameter("pay_code", "");
        params.addBodyParameter("certNo", certNo);
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", "20");
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://www.school-service.example//outer/homePageInterFace.spring?method=getSchoolFeeTypeOrder", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both pull indicators are ended before the body is parsed, whatever the outcome.
                if (mPtrFrame!=null) {
                    mPtrFrame.refreshComplete();
                    mPtrFrame.loadMoreComplete(true);
                }
                SchoolFeeHistoryBean schoolFeeHistoryBean = gson.fromJson(responseInfo.result, SchoolFeeHistoryBean.class);
                // Rows are used only when both the head status and the body status are "1".
                // Otherwise the body's message is toasted.
                if (schoolFeeHistoryBean.getHead().getStatus().equals("1") && schoolFeeHistoryBean.getBody().getStatus().equals("1")) {
                    no_data_v.setVisibility(View.GONE);
                    // A refresh replaces the rows, and the no-data view shows when the first page
                    // comes back empty.
                    if (!isLoadMore) {
                        data.clear();
                        if (schoolFeeHistoryBean.getBody().getData() != null) {
                            if (schoolFeeHistoryBean.getBody().getData().getPagedata().size() == 0) {
                                no_data_v.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    data.addAll(schoolFeeHistoryBean.getBody().getData().getPagedata());
                    myCustomAdapter.notifyDataSetChanged();
                    if (successRun != null){
                        successRun.run();
                    }

                } else {
                    Toast.makeText(PayMentHistoryActivity.this, schoolFeeHistoryBean.getBody().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // totalPage is updated whenever the body carries data, even when the status check
                // failed.
                if (schoolFeeHistoryBean.getBody().getData() != null) {
                    totalPage = schoolFeeHistoryBean.getBody().getData().getTotalPage();
                }
                dismissCustomProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request keeps the current rows and page counters and only ends the
                // indicators and dialog.
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(true);
                dismissCustomProgressDialog();
            }
        });
    }

}
