/*
 * Shows the wallet's bill history as a paged list with income and expenditure tabs, plus the
 * current balance. The view setup methods (setView, initView, setListener) must run before init,
 * because each of them uses fields that the one before it assigns. init requests the balance and
 * the first page. onLoad then requests one page at a time through WalletAccountService, using the
 * shared pageNo, pageSize and financeType. It parses each record into a WalletAccountItem and
 * appends it to datas, which the adapter displays. Clicking a tab restyles the header, and if the
 * tab actually changed, changeDataByClick resets paging and reloads from page 1.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.adapter.CommonAdapter;
import com.zalvovan.cliffordapps.adapter.ViewHolder;
import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.bean.WalletAccountItem;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.inter.OnLoadListener;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.view.AutoBottomLoadListView;
import com.zalvovan.cliffordapps.wallet.service.WalletAccountService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包流水账单Activity
 *
 */
public class WalletAccountActivity extends MyBaseActivity implements View.OnClickListener, OnLoadListener {
    // ==========================View控件相关==========================
    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    private ListView list_view_wallet_account;
    private RelativeLayout relative_layout_income, relative_layout_expenditure;
    private TextView text_view_income, text_view_expenditure, text_view_account_balance;
    private View line_income, line_expenditure;
    private TextView text_view_no_data;
    private AutoBottomLoadListView auto_bottom_load_list_view;
    // ==========================数据相关存储==========================
    private List<WalletAccountItem> datas = new ArrayList<>();
    private CommonAdapter<WalletAccountItem> adapter;
    /**
     * pageNo is the next page to request and starts at 1. pageSize is fixed at 15 rows per
     * request. financeType selects the record kind: 1 for income and 2 for expenditure, as
     * changeDataByClick assigns them.
     */
    private int pageNo = 1, pageSize = 15 , financeType = 1;
    /**
     * Set from the server's pager.hasNext after each page. When it is false, onLoad sends no
     * request and only ends the list's loading state.
     */
    private boolean hasNext = true;
    /**
     * Starts as "income", matching financeType 1 and the tab highlighted in initView, so a first
     * click on the income tab does not reload.
     */
    private String tabNow = "income";
    // ==========================其他==========================
    private MyDialog myDialog;
    private ProgressDialog progressDialog;
    // ==========================网络相关==========================
    private WalletAccountService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the layout to the base class, which is expected to drive setView, initView,
        // setListener and init.
        super.onCreate(savedInstanceState, R.layout.activity_wallet_account);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        text_view_account_balance = (TextView) findViewById(R.id.text_view_account_account_balance);
        relative_layout_income = (RelativeLayout) findViewById(R.id.relative_layout_account_income);
        text_view_income = (TextView) findViewById(R.id.text_view_account_income);
        line_income = findViewById(R.id.line_account_income);
        relative_layout_expenditure = (RelativeLayout) findViewById(R.id.relative_layout_account_expenditure);
        text_view_expenditure = (TextView) findViewById(R.id.text_view_account_expenditure);
        line_expenditure = findViewById(R.id.line_account_expenditure);
        auto_bottom_load_list_view = (AutoBottomLoadListView) findViewById(R.id.auto_bottom_load_list_view_wallet_account);
        text_view_no_data = (TextView) findViewById(R.id.text_view_no_data);
    }

    @Override
    public void initView() {
        text_view_header_title.setText("账单");
        text_view_account_balance.setText("正在获取");
        // Only highlights the income tab; the rows themselves come from the onLoad call at the end
        // of init.
        changeThemeByClick("income");
        // The adapter holds this same datas list instance, so datas is cleared and appended in
        // place, and notifyDataSetChanged makes the list show the changes.
        adapter = new CommonAdapter<WalletAccountItem>(this, datas, R.layout.item_wallet_account_list_view) {
            @Override
            public void convert(ViewHolder helper, WalletAccountItem item) {
                helper.setText(R.id.text_view_wallet_account_item_title, item.getTitle())
                        .setText(R.id.text_view_wallet_account_item_time, item.getTime())
                        .setText(R.id.text_view_wallet_account_item_price, item.getPrice())
                        .setText(R.id.text_view_wallet_account_item_desc, item.getDesc());
            }
        };
        auto_bottom_load_list_view.setAdapter(adapter);
        // When the list reaches its bottom it calls onLoad, which fetches the next page for the
        // current financeType.
        auto_bottom_load_list_view.setOnLoadListener(this);
    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
        relative_layout_income.setOnClickListener(this);
        relative_layout_expenditure.setOnClickListener(this);
    }

    @Override
    public void init() {
        myDialog = new MyDialog(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // ======================钱包服务初始化==========================
        service = WalletAccountService.getInstance();
        // 获取钱包余额；
        service.getWalletBalance().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyBaseActivity.BaseObserver(){
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // A stat of "-1" means the user is not logged in; confirming the dialog
                        // closes this screen.
                        if(TextUtils.equals(jsonObject.optString("stat"),"-1")){
                            myDialog.createDialogWithSingeBtn(8, "错误，用户没有登录，请重新登录", "确定", new IDialog() {
                                @Override
                                public void click(int id) {
                                    myDialog.dimiss();
                                    finish();
                                }
                            });
                            myDialog.show();
                        }else{
                            JSONObject content = jsonObject.optJSONObject("content");
                            String balance = "";
                            try {
                                // If userBalance is missing, the JSONException is swallowed and
                                // the balance text becomes an empty string instead of "正在获取".
                                balance = content.getString("userBalance");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            text_view_account_balance.setText(balance);
                        }
                    }
                });

        // Loads page 1 of income records, since financeType starts at 1.
        onLoad();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_btn_back) {
            finish();
        } else if (id == R.id.relative_layout_account_income) {
            changeThemeByClick("income");
            changeDataByClick("income");
        } else if (id == R.id.relative_layout_account_expenditure) {
            changeThemeByClick("expenditure");
            changeDataByClick("expenditure");
        }
    }

    /**
     * Changes only colors and underline visibility; any tab string other than "income" or
     * "expenditure" leaves them unchanged.
     */
    private void changeThemeByClick(String tab){
        if(TextUtils.equals(tab, "income")){
            text_view_income.setTextColor(getResources().getColor(R.color.red_10000));
            text_view_expenditure.setTextColor(getResources().getColor(R.color.text_second));
            line_income.setVisibility(View.VISIBLE);
            line_expenditure.setVisibility(View.GONE);
        }else if(TextUtils.equals(tab, "expenditure")){
            text_view_income.setTextColor(getResources().getColor(R.color.text_second));
            text_view_expenditure.setTextColor(getResources().getColor(R.color.red_10000));
            line_income.setVisibility(View.GONE);
            line_expenditure.setVisibility(View.VISIBLE);
        }
    }

    private void changeDataByClick(String tab){
        // Clicking the tab that is already shown does nothing, so the list is not cleared and
        // reloaded.
        if(!TextUtils.equals(tabNow,tab)){
            // ------------清空数据------------
            datas.removeAll(datas);
            adapter.notifyDataSetChanged();
            // Resetting hasNext to true is required; otherwise a previous tab that ran out of
            // pages would make onLoad skip the request.
            pageNo = 1;
            hasNext = true;
            // --------------------------------
            if(TextUtils.equals(tab,"income")){
                financeType = 1;
                tabNow = "income";
            }else if(TextUtils.equals(tab,"expenditure")){
                financeType = 2;
                tabNow = "expenditure";
            }
            // Requests page 1 of the newly selected type into the emptied list.
            onLoad();
        }
    }

    @Override
    public void onLoad() {
        if(hasNext){
            progressDialog.setMessage("正在加载");
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog blocks touches while the request is in flight, which keeps the user from
            // switching tabs mid-request.
            progressDialog.show();
            // 请求页码组装
            Map<String, String> options = new HashMap<>();
            options.put("pageNo",String.valueOf(pageNo));
            options.put("pageSize",String.valueOf(pageSize));
            options.put("financeType",String.valueOf(financeType));
            service.getWalletRecord(options).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyBaseActivity.BaseObserver(){
                        @Override
                        public void onNext(JSONObject jsonObject) {
                            progressDialog.dismiss();
                            // Same not-logged-in handling as the balance request: stat "-1" shows
                            // a dialog that closes the screen.
                            if(TextUtils.equals(jsonObject.optString("stat"),"-1")){
                                myDialog.createDialogWithSingeBtn(8, "错误，用户没有登录，请重新登录", "确定", new IDialog() {
                                    @Override
                                    public void click(int id) {
                                        myDialog.dimiss();
                                        finish();
                                    }
                                });
                                myDialog.show();
                            }else{
                                try {
                                    JSONObject content = jsonObject.getJSONObject("content");
                                    JSONObject pager = content.getJSONObject("pager");
                                    // hasNext is read before the rows are parsed, so it keeps the
                                    // server's value even if a later row throws.
                                    hasNext = pager.optBoolean("hasNext");
                                    JSONArray pagedata = pager.optJSONArray("pagedata");
                                    // A missing pagedata adds no rows. Only on page 1 does it swap
                                    // the list for the "no data" text; on later pages the rows
                                    // already loaded stay visible.
                                    if(pagedata != null){
                                        auto_bottom_load_list_view.setVisibility(View.VISIBLE);
                                        text_view_no_data.setVisibility(View.GONE);
                                        JSONArray array = pager.getJSONArray("pagedata");
                                        int length = array.length();
                                        JSONObject temp;
                                        for(int i = 0; i < length; i++){
                                            temp = array.getJSONObject(i);
                                            // 类型
                                            String wrl_type_str = temp.optString("wrl_type_str");
                                            // 时间
                                            long wrl_date = temp.optLong("wrl_date");
                                            // wrl_date is treated as epoch milliseconds; a missing
                                            // value gives 0 from optLong.
                                            Date date = new Date(wrl_date);
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                            // 金额
                                            Double wrl_amount = temp.optDouble("wrl_amount");
                                            // 描述
                                            String wrl_remark = temp.optString("wrl_remark");
                                            // Formats the amount with exactly two decimals, e.g.
                                            // 12.5 becomes "12.50" and 3 becomes "3.00".
                                            DecimalFormat decimalFormat=new DecimalFormat("#0.00");
                                            WalletAccountItem item = new WalletAccountItem(wrl_type_str, sdf.format(date), decimalFormat.format(wrl_amount), wrl_remark);
                                            datas.add(item);
                                        }
                                        // Advances only after a page with pagedata, e.g. after
                                        // page 1 loads, the next scroll requests page 2.
                                        pageNo++;
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        if(pageNo == 1){
                                            auto_bottom_load_list_view.setVisibility(View.GONE);
                                            text_view_no_data.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Clears the list's loading state on success and after a swallowed
                                // JSON error alike, so scrolling can trigger another load.
                                auto_bottom_load_list_view.loadComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On a failed request, the dialog is closed and loading ends; pageNo
                            // is unchanged, so the next scroll retries the same page.
                            progressDialog.dismiss();
                            auto_bottom_load_list_view.loadComplete();
                        }
                    });
        }else{
            // With no further pages, it still ends the loading state that the scroll started.
            auto_bottom_load_list_view.loadComplete();
        }
    }
}
