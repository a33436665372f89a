/*
 * Shows a paged list of wallet recharge products and lets the user start buying one. onCreate runs
 * init, which binds an adapter over datas and calls onLoad for the first page.
 * AutoBottomLoadListView calls onLoad again for later pages, and loadListData appends each page to
 * datas. A row's buy button calls check with the product id. When that request returns stat "0",
 * WalletRechargeConfirmActivity opens with the id; any other stat shows the server's content as a
 * toast.
 */
package com.zalvovan.cliffordapps.app.activitys.walletactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.adapter.CommonAdapter;
import com.zalvovan.cliffordapps.adapter.ViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.bean.WalletRechargeItem;
import com.zalvovan.cliffordapps.inter.OnLoadListener;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;
import com.zalvovan.cliffordapps.view.AutoBottomLoadListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletRechargeActivity extends CommonActivity implements OnLoadListener{
	private AutoBottomLoadListView list_view_wallet_rechare;
	/**
	 * Backs the adapter; loadListData only appends to it, so pages pile up in request order.
	 */
	private List<WalletRechargeItem> datas = new ArrayList<WalletRechargeItem>();
	private Intent intent;

	private CommonAdapter<WalletRechargeItem> adapter;

	private ProgressDialog progressDialog;
	/**
	 * title, picUrl, price and id are scratch values, overwritten for each row parsed in
	 * loadListData.
	 */
	private String title;
	private String picUrl;
	private String price;
	/**
	 * Page numbers start at 1 and advance only after a page that returned rows.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Starts true so the first onLoad sends a request; each response then replaces it with
	 * pager.hasNext.
	 */
	private boolean hasNext = true;
	private String id;
	private TextView tv_view_no_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_recharge);
		init();
	}

	private void init() {
		setTitle("钱包充值");
		goBackEnable(true);	
        list_view_wallet_rechare = (AutoBottomLoadListView) findViewById(R.id.list_view_wallet_recharge);
        tv_view_no_data = (TextView) findViewById(R.id.tv_view_no_data);
        list_view_wallet_rechare.setOnLoadListener(this);
        
        adapter = new CommonAdapter<WalletRechargeItem>(this, datas, R.layout.item_wallet_rechare_list_view) {
			
			@Override
			public void convert(ViewHolder holder, final WalletRechargeItem bean) {
				// The listener is built once per bean and cached on it, so rebinding a recycled
				// row reuses it; it captures this bean's id for check.
				if (bean.getListener()==null) {
					bean.setListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							check(bean.getId());
						}
					});
				}
				holder.setText(R.id.text_view_wallet_recharge_item_title, bean.getTitle())
				.setText(R.id.text_view_wallet_recharge_item_price, bean.getPrice())
				.setOnClickListener(R.id.btn_wallet_recharge_item_buy, bean.getListener());
				LoadImageUtil.load((ImageView) holder.getView(R.id.image_view_wallet_rechare_item), bean.getUrl());
			}
		};
        list_view_wallet_rechare.setAdapter(adapter);
        // Loads the first page directly, without waiting for the list to ask for it.
        onLoad();
	}
    /**
     * AutoBottomLoadListView onLoad
     */
	@Override
	public void onLoad() {
		if(hasNext){
			loadListData();
		}else{
			// With no further pages, this only ends the list's loading state and sends no request.
			list_view_wallet_rechare.loadComplete();
		}
	}
   /**
    * 请求服务器 
    */
	private void loadListData() {
		UseCustomProgress.startProgressDialog(this, "");
		$.HttpParams params = new $.HttpParams(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_GETRECHARGELIST_KEY));
		
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", pageSize + "");
		$.post(params, new $.CCommonCallback() {
			
			@Override
			public void onResult(JSONObject json) {
				// Expects content.pager; if either object is missing, loading ends and hasNext
				// keeps its old value.
				JSONObject content = json.optJSONObject("content");
				JSONObject jsonObject = content == null ? null : content.optJSONObject("pager");
				if (jsonObject == null) {
					list_view_wallet_rechare.loadComplete();
					return;
				}
				// optBoolean gives false when the key is absent, which stops any further page
				// requests.
				hasNext = jsonObject.optBoolean("hasNext");
				if (jsonObject.optJSONArray("pagedata")!=null) {
					
					JSONArray jsonArray = jsonObject.optJSONArray("pagedata");
					// An empty pagedata array adds nothing and leaves pageNo unchanged.
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json1;
							try {
								json1 = jsonArray.getJSONObject(i);
								title = json1.optString("wrp_product_name");
								picUrl = json1.optString("wrp_product_pic");
								// optInt yields 0 for a missing wrp_id, so the id becomes "0".
								id = json1.optInt("wrp_id") + "";
								
								DecimalFormat df = new DecimalFormat("#0.00");
								// Two decimals with a currency sign, e.g. an amount of 12.5
								// becomes "￥12.50".
								price = "￥" + df.format(json1.optDouble("wrp_product_amount"));
								WalletRechargeItem item = new WalletRechargeItem(id, picUrl, title, price);
								datas.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						pageNo++;
						
						adapter.notifyDataSetChanged();					 
						list_view_wallet_rechare.loadComplete();
					}
				}else {
					// A missing pagedata hides the whole list and shows the no-data text, even if
					// earlier pages were shown.
					list_view_wallet_rechare.setVisibility(View.GONE);
					tv_view_no_data.setVisibility(View.VISIBLE);
					
				}
				
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// onFinished closes the progress dialog whichever way onResult ended.
				UseCustomProgress.stopProgressDialog();
			}
				
			
		});
	}
    /**
     * 预支付钱包产品
     * @param wrpId
     */
	private void check(final String wrpId) {
		UseCustomProgress.startProgressDialog(this, "");
		$.HttpParams params = new $.HttpParams(ServiceUrlUtil.getUrl(ServiceUrlUtil.PRODUCT_CHECK_CAN_PAY));
		params.addBodyParameter("wrpId", wrpId);
		
		$.post(params, new $.CCommonCallback() {

			@Override
			public void onResult(JSONObject json) {
				// Here the dialog is closed at the start of onResult, before the stat is checked.
				UseCustomProgress.stopProgressDialog();
				String stat = json.optString("stat");
				if ("0".equals(stat)) {
					Intent intent = new Intent(WalletRechargeActivity.this,WalletRechargeConfirmActivity.class);
					Bundle bundle = new Bundle();
					// The key "wrpId" is what WalletRechargeConfirmActivity reads from its extras.
					bundle.putString("wrpId", wrpId);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					$.toast(json.optString("content"));
				}
			}
			
		});
		
	}
}
