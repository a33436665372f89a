/*
 * Lets the user pick home-page menu entries from grouped lists and saves the picks to the server.
 * Menu groups come from a cached LifeMainMod in shared preferences when one exists, which is shown
 * at once and then refreshed; otherwise they come from a pull-to-refresh load. Each group is a
 * list row holding a grid of its child menus. The fixed and user menu ids arrive as intent extras
 * and go to every grid adapter. Tapping an item toggles its id in the checked set, with at most
 * two picks, and the action bar's right button posts that set and returns RESULT_OK on success.
 */
package com.zalvovan.cliffordapps.app.activitys.homeactivity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterhome.CustomMenuListAdapter;
import com.zalvovan.cliffordapps.app.models.CommonMod;
import com.zalvovan.cliffordapps.app.models.modhome.HomeOptionmod;
import com.zalvovan.cliffordapps.app.models.modlife.LifeMainMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class CustomMenuActivity extends CommonActivity implements
		View.OnClickListener {

	private List<HomeOptionmod> option;
	/**
	 * Reassigned on every getView call, so it holds the grid adapter of the row bound most
	 * recently; the item click handler and update both read its checkedMenuIds.
	 */
	private CustomMenuListAdapter optionAdapter;

	protected LifeMainMod lifeModel;

	private List<LifeMainMod.Body.Menu> menuData = null;// 用于接收body中menu对象的List集合

	private ListView lv;

	private PtrClassicFrameLayout mPtrFrame;

	private HashMap<String, View> menus;

	private $.PGHttpParams params;

	private ArrayList<String> fixedMenuId = new ArrayList<String>();// 固定菜单集合
	private ArrayList<String> userMenuId = new ArrayList<String>();// 用户保存的集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_custom_menu);

		setTitle("\u81ea\u5b9a\u4e49\u9996\u9875\u83dc\u5355");
		goBackEnable(true);
		setActionBarRightBtn(0, "\u5b8c\u6210", 0).setOnClickListener(this);
		
		// These extras replace the empty lists set at declaration; they are passed to every grid
		// adapter and read by the click handler.
		fixedMenuId = getIntent().getStringArrayListExtra("fixedMenuId");
		userMenuId = getIntent().getStringArrayListExtra("userMenuId");

		initRefresh();
	}

	private void initRefresh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.life_scrollview);

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Both a manual pull and autoRefresh reach the server load here.
				loadData2();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});

		// Pull resistance, the pull distance (1.2 header heights) that triggers a refresh, and
		// close durations in milliseconds; the header stays shown while loading.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		// Posted with zero delay so it runs on a later pass of the main message queue, after
		// onCreate has returned.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 有缓存时先显示缓存再刷新，否则自动下拉刷新
				LifeMainMod model = $.getModFromSp(LifeMainMod.class);
				// A cached model counts only if both its body and its menu list are present;
				// otherwise the automatic refresh fetches from the server.
				if (model != null && model.getBody() != null
						&& model.getBody().getMenu() != null) {
					lifeModel = $.getModFromSp(LifeMainMod.class);

					menuData = lifeModel.getBody().getMenu();

					lv = (ListView) findViewById(R.id.life_menu_list);
					lv.setAdapter(new MenuItemAdapter(CustomMenuActivity.this));
					
					// The cached menus are shown at once while this request fetches current ones.
					loadData2();
				}else{
					mPtrFrame.autoRefresh();
				}
			}
		}, 0);
	}

	private void loadData2() {
		String url;
		String userCode = $.getSP("user").getString("userCode", "");
		// An empty stored user code sends the request without the userCode parameter.
		if (!userCode.equals("")) {
			try {
				url = "outer/homePageInterFace.spring?method=getAllMenuData&userCode="
						+ URLEncoder.encode(userCode, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If encoding fails the request still goes out, just without the user code.
				url = "outer/homePageInterFace.spring?method=getAllMenuData";
			}
		} else {
			url = "outer/homePageInterFace.spring?method=getAllMenuData";
		}
		$.get(new $.HttpParams(url),
				new $.Resp<LifeMainMod>(LifeMainMod.class) {

					@Override
					public void onResult(LifeMainMod tModel, String json) {
						lifeModel = tModel;
						// menuData and lifeModel are set together because getCount reads one and
						// getView reads the other.
						menuData = lifeModel.getBody().getMenu();

						lv = (ListView) findViewById(R.id.life_menu_list);
						// A new adapter makes the list bind every row again from the new data.
						lv.setAdapter(new MenuItemAdapter(CustomMenuActivity.this));
						mPtrFrame.refreshComplete();

					}

					@Override
					public void onFinished() {
						super.onFinished();
						// The refresh is ended from this callback as well as from onResult.
						mPtrFrame.refreshComplete();
					}
				});
	}

	/*
	 * 菜单适配器
	 */
	private class MenuItemAdapter extends BaseAdapter {

		private Context mContext;

		private TreeSet mSeparatorsSet = new TreeSet();

		public MenuItemAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			// The row count is the number of menu groups in the current model.
			return lifeModel.getBody().getMenu().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {

			return super.getViewTypeCount();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each row is one menu group, with its type name as the heading and its child menus in
			// a grid.
			LifeMainMod.Body.Menu mm = menuData.get(position);

			final List menuJsonList = mm.getChildMenuList();

			ViewHolder holder;

			// Rows are recycled through the ViewHolder stored as the view's tag, so findViewById
			// runs only when a row is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_life_menu_list, null);
				holder = new ViewHolder();
				holder.typeName = (TextView) convertView
						.findViewById(R.id.type_name);
				holder.menuListGridView = (GridView) convertView
						.findViewById(R.id.menu_list);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.typeName.setText(mm.getMenuType());

			// A fresh grid adapter, with its own checkedMenuIds, is built each time the row is
			// bound.
			optionAdapter = new CustomMenuListAdapter(CustomMenuActivity.this,
					menuJsonList, fixedMenuId, userMenuId);
			holder.menuListGridView.setAdapter(optionAdapter);

			holder.menuListGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								final View view, int position, long id) {
							// Cells past the end of the child list are ignored; for example,
							// position 5 with five children returns here.
							if (position + 1 > menuJsonList.size()) {
								return;
							}
							// Fixed menus cannot be toggled.
							if (fixedMenuId
									.contains(((LifeMainMod.Body.Menu.ChildMenuList) menuJsonList
											.get(position)).menuId)) {
								return;
							}
							ImageView ivCheckBox = (ImageView) view
									.findViewById(R.id.ivCustomMenuCtrl);
							// An id that is not yet checked is added only while fewer than two are
							// checked, and tapping a checked id unchecks and removes it. For
							// example, with {a, b} checked, tapping c shows a toast and changes
							// nothing, while tapping a leaves {b}.
							if (!optionAdapter.checkedMenuIds
									.contains(((LifeMainMod.Body.Menu.ChildMenuList) menuJsonList
											.get(position)).menuId)) {
								if (optionAdapter.checkedMenuIds.size() < 2) {
									ivCheckBox
											.setImageResource(R.drawable.ic_checkbox_true);
									// An empty menu id is not added to the checked set.
									if (!TextUtils
											.isEmpty(((LifeMainMod.Body.Menu.ChildMenuList) menuJsonList
													.get(position)).menuId)) {
										optionAdapter.checkedMenuIds
												.add(((LifeMainMod.Body.Menu.ChildMenuList) menuJsonList
														.get(position)).menuId);
									}
								} else {
									$.toast("\u6700\u591a\u9009\u53d62\u4e2a");
								}
							} else {
								ivCheckBox
										.setImageResource(R.drawable.ic_checkbox_false);
								optionAdapter.checkedMenuIds
										.remove(((LifeMainMod.Body.Menu.ChildMenuList) menuJsonList
												.get(position)).menuId);
							}
						}
					});
			return convertView;
		}

	}

	private static class ViewHolder {
		public TextView typeName;
		public boolean lifeMenuListAdapter;
		public GridView menuListGridView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.llHeaderRight) {
			update();
		}
	}

	private void update() {
		params = new $.PGHttpParams(
				"outer/homePageInterFace.spring?method=saveUserMenu");
		// The list's toString, for example [12, 34], becomes 12,34 once the brackets and spaces
		// are removed.
		String menuids = optionAdapter.checkedMenuIds.toString()
				.replace("[", "").replace("]", "").replace(" ", "");
		// With nothing checked the screen closes without a request and without setting RESULT_OK.
		if (TextUtils.isEmpty(menuids)) {
			finish();
			return;
		}
		params.addBodyParameter("menuids", menuids);
		params.addBodyParameter("userCode", $.getApp().getUserInfo()
				.getUserCode());
		// The dialog is stopped in onResult and again in onFinished.
		UseCustomProgress.startProgressDialog(CustomMenuActivity.this,
				"\u8bf7\u7a0d\u7b49...");
		$.post(params, new $.Resp<CommonMod>(CommonMod.class) {
			@Override
			public void onResult(CommonMod tModel, String json) {
				super.onResult(tModel, json);
				UseCustomProgress.stopProgressDialog();
				// Status "1" means the menus were saved and the caller gets RESULT_OK; any other
				// status shows the server's message and keeps the screen open.
				if (tModel.getHead().getStatus().equals("1")) {
					setResult(RESULT_OK);
					finish();
				} else {
					$.toast(tModel.getHead().getMsg());
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
				UseCustomProgress.stopProgressDialog();
			}
		});
	}
}
