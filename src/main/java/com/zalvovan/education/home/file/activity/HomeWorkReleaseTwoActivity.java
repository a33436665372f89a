/*
 * Collects a homework text, recorded voice clips and photos for the classes passed in the
 * launching intent, and posts them together as one multipart request. initView wires the record
 * button, the voice list and the image grid. Camera and album results append to imagepaths and
 * imageCompressPath together, and the recorder listener fills voicePaths. Tapping the top-right
 * text runs releaseHomeWork, which compresses the images asynchronously and then calls
 * uploadHomeWork to build the query parameters and file parts. On a 200 status it calls
 * ActUtils.destoryActivitys and broadcasts a refresh action.
 */
package com.zalvovan.education.home.file.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.ClassBean;
import com.zalvovan.education.home.school.bean.ClassJsonBean;
import com.zalvovan.education.home.school.bean.VoiceBean;
import com.zalvovan.education.school.adapter.ReleseRcordAdapter;
import com.zalvovan.education.school.adapter.VoiceAdapter;
import com.zalvovan.education.utils.ActUtils;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.KeyBoardUtil;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.MediaManager;
import com.zalvovan.education.utils.PhotosTool;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.albumPick.AlbumPickUtil;
import com.zalvovan.education.wiget.AudioRecordButton;
import com.zalvovan.education.wiget.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkReleaseTwoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds this activity; used for dialogs, toasts and the adapters, and inside the network
	 * callbacks.
	 */
	private Context context;

	private TextView tv_title;
	private TextView tv_top_right;

	private LinearLayout ll_back;

	private GridView add_image;
	private Intent mintent;
	// 已选择的班级集合
	private ArrayList<ClassBean> beans;

	private EditText et_content;

	private ReleseRcordAdapter imageAdapter;

	private AudioRecordButton btnRecord;
	private MyListView listView;
	private VoiceAdapter adapter;

	private View voiceAnim;

	private AnimationDrawable animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homeworkreleasetwo);
		context = this;
		// Passes this activity to ActUtils before any view setup; uploadHomeWork later calls
		// ActUtils.destoryActivitys after a successful publish.
		ActUtils.setReleaseFile(this);
		initView();
		initData();
	}

	private void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			// uploadHomeWork iterates this list and reads its first element for sub_id, so it must
			// arrive non-null and non-empty.
			beans = (ArrayList<ClassBean>) intent.getSerializableExtra("list");
		}
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this); // 添加返回点击监听
		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setText(getString(R.string.homework_release_title));
		tv_top_right = (TextView) findViewById(R.id.tv_top_right);
		tv_top_right.setVisibility(View.VISIBLE);
		tv_top_right.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.mcet_content);
		btnRecord = (AudioRecordButton) findViewById(R.id.btnRecord);
		btnRecord
				.setAudioRecordFinishListener(new MyAudioRecordFinishListener());
		listView = (MyListView) findViewById(R.id.lv_voice);
		// 设置adapter
		adapter = new VoiceAdapter(context, voicePaths);
		// The adapter was built over the same voicePaths instance, so removing from the list and
		// notifying is enough to refresh the rows.
		adapter.setCallback(new VoiceAdapter.OnClickDeleteVoiceCallBack() {
			@Override
			public void delete(int position) {
				LogUtil.s("删除的的position是：" + position);
				voicePaths.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
		listView.setAdapter(adapter);
		// 设置条目的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Before a new clip starts, the previous row's icon is reset to the static frame
				// so only one row shows the playing animation.
				if (animation != null) {
					voiceAnim
							.setBackgroundResource(R.drawable.ic_anim_au_0);
					voiceAnim = null;
				}
				// voiceAnim is re-pointed to the tapped row, so the completion listener resets
				// whichever view voiceAnim refers to when playback ends.
				voiceAnim = view.findViewById(R.id.iv_play_stop);
				voiceAnim.setBackgroundResource(R.drawable.anim_play_audio);
				animation = (AnimationDrawable) voiceAnim.getBackground();
				animation.start();
				// Plays the file at the same index in voicePaths as the tapped row.
				MediaManager.playSound(voicePaths.get(position).getFilePath(),
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								voiceAnim
										.setBackgroundResource(R.drawable.ic_anim_au_0);
							}
						});
			}
		});
		add_image = (GridView) findViewById(R.id.add_image);
		initGridView();
	}

	/**
	 * Builds a fresh adapter over imagepaths; onActivityResult calls this again after each photo
	 * result to rebuild the grid.
	 */
	private void initGridView() {
		add_image.setFocusable(false);
		imageAdapter = new ReleseRcordAdapter(this, imagepaths);
		add_image.setAdapter(imageAdapter);
		add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the image count is the add slot. For example, with two
				// images, positions 0 and 1 are photos and tapping position 2 opens the picker
				// dialog.
				if (position == imagepaths.size()) {
					final AlertDialog dialog = new AlertDialog.Builder(context,
							R.style.MyDialog).create();
					dialog.show();
					Window window = dialog.getWindow();
					window.setContentView(R.layout.dialog_pictures);
					LinearLayout rl_sxj = (LinearLayout) window
							.findViewById(R.id.rl_pz);
					LinearLayout rl_xc = (LinearLayout) window
							.findViewById(R.id.rl_xc);
					RelativeLayout rl_qx = (RelativeLayout) window
							.findViewById(R.id.rl_qx);

					rl_sxj.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onCaputure();
							dialog.dismiss();
						}
					});
					rl_xc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The album is limited to the remaining slots out of nine. For
							// example, with four images already chosen, at most five more can be
							// picked.
							AlbumPickUtil
									.open(HomeWorkReleaseTwoActivity.this, 9
											- imagepaths.size());
							dialog.dismiss();
						}
					});

					rl_qx.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

				} else {
					// Removing at the same index from both lists keeps them aligned, since every
					// result appends to both in the same order.
					imagepaths.remove(position);
					imageCompressPath.remove(position);
					imageAdapter.upDate(imagepaths);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 控件点击监听事件
	 */
	@Override
	public void onClick(View v) {
		// tv_next and tv_top_right both start the publish; ll_back stops playback before
		// finishing.
		switch (v.getId()) {
		case R.id.ll_back:
			// Audio is paused and released before the activity finishes so a clip does not keep
			// playing; onBackPressed does the same.
			MediaManager.pause();
			MediaManager.release();
			this.finish();
			break;
		case R.id.tv_next:
			releaseHomeWork();// 上传数据
			break;
		case R.id.tv_top_right:
			releaseHomeWork();// 上传数据
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		MediaManager.pause();
		MediaManager.release();
		super.onBackPressed();
	}

	/**
	 * 发布作业
	 */
	private void releaseHomeWork() {
		// The publish is rejected only when text, voice and images are all empty; text made only
		// of whitespace counts as empty.
		if (TextUtils.isEmpty(et_content.getText().toString().trim())
				&& voicePaths.size() == 0 && imagepaths.size() == 0) {
			Toast.makeText(this,
					getString(R.string.homework_release_empty_contents),
					Toast.LENGTH_SHORT).show();
			tv_top_right.setClickable(true);
			dismissCustomProgressDialog();
			return;
		}
		showDefaultProgressDialog(context,
				getString(R.string.homework_publishing));
		// With images, the upload runs from the compression callback; without images, it runs at
		// once with an empty list.
		if (imageCompressPath != null && imageCompressPath.size() > 0) {
			PhotosTool.CompressTinyAsync(imageCompressPath,
					new PhotosTool.CompressBitmapBack() {
						@Override
						public void result(boolean success, List<File> files,
								Throwable error) {
							super.result(success, files, error);
							List<String> images = new ArrayList<String>();
							// If compression fails, the uncompressed paths are uploaded instead,
							// so the publish still goes through.
							if (success) {
								for (int i = 0; i < files.size(); i++) {
									images.add(files.get(i).getPath());
								}
								uploadHomeWork(images);
							} else {
								uploadHomeWork(imageCompressPath);
							}
						}
					});
		} else {
			uploadHomeWork(new ArrayList<String>());
		}

	}

	/**
	 * The parameter shadows the field of the same name; the file parts come from the list passed
	 * in, either compressed or original paths.
	 */
	private void uploadHomeWork(List<String> imageCompressPath) {
		// 描述内容
		String content = et_content.getText().toString().trim();
		// 上传服务器
		tv_top_right.setClickable(false); // 禁止继续点击
		Gson gson = new Gson();
		// 重新发布时避免重复添加班级
		jsonBean.clear();
		// 循环增加bean的id
		for (int i = 0; i < beans.size(); i++) {
			// Each selected class id is wrapped in a ClassJsonBean and the list is serialized as
			// the cid parameter.
			String id = beans.get(i).getId();
			ClassJsonBean cj = new ClassJsonBean(id);
			jsonBean.add(cj);
		}
		// 记录每条语音的时长
		List<String> voiceList = new ArrayList<String>();
		for (int i = 0; i < voicePaths.size(); i++) {
			// onFinish stored the recorded seconds plus one, so subtracting one sends the
			// recorder's value. For example, a 5-second clip is stored as 6 and sent as 5.
			voiceList.add(voicePaths.get(i).getTime() - 1 + "");
		}
		String voiceListJson = gson.toJson(voiceList);
		LogUtil.s("content--->>" + content);
		// 班级的json
		String json = gson.toJson(jsonBean);
		RequestParams params = new RequestParams();
		// The s parameter selects the server route; userId comes from shared preferences and
		// sub_id from the first selected class.
		params.addQueryStringParameter("s", "course/publishHomework");
		params.addQueryStringParameter("userId",
				Utils.getSharePreferenUser(context).getString("uid", null));
		params.addQueryStringParameter("contents", content);
		params.addQueryStringParameter("cid", json);
		params.addQueryStringParameter("sub_id", beans.get(0).getSub_id());
		params.addQueryStringParameter("version", "1");
		params.addQueryStringParameter("voice_length", voiceListJson);
		// A STRICT multipart body with UTF-8; the query parameters and the file parts are sent in
		// the same POST.
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.STRICT, null, Charset.forName("UTF-8"));
		// Image parts are named picture0, picture1 and so on, in list order.
		for (int i = 0; i < imageCompressPath.size(); i++) {
			// 通过这个ID添加图片
			entity.addPart("picture" + i, new FileBody(new File(imageCompressPath.get(i))));
		}
		for (int i = 0; i < voicePaths.size(); i++) {
			// A voice part name encodes its index and its stored seconds, truncated by the int
			// cast. For example, the second clip stored as 6.4 becomes 1_voice_6.
			entity.addPart(i + "_voice_" + (int) voicePaths.get(i).getTime(),
					new FileBody(new File(voicePaths.get(i).getFilePath())));
		}
		params.setBodyEntity(entity);

		HttpUtils httpUtils = CHttpUtils.getHttpUtils();
		// A 30-second timeout is set on the instance returned by CHttpUtils before sending.
		httpUtils.configTimeout(30000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the button is enabled again so the user can retry, and the
						// error message is shown.
						tv_top_right.setClickable(true);
						dismissDefaultProgressDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The dialog is dismissed before parsing, so it closes on every response
						// whatever its content.
						dismissDefaultProgressDialog();
						String json = info.result;
						LogUtil.s(json);
						try {
							JSONObject job = new JSONObject(json);
							int status = job.getInt("status");
							// Only status 200 counts as success. Any other status enables the
							// button again with an error toast. A JSONException enables it again
							// without a toast.
							if (status == 200) {
								Toast.makeText(
										context,
										getString(R.string.publishing_success),
										Toast.LENGTH_SHORT).show();
								// 收起键盘
								KeyBoardUtil
										.closeKeybord(et_content, context);
								// After success the activities are closed through ActUtils and the
								// HomeWorkActivityReflesh action is broadcast so listeners can
								// reload.
								ActUtils.destoryActivitys();
								// 通知主界面刷新数据
								sendBroadcast(new Intent(
										"HomeWorkActivityReflesh"));
							} else {
								tv_top_right.setClickable(true);
								Toast.makeText(
										context,
										getString(R.string.publishing_error),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							tv_top_right.setClickable(true);
							e.printStackTrace();
						}
					}
				});
	}

	// ===========================上传的json===========================
	private ArrayList<ClassJsonBean> jsonBean = new ArrayList<ClassJsonBean>();
	/**
	 * Shared by reference with VoiceAdapter and mutated in place, so it must not be reassigned.
	 */
	private List<VoiceBean> voicePaths = new ArrayList<VoiceBean>();

	/*************************************************************************
	 * 声音检测的监听
	 ************************************************************************/
	class MyAudioRecordFinishListener implements AudioRecordButton.AudioRecordFinishListener {
		@Override
		public void onFinish(float seconds, String filePath) {
			LogUtil.s("time length:" + filePath);
			// Stores the duration plus one; uploadHomeWork subtracts the one again for
			// voice_length.
			VoiceBean vb = new VoiceBean(filePath, seconds + 1);
			// At most three clips are kept. A fourth recording is not added and shows a toast
			// instead.
			if (voicePaths.size() < 3) {
				voicePaths.add(vb);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "最多可发送三条语音", Toast.LENGTH_SHORT)
						.show();
				return;
			}

		}

		@Override
		public void startRecord() {
		}

		@Override
		public void stopRecord() {
		}
	}

	/**
	 * Request code checked in onActivityResult for camera results.
	 */
	private final int CHOOSE_TAKE_PHOTO = 100; // 选择并拍照请求码
	private final int GALLERY = 2; // 不裁剪照片请求码
	/**
	 * Set by onCaputure and read when the camera result arrives, because the result is located
	 * through this file.
	 */
	private File caremaphotoFile; // 拍照照片路径
	private final int PHOTO_REQUEST_CUT = 300; // 裁剪请求码
	private String cameraPicName;

	/**
	 * 打开相机拍照
	 */
	public void onCaputure() {
		// PhotosTool.openCamera returns the target file, which is kept until the camera result
		// returns.
		caremaphotoFile = PhotosTool.openCamera(this, CHOOSE_TAKE_PHOTO);
	}

	// onActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both handled results append paths to imagepaths and imageCompressPath, then rebuild the
		// grid.
		switch (requestCode) {
		case CHOOSE_TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				// A null file means no camera target was recorded, so the result is ignored.
				if (null != caremaphotoFile) {
					String photoFile = caremaphotoFile.getPath();
					imagepaths.add(photoFile);
					imageCompressPath.add(photoFile);
					initGridView();
				}
			}
			break;

		case AlbumPickUtil.REQUEST_CODE_CHOOSE:
			if (resultCode == RESULT_OK) {
				List<String> list = AlbumPickUtil.onActivityResult(requestCode,
						resultCode, data);
				// Album paths are appended in the order AlbumPickUtil returned them.
				for (int i = 0; i < list.size(); i++) {
					imagepaths.add(list.get(i));
					imageCompressPath.add(list.get(i));
				}
				initGridView();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据Uri获取bitmap
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Decodes the stream behind a content URI; returns null when the URI cannot be opened.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	private void initData() {
	}

	// 上传的图片的集合
	private ArrayList<String> imagepaths = new ArrayList<String>();
	/**
	 * Index for index parallel to imagepaths; this is the list releaseHomeWork hands to
	 * compression.
	 */
	private ArrayList<String> imageCompressPath = new ArrayList<String>();
	private final int SELECT_FROM_PHOTOS = 290;

	private String tag = "";// 判断图片压缩状态

	/**
	 * Sets tag from the message code: 0 gives "compressing" and 1 gives "ok"; other codes leave
	 * tag unchanged.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tag = "compressing";
				break;
			case 1:
				tag = "ok";
				break;
			}
		};
	};

}
