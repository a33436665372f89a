/*
 * Shows a notice's title and summary above a list of recipients who have not replied, and lets the
 * user call a recipient or resend a reminder to one row or to every row still marked for
 * reminding. The list is fetched by the notice id from the launching intent, through initData,
 * which the pull-down refresh also reruns. Each successful response replaces the list adapter and
 * rebinds the top-right reminder button. The adapter and the activity work on the same reply list,
 * so a reminder-state change made by either the bulk button or a row is seen by the other. Remind
 * "1" means a reminder can still be sent and "0" means one has been sent.
 */
package com.zalvovan.education.home.school.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.bean.NoticeNoReplyBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.PullDownView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeNoReplyActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_center_title;
	private ListView listView;
	private PullDownView pdv;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_time;
	private TextView notify;

	private Context mContext;
	/**
	 * Launching intent, read again on every request for the notice id under the extra key "id".
	 */
	private Intent intent;
	private List<NoticeNoReplyBean.NoReply> noReplys;
	/**
	 * Recipient rows from the latest successful response; each adapter is handed this same list,
	 * so setRemind on an element changes what both the bulk button and the rows see.
	 */
	private List<NoticeNoReplyBean.NoReply> replys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticereply);
		mContext = this;
		intent = getIntent();
		noReplys = new ArrayList<NoticeNoReplyBean.NoReply>();
		// initView must run before initData, because the response callback writes into the header
		// text views and the list view that initView creates.
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_center_title = (TextView) findViewById(R.id.tv_center_title);
		tv_center_title.setVisibility(View.VISIBLE);
		tv_center_title.setText(getString(R.string.notice_reply_title));

		// Header row holding the notice title and summary; it is added before any adapter is set,
		// so it scrolls with the rows and survives adapter replacement.
		View title = View.inflate(this, R.layout.layout_noticereply_title, null);
		tv_title = (TextView) title.findViewById(R.id.tv_schoolmsg_title);
		tv_content = (TextView) title.findViewById(R.id.tv_schoolmsg_content);

		pdv = (PullDownView) findViewById(R.id.pulldownview);
		// Pull-to-refresh reruns the whole request; both the success and the failure callback call
		// endUpdate, so the refresh indicator stops either way.
		pdv.setUpdateHandle(new PullDownView.UpdateHandle() {
			@Override
			public void onUpdate() {
				initData();
			}
		});
		listView = (ListView) findViewById(R.id.listview);
		listView.addHeaderView(title);
	}

	private void initData() {
		LogUtil.s("id" + intent.getStringExtra("id"));
		RequestParams params = new RequestParams();
		// The s parameter selects the server action, and the notice id from the intent scopes the
		// list to one notice.
		params.addQueryStringParameter("s", "campus/publishNoReplyList");
		params.addQueryStringParameter("id", intent.getStringExtra("id"));
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (pdv != null) {
							pdv.endUpdate();
						}
						Toast.makeText(mContext, arg1, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (pdv != null) {
							pdv.endUpdate();
						}
						final String result = arg0.result;
						LogUtil.s("------------------>>" + result);
						try {
							// Only a non-empty body whose status is 200 updates the screen; a
							// missing status counts as 0, so that response and any other status
							// leave the header and list as they were.
							if (!Utils.isEmpty(result)) {
								JSONObject obj = new JSONObject(result);
								if (obj.optInt("status", 0) == 200) {
									String da=obj.optString("data", "");
									final NoticeNoReplyBean data =  ParseData.getNoticeNoReplyBean(da);
									tv_title.setText(data.getTitle());
									tv_content.setText(data
											.getSummary());
									replys = data
											.getNoReplies();
									// The top-right button is looked up on every response and its
									// listener replaced, so repeated refreshes leave only one
									// bulk-reminder handler bound.
									notify = (TextView) findViewById(R.id.tv_top_right);
									notify.setTextSize(12);
									notify.setText(getString(R.string.notice_not_reply_remind_all));
									// A null reply list clears the adapter, so rows from an
									// earlier refresh do not linger.
									if (replys != null) {
										listView.setAdapter(new MyAdapter(replys, NoticeNoReplyActivity.this, intent.getStringExtra("id")));
									} else {
										listView.setAdapter(null);
									}
									// The bulk reminder button is made visible only when at least
									// one recipient is listed.
									if (replys.size() > 0) {
										notify.setVisibility(View.VISIBLE);
										notify.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// 点击时,判断列表中是否有没有回复的
												boolean f = hasNoReply(replys);
												// When no row has remind "1" there is no one left to
												// remind, so only a toast is shown and no request is
												// sent.
												if (!f) {
													Toast.makeText(
															NoticeNoReplyActivity.this,
															getString(R.string.notice_not_reply_empty_object),
															Toast.LENGTH_SHORT)
															.show();
												} else {
													RequestParams params = new RequestParams();
													List<String> uids = new ArrayList<String>();
													// Collects the uids of rows still marked "1". For
													// example, rows with remind 1, 0, 1 and uids a, b, c
													// give the list [a, c], which Gson turns into a JSON
													// array for uList.
													for (int i = 0; i < replys
															.size(); i++) {
														if (replys.get(i)
																.getRemind()
																.equals("1")) {
															uids.add(replys
																	.get(i)
																	.getUid());
														}
													}
													Gson gson = new Gson();
													String data = gson
															.toJson(uids);
													params.addQueryStringParameter(
															"s",
															"campus/alertAgain");
													params.addQueryStringParameter(
															"uList", data);
													// userId is the uid kept in the stored user
													// preferences, or an empty string when none is
													// saved.
													params.addQueryStringParameter(
															"userId",
															Utils.getSharePreferenUser(
																	NoticeNoReplyActivity.this)
																	.getString(
																			"uid",
																			""));
													params.addQueryStringParameter(
															"id",
															intent.getStringExtra("id"));
													params.addQueryStringParameter(
															"remind", "1");
													CHttpUtils
															.getHttpUtils()
															.send(HttpRequest.HttpMethod.POST,
																	"http://api.example/wwwroot/api.php",
																	params,
																	new RequestCallBack<String>() {
																		@Override
																		public void onSuccess(
																				ResponseInfo<String> arg0) {
																			String result = arg0.result;
																			try {
																				JSONObject obj = new JSONObject(
																						result);
																				// getInt throws when status is missing or not a
																				// number; the catch below only prints the trace, so
																				// no toast appears in that case.
																				int status = obj
																						.getInt("status");
																				if (status == 200) {
																					Toast.makeText(
																							NoticeNoReplyActivity.this,
																							getString(R.string.relese_notice_notification_sent_success),
																							Toast.LENGTH_SHORT)
																							.show();
																					// On status 200 every row is set to "0", not only
																					// the rows that were sent. A fresh adapter then
																					// redraws all reminder icons in the sent state.
																					for (int i = 0; i < replys
																							.size(); i++) {
																						replys.get(
																								i)
																								.setRemind(
																										"0");
																					}
																					listView.setAdapter(new MyAdapter(replys, NoticeNoReplyActivity.this, intent.getStringExtra("id")));
																				} else {
																					Toast.makeText(
																							NoticeNoReplyActivity.this,
																							"通知发送失败，请检查您的网络",
																							Toast.LENGTH_SHORT)
																							.show();
																				}
																			} catch (JSONException e) {
																				e.printStackTrace();
																			}
																		}

																		@Override
																		public void onFailure(
																				HttpException arg0,
																				String arg1) {
																		}
																	});
												}
											}

										});
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Only the back button is routed here; the reminder, call and dialog buttons have their own
	 * listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Binds each recipient row: the name, a call button and a reminder icon whose state comes from
	 * the row's remind value. It keeps the list it is given, so setRemind calls in its callbacks
	 * also change the activity's reply list. The id is the notice id, sent with single-row
	 * reminders.
	 */
	class MyAdapter extends BaseAdapter {
		private List<NoticeNoReplyBean.NoReply> datas;
		private Context context;
		private String id;

		public MyAdapter(List<NoticeNoReplyBean.NoReply> datas, Context context, String id) {
			this.datas = datas;
			this.context = context;
			this.id = id;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int arg0) {
			return datas.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the item id, since rows carry no stable ids.
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHold holder;
			View view;
			// Recycled row views carry their ViewHold in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHold();
				view = View.inflate(mContext, R.layout.item_see_person, null);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_tell = (TextView) view.findViewById(R.id.tv_tell);
				holder.tv_notify = (TextView) view.findViewById(R.id.tv_notify);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHold) view.getTag();
			}
			holder.tv_name.setText(datas.get(position).getName());
			holder.tv_time.setVisibility(View.GONE);

			// Listeners are reattached on every bind because a recycled view may have belonged to
			// another position; each new listener captures the current position.
			holder.tv_tell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty phone number only shows a toast; otherwise a dialog shows the name
					// and number and asks before any call is placed.
					if (datas.get(position).getTelNumber().equals("")) {
						Toast.makeText(
								context,
								getString(R.string.notice_not_reply_no_phone),
								Toast.LENGTH_SHORT).show();
					} else {
						// The custom layout is set on the dialog's window after show(), when the
						// dialog has built its own content, so it is not overwritten. tv_update
						// places the call and tv_cancel only dismisses.
						final AlertDialog dialog = new AlertDialog.Builder(
								context, R.style.MyDialog).create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						Window window = dialog.getWindow();
						window.setContentView(R.layout.dialog_version_update);
						TextView tv_msg = (TextView) window
								.findViewById(R.id.tv_msg);
						TextView tv_update = (TextView) window
								.findViewById(R.id.tv_update);
						TextView tv_cancel = (TextView) window
								.findViewById(R.id.tv_cancel);
						tv_msg.setText(datas.get(position).getName() + "\n"
								+ datas.get(position).getTelNumber());
						tv_update.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// ACTION_CALL places the call directly instead of opening the
								// dialer, which needs the CALL_PHONE permission.
								Intent tellPhone = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:"
														+ datas.get(position)
																.getTelNumber()));
								context.startActivity(tellPhone);
								dialog.dismiss();
							}
						});
						tv_cancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				}
			});
			// Remind "0" shows the sent icon and turns off clicks. Any other value shows the
			// unsent icon and wires a reminder for this row alone.
			if (datas.get(position).getRemind().equals("0")) {
				holder.tv_notify.setBackgroundResource(R.drawable.notify_yes);
				holder.tv_notify.setClickable(false);
			} else {
				holder.tv_notify.setBackgroundResource(R.drawable.notify_not);
				holder.tv_notify.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams();
						List<String> uids = new ArrayList<String>();
						// The same request as the bulk button, but with a one-element uid list and
						// the notice id held by this adapter.
						uids.add(datas.get(position).getUid());
						Gson gson = new Gson();
						String data = gson.toJson(uids);
						params.addQueryStringParameter("s", "campus/alertAgain");
						params.addQueryStringParameter("uList", data);
						params.addQueryStringParameter("userId", Utils
								.getSharePreferenUser(context).getString("uid",
										""));
						params.addQueryStringParameter("id", id);
						params.addQueryStringParameter("remind", "1");
						CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
								"http://api.example/wwwroot/api.php", params,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										String result = arg0.result;
										try {
											JSONObject obj = new JSONObject(
													result);
											int status = obj.getInt("status");
											if (status == 200) {
												Toast.makeText(
														NoticeNoReplyActivity.this,
														getString(R.string.relese_notice_notification_sent_success),
														Toast.LENGTH_SHORT)
														.show();
												// Only this row flips to "0"; notifyDataSetChanged
												// redraws it with the sent icon without replacing
												// the adapter.
												datas.get(position).setRemind(
														"0");
												notifyDataSetChanged();
											} else {
												Toast.makeText(
														NoticeNoReplyActivity.this,
														"通知发送失败，请检查您的网络",
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
									}
								});
					}

				});
			}
			return view;
		}

		/**
		 * Cached views of one row, filled once per inflated row; tv_time is hidden on every bind.
		 */
		class ViewHold {
			private TextView tv_name;
			private TextView tv_time;
			private TextView tv_tell;
			private TextView tv_notify;
		}
	}

	// 查询list中是否有remind为1的条目，有则返回true,没有则返回false
	private boolean hasNoReply(
			List<NoticeNoReplyBean.NoReply> replys) {
		boolean flag = false;
		// Returns true at the first row marked "1", so flag is returned only when nothing matches;
		// an empty list gives false.
		for (int i = 0; i < replys.size(); i++) {
			if (replys.get(i).getRemind().equals("1")) {
				return true;
			}
		}
		return flag;
	}
}
