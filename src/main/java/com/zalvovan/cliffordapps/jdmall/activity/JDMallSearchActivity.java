/*
 * Runs a mall search screen that switches one container between a start fragment and a result
 * fragment, driven by the search bar placed in the header. Confirming a search hands the keyword
 * to the start fragment and shows results. A start action from the bar brings the start fragment
 * back, and cancel closes the screen. A class id from the launching intent is queued in onCreate
 * and replayed in onStart, so the screen can open straight on results for that class. The start
 * fragment sends text back into the bar through onFragmentInteraction.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CChoiceItemPop;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CSearchBarView;
import com.zalvovan.cliffordapps.jdmall.frament.JDMallSearchResultFragment;
import com.zalvovan.cliffordapps.jdmall.frament.JDMallSearchStartFragment;
import com.zalvovan.cliffordapps.jdmall.model.JDSearchKeyBean;

import java.util.Iterator;
import java.util.LinkedList;

public class JDMallSearchActivity extends CommonActivity implements
		JDMallSearchStartFragment.OnFragmentInteractionListener {
	private CSearchBarView cSearchBarView;
	private JDMallSearchStartFragment startFragment;
	private JDMallSearchResultFragment resultFragment;
	/**
	 * Holds searches to run on the next onStart; only the intent's classId is ever queued here.
	 */
	private LinkedList<JDSearchKeyBean> linkedList = new LinkedList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jd_mall_search);
		
		String classId = getIntent().getStringExtra("classId");
		// A missing or empty classId queues nothing, so the list stays empty and the start
		// fragment is shown at the end of onCreate; a queued bean searches by class alone with an
		// empty keyword.
		if (!TextUtils.isEmpty(classId)) {
			JDSearchKeyBean bean = new JDSearchKeyBean(classId, "");
			linkedList.add(bean);
		}
		
		//搜索栏
		llHeaderCenter.removeAllViews();
		cSearchBarView = new CSearchBarView(ac_context);
		llHeaderCenter.addView(cSearchBarView);
		
		cSearchBarView
				.setOnToSearchImageActionListon(new CSearchBarView.OnToSearchImageActionListon() {

					@Override
					public void toSearchAction(View view, String content) {
						CChoiceItemPop choiceItem = new CChoiceItemPop(
								ac_context);
						final PopupWindow popupWindow = new PopupWindow(
								choiceItem, LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, true);
						// Item 0 closes the search screen, 1 opens orders and 2 opens the cart;
						// items 1 and 2 send a logged-out user to login instead.
						choiceItem.setOnClickOnItemOnListen(new CChoiceItemPop.OnClickOnItemOnListen() {

								@Override
								public void onClickOnItemOnListen(int position) {
									// Dismissed before acting, so the popup does not stay attached
									// when item 0 finishes the activity.
									popupWindow.dismiss();
									switch (position) {
									case 0:
										finish();
										
										break;
									case 1:
										if ($.isLogin()) {
											Intent intent = new Intent();
											intent.setClass(ac_context,
													JDMallAllOrdersActivity.class);
											ac_context.startActivity(intent);
	
										} else {
											$.toLogin(ac_context);
										}
										break;
									case 2:
										if ($.isLogin()) {
											Intent intent = new Intent();
											intent.setClass(ac_context,
													JDMallShoppingCartActivity.class);
											startActivity(intent);
										} else {
											$.toLogin(ac_context);
										}
										break;
									default:
										break;
									}

								}
							});
						popupWindow.setFocusable(true);
						popupWindow.setOutsideTouchable(true);
						// A background drawable is set together with outside-touchable so that
						// touches outside the popup can dismiss it.
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						popupWindow.showAsDropDown(view);
					}
				});

		cSearchBarView.setOnSearchAction(new CSearchBarView.OnSearchAction() {

			@Override
			public void onToSearchStartActionListener() {
				super.onToSearchStartActionListener();
				searchStart();
			}

			@Override
			public void onAutomaticSearchListener(String content) {
				super.onAutomaticSearchListener(content);
			}

			@Override
			public void onToSearchEnsureActionListener(String content) {
				super.onToSearchEnsureActionListener(content);
				// Relies on startFragment being assigned, which onCreate does before any bar event
				// can fire; typed searches always use class id "0".
				startFragment.addHistoryKey(content);
				searchResult("0", content);
			}

			@Override
			public void onToSearchCancleActionListener() {
				super.onToSearchCancleActionListener();
				finish();
			}
			
		});
		
		//fragment
		if (savedInstanceState != null) {
			startFragment = (JDMallSearchStartFragment) getSupportFragmentManager()
					.findFragmentByTag("jd_mall_search_start");
			resultFragment = (JDMallSearchResultFragment) getSupportFragmentManager()
					.findFragmentByTag("jd_mall_search_result");
		}
		if (resultFragment == null) {
			resultFragment = JDMallSearchResultFragment.newInstance("0", "");
			getSupportFragmentManager().beginTransaction()
					.add(R.id.jd_mall_search, resultFragment, "jd_mall_search_result").commit();
		}
		if (startFragment == null) {
			startFragment = JDMallSearchStartFragment.newInstance("0", "");
			getSupportFragmentManager().beginTransaction()
					.add(R.id.jd_mall_search, startFragment, "jd_mall_search_start").commit();
		}
		
		// Only when no class search is queued; otherwise onStart shows results instead.
		if (linkedList.size() == 0) {
			searchStart();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Iterator<JDSearchKeyBean> iterator = linkedList.iterator();
		while (iterator.hasNext()) {
			JDSearchKeyBean bean = iterator.next();
			// Removing each bean before searching means a later onStart, such as on returning from
			// orders or the cart, does not repeat the intent's search.
			iterator.remove();
			searchResult(bean.getClassId(), bean.getKeyWord());
		}
	}
	
	private void searchStart() {
		// Hiding rather than removing keeps each fragment's state when switching back and forth.
		getSupportFragmentManager().beginTransaction().hide(resultFragment).commit();
		getSupportFragmentManager().beginTransaction().show(startFragment).commit();
	}
	
	private void searchResult(String classId, String content) {
		getSupportFragmentManager().beginTransaction().hide(startFragment).commit();
		getSupportFragmentManager().beginTransaction().show(resultFragment).commit();
		// commit is asynchronous, so the query reaches resultFragment while the show is still
		// pending.
		resultFragment.request(classId, content);
	}


	@Override
	public void onFragmentInteraction(String content) {
		cSearchBarView.setContent_et(content);
	}
	
}
