/*
 * Runs a chat screen whose messages live only in memory. Text typed into the box is appended to a
 * list of strings that ChatContentAdapter displays, and nothing is sent anywhere else. The title
 * comes from the title intent extra, which onCreate reads before initView puts it on screen. Two
 * buttons swap the input row between a text box and a press-to-speak area, and a text watcher
 * shows the send button in place of the more button whenever the box holds text.
 */
package com.zalvovan.education.home.interaction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.school.adapter.ChatContentAdapter;

import java.util.ArrayList;

/**
 * 应用里的聊天
 *
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private Context context;
	private TextView tv_title;
	private String title;
	private ListView lv_list;
	private ChatContentAdapter adapter;
	private EditText et_msg;
	private Button bt_set_mode_voice,bt_keyboard, bt_send,bt_more;
	private LinearLayout ll_bt_speak;
	private RelativeLayout rl_edit;
	/**
	 * This is the backing list of the adapter created in initData. Messages are added to it in
	 * place and the adapter is notified, so it must remain the same list object.
	 */
	private ArrayList<String> chats = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		context = this;
		Intent intent = getIntent();
		title = intent.getStringExtra("title");

		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(title);
		bt_set_mode_voice =(Button) findViewById(R.id.btn_set_mode_voice);
		bt_set_mode_voice.setOnClickListener(this);
		bt_keyboard = (Button) findViewById(R.id.btn_set_mode_keyboard);
		bt_keyboard.setOnClickListener(this);
		
		ll_bt_speak = (LinearLayout) findViewById(R.id.btn_press_to_speak);
		ll_bt_speak.setOnTouchListener(new PressToSpeakListen());
		rl_edit = (RelativeLayout) findViewById(R.id.edittext_layout);

		bt_more = (Button) findViewById(R.id.btn_more);
		bt_send = (Button) findViewById(R.id.btn_send);
		bt_send.setOnClickListener(this);
		et_msg = (EditText) findViewById(R.id.et_sendmessage);
		et_msg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The send handler clears the box, so this also runs after each send and brings
				// the more button back.
				if (!TextUtils.isEmpty(et_msg.getText().toString())) {
					bt_more.setVisibility(View.GONE);
					bt_send.setVisibility(View.VISIBLE);
				} else {
					bt_more.setVisibility(View.VISIBLE);
					bt_send.setVisibility(View.GONE);
				}

			}
		});
		lv_list = (ListView) findViewById(R.id.list);
		
	}

	private void initData() {
		// initView must run first, because lv_list is only looked up there.
		adapter = new ChatContentAdapter(context, chats);
		lv_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
			
		case R.id.btn_send:
			// The typed text is appended as a new row, shown through notifyDataSetChanged, and
			// then the box is cleared.
			String msg = et_msg.getText().toString();
			chats.add(msg);
			adapter.notifyDataSetChanged();
			et_msg.setText("");
			break;
			
		case R.id.btn_set_mode_voice:
			// Voice mode hides the text row and the voice button and shows the keyboard button and
			// the speak area, and the keyboard case below reverses all four.
			bt_set_mode_voice.setVisibility(View.GONE);
			bt_keyboard.setVisibility(View.VISIBLE);
			rl_edit.setVisibility(View.GONE);
			ll_bt_speak.setVisibility(View.VISIBLE);
			break;
			
		case R.id.btn_set_mode_keyboard:
			bt_set_mode_voice.setVisibility(View.VISIBLE);
			bt_keyboard.setVisibility(View.GONE);
			rl_edit.setVisibility(View.VISIBLE);
			ll_bt_speak.setVisibility(View.GONE);
			break;
			
		}
		
	}

	class PressToSpeakListen implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Returning false leaves the touch unconsumed, so this view gets no further events of
			// that gesture.
			return false;
		}
		
	}

}
