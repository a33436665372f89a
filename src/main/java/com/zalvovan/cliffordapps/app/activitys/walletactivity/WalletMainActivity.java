/*
 * Wallet home screen. initView builds the header, binds the balance and the recharge, payment and
 * transfer buttons, and shows or hides the transfer group from the cached WalletIsUser. initData
 * takes credentials and a package name from the launching intent, sets the HTTP cookie and asks
 * the server whether the user is an employee. Every onResume reloads the wallet home data. That
 * fills the balance and records in the "setting" preferences whether a pay password exists, which
 * onClick reads to pick the payment flow. walletIsUser is written to preferences on destroy.
 */
package com.zalvovan.cliffordapps.app.activitys.walletactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.db.UserExt;
import com.zalvovan.cliffordapps.app.models.modwallet.WalletIsUser;
import com.zalvovan.cliffordapps.app.models.modwallet.WalletRequsetMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.apps.UILApplication;
import com.zalvovan.cliffordapps.bean.UserInfo;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.util.LogUtil;
import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.wallet.activity.WalletAccountActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletInputPayPasswordActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletSettingActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletVerifyActivity;
import com.zalvovan.cliffordapps.wallet.service.WalletIndexService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

public class WalletMainActivity extends CommonActivity implements View.OnClickListener {
	private UserInfo uInfo;
	private WalletIndexService service;
	/**
	 * The field is static, so a value taken from one launch intent stays in effect for later
	 * instances in the same process.
	 */
	public static String appPackage = "com.zalvovan.cliffordapps.app";
	private Context mcontext;

	private TextView userBalance; // 账户金额
	private ImageView recharge, payment, transferAccount; // 充值、付款、转账
	/**
	 * This retry counter is shared by the error handlers of isCafeteriaUser and getWalletData, so
	 * failures of one request count toward the limit of the other.
	 */
	private int count = 0;
	private Bundle bundle;
	private $.HttpParams httpParams;

	private String userid; // 用户信息
	private String regmobile; // 用户信息
	private ViewGroup transferViewgroup;
	private WalletIsUser walletIsUser;
	private MyDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("===========", "run");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_main);
		initView();
		initData();
	}

	public void initView() {
		setTitle("钱包");

		setActionBarRightBtn(R.drawable.wallet_list_icon, "", 0);
		ibHeaderRight.setOnClickListener(this);

		goBackEnable(true);

		setActionBarLine(0, 0);
		// The edit icon is built in code and given the wallet_edit_view id so onClick can route
		// it. It copies the right header button's padding so the two icons line up, and its height
		// is 30 dp converted to pixels.
		ImageView edit = new ImageView(this);
		edit.setId(R.id.wallet_edit_view);
		edit.setImageResource(R.drawable.icon_edit_white);
		edit.setOnClickListener(this);
		edit.setPadding(ibHeaderRight.getPaddingLeft(), ibHeaderRight.getPaddingTop(),
				ibHeaderRight.getPaddingRight(), ibHeaderRight.getPaddingBottom());
		edit.setScaleType(ImageView.ScaleType.FIT_CENTER);
		llHeaderRight.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(30)));
		llHeaderRight.setGravity(Gravity.CENTER_VERTICAL);
		myDialog = new MyDialog(this);
		userBalance = (TextView) findViewById(R.id.wallet_main_userbalance);
		recharge = (ImageView) findViewById(R.id.wallet_main_recharge);
		payment = (ImageView) findViewById(R.id.wallet_main_payment);
		transferAccount = (ImageView) findViewById(R.id.wallet_main_transfer_account);
		transferViewgroup = (ViewGroup) findViewById(R.id.wallet_main_transfer);

		recharge.setOnClickListener(this);
		payment.setOnClickListener(this);
		transferAccount.setOnClickListener(this);

		// These are read here, before initData runs, so the employee check sends these values.
		// Each falls back to "" when the key is missing.
		userid = $.getSP("user").getString("userId", "");
		regmobile = $.getSP("user").getString("regmobile", "");
		if ($.getModFromSp(WalletIsUser.class) != null) {
			walletIsUser = $.getModFromSp(WalletIsUser.class);
		} else {
			walletIsUser = new WalletIsUser();
		}

		// Applies the cached code at once, so the transfer group shows the last known answer until
		// the server replies.
		isUser();
	}

	public void initData() {
		service = WalletIndexService.getInstance();
		UILApplication myapp = UILApplication.getInstance();
		bundle = this.getIntent().getExtras();
		uInfo = myapp.getInfo();
		// An appData list replaces the application's UserInfo with index 1 as the user code and
		// index 2 as the password. The list must therefore hold at least three entries.
		if (bundle != null) {
			if (bundle.get("appData") != null) {
				ArrayList<String> list = bundle.getStringArrayList("appData");
				uInfo = new UserInfo();
				uInfo.setUserCode(list.get(1));
				uInfo.setPw(list.get(2));
				myapp.setInfo(uInfo);
			}
		}
		if (bundle != null) {
			if (bundle.get("appPackage") != null) {
				appPackage = bundle.get("appPackage").toString();
			}
		}
		if (uInfo != null) {
			// For example, user code abc with password xyz gives "userCode=abc;pw=xyz". With no
			// UserInfo at all, no cookie is set.
			String cookie = "userCode=" + uInfo.getUserCode() + ";pw=" + uInfo.getPw();
			ObservableHttpUtil.initCookie(cookie);
		}
		mcontext = this;

		isCafeteriaUser();
	}

	private void isUser() {
		String code = walletIsUser.getCode();
		// Only the code "1" shows the transfer group, and any other code hides it.
		if (code.equals("1")) {
			transferViewgroup.setVisibility(View.VISIBLE);
		}else{
			transferViewgroup.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_main_recharge:
			startActivity(new Intent(WalletMainActivity.this, WalletRechargeActivity.class));
			break;
		case R.id.ibHeaderRight:
			startActivity(new Intent(getApplicationContext(), WalletAccountActivity.class));
			break;
		case R.id.wallet_main_payment:
			LogUtil.d("点了付款按钮");
			// This flag is written by getWalletData. Until a successful load has stored true, the
			// default false sends the user to WalletVerifyActivity instead of the password entry
			// screen.
			Boolean isSettingPayPassword = getSharedPreferences("setting", MODE_PRIVATE).getBoolean(
					"isSettingPassword", false);
			LogUtil.d("isSettingPayPassword", isSettingPayPassword.toString());
			if (isSettingPayPassword) {
				Intent intent = new Intent(this, WalletInputPayPasswordActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, WalletVerifyActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.wallet_edit_view:
			startActivity(new Intent(getApplicationContext(), WalletSettingActivity.class));
			break;

		case R.id.wallet_main_transfer_account:
			Intent in = new Intent();
			in.setClass(mcontext, WalletTransferNumberActivity.class);
			startActivity(in);
			break;
		default:
			$.toast("服务尚未开通");
		}

	}

	/**
	 * 判断是否为企业用户
	 */
	private void isCafeteriaUser() {
		// Sends userId and regmobile. When the head status is "1", the body code is stored in
		// walletIsUser and applied at once; any other status shows the head message.
		httpParams = new $.HttpParams("wallet/walletRoll/isEmp.spring");
		httpParams.addBodyParameter("userId",
				userid);
		httpParams.addBodyParameter("regmobile",
				regmobile);
		$.get(httpParams, new $.Resp<WalletRequsetMod>(WalletRequsetMod.class) {
			@Override
			public void onResult(WalletRequsetMod mod, String msg) {
				super.onResult(mod, msg);
				if (mod.getHead().getStatus().equals("1")) {
					boolean bl = mod.getBody().getCode().equals("1");
					walletIsUser.setCode(mod.getBody().getCode());
					isUser();
				} else {
					$.toast(mod.getHead().getMsg());
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				super.onError(arg0, arg1);
				// count starts at 0, and each of the first three failures increments it (1, 2, 3)
				// and resends. The fourth failure finds 3 > 2, resets count to 0 and shows the
				// dialog, so four attempts are made in all.
				if (count > 2) {
					count = 0;
					// The isShow check keeps a second dialog from opening when both requests give
					// up.
					if (!myDialog.isShow()) {
						myDialog.createDialogWithSingeBtn(8, "出错了，系统或网络不畅通，请重试，谢谢", "确定", new IDialog() {
							@Override
							public void click(int buttonType) {
								myDialog.dimiss();
								WalletMainActivity.this.onBackPressed();
							}
						});
					}
				} else {
					count++;
					isCafeteriaUser();
				}
			}
		});
	}

	private void getWalletData() {
		UseCustomProgress.startProgressDialog(WalletMainActivity.this, "请稍等...");
		// Cancelling the progress dialog also leaves the screen.
		UseCustomProgress.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				UseCustomProgress.stopProgressDialog();
				onBackPressed();
			}
		});
		httpParams = new $.PGHttpParams("/wallet/wallet.spring?method=getWalletHomeData");
		$.post(httpParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					UseCustomProgress.stopProgressDialog();
					String msg = jsonObject.optString("stat");
					String code = jsonObject.optString("code");
					SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
					JSONObject jsonObject1 = jsonObject.optJSONObject("content");
					// A missing content object is replaced by an empty one, so every optString
					// below yields "". userCode and phoneNumber are stored only when real content
					// arrived, so an empty reply does not overwrite them.
					boolean hasContent = jsonObject1 != null;
					if (!hasContent) {
						jsonObject1 = new JSONObject();
					}
					String userCode = jsonObject1.optString("userCode");
					String userCall = jsonObject1.optString("userPhone");
					String userBalance = jsonObject1.optString("userBalance");
					String userLogo = jsonObject1.optString("userLogo");

					if (hasContent) {
						editor.putString("userCode", userCode);
						editor.putString("phoneNumber", userCall);
					}

					// On code "fail", only stat "-2" records that no pay password exists and
					// offers setup. Other failures leave the flag and the balance untouched. Any
					// other reply marks the password as set and shows the balance string exactly
					// as returned.
					if (msg == null || "fail".equals(code)) {
						if (TextUtils.equals(msg, "-2")) {
							editor.putBoolean("isSettingPassword", false);
							myDialog.setCancelable();
							myDialog.createDialogWithDoubleBtn("亲，首次使用示例钱包必须先设置支付密码", "取消", "确定", new IDialog() {
								@Override
								public void click(int buttonType) {
									myDialog.dimiss();
									// Button 0 (cancel) closes the wallet. Button 1 opens
									// WalletVerifyActivity with request code 5, whose result is
									// handled in onActivityResult.
									if (buttonType == 0) {
										finish();
									} else if (buttonType == 1) {
										Intent intent = new Intent(mcontext, WalletVerifyActivity.class);
										startActivityForResult(intent, 5);
									}
								}
							});
						}
					} else {
						editor.putBoolean("isSettingPassword", true);
						if (userLogo != null) {
							if (!TextUtils.isEmpty(userLogo)) {
							}
						}

						WalletMainActivity.this.userBalance.setText(userBalance);
					}
					// One commit covers every edit from both branches.
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// The progress dialog is stopped only when giving up. Each retry calls
				// getWalletData, which starts the progress dialog again, and the retry limit works
				// as in isCafeteriaUser.
				if (count > 2) {
					UseCustomProgress.stopProgressDialog();
					count = 0;
					if (!myDialog.isShow()) {
						myDialog.createDialogWithSingeBtn(8, "出错了，系统或网络不畅通，请重试，谢谢", "确定", new IDialog() {
							@Override
							public void click(int buttonType) {
								myDialog.dimiss();
								onBackPressed();
							}
						});
					}
				} else {
					count++;
					getWalletData();
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the balance and the pay password flag after the user
		// returns from pay password setup or any other wallet screen.
		getWalletData();
	}

	@Override
	protected void onDestroy() {
		// Saves walletIsUser as JSON, using the class name both as the preferences file and as the
		// key.
		$
				.getSP(WalletIsUser.class.getName())
				.edit()
				.putString(WalletIsUser.class.getName(), $.gson().toJson(walletIsUser))
				.apply();
		super.onDestroy();
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		// ROUTER_BACK defaults to true, which gives normal back handling. An intent that sets it
		// to false makes back simply finish this activity.
		if (getIntent().getBooleanExtra("ROUTER_BACK", true)) {
			super.onBackPressed();
		} else {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 5 comes from the pay password setup dialog. When that result reports
		// hasWallet, the application's UserExt is marked "1" and stored again. If there is no
		// UserExt, nothing changes.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			if (data.getBooleanExtra("hasWallet", false)) {
				UserExt ext = $.getApp().getUserExt();
				if (ext != null) {
					ext.setHasWallet("1");
					$.getApp().setUserInfo(null, ext);
				}
			}
		}
	}
}
