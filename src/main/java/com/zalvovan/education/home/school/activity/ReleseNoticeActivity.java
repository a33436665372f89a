/*
 * Composes a notice for either a class or a school and posts it to the server. The "releseType"
 * extra ("0" for class, "1" for school) sets the title, which recipient picker opens, and the
 * "type" value that is sent. The recipient string, the scheduled time and the chosen image paths
 * collect in fields that onActivityResult and the dialogs fill in. Publishing first checks the
 * title, recipients and content. If images are present they are compressed asynchronously, then
 * uploadNotices sends one multipart POST, and a status of 200 closes the screen and broadcasts a
 * refresh.
 */
package com.zalvovan.education.home.school.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.school.adapter.ReleseRcordAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.PhotosTool;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.albumPick.AlbumPickUtil;
import com.zalvovan.education.utils.glide.LoadImageUtil;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布通知
 * 
 */
public class ReleseNoticeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_top_right;
	private RelativeLayout rl_type;// 通知对象
	private RelativeLayout rl_time;// 定时发送
	private EditText et_title;// 通知主题
	private CheckBox cb_wb;// 回复开关
	private CheckBox cb_ts;// 推送开关
	private EditText et_content;// 内容
	private TextView tv_time;// 选择的时间
	private TextView tv_type;// 选择的通知对象
	private GridView add_image;

	/**
	 * These hold the date and time parts from the pickers. They stay null until the user moves a
	 * picker, and then the confirm handler in showTimeDialog fills the gap with the time the
	 * dialog opened. Because they are fields, a choice made in an earlier dialog is kept the next
	 * time the dialog opens.
	 */
	private String mDate;
	private String mTime;

	/**
	 * This value is expected to be "0" (class) or "1" (school). Any other value leaves the title
	 * unset, makes the recipient row do nothing, and sends an empty "type".
	 */
	private String releseType;

	/**
	 * These request codes are passed to startActivityForResult for the two recipient pickers.
	 * onActivityResult uses them to tell which picker's extras key to read.
	 */
	private static final int OBJECT_RESULT_CODE = 901;// 单独属于班级的通知用的返回标记
	private static final int OBJECT_RESULT_CODE2 = 902;// 单独属于学校的通知用的返回标记
	private Context mContext;
	/**
	 * This is the formatted send time, for example "2-3-5 9:5" style with no zero padding. It
	 * stays null unless confirmed in the time dialog, and uploadNotices sends "0" when it is
	 * empty.
	 */
	private String mCalend;

	private ReleseRcordAdapter adapter;

	/**
	 * This code is passed to PhotosTool.openCamera and matched in onActivityResult to pick up the
	 * captured file.
	 */
	private final int CHOOSE_TAKE_PHOTO = 100;
	private final int CHOOSE_BIG_PICTURE = 201;
	private final int GALLERY = 2;
	private final int PHOTO_REQUEST_CUT = 300;
	private final int SELECT_FROM_PHOTOS = 290;
	private String cameraPicName;
	/**
	 * onCaputure sets this before the camera result arrives, and the GALLERY branch replaces it.
	 * The later result branches read its path, so it must be set before those results come in.
	 */
	private File caremaphotoFile;
	private Intent mintent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relese_notice);
		Intent intent = getIntent();
		mContext = this;
		// The string comparisons below dereference this extra, so the launching screen must supply
		// it.
		releseType = intent.getStringExtra("releseType");// 0表示-班级,1表示-学校
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_center_title);
		if (releseType.equals("0")) {
			tv_title.setText(getString(R.string.relese_notice_class_title));
		} else if (releseType.equals("1")) {
			tv_title.setText(getString(R.string.relese_notice_school_title));
		}

		tv_top_right = (TextView) findViewById(R.id.tv_top_right);
		tv_top_right.setVisibility(View.VISIBLE);
		tv_top_right.setOnClickListener(this);

		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		rl_type.setOnClickListener(this);

		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_time.setOnClickListener(this);

		tv_time = (TextView) findViewById(R.id.tv_time);

		et_title = (EditText) findViewById(R.id.et_msg);

		cb_wb = (CheckBox) findViewById(R.id.cb_wb);
		cb_ts = (CheckBox) findViewById(R.id.cb_ts);

		et_content = (EditText) findViewById(R.id.mcet_content);

		tv_type = (TextView) findViewById(R.id.tv_type);

		add_image = (GridView) findViewById(R.id.add_image);
		initGridView();
	}

	/**
	 * There are two lists. imagepaths drives the grid, and imageCompressPath is what releseNotice
	 * compresses and uploads. The camera, album and delete paths add or remove entries in both at
	 * the same index so that they stay aligned.
	 */
	private ArrayList<String> imagepaths = new ArrayList<String>();
	private ArrayList<String> imageCompressPath = new ArrayList<String>();

	// 初始化適配器
	private void initGridView() {
		// This is called again after each photo is added, and each call builds a new adapter over
		// the same imagepaths list.
		add_image.setFocusable(false);
		adapter = new ReleseRcordAdapter(this, imagepaths);
		add_image.setAdapter(adapter);
		add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// A position equal to the list size is the cell after the last image, and tapping
				// it opens the source dialog. For example, with 3 images, positions 0 to 2 delete
				// and position 3 adds.
				if (position == imagepaths.size()) {// 加载可选择照片的路径的dialog
					final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
					dialog.show();
					final Window window = dialog.getWindow();
					window.setContentView(R.layout.dialog_pictures);

					LinearLayout rl_pz = (LinearLayout) window.findViewById(R.id.rl_pz);
					LinearLayout rl_xc = (LinearLayout) window.findViewById(R.id.rl_xc);
					RelativeLayout rl_qx = (RelativeLayout) window.findViewById(R.id.rl_qx);
					rl_pz.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onCaputure();
							dialog.dismiss();
						}
					});
					rl_xc.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The album picker is limited to the remaining slots out of 9. For
							// example, with 6 already chosen, only 3 more can be picked.
							AlbumPickUtil.open(ReleseNoticeActivity.this, 9 - imagepaths.size());
							dialog.dismiss();
						}
					});
					rl_qx.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

				} else {// 将多余的照片删除
					// An entry is removed from both lists at the same index so that compression
					// and upload never send a deleted image.
					imagepaths.remove(position);
					imageCompressPath.remove(position);
					adapter.upDate(imagepaths);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_back) {// 返回
			finish();
		} else if (id == R.id.rl_type) {// 选择类型(对象)
			// Each kind of notice has its own picker and request code. The result comes back under
			// "classData" or "schoolData" respectively.
			if (releseType.equals("0")) {// 班级
				Intent intent = new Intent(this, NoticeNoticationObjectActivity.class);
				intent.putExtra("releseType", releseType);
				startActivityForResult(intent, OBJECT_RESULT_CODE);
			} else if (releseType.equals("1")) {// 学校
				Intent intent = new Intent(this, NoticeNoticationObject2Activity.class);
				intent.putExtra("releseType", releseType);
				startActivityForResult(intent, OBJECT_RESULT_CODE2);
			}
		} else if (id == R.id.tv_top_right) {// 发布
			releseNotice();
		} else if (id == R.id.rl_time) {// 定时发送
			showTimeDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case OBJECT_RESULT_CODE:
			// data is null when the user backs out of the picker, and then the recipient chosen
			// earlier is kept.
			if (data != null) {
				Bundle bundle = data.getExtras();
				objectData = bundle.getString("classData");// 获取通知对象
				// The label shows the picked count from "dataNum", for example the object label
				// followed by "(12)".
				tv_type.setText(getString(R.string.relese_notice_notification_object) + "(" + bundle.getString("dataNum") + ")");
			}
			break;
		case OBJECT_RESULT_CODE2:
			if (data != null) {
				Bundle bundle = data.getExtras();
				objectData = bundle.getString("schoolData");// 获取通知对象
				tv_type.setText(getString(R.string.relese_notice_notification_object) + "(" + bundle.getString("dataNum") + ")");
			}
			break;

		case CHOOSE_TAKE_PHOTO:// 照相机參數
			if (resultCode == RESULT_OK) {
				// The file exists only if onCaputure ran first. Its path goes into both lists and
				// the grid is rebuilt.
				if (caremaphotoFile != null) {
					String filName = caremaphotoFile.getPath();
					imagepaths.add(filName);
					imageCompressPath.add(filName);
					initGridView();
				}
			}
			break;

		case PHOTO_REQUEST_CUT:// 裁剪圖片的返回
			if (data != null) {
				String imagePath = caremaphotoFile.getPath();
				View view = View.inflate(mContext, R.layout.at_evaluation_goods_image, null);
				ImageView iv_more = (ImageView) view.findViewById(R.id.iv_more);
				LoadImageUtil.load(imagePath, iv_more);
				// This enforces the same limit of 9 as the album picker. At 9 the new path is
				// dropped and a toast reports the limit.
				if (imagepaths.size() < 9) {
					imagepaths.add(imagePath);
				} else {
					Toast.makeText(mContext, String.format(getString(R.string.plugin_picture_max_selected), "9"), Toast.LENGTH_SHORT).show();
				}
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						imagepaths.remove(imagePath);
					}
				});
			}
			break;
		case GALLERY: // 相册數據返回
			if (data != null) {
				// The file returned here becomes caremaphotoFile, and the PHOTO_REQUEST_CUT branch
				// later reads its path.
				caremaphotoFile = PhotosTool.openClip(this, data.getData(), 4, 3, 400, 300, 300);
			}
			break;

		case AlbumPickUtil.REQUEST_CODE_CHOOSE:// 选择相册返回结果
			if (resultCode == RESULT_OK) {
				// The picked paths are appended in order after any images already chosen.
				List<String> mList = AlbumPickUtil.onActivityResult(AlbumPickUtil.REQUEST_CODE_CHOOSE, resultCode, data);
				for (int i = 0; i < mList.size(); i++) {
					imagepaths.add(mList.get(i));
					imageCompressPath.add(mList.get(i));
				}
				Log.e("jdoe", imagepaths.size() + "");
				initGridView();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 显示时间控件
	 */
	private void showTimeDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setContentView(R.layout.dialog_show_time);
		final Window window = dialog.getWindow();

		DatePicker mDatePicker = (DatePicker) window.findViewById(R.id.datePicker1);
		TimePicker mTimePicker = (TimePicker) window.findViewById(R.id.timePicker1);
		TextView tv_ture = (TextView) window.findViewById(R.id.tv_ture);
		TextView tv_cancal = (TextView) window.findViewById(R.id.tv_cancal);

		// The current date and time are read once when the dialog opens. They seed the pickers and
		// serve as the fallback for any part the user does not change.
		Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int monthOfYear = calendar.get(Calendar.MONTH);
		final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);// 月的某一天
		final int minute = calendar.get(Calendar.MINUTE);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);// 0-23
		int second = calendar.get(Calendar.SECOND);

		mDatePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months run from 0 to 11, so 1 is added. For example, index 2 is
				// written as 3, and the day is not zero-padded.
				mDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;// 0-11
																			// 从一月开始
			}
		});
		mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
				// The leading space separates this part from the date when the two are joined.
				// Minutes are not padded, so 9:05 becomes " 9:5".
				mTime = " " + hourOfDay + ":" + minuteOfHour;
			}
		});

		tv_ture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The four branches cover every null combination of mDate and mTime. For example,
				// if only the time changed, the result is today's date plus mTime.
				if (mDate != null && mTime != null) {
					mCalend = mDate + mTime;
				} else if (mDate == null && mTime == null) {
					mCalend = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + hour + ":" + minute;
				} else if (mDate != null && mTime == null) {
					mCalend = mDate + " " + hour + ":" + minute;
				} else if (mDate == null && mTime != null) {
					mCalend = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + mTime;
				}
				tv_time.setText(mCalend);
			}
		});
		tv_cancal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private String objectData;

	/**
	 * 发布通知的过程
	 */
	private void releseNotice() {
		// Checks run in the order title, recipients, content. The first one missing shows a toast
		// and returns before the progress dialog appears.
		String title = et_title.getText().toString();
		String content = et_content.getText().toString();
		if (Utils.isEmpty(title)) {
			Toast.makeText(mContext, getString(R.string.relese_notice_empty_title), Toast.LENGTH_SHORT).show();
			return;
		}

		if (Utils.isEmpty(objectData)) {
			Toast.makeText(mContext, getString(R.string.relese_notice_empty_object), Toast.LENGTH_SHORT).show();
			return;
		}

		if (Utils.isEmpty(content)) {// 通知内容为必填
			Toast.makeText(mContext, getString(R.string.relese_notice_empty_notification_content), Toast.LENGTH_SHORT).show();
			return;
		}
		// Both callbacks in uploadNotices dismiss this dialog.
		showDefaultProgressDialog(mContext, getString(R.string.relese_notice_publishing));
		if (imageCompressPath != null && imageCompressPath.size() > 0) {
			// Compression runs asynchronously and calls uploadNotices when done. On failure the
			// uncompressed paths are uploaded instead.
			PhotosTool.CompressTinyAsync(imageCompressPath, new PhotosTool.CompressBitmapBack() {
				@Override
				public void result(boolean result, List<File> files, Throwable throwable) {
					super.result(result, files, throwable);
					if (result) {
						List<String> filePath = new ArrayList<>();
						for (int i = 0; i < files.size(); i++) {
							filePath.add(files.get(i).getPath());
						}
						uploadNotices(filePath);
					} else {
						uploadNotices(imageCompressPath);
					}
				}
			});
		} else {
			// With no images an empty list is passed, so the multipart body carries no file parts.
			uploadNotices(new ArrayList<String>());
		}
	}

	/**
	 * This re-reads the form fields at send time instead of taking them from releseNotice, so
	 * edits made during compression are included.
	 */
	private void uploadNotices(List<String> files) {
		String title = et_title.getText().toString();
		boolean isCb_wb = cb_wb.isChecked();
		boolean isCb_ts = cb_ts.isChecked();
		String content = et_content.getText().toString();

		// The screen code is mapped to the server's type: "0" (class) is sent as "1" and "1"
		// (school) as "2".
		String type = "";
		if (releseType.equals("0")) {
			type = "1";
		} else if (releseType.equals("1")) {
			type = "2";
		}

		// Each checkbox is sent as "1" when checked and "0" otherwise.
		String answer = "";
		if (isCb_wb) {
			answer = "1";
		} else {
			answer = "0";
		}

		String isPush = "";
		if (isCb_ts) {
			isPush = "1";
		} else {
			isPush = "0";
		}

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "campus/publishNotice");
		params.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", ""));
		params.addQueryStringParameter("title", title);
		params.addQueryStringParameter("people", objectData);
		params.addQueryStringParameter("timing", Utils.isEmpty(mCalend) ? "0" : mCalend);
		params.addQueryStringParameter("isAnswer", answer);
		params.addQueryStringParameter("isPush", isPush);
		params.addQueryStringParameter("contents", content);
		params.addQueryStringParameter("type", type);

		// Each file becomes a part named by its index: picture0, picture1, and so on.
		MultipartEntity mEntity = new MultipartEntity(HttpMultipartMode.STRICT, null, Charset.forName("UTF-8"));
		for (int i = 0; i < files.size(); i++) {
			mEntity.addPart("picture" + i, new FileBody(new File(files.get(i))));
		}
		params.setBodyEntity(mEntity);

		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissDefaultProgressDialog();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				dismissDefaultProgressDialog();
				String obj = res.result;
				LogUtil.s(obj);
				if (!Utils.isEmpty(obj)) {
					try {
						JSONObject jb = new JSONObject(obj);
						// The status defaults to 0 when missing, so only an explicit 200 counts as
						// success.
						if (jb.optInt("status", 0) == 200) {
							Toast.makeText(mContext, getString(R.string.relese_notice_post_success), Toast.LENGTH_SHORT).show();
							finish();
							// Any receiver registered for this action refreshes its notice list.
							sendBroadcast(new Intent("ClassNoticeFragmentReflesh"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mContext, getString(R.string.relese_notice_post_error), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void onCaputure() {
		// openCamera returns the target file, which is stored so the CHOOSE_TAKE_PHOTO branch can
		// read its path.
		caremaphotoFile = PhotosTool.openCamera(this, CHOOSE_TAKE_PHOTO);
	}

	/**
	 * 根据Uri获取Bitmap对象
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// This returns null when the URI's stream cannot be opened.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

}
