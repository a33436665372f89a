/*
 * Shows the page whose address comes in the "url" intent extra inside a CommWebView, with a top
 * bar that can be slid out of view and back. onCreate loads the layout and waits for the first
 * global layout to measure the top bar and build the LayoutParams that both bar animations reuse.
 * init then starts the page load. The back key steps through the WebView history before leaving
 * the activity. hideTopBar and showTopBar depend on that first layout, because they change the
 * shared topbarLayoutParams in place.
 */
package com.zalvovan.cliffordapps.app.activitys.commonactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.webview.CommWebView;

public class WebBroswerActivity extends CommonActivity {

	private CommWebView commWebView;
	private WebView webview;
	private ScrollView scrollView;
	private View allLayout;
	/**
	 * Built once the top bar is measured and null until then; both bar animations change its
	 * margins in place.
	 */
	private LinearLayout.LayoutParams topbarLayoutParams;
	private TextView titleView;
	private RelativeLayout topBar;
	public String url = "";
	protected int touchDire;
	private int touchY = 0;
	/**
	 * Measured height of the top bar in pixels, 0 until the first layout pass.
	 */
	private int topBarHeight = 0;
	private int topBarMarginTop = 0;
	private int lastTopBarMarginTop = 0;
	private LinearLayout webBroswerLayout;
	private Button rightBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.public_web_broswer);
		goBackEnable(true);
		setTitle("");
		// Read before init, which loads this address; a missing extra leaves url null.
		url = getIntent().getStringExtra("url");

		titleView = (TextView) findViewById(R.id.title);
		topBar = (RelativeLayout) findViewById(R.id.topBar);
		webBroswerLayout = (LinearLayout) findViewById(R.id.webBroswerLayout);
		rightBtn = (Button) findViewById(R.id.duang);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// get topbar height
		topBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removed straight away so the height is captured on the first layout
						// only, not on every later relayout.
						topBar.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						topBarHeight = topBar.getMeasuredHeight();
						// Full width and exactly the measured height, so later margin changes move
						// the bar without resizing it.
						topbarLayoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								topBarHeight);
					}
				});

		init();
	}

	private void init() {
		commWebView = (CommWebView) findViewById(R.id.commWebView1);
		// 用于更新actionbar标题
		commWebView.setTitleView(tvHeaderTitle);
		webview = commWebView.getWebView();
		webview.loadUrl(url);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through pages visited inside the WebView; only when there is no history
		// does the superclass handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 顶部栏隐藏的动画
	 */
	public void hideTopBar(final int top) {
		final LinearLayout.LayoutParams params = topbarLayoutParams;
		// A top margin of minus the bar height puts the bar fully above its parent's top edge once
		// it is applied.
		params.setMargins(0, -topBarHeight, 0, 0);
		// Created on the calling thread, so that thread needs a Looper; handleMessage, and with it
		// the animation work, runs there and not on the worker thread below.
		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				topBar.clearAnimation();
				webBroswerLayout.clearAnimation();
				// The vertical offset starts at -top and ends at 0; with top = 50 both views are
				// first drawn 50 px higher than their laid-out place and slide to it over 400 ms.
				TranslateAnimation aniTrans = new TranslateAnimation(0.0f,
						0.0f, -top, 0.0f);
				aniTrans.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// The new margin is applied as the slide starts, so the layout jump is
						// covered by the moving offset.
						topBar.setLayoutParams(params);
						Log.e("==========", top + "==" + touchDire);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						topBar.clearAnimation();
						webBroswerLayout.clearAnimation();
						// Reset to 0 at the end of every run of either animation.
						topBarMarginTop = 0;
					}
				});
				aniTrans.setDuration(400);
				// Keeps the end transformation after the animation finishes; no transformation is
				// applied before it starts.
				aniTrans.setFillAfter(true);
				aniTrans.setFillBefore(false);
				webBroswerLayout.setAnimation(aniTrans);
				topBar.setAnimation(aniTrans);
				aniTrans.startNow();
			}
		};

		final Runnable mRunnable = new Runnable() {
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		};

		// The worker thread only sends message 1; the animation starts when the handler processes
		// that message.
		new Thread(mRunnable).start();
	}

	/**
	 * 顶部栏显示的动画
	 */
	public void showTopBar(final int top) {
		final LinearLayout.LayoutParams params = topbarLayoutParams;
		// Zero margins put the bar back in its laid-out place at the top.
		params.setMargins(0, 0, 0, 0);

		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				topBar.clearAnimation();
				webBroswerLayout.clearAnimation();
				// Starts top pixels below the final place and slides up to it; for example, top =
				// 50 gives a 50 px upward slide.
				final TranslateAnimation aniTrans = new TranslateAnimation(
						0.0f, 0.0f, top, 0.0f);
				aniTrans.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						topBar.setLayoutParams(params);
						Log.e("==========", top + "==" + touchDire);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						topBar.clearAnimation();
						webBroswerLayout.clearAnimation();
						topBarMarginTop = 0;
					}
				});
				aniTrans.setDuration(400);
				aniTrans.setFillAfter(true);
				aniTrans.setFillBefore(false);
				webBroswerLayout.setAnimation(aniTrans);
				topBar.setAnimation(aniTrans);
				aniTrans.startNow();
			}
		};

		final Runnable mRunnable = new Runnable() {
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		};

		new Thread(mRunnable).start();
	}
}
