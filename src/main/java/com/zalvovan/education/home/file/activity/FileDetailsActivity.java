/*
 * Shows one entry loaded from the server by the "com_id" intent extra, with its author, title,
 * text, time, image grid, comment list and a summary of who has watered it. The user can post a
 * comment or a reply, toggle watering, and delete the entry when the launching intent marks it as
 * their own. Every request goes to the same endpoint, and the "s" parameter selects the action.
 * After a successful comment and after any watering response, initData runs again to refill the
 * whole screen, and a "refleshHeadView" broadcast is sent. The fields com_id, to_user_id and pid
 * carry state between the load, taps on comments and sendMsg.
 */
package com.zalvovan.education.home.file.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.chat.FaceRelativeLayout;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.file.bean.FileContentBean;
import com.zalvovan.education.home.file.bean.FileContentCommentBean;
import com.zalvovan.education.home.file.bean.FileContentWaterBean;
import com.zalvovan.education.home.school.bean.FileDetailGridViewAdapter;
import com.zalvovan.education.home.school.bean.FileDetailsCommentBean;
import com.zalvovan.education.school.adapter.FileDetailListViewAdapter;
import com.zalvovan.education.school.adapter.FileItemCommentAdapter;
import com.zalvovan.education.tools.ImagePagerActivity;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.KeyBoardUtil;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.zalvovan.education.wiget.MyGridView;
import com.zalvovan.education.wiget.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The activity itself, used for toasts, dialogs, adapters and image loading.
	 */
	private Context context;
	private LinearLayout ll_back;
	private TextView tv_center_title;
	private ImageView iv_image;
	private TextView tv_author;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_time;
	private LinearLayout ll_jiaohua;
	private MyListView lv_pl;
	private ImageView iv_top_right;// 标题栏上右边删除按钮
	private FileContentBean bean;
	private FileDetailListViewAdapter lvAdapter;
	private ArrayList<FileDetailsCommentBean> fileItemComment;// 帖子评论
	private ImageView iv_bt_photo;
	private Button bt_send;
	private EditText et_sendmsg;
	/**
	 * Id of the shown entry, taken from the launching intent; the load, comment, water and delete
	 * requests all send it.
	 */
	private String com_id;
	/**
	 * Author name from the latest load; shown in tv_author and only logged in sendMsg.
	 */
	private String to_user;
	/**
	 * "0" while the next comment targets the entry, "1" after a comment row was tapped to reply;
	 * only a successful send sets it back to "0".
	 */
	private String pid = "0";
	/**
	 * Comments from the latest load; list row positions index straight into it.
	 */
	private ArrayList<FileContentCommentBean> comBeans;

	private MyGridView gv_images;
	private ImageView image_water;
	/**
	 * Image URLs from the latest load, handed to the full-screen viewer.
	 */
	private ArrayList<String> imags;
	private TextView tv_pl_num;// 评论数量
	/**
	 * Recipient of the next comment: the author's id after each load, replaced by a tapped
	 * comment's sender.
	 */
	private String to_user_id;
	private RelativeLayout rl_top_right;
	private TextView tv_list_jiaohua;
	/**
	 * User preferences; "uid" from here identifies the current user in every write request.
	 */
	private SharePreferenceUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filedetails);
		context = this;
		sp = Utils.getSharePreferenUser(context);
		// initView must run first, because the load callback writes into the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		Intent intent = getIntent();
		com_id = intent.getStringExtra("com_id");
		rl_top_right = (RelativeLayout) findViewById(R.id.rl_top_right);
		iv_top_right = (ImageView) findViewById(R.id.iv_top_right);
		// Without the flag the top-right button stays hidden and gets no click listener, so
		// deletion cannot be reached.
		boolean isMyContent = intent.getBooleanExtra("isMyContent", false);
		if (isMyContent) {
			rl_top_right.setVisibility(View.VISIBLE);
			iv_top_right.setImageResource(R.drawable.ic_delete);
			rl_top_right.setOnClickListener(this);
		} else {
			rl_top_right.setVisibility(View.GONE);
		}
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_center_title = (TextView) findViewById(R.id.tv_center_title);
		tv_center_title.setText(getString(R.string.archives_detail_title));

		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_author = (TextView) findViewById(R.id.tv_author);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_jiaohua = (LinearLayout) findViewById(R.id.ll_jiaohua);
		ll_jiaohua.setOnClickListener(this);
		image_water = (ImageView) findViewById(R.id.image_water);
		tv_list_jiaohua = (TextView) findViewById(R.id.tv_list_jiaohua);
		tv_pl_num = (TextView) findViewById(R.id.tv_pingl_num);

		iv_bt_photo = (ImageView) findViewById(R.id.btn_photo);
		// The photo button is hidden and only the send button is shown, so this screen sends text
		// only.
		iv_bt_photo.setVisibility(View.GONE);
		bt_send = (Button) findViewById(R.id.btn_send);
		bt_send.setVisibility(View.VISIBLE);
		bt_send.setOnClickListener(this);
		et_sendmsg = (EditText) findViewById(R.id.et_sendmessage);
		et_sendmsg.setHint(getString(R.string.archives_detail_say_something));
		gv_images = (MyGridView) findViewById(R.id.gv_images);
		gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid adapter is built from bean.getImage() and imags holds that same value,
				// so the tapped position is also the viewer's start index.
				imageBrower(position, imags);
			}

		});
		lv_pl = (MyListView) findViewById(R.id.lv_pingl);
		lv_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Turns the next send into a reply to this comment's sender. A later reload sets
				// to_user_id back to the author but leaves pid at "1".
				to_user_id = comBeans.get(position).getFrom_user();
				pid = "1";
				String from_username = comBeans.get(position).getFrom_username();
				et_sendmsg.setHint("回复" + from_username);
			}
		});
	}

	private void initData() {
		RequestParams params = new RequestParams();
		// Loads the entry together with its comments and watering list.
		params.addQueryStringParameter("s", "comment/commentDetial");
		params.addQueryStringParameter("comId", com_id);
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showDefaultProgressDialog(context,
								getString(R.string.loading));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDefaultProgressDialog();
						String result = responseInfo.result;
						LogUtil.s("档案详情数据:" + result);
						try {
							JSONObject obj = new JSONObject(result);
							// Any status other than 200, or JSON that fails to parse, leaves the
							// screen unchanged.
							if (obj.getInt("status") == 200) {
								String data = obj.getString("data");
								bean = ParseData.getFileContentBean(data);
								// 已删除
								if (bean == null) {
									Toast.makeText(context, "您查看的档案已删除",
											Toast.LENGTH_SHORT).show();
									setResult(1028);
									FileDetailsActivity.this.finish();
									return;
								}
								to_user = bean.getAuthor();
								// Chooses one of two watering icons, depending on whether anyone
								// has watered the entry.
								if (bean.getWaterBeans().size() == 0) {
									image_water
											.setImageResource(R.drawable.jiaohua_two);
								} else {
									image_water
											.setImageResource(R.drawable.ic_jiaohua);
								}
								// Each reload resets the reply target to the author, so a reply
								// chosen before the reload is dropped.
								to_user_id = bean.getAuthor_id();
								tv_author.setText(to_user);
								LoadImageUtil.load(bean.getFace(),
										iv_image);
								tv_title.setText(bean.getTitle());
								tv_content.setText(bean.getContents());
								// create_time is in seconds and Utils.getDate gets milliseconds;
								// for example "60" becomes 60000.
								String date = Utils.getDate(Long
										.parseLong(bean.getCreate_time())
										* 1000);
								tv_time.setText(date);
								imags = bean.getImage();
								gv_images
										.setAdapter(new FileDetailGridViewAdapter(
												context, bean.getImage()));
								comBeans = bean.getBeans();
								// The comment count is wrapped in a red font tag, and
								// Html.fromHtml renders it as styled text.
								String format = String
										.format(getResources()
												.getString(
														R.string.growth_archives_comments_number),
												"<font color=\"#FF2525\">" + comBeans.size()
														+ "</font>");
								tv_pl_num.setText(Html.fromHtml(format));
								FileItemCommentAdapter pAdapter = new FileItemCommentAdapter(
										context, comBeans);
								lv_pl.setAdapter(pAdapter);
								// 浇花咯数据
								String str = "";
								ArrayList<FileContentWaterBean> waterBeans = bean
										.getWaterBeans();
								// Joins at most five names with "、" and adds no separator after
								// the last one. With seven waterers, names 0–3 each get a
								// separator and name 4 ends the string. With three, the result is
								// "a、b、c".
								if (waterBeans.size() > 5) {
									for (int i = 0; i < 5; i++) {
										if (i < 4) {
											str += waterBeans.get(i).getName() +"、";
										} else {
											str += waterBeans.get(i).getName();
										}

									}
								} else {
									for (int i = 0; i < waterBeans.size(); i++) {
										if (i < waterBeans.size() - 1) {
											str += waterBeans.get(i).getName() +"、";
										} else {
											str += waterBeans.get(i).getName();
										}
									}
								}
								// With no waterers the name part stays empty; otherwise the names
								// are wrapped in their own template. The count passed below is the
								// full list size, not just the five names shown.
								if(TextUtils.isEmpty(str)){
									str = "";
								}else{
									str = getString(R.string.growth_archives_people_comments_such_as, str);
								}
								String jiaoHuas = String
										.format(getResources()
												.getString(
														R.string.growth_archives_people_comments),
														str,"<font color=\"#FF2525\">" + waterBeans.size()
														+ "</font>");
								tv_list_jiaohua.setText(Html.fromHtml(jiaoHuas));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissDefaultProgressDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_back) {
			finish();
			// finish() only schedules the close, so the keyboard can still be hidden afterwards.
			KeyBoardUtil.closeKeybord(et_sendmsg, context);
		} else if (id == R.id.btn_send) {
			// Empty input is never sent; the hint asks for content instead.
			if (!et_sendmsg.getText().toString().equals("")) {
				// sendMsg reads the field before the next line clears it, so this order has to
				// stay.
				sendMsg();
				et_sendmsg.setText("");
				KeyBoardUtil.closeKeybord(et_sendmsg, this);
				FaceRelativeLayout mFaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
				mFaceRelativeLayout.hideFaceView();
			}else{
				et_sendmsg.setHint(getString(R.string.archives_detail_empty_content));
			}
		} else if (id == R.id.ll_jiaohua) {
			waterFlowers();
		} else if (id == R.id.rl_top_right) {
			showDeleteDialog();
		}
	}

	private void sendMsg() {
		LogUtil.s("---" + com_id + "," + sp.getString("uid", null) + ","
				+ to_user + "," + et_sendmsg.getText().toString() + "," + pid);
		// Kept final so the failure callback can put the text back into the field, which is
		// cleared as soon as sendMsg returns.
		final String content = et_sendmsg.getText().toString();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "comment/sendComment");
		params.addQueryStringParameter("com_id", com_id);
		// The sender is the stored "uid"; if none is stored, getString returns the null default.
		params.addQueryStringParameter("from_user", sp.getString("uid", null));
		// Either the author's id or the tapped comment's sender, depending on the last tap or
		// load.
		params.addQueryStringParameter("to_user", to_user_id);
		params.addQueryStringParameter("content", content);
		params.addQueryStringParameter("pid", pid);
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LogUtil.s("详情评论返回结果:" + result);
						try {
							JSONObject obj = new JSONObject(result);
							if (obj.getInt("status") == 200) {
								// After a successful send the next comment targets the entry
								// again. The reload shows the new comment, and the broadcast tells
								// listeners to refresh.
								pid = "0";
								initData();
								et_sendmsg
										.setHint(getString(R.string.archives_detail_say_something));
								sendBroadcast(new Intent("refleshHeadView"));
							} else {
								// On a status other than 200 the typed text is already cleared;
								// only transport failure restores it.
								et_sendmsg.setHint("哦哦，评论失败.");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						et_sendmsg.setText(content);
						et_sendmsg.setHint("哦哦，评论失败.");
					}
				});
	}

	private void waterFlowers() {
		RequestParams params = new RequestParams();
		// One request toggles watering: status 200 means watered, 300 means watering was
		// cancelled, and any other status shows the server's "msg".
		params.addQueryStringParameter("s", "Comment/water");
		params.addQueryStringParameter("com_id", com_id);
		params.addQueryStringParameter("userId", sp.getString("uid", null));
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LogUtil.s("详情浇花咯，用开始浇花咯。。。" + result);
						try {
							JSONObject obj = new JSONObject(result);
							if (obj.getInt("status") == 200) {
								Toast.makeText(context, getString(R.string.growth_archives_water_success),
										Toast.LENGTH_SHORT).show();
								sendBroadcast(new Intent("refleshHeadView"));
							} else if(obj.getInt("status") == 300){
								sendBroadcast(new Intent("refleshHeadView"));
								Toast.makeText(context, getString(R.string.growth_archives_cancel_water_success),
										Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(context, obj.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after every response, including a parse failure, so the icon and
						// watering summary match the server state.
						initData();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 显示大图浏览
	 * 
	 * @param position
	 * @param imageUrl
	 */
	private void imageBrower(int position, ArrayList<String> imageUrl) {
		// Copied into an array because the viewer reads a String[] extra "image_urls" plus a
		// starting "image_index".
		String[] strings = new String[imageUrl.size()];
		for (int i = 0; i < imageUrl.size(); i++) {
			strings[i] = imageUrl.get(i);
		}
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", strings);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * 显示删除对话框
	 */
	private void showDeleteDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.MyDialog).create();
		dialog.setCanceledOnTouchOutside(false);
		// The dialog is shown first and its content replaced afterwards; its views are then looked
		// up through the dialog's window.
		dialog.show();
		Window window = dialog.getWindow();
		dialog.setContentView(R.layout.dialog_version_update);
		TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
		TextView tv_update = (TextView) window.findViewById(R.id.tv_update);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		// The dialog layout is reused, and only its message text is changed for the delete prompt.
		tv_msg.setText(getString(R.string.growth_archives_confirm_delete));
		tv_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming starts the delete request and closes the dialog at once, without
				// waiting for the response.
				deletRecordFile();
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

	/**
	 * 删除档案记录
	 * 
	 */
	private void deletRecordFile() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "comment/delete_comment");
		// Reads "uid" from preferences again through Utils, the same source that gave sp.
		params.addQueryStringParameter("uid", Utils.getSharePreferenUser(
				context).getString("uid", null));
		params.addQueryStringParameter("id", com_id);
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LogUtil.s("个人信息:" + result);
						try {
							JSONObject obj = new JSONObject(result);
							if (obj.getInt("status") == 200) {
								// On success the screen closes and a toast reports the deletion;
								// any other status keeps the screen open with a failure toast.
								FileDetailsActivity.this.finish();
								Toast.makeText(context, getString(R.string.growth_archives_delete_success),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, getString(R.string.growth_archives_delete_fail),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
