/*
 * Shows the unpaid and paid property-fee bills of one bound house and lets the user choose unpaid
 * months to pay for. Two requests to the same endpoint feed the shared `allPayList` that backs the
 * adapter: unpaid bills (type 0) are expanded into header, fee-line and footer rows at the front,
 * and paid bills (type 1) are appended as single rows and paged backwards by `year`. Month
 * selection lives in the adapter as `selected_months`, where -1 means none, 0 means all and n
 * means month n onwards, and `changeTVPay` turns it into the pay-button state and total. Paying
 * runs pay button, then `getDictRemark`, then `showPrompt`, then `pay`, and a successful payment
 * triggers a full refresh.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PropertyPayMainAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.property_pay.PropertyFeeMod;
import com.zalvovan.cliffordapps.app.models.modlife.property_pay.PropertyPayMultiMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PropertyPayTool;
import com.zalvovan.cliffordapps.app.utils.SelectorUtil;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.widget.PayPromptXDialog;
import com.zalvovan.cliffordapps.app.widget.XCommonItemDecoration;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;
import com.zalvovan.cliffordapps.util.OnMultiClickListener;
import com.zalvovan.cliffordapps.util.XClickTool;
import com.zalvovan.cliffordapps.util.pay.RecoverUtil;

import org.xutils.common.Callback.Cancelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物业缴费详情
 */
public class PropertyPayInfoActivity extends CommonActivity {
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout mPtrFrame;
    private View mLLPay;
    private View mTVPay;
    private View mIMAllSelect;
    private TextView mTVFee;
    /**
     * Identifies the bound house in every request and in the payment; read once from the launching
     * intent.
     */
    private String bind_id;
    private String house;
    private PropertyPayMainAdapter propertyPayMainAdapter;
    /**
     * Stays null until the first successful unpaid response, so null also means unpaid rows are
     * not loaded yet; `update` and load-more both test it.
     */
    private ArrayList<PropertyPayMultiMod> noPayList;
    /**
     * Paging cursor for paid bills: sent on load-more, reset by each refresh, and moved one year
     * back when the server gives no next year.
     */
    private String year = "";
    /**
     * The unpaid and paid requests each keep their own handle, so a new request of one kind
     * cancels only the pending request of that same kind.
     */
    private Cancelable cancelable;
    private Cancelable cancelablePayed;
    private List<PropertyFeeMod.ContentBean.payTypeBean> payTypeBean;
    private PropertyPayTool propertyPayTool;
    /**
     * Taken from whichever response came last; when it equals "1" the pay bar is hidden, and it is
     * also passed on to unpaid header rows and the detail screen.
     */
    private String bankFlag = "";
    /**
     * The adapter holds this same list, so rows are only added or removed here and then followed
     * by a notify call; unpaid rows come first and paid rows follow.
     */
    private ArrayList<PropertyPayMultiMod> allPayList = new ArrayList<>();
    /**
     * The paid rows currently inside `allPayList`, kept so that a refresh can remove exactly these
     * before putting in the new page.
     */
    private ArrayList<PropertyPayMultiMod> payedList = new ArrayList<>();
    //每月的物业费
    private HashMap<Integer, String> monthsFeeMap = new HashMap<>();
    /**
     * Agreement text cached after the first successful fetch, so later payments show the dialog
     * without another request.
     */
    private String prompt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay_info);
        goBackEnable(true);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        goBackEnable(true, R.drawable.back_icon);
        setActionBarRightBtn(0, "缴费说明", R.color.black);
        // The header's right-hand button opens the fee explanation screen.
        llHeaderRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ac_context, PropertyPayExplainActivity.class);
                startActivity(intent);
            }
        });
        // The house name from the intent becomes the title and is forwarded to the paid-bill
        // detail screen.
        bind_id = getIntent().getStringExtra("bind_id");
        house = getIntent().getStringExtra("house");
        setTitle(house);
        initView();
    }

    /**
     * Binds the views, wires pull-to-refresh and load-more to the two fetches, and starts the
     * first refresh through `autoRefresh`.
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mLLPay = findViewById(R.id.mLLPay);
        mTVPay = findViewById(R.id.mTVPay);
        mIMAllSelect = findViewById(R.id.mIMAllSelect);
        mTVFee = (TextView) findViewById(R.id.mTVFee);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        propertyPayMainAdapter = new PropertyPayMainAdapter(allPayList);
        recyclerView.setAdapter(new JDRecyclerAdapterWithHF(propertyPayMainAdapter));
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh reloads both lists after a 100 ms delay; the paid request is sent
                // with `refresh` true so that it starts again from the newest page.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPropertyPayFee();
                        getPropertyPayedFee(true);
                    }
                }, 100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // If the unpaid bills never loaded, load-more fetches them as well, because
                // without them `update` never shows the paid rows.
                if (noPayList == null) {
                    getPropertyPayFee();
                }
                getPropertyPayedFee(false);
            }
        });
        mPtrFrame.autoRefresh();

        propertyPayMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the select icon sets the selection start to this row's month index, so
                // this month and every later unpaid month become selected. For example, with 4
                // unpaid months, tapping month 2 selects months 2 and 3.
                if (view.getId() == R.id.mIMSelected) {
                    view.setSelected(true);
                    PropertyPayMultiMod item = (PropertyPayMultiMod) adapter.getItem(position);
                    int numberMonth = item.getNumberMonth();
                    if (view.isSelected()) {
                        propertyPayMainAdapter.setSelected_months(numberMonth);
                    }
                    propertyPayMainAdapter.notifyDataSetChanged();
                    changeTVPay();
                }
            }
        });

        propertyPayMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only paid rows open the detail screen; the double-click guard stops a second
                // screen from opening on a fast repeat tap.
                if (adapter.getItemViewType(position) == PropertyPayMultiMod.TYPE_PAYED) {
                    if (XClickTool.isFastDoubleClick()) return;
                    Intent intent = new Intent();
                    intent.setClass(PropertyPayInfoActivity.this, PropertyPayDetailActivity.class);
                    intent.putExtra("data", ((PropertyPayMultiMod) (propertyPayMainAdapter.getItem(position))).getData());
                    intent.putExtra("houseName", house);
                    intent.putExtra("bankFlag", bankFlag);
                    startActivity(intent);
                }
            }
        });
        mIMAllSelect.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Toggles between nothing selected (-1) and every unpaid month selected (0), then
                // refreshes the rows and the total.
                if (mIMAllSelect.isSelected()) {
                    propertyPayMainAdapter.setSelected_months(-1);
                    propertyPayMainAdapter.notifyDataSetChanged();
                    mIMAllSelect.setSelected(false);
                } else {
                    propertyPayMainAdapter.setSelected_months(0);
                    propertyPayMainAdapter.notifyDataSetChanged();
                    mIMAllSelect.setSelected(true);
                }
                changeTVPay();
            }
        });
        recyclerView.addItemDecoration(new XCommonItemDecoration(ac_context));
    }

    /**
     * 获取以缴费的记录
     */
    public void getPropertyPayedFee(final boolean refresh) {
        // Requests one page of 20 paid bills (type 1). A refresh sends an empty year to get the
        // newest page, and a load-more sends the stored `year` cursor.
        $.HttpParams params = new $.PGHttpParams("/cfapp/prop.spring?method=getPropertyFee");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("queryVersion", "1");
        if (refresh) {
            params.addBodyParameter("year", "");
            params.addBodyParameter("month", "");
        } else {
            if (!TextUtils.isEmpty(year))
                params.addBodyParameter("year", year);
            else params.addBodyParameter("year", "");
            params.addBodyParameter("month", "");
        }
        params.addBodyParameter("bindId", bind_id);
        params.addBodyParameter("type", "1");
        // Cancels only an earlier paid-bill request that is still running, so a late reply cannot
        // interleave with this one.
        if (cancelablePayed != null) cancelablePayed.cancel();
        cancelablePayed = $.post(params, new $.Resp<PropertyFeeMod>(PropertyFeeMod.class) {

            @Override
            public void onResult(PropertyFeeMod mod, String msg) {
                super.onResult(mod, msg);
                // A stat of "0" means failure: the error is shown, both spinners stop, and
                // load-more reports that nothing more is available.
                if (mod.getStat().equals("0")) {
                    $.toast(mod.getErrMsg());
                    mPtrFrame.refreshComplete();
                    mPtrFrame.loadMoreComplete(false);
                    return;
                }
                // The empty view is added on the first successful reply of this request, so the
                // "no data" text cannot appear before any answer arrives.
                initEmptyView();
                payTypeBean = mod.getContent().getPayTypeList();
                bankFlag = mod.getContent().getBankFlag();
                //已缴费账单
                List<PropertyFeeMod.ContentBean.DataBean> list = new ArrayList<>();
                list.addAll(mod.getContent().getData());
                // A refresh replaces the whole paid section, while a load-more adds to its end.
                if (refresh) {
                    mPtrFrame.refreshComplete();
                    mPtrFrame.loadMoreComplete(true);
                    ArrayList<PropertyPayMultiMod> newList = initPayedData(list);
                    year = mod.getContent().getNextYear();
                    // When the server gives no next year, the cursor becomes the first row's year
                    // minus one, so the next load-more asks for the year before the newest one
                    // shown.
                    if (year == null && newList.size() > 0) {
                        year = newList.get(0).getData().getYear();
                        year = (Integer.parseInt(year)-1)+"";
                    }
                    // Nothing was shown before and nothing arrived, so there is nothing to swap;
                    // this also skips enabling the load view below.
                    if (payedList.size() == 0 && newList.size() == 0) {
                        return;
                    }
                    // Swaps the old paid rows for the new ones while leaving the unpaid rows at
                    // the front of the shared list untouched.
                    allPayList.removeAll(payedList);
                    payedList = newList;
                    allPayList.addAll(payedList);
                    update();
                } else {
                    // An empty page ends paging: `loadMoreComplete(false)` tells the frame there
                    // is nothing more.
                    if (mod.getContent().getData().size() == 0) {//判断是否有更多
                        mPtrFrame.loadMoreComplete(false);
                        return;
                    }
                    mPtrFrame.loadMoreComplete(true);
                    ArrayList<PropertyPayMultiMod> newList = initPayedData(list);
                    payedList.addAll(newList);
                    allPayList.addAll(newList);
                    // With `hasNext` equal to 1 the server's next year is used; otherwise the
                    // cursor steps back one year on its own, for example from a parsed year Y to
                    // Y-1.
                    if (mod.getContent().getHasNext() == 1) {
                        year = mod.getContent().getNextYear();
                    } else {
                        if(year!=null){
                            year = (Integer.parseInt(year)-1)+"";
                        }
                    }
                    // The rows were already added to the shared list; they are only drawn once the
                    // unpaid section exists, as in `update`.
                    if (noPayList != null) propertyPayMainAdapter.notifyDataSetChanged();
                }
                // The load-more view is enabled only after a reply that got this far, so it stays
                // hidden until there is something to page.
                mPtrFrame.setShowLoadView(true);
            }

            @Override
            public void onFinished() {
                // Runs after success and after error alike, so the progress dialog and the refresh
                // spinner always stop.
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(false);
            }
        });
    }


    /**
     * 获取物业费信息
     */
    public void getPropertyPayFee() {
        // Loads all unpaid bills (type 0) with an empty year and month. Each reply rebuilds the
        // unpaid section and resets the selection to every month.
        $.HttpParams params = new $.PGHttpParams("/cfapp/prop.spring?method=getPropertyFee");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("year", "");
        params.addBodyParameter("month", "");
        params.addBodyParameter("bindId", bind_id);
        params.addBodyParameter("type", "0");
        if (cancelable != null) cancelable.cancel();
        cancelable = $.post(params, new $.Resp<PropertyFeeMod>(PropertyFeeMod.class) {

            @Override
            public void onResult(PropertyFeeMod mod, String msg) {
                super.onResult(mod, msg);
                // On failure only the refresh spinner stops, and `noPayList` stays as it was.
                if (mod.getStat().equals("0")) {
                    mPtrFrame.refreshComplete();
                    return;
                }
                //未缴费账单
                payTypeBean = mod.getContent().getPayTypeList();
                bankFlag = mod.getContent().getBankFlag();
                ArrayList<PropertyPayMultiMod> newList = initData(mod.getContent().getData(), 0);
                // The month count is the number of unpaid bills, so valid selection starts run
                // from 0 to that count minus 1.
                propertyPayMainAdapter.setAllMonths(mod.getContent().getData().size());
                // By default every unpaid month is selected after each load.
                propertyPayMainAdapter.setSelected_months(0);
                if (noPayList == null) {
                    noPayList = new ArrayList<>();
                }
                // The first reply removes only the empty list created just above; later replies
                // remove the previous unpaid rows. The new rows go in at index 0, so they stay in
                // front of the paid rows.
                allPayList.removeAll(noPayList);
                noPayList = newList;
                allPayList.addAll(0, noPayList);
                initPay(mod.getContent().getData());
                update();
            }

        });
    }

    /**
     * Redraws only once the unpaid rows exist, so paid rows that arrive first wait for the unpaid
     * reply.
     */
    private void update() {
        if (noPayList == null) return;
        propertyPayMainAdapter.notifyDataSetChanged();
        changeTVPay();
    }

    /**
     * 获取协议说明
     */
    private void getDictRemark() {
        // The first call fetches the text and calls itself again from the reply, and that second
        // call reaches `showPrompt`. If the status is not "1", nothing is shown after the progress
        // dialog stops.
        if (prompt != null) {
            showPrompt();
            return;
        }
        UseCustomProgress.startProgressDialog(this, "");
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", "property_protocol");
        params.addBodyParameter("dictKey", "property_protocol");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod mod, String msg) {
                super.onResult(mod, msg);
                UseCustomProgress.stopProgressDialog();
                if (mod.getHead().getStatus().equals("1")) {
                    prompt = mod.getBody().getContent();
                    getDictRemark();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    /**
     * 支付
     */
    private void pay() {
        // Collects the total fee of each unpaid header row whose month index is at or after the
        // selection start. For example, with selection start 1 and headers 0, 1 and 2, the totals
        // of months 1 and 2 are sent.
        ArrayList<String> list = new ArrayList<>();
        ArrayList<PropertyPayMultiMod> data = (ArrayList<PropertyPayMultiMod>) propertyPayMainAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType() == (PropertyPayMultiMod.TYPE_HEAD)) {
                PropertyPayMultiMod item = data.get(i);
                if (propertyPayMainAdapter.getSelected_months()> item.getNumberMonth()) {
                    continue;
                }
                list.add(item.getData().getTotalFee());
            }
        }
        UseCustomProgress.startProgressDialog(PropertyPayInfoActivity.this, "");
        // The progress dialog started above stays open until the payment tool reports that it
        // closed. The count of selected months comes from the adapter as a string.
        propertyPayTool = new PropertyPayTool(PropertyPayInfoActivity.this, list, bind_id, String.valueOf(propertyPayMainAdapter.payCount()), payTypeBean);
        propertyPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
            @Override
            public void OnPaySuccess() {
                super.OnPaySuccess();
                // A successful payment reloads both lists, so paid months move from the unpaid
                // section to the paid section.
                mPtrFrame.autoRefresh();
            }

            @Override
            public void onPayClose() {
                super.onPayClose();
                UseCustomProgress.stopProgressDialog();
            }
        });
        // Starts the payment flow with empty arguments; results come back through
        // `onActivityResult`.
        propertyPayTool.getBuyType("", "");
    }

    /**
     * Payment goes ahead only when the user agrees in the dialog; without agreement it shows a
     * toast and keeps the dialog open.
     */
    private void showPrompt() {
        PayPromptXDialog payPromptDialog = new PayPromptXDialog(PropertyPayInfoActivity.this);
        payPromptDialog.setContent(prompt);
        payPromptDialog.setOnClickDialogListeners(new PayPromptXDialog.OnClickDialogListener() {
            @Override
            public void ensure(boolean isAgree) {
                if (isAgree) {
                    payPromptDialog.dismiss();
                    pay();
                } else {
                    $.toast("请阅读协议");
                }
            }

            @Override
            public void cancel() {
                payPromptDialog.dismiss();
            }
        });
        payPromptDialog.show();
    }

    /**
     * Adds the centred "no data" text only once, since it checks whether an empty view is already
     * set.
     */
    private void initEmptyView() {
        if (propertyPayMainAdapter.getEmptyViewCount() == 0) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText("暂无数据");
            propertyPayMainAdapter.setEmptyView(textView);
        }
    }


    /**
     * 初始化支付按钮显示隐藏
     */
    public void initPay(List<PropertyFeeMod.ContentBean.DataBean> list) {
        // The pay bar is shown only when there is at least one unpaid bill and `bankFlag` is not
        // "1". Each call sets the pay click handler again, and that handler needs the selected
        // state set by `changeTVPay`.
        if (list.size() > 0 && !bankFlag.equals("1")) {
            mLLPay.setVisibility(View.VISIBLE);
        } else mLLPay.setVisibility(View.GONE);
        SelectorUtil.addSelectorColorSelect(this, R.color.grey, R.color.red, (TextView) mTVPay);
        mTVPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    $.toast("请选择缴费月份");
                    return;
                }
                getDictRemark();
            }
        });
    }


    /**
     * Sets whether the pay button is active and shows the total of the selected months. The button
     * is inactive when nothing is selected or when the start is at or past the month count, for
     * example 0 with no unpaid months.
     */
    private void changeTVPay() {
        if (mTVPay.getVisibility() == View.GONE) return;
        if (propertyPayMainAdapter.getSelected_months() == -1) {
            mTVPay.setSelected(false);
        } else if (propertyPayMainAdapter.getSelected_months() >= propertyPayMainAdapter.getAllMonths()) {
            mTVPay.setSelected(false);
        } else {
            mTVPay.setSelected(true);
        }
        if (propertyPayMainAdapter.getSelected_months() == -1) {
            mTVFee.setText("");
            return;
        }
        // The select-all icon follows the selection, so picking month 0 by a row tap also marks
        // it.
        mIMAllSelect.setSelected(propertyPayMainAdapter.getSelected_months() == 0 ? true : false);
        //计算总费用
        String totalFee = "0";
        // Sums fees from the last month down to the selection start, for example fees of 12.50 and
        // 30 for months 1 and 2 with start 1, giving 42.50. If any month has no fee, the method
        // returns and the previous total text stays.
        for (int i = propertyPayMainAdapter.getAllMonths() - 1; i >= propertyPayMainAdapter.getSelected_months() ; i--) {
           String months_fee = monthsFeeMap.get(i);
           if(TextUtils.isEmpty(months_fee))return;
            totalFee = DecimalTool.add(totalFee,months_fee);
        }
        SpannableStringBuilder span = new SpannableStringBuilder("总计: ");
        span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, "总计: ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.append("¥");
        // Only the "¥" sign is shrunk, because the exclusive span end does not grow over the total
        // appended after it.
        span.setSpan(new RelativeSizeSpan(0.7f), "总计: ".length(), span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.append(totalFee);
        mTVFee.setText(span);
    }


    /**
     * 初始化数据
     */
    private ArrayList<PropertyPayMultiMod> initData(List<PropertyFeeMod.ContentBean.DataBean> original_data, int months) {
        // Rebuilds the month-to-fee map along with the rows. Each bill becomes a header tagged
        // with a running month index, then one cell per fee line, then a footer; the last footer
        // is flagged. For example, bills with 3 and 1 fee lines give H0 C C C F H1 C F, which is 8
        // rows.
        monthsFeeMap.clear();
        ArrayList<PropertyPayMultiMod> resultList = new ArrayList<>();
        for (int i = 0; i < original_data.size(); i++) {
            PropertyFeeMod.ContentBean.DataBean datasbean = original_data.get(i);
            PropertyPayMultiMod headerMod = new PropertyPayMultiMod(PropertyPayMultiMod.TYPE_HEAD, datasbean);
            headerMod.setNumberMonth(months);
            monthsFeeMap.put(months,datasbean.getTotalFee());
            headerMod.setBankFlag(bankFlag);
            resultList.add(headerMod);
            PropertyPayMultiMod footerMod = new PropertyPayMultiMod(PropertyPayMultiMod.TYPE_FOOT, datasbean);
            for (int j = 0; j < datasbean.getFeeList().size(); j++) {
                PropertyFeeMod.ContentBean.FeeBean feeBean = datasbean.getFeeList().get(j);
                PropertyPayMultiMod cellMod = new PropertyPayMultiMod(PropertyPayMultiMod.TYPE_CELL, feeBean);
                resultList.add(cellMod);
            }
            resultList.add(footerMod);
            if (i == original_data.size() - 1) {
                footerMod.setLastFoot(true);
            }
            months++;
        }
        return resultList;
    }

    /**
     * 初始化以及缴费账单数据
     */
    private ArrayList<PropertyPayMultiMod> initPayedData(List<PropertyFeeMod.ContentBean.DataBean> original_data) {
        // Each paid bill becomes one row; only the first row of each batch gets type 1.
        ArrayList<PropertyPayMultiMod> resultList = new ArrayList<>();
        for (int i = 0; i < original_data.size(); i++) {
            PropertyFeeMod.ContentBean.DataBean datasbean = original_data.get(i);
            PropertyPayMultiMod payedMod = new PropertyPayMultiMod(PropertyPayMultiMod.TYPE_PAYED, datasbean);
            resultList.add(payedMod);
            if (i == 0) {
                payedMod.setType(1);
            }
        }
        return resultList;
    }

    /**
     * Forwards results to the payment tool, if one was made, so the payment flow can finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (propertyPayTool != null)
            propertyPayTool.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancels a pending unpaid-bill request when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelable != null) cancelable.cancel();
    }

    /**
     * Saves the current order code from the payment tool through `RecoverUtil` so it survives the
     * activity being recreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (propertyPayTool != null)
            RecoverUtil.onSaveInstanceState(outState, propertyPayTool.getOrderCode());
    }

}
