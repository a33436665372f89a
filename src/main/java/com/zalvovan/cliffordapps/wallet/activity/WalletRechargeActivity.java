/*
 * Shows a paged list of wallet recharge products and lets the user start buying one. The
 * base-activity hooks setView, initView, setListener and init run in turn: they bind the views,
 * build the adapter over the shared datas list, register the bottom-load listener and fetch the
 * first page through onLoad. Each page response adds its items to datas and advances pageNo.
 * setImage then fetches a bitmap for each item and refreshes the adapter as each one arrives.
 * Tapping a row's buy button checks the product with the service and opens
 * WalletRechargeConfirmActivity with its id only when the check reports stat "0".
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.adapter.CommonAdapter;
import com.zalvovan.cliffordapps.adapter.ViewHolder;
import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.apps.UILApplication;
import com.zalvovan.cliffordapps.bean.WalletRechargeItem;
import com.zalvovan.cliffordapps.inter.OnLoadListener;
import com.zalvovan.cliffordapps.util.LogUtil;
import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.view.AutoBottomLoadListView;
import com.zalvovan.cliffordapps.wallet.service.WalletRechargeService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own back-button click handler and as the list's load-more listener.
 */
public class WalletRechargeActivity extends MyBaseActivity implements OnLoadListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    private AutoBottomLoadListView list_view_wallet_rechare;
    private CommonAdapter<WalletRechargeItem> adapter;
    /**
     * Backing list shared by the adapter, onLoad (which appends) and setImage (which fills
     * bitmaps); it is never cleared, so each new page lands after the earlier ones.
     */
    private List<WalletRechargeItem> datas = new ArrayList<WalletRechargeItem>();
    private TextView tv_view_no_data;
    private WalletRechargeService service = null;
    /**
     * Next page to request, starting at 1; onLoad raises it only after a non-empty page has been
     * appended.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Copied from the pager's hasNext after each response; once it is false, onLoad sends no more
     * requests and only ends the footer's loading state.
     */
    private boolean hasNext = true;
    private Intent intent;
    private String title;
    private String picUrl;
    private String price;
    private String recordId;
    /**
     * A new dialog is created on every buy click and dismissed when the check response arrives.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        service = WalletRechargeService.getInstance();
        super.onCreate(savedInstanceState, R.layout.activity_wallet_recharge);
    }

    @Override
    public void setView() {
        // findView
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        list_view_wallet_rechare = (AutoBottomLoadListView) findViewById(R.id.list_view_wallet_recharge);
        tv_view_no_data = (TextView) findViewById(R.id.tv_view_no_data);
    }

    @Override
    public void initView() {
        // init
        text_view_header_title.setText("钱包充值");
        adapter = new CommonAdapter<WalletRechargeItem>(this, datas, R.layout.item_wallet_rechare_list_view) {

            @Override
            public void convert(ViewHolder holder, final WalletRechargeItem bean) {
                // The listener is built once per bean and cached on it, so rebinding a recycled
                // row reuses it instead of creating a new one on every convert.
                if (bean.getListener() == null) {
                    bean.setListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UILApplication instance = UILApplication.getInstance();
                            // Sets the cookie from the current user's code and pw before each
                            // check request.
                            ObservableHttpUtil.initCookie("userCode=" + instance.getInfo().getUserCode() + ";pw=" + instance.getInfo().getPw());
                            progressDialog = new ProgressDialog(WalletRechargeActivity.this);
                            progressDialog.show();
                            // 点击将相关信息传递到下个页面
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("wrpId", bean.getId());
                            // Results are observed on the main thread, so the dialog, toast and
                            // startActivity calls all run on the UI thread.
                            service.checkProduct(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    LogUtil.e("订单确认请求返回数据:" + jsonObject.toString());
                                    progressDialog.dismiss();
                                    // Only a stat of "0" moves on; any other value shows the
                                    // response's "content" text as a long toast and keeps the user
                                    // on this screen.
                                    if ("0".equals(jsonObject.optString("stat"))) {
                                        // 点击将相关信息传递到下个页面
                                        Intent intent = new Intent(WalletRechargeActivity.this, WalletRechargeConfirmActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("wrpId", bean.getId());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(WalletRechargeActivity.this, jsonObject.optString("content"), Toast.LENGTH_LONG).show();
                                    }
                                    return;
                                }
                            });
                        }
                    });
                }
                // Binds the title, the formatted price and whatever bitmap setImage has stored so
                // far, and attaches the cached buy listener to the button.
                holder.setText(R.id.text_view_wallet_recharge_item_title, bean.getTitle())
                        .setText(R.id.text_view_wallet_recharge_item_price, bean.getPrice())
                        .setImageBitmap(R.id.image_view_wallet_rechare_item, bean.getBitmap())
                        .setOnClickListener(R.id.btn_wallet_recharge_item_buy, bean.getListener());
            }
        };
        list_view_wallet_rechare.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        // setListener
        image_btn_back.setOnClickListener(this);
        list_view_wallet_rechare.setOnLoadListener(this);
    }

    @Override
    public void init() {
        // init
        onLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        if (hasNext) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageNo", String.valueOf(pageNo));
            map.put("pageSize", String.valueOf(pageSize));
            service.getRechargeList(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {

                @Override
                public void onNext(JSONObject t) {
                    // With no content object or no pager, loading ends and "content" is shown as a
                    // toast; hasNext and pageNo stay unchanged, so a later scroll asks for the
                    // same page again.
                    JSONObject content = t.optJSONObject("content");
                    JSONObject pager = content == null ? null : content.optJSONObject("pager");
                    if (pager == null) {
                        list_view_wallet_rechare.loadComplete();
                        Toast.makeText(WalletRechargeActivity.this, t.optString("content"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // optBoolean gives false when hasNext is missing, which stops further paging.
                    hasNext = pager.optBoolean("hasNext");
                    JSONArray temp = pager.optJSONArray("pagedata");
                    if (temp != null) {
                        JSONArray pagedata = pager.optJSONArray("pagedata");
                        // An empty pagedata array leaves datas, pageNo and the adapter as they
                        // were.
                        if (pagedata.length() > 0) {
                            for (int i = 0; i < pagedata.length(); i++) {
                                try {
                                    JSONObject item = pagedata.getJSONObject(i);
                                    title = item.optString("wrp_product_name");
                                    picUrl = item.optString("wrp_product_pic");
                                    // optInt gives 0 when wrp_id is missing, so such an item gets
                                    // the id "0".
                                    recordId = String.valueOf(item.optInt("wrp_id"));
                                    DecimalFormat df = new DecimalFormat("#0.00");
                                    // The amount always shows two decimals after the currency
                                    // sign; for example, 5 becomes "￥5.00" and 12.5 becomes
                                    // "￥12.50".
                                    price = "￥" + df.format(item.optDouble("wrp_product_amount"));
                                    WalletRechargeItem bean = new WalletRechargeItem(recordId, picUrl, title, price);
                                    datas.add(bean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Advances to the next page only after this page's items are in datas,
                            // so the next onLoad asks for the following page.
                            pageNo++;
                            adapter.notifyDataSetChanged();
                            list_view_wallet_rechare.loadComplete();
                            setImage();
                        }

                    } else {
                        // A response without a pagedata array hides the list and shows the no-data
                        // view instead.
                        list_view_wallet_rechare.setVisibility(View.GONE);
                        tv_view_no_data.setVisibility(View.VISIBLE);
                    }

                }
            });

        } else {
            // With no pages left, this only clears the footer's loading state.
            list_view_wallet_rechare.loadComplete();
        }
    }

    /**
     * Requests a bitmap for every item in datas, including items from earlier pages, and stores
     * each result on its item.
     */
    private void setImage() {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            final WalletRechargeItem item = datas.get(i);
            // Because item is final, each callback updates the item it was requested for, whatever
            // order the responses arrive in; each arrival triggers notifyDataSetChanged so the row
            // redraws.
            service.getImage(item.getUrl()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserverBitmap() {
                @Override
                public void onNext(Bitmap t) {
                    item.setBitmap(t);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the confirm screen directly with the tapped item's id, without the product check
        // that the buy button performs.
        recordId = adapter.getItem(position).getId();
        LogUtil.e(String.valueOf(view.getId()));
        // 点击将相关信息传递到下个页面
        Intent intent = new Intent(this, WalletRechargeConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("wrpId", recordId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
