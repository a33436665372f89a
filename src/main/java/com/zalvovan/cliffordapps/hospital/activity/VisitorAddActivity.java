/*
 * Collects a new patient contact's name, phone, relationship and card number, checks the phone
 * with an SMS code, and then posts the contact to the server. Tapping the SMS link starts a
 * 60-second countdown thread and requests a code. The server's code is kept in backSMS, together
 * with the number it was sent to. Tapping the add button runs checkCardID. On its first pass it
 * only fetches the user's existing cards, and it runs again from that fetch's callback. So the
 * duplicate-card check and the insert always run against a loaded card list.
 */
package com.zalvovan.cliffordapps.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.hospital.util.JSON;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.hospital.util.HttpAsyncTask;
import com.zalvovan.cliffordapps.hospital.util.HttpResult;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import com.zalvovan.cliffordapps.hospital.util.Constant;

public class VisitorAddActivity extends TitleActivity {

	private EditText sickNameEt, sickPhoneEt, sickCardEt, smsEt;
	private Spinner sickShipSp;
	private Button toAddBtn;
	private TextView smsBtn;

	private String INSERTEURL = Constant.hspHost() + "/guahao/guahao/mycontacts/aadMyContacts.spring";
	private String SMSURL = Constant.hspHost() + "/guahao/guahao/mycontacts/sendSmsForAddOrEditMycon.spring";
	private String CARDLIST = Constant.hspHost() + "/guahao/guahao/mycontacts/getMyCardsList.spring";

	/**
	 * Seconds left in the SMS countdown. MyCountDownTimer decrements it from its own thread, the
	 * posted UI runnables read it, and the timer puts it back to 60 when done.
	 */
	private int T = 60;
	/**
	 * Created during field initialisation on the UI thread, so runnables posted from the countdown
	 * thread change the views on the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Code returned by the SMS endpoint. It is null until a send succeeds, and checkCardID refuses
	 * to submit while it is null.
	 */
	private String backSMS = null;
	/**
	 * Phone number the last code was requested for, so a code stops matching once the phone field
	 * is changed.
	 */
	private String smsPhone = null;
	/**
	 * Eleven digits: a 1, then 3, 5 or 8, then nine more digits. For example, 13812345678 matches
	 * and 12812345678 does not.
	 */
	private String telRegex = "[1][358]\\d{9}";
	/**
	 * Cached existing cards, each a map that may hold icCardId. Null means not fetched yet, and an
	 * empty list means the user has no cards.
	 */
	private ArrayList<HashMap<String, Object>> get_card_list;
	private String activity_classname;
	private String type;
	private String isRecharge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor_edit);
		Intent intent = getIntent();

		// isRecharge later decides whether a successful insert closes this screen.
		isRecharge = intent.getStringExtra("isRecharge");
		type = intent.getStringExtra("type");
		activity_classname = intent.getStringExtra("activity");

		init();
	}

	public void init() {
		setTitle("就诊人编辑");
		showBackwardView(R.string.text_back, true);
		showForwardView(R.string.text_forward, false);
		sickNameEt = (EditText) findViewById(R.id.item_vistor_edit_sick_name_edittext);
		sickPhoneEt = (EditText) findViewById(R.id.item_vistor_edit_sick_phone_edittext);
		sickShipSp = (Spinner) findViewById(R.id.item_vistor_edit_sick_ship_spinner);
		sickCardEt = (EditText) findViewById(R.id.item_vistor_edit_sick_card_edittext);
		smsEt = (EditText) findViewById(R.id.item_vistor_edit_SMS_edittext);
		smsBtn = (TextView) findViewById(R.id.item_vistor_edit_SMS_textview);
		toAddBtn = (Button) findViewById(R.id.item_vistor_edit_button);
		toAddBtn.setText("添加");

		smsBtn.setOnClickListener(new smsBtnClick());
		toAddBtn.setOnClickListener(new toAddBtnClick());

		// Relationship labels. The selected label's text is what gets sent as relationship.
		List<String> typeList = new ArrayList<String>();
		typeList.add("本人");
		typeList.add("家人");
		typeList.add("朋友");

		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_spinner_item, typeList);
		adapter.setDropDownViewResource(R.layout.simple_list_item_single_choice);
		sickShipSp.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(com.zalvovan.education.R.menu.main, menu);
		return true;
	}

	class smsBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only emptiness is checked before sending. The length and pattern checks happen on
			// submit.
			if (TextUtils.isEmpty(sickPhoneEt.getText().toString())) {
				$.toast("请输入手机号码");
				return;
			}
			// The timer thread and the SMS request start together. The timer's first post disables
			// the link, so it cannot be tapped again during the countdown.
			new Thread(new MyCountDownTimer()).start();
			requestHttp_sendSMS(SMSURL);
		}

	}

	class MyCountDownTimer implements Runnable {
		@Override
		public void run() {
			// With T starting at 60, the posts show 60 down to 1, one per second, so the link
			// stays disabled for about a minute. Each post reads T when it runs, not when it is
			// queued.
			while (T > 0) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						smsBtn.setClickable(false);
						smsBtn.setText(T + "秒后重新获取");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				T--;
			}
			mHandler.post(new Runnable() {
				public void run() {
					smsBtn.setClickable(true);
					smsBtn.setText("重新获取验证码");
				}
			});
			// Reset so the next tap starts a full 60-second countdown.
			T = 60;
		}
	}

	class toAddBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			checkCardID();
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast. The entered code must equal
	 * backSMS, and the phone must still equal smsPhone. On the first valid submit get_card_list is
	 * null, so this pass only fetches cards. requestBack_getCardList then fills the list and calls
	 * this method again, and that pass finds a duplicate or sends the insert.
	 */
	private void checkCardID() {
		if (TextUtils.isEmpty(sickNameEt.getText().toString())) {
			$.toast("请输入就诊人姓名");
			return;
		}
		if (TextUtils.isEmpty(sickPhoneEt.getText().toString())) {
			$.toast("请输入手机号码");
			return;
		}
		if (sickPhoneEt.getText().toString().length() != 11) {
			$.toast("手机号码格式错误");
			return;
		}
		if (TextUtils.isEmpty(sickCardEt.getText().toString())) {
			$.toast("请输入就诊卡");
			return;
		}
		if (backSMS == null) {
			$.toast("请输入验证码验证");
			return;
		} else {
			if (!backSMS.equals(smsEt.getText().toString()) || !sickPhoneEt.getText().toString().equals(smsPhone)) {
				$.toast("验证码输入错误，请重新输入");
				return;
			}
		}
		// Example: the user owns cards A and B and enters B. The first pass fetches the list, and
		// the second pass matches B and stops with the already-bound toast. If the user enters C
		// instead, the loop passes and the insert is sent.
		if (get_card_list == null) {
			requestHttp_getCardList(CARDLIST);
		} else {
			for (int i = 0; i < get_card_list.size(); i++) {
				// Entries without icCardId are skipped. The match is exact string equality with
				// the entered card number.
				if (get_card_list.get(i).get("icCardId") != null && get_card_list.get(i).get("icCardId").equals(sickCardEt.getText().toString())) {
					$.toast("已绑定过该就诊卡");
					return;
				}
			}
			requestHttp_insert(INSERTEURL);
		}
	}

	//添加网络请求
	public void requestHttp_insert(String url) {
		// Parameters go into p after the task is built and before execute. sex and idCardNo are
		// sent as empty strings.
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		HttpAsyncTask task = new HttpAsyncTask(this, url, p);
		p.add(new BasicNameValuePair("sex", ""));
		p.add(new BasicNameValuePair("registerUserId", registerUserId));
		p.add(new BasicNameValuePair("userName", sickNameEt.getText().toString()));
		p.add(new BasicNameValuePair("idCardNo", ""));
		String phone = sickPhoneEt.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			$.toast("手机号码不能为空");
			return;
		} else {
			// Stricter than the length check in checkCardID. An 11-character phone still stops
			// here, with no request sent, unless it matches telRegex.
			if (phone.matches(telRegex)) {
				p.add(new BasicNameValuePair("mobileNum", phone));
			} else {
				$.toast("输入的手机号码有误");
				return;
			}
		}
		p.add(new BasicNameValuePair("relationship", sickShipSp.getSelectedItem().toString()));
		p.add(new BasicNameValuePair("icCardId", sickCardEt.getText().toString()));

		// The callback is named by a string, so it must stay identical to the name
		// requestBack_insert.
		task.setCallBackMethod("requestBack_insert");
		task.execute();
	}

	public void requestBack_insert(HttpResult result) {
		JSONObject jo;
		try {
			jo = new JSONObject(result.getResult());
			// The server signals success with result equal to 1, and its message is shown either
			// way. A reply that is not JSON or has no result key goes to the catch, and no toast
			// is shown.
			if (Integer.valueOf((jo.get("result")).toString()) == 1) {
				$.toast((jo.get("message")).toString());
				// Only a caller that passed isRecharge as "0" gets RESULT_OK and has the screen
				// closed. Any other caller leaves the user on the form after a successful add.
				if ("0".equals(isRecharge)) {
					setResult(RESULT_OK);
					finish();
				}
			} else {
				$.toast((jo.get("message")).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//获取短信网络请求
	public void requestHttp_sendSMS(String url) {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		HttpAsyncTask task = new HttpAsyncTask(this, url, p);
		smsPhone = sickPhoneEt.getText().toString();
		p.add(new BasicNameValuePair("mobileNum", smsPhone));

		task.setCallBackMethod("requestBack_sendSMS");
		task.execute();
	}

	public void requestBack_sendSMS(HttpResult result) {
		JSONObject jo;

		try {
			// A literal "null" body shows a network-error toast. Parsing still follows, and a body
			// that is not JSON ends in the catch.
			if ("null".equals(result.getResult().toString())) {
				$.toast("网络访问出错");
			}

			jo = new JSONObject(result.getResult());
			if (jo.get("smsContent") != null) {
				$.toast((jo.get("message")).toString());
				// This becomes the expected code that checkCardID compares with the user's entry.
				backSMS = jo.get("smsContent").toString();
			} else {
				$.toast("发送短信失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取就诊人申请的就诊卡
	public void requestHttp_getCardList(String url) {
		// This dialog is stopped at the end of requestBack_getCardList, whether parsing succeeds
		// or fails.
		UseCustomProgress.startProgressDialog(VisitorAddActivity.this, "");// 加载动画

		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("registerUserId", registerUserId));
		HttpAsyncTask task = new HttpAsyncTask(this, url, p);
		task.setCallBackMethod("requestBack_getCardList");
		task.execute();
	}

	public void requestBack_getCardList(HttpResult result) {

		try {
			// A body that does not contain the text detail is treated as no cards. The empty list
			// lets the next check go straight to the insert.
			if (result.getResult().toString().indexOf("detail") == -1) {
				get_card_list = new ArrayList<HashMap<String, Object>>();
			} else {
				JSONObject jsonObj = new JSONObject(result.getResult());
				JSONArray card_list_json = jsonObj.getJSONArray("detail");
				get_card_list = JSON.toArrayList(card_list_json);
			}
			// Runs validation again now that get_card_list is non-null, so this pass does the
			// duplicate check and may send the insert.
			checkCardID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		UseCustomProgress.stopProgressDialog();

	}

	@Override
	public void onBackPressed() {
		// Both the system back key and the title bar's back button report RESULT_CANCELED to the
		// caller.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onBackward(View v) {
		onBackPressed();
	}

}
