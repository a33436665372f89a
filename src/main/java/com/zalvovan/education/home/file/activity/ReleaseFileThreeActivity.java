/*
 * Final step of publishing a growth record. It takes the chosen students, the record type and a
 * select-all flag from the previous screen, and collects a title, some content and pictures.
 * Pictures come from the camera or the album through onActivityResult and go into two parallel
 * path lists; the grid shows them and offers the chooser dialog. Publishing compresses the
 * pictures on a background task, then uploadHomeWork posts everything as one multipart request. On
 * a status of 200, every screen registered with ActUtils is closed and a "reflesh" broadcast is
 * sent.
 */
package com.zalvovan.education.home.file.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.file.bean.UploadStudentBean;
import com.zalvovan.education.school.adapter.ReleseRcordAdapter;
import com.zalvovan.education.utils.ActUtils;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.PhotosTool;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.albumPick.AlbumPickUtil;
import com.zalvovan.education.wiget.MyClearEditText;
import com.google.gson.Gson;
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

/**
 * 发布成长档案页面3
 */
public class ReleaseFileThreeActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_center_title;
	private TextView tv_next; // 下一步
	private MyClearEditText met;
	private MyClearEditText tv_title;
	private GridView add_image;
	private TextView tv_file_type;
	private Intent mintent;
	private String type;
	/**
	 * Request code for the camera intent; onActivityResult matches on it to pick up the captured
	 * file.
	 */
	private final int CHOOSE_TAKE_PHOTO = 100;// 来自拍照
	private ReleseRcordAdapter adapter;
	/**
	 * Paths shown in the grid. Each add and each removal is mirrored in imageCompressPath at the
	 * same index, so both lists always have the same length and order.
	 */
	private ArrayList<String> imagepaths = new ArrayList<String>();
	/**
	 * Input list for compression in releaseFile. It is also uploaded as it is if compression
	 * fails.
	 */
	private ArrayList<String> imageCompressPath = new ArrayList<String>();
	private final int SELECT_FROM_PHOTOS = 290;
	private String cameraPicName;// 拍照完的图片
	private Context context;
	/**
	 * Target file returned by PhotosTool.openCamera. It is kept between onCaputure and
	 * onActivityResult, and stays null if the camera could not be opened.
	 */
	private File caremaphotoFile;
	private String isCheckAll;// 是否全选判断
	/**
	 * Deserialized from the "list" extra and serialized back to JSON unchanged in uploadHomeWork.
	 */
	private ArrayList<UploadStudentBean> beans;// 用来接收并处理选中的学生

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_releasefilethree);

		context = this;
		// Registers this screen so that ActUtils.destoryActivitys after a successful publish
		// closes it along with the earlier steps, which register the same way.
		ActUtils.setReleaseFile(ReleaseFileThreeActivity.this);
		initView();
		initData();
	}

	private void initData() {

	}

	private void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			// Unchecked cast; the extra is the ArrayList that ReleaseFileTwoActivity puts under
			// "list".
			beans = (ArrayList<UploadStudentBean>) intent
					.getSerializableExtra("list");
			type = intent.getStringExtra("type");
			isCheckAll = intent.getStringExtra("isCheckAll");
		}

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_center_title = (TextView) findViewById(R.id.tv_center_title);
		tv_center_title.setVisibility(View.VISIBLE);
		tv_center_title.setText(getString(R.string.growth_archives_post_title));
		tv_file_type = (TextView) findViewById(R.id.tv_file_type);

		// type is a code from "1" to "4" set on an earlier screen. Each code picks a label of the
		// form ##label##: and any other value leaves the label unchanged.
		if (type.equals("1")) {
			tv_file_type.setText("##"
					+ getString(R.string.growth_archives_type_study) + "##: ");
		} else if (type.equals("2")) {
			tv_file_type.setText("##"
					+ getString(R.string.growth_archives_type_activity)
					+ "##: ");
		} else if (type.equals("3")) {

			tv_file_type.setText("##"
					+ getString(R.string.growth_archives_type_achievement)
					+ "##: ");
		} else if (type.equals("4")) {
			tv_file_type.setText("##"
					+ getString(R.string.growth_archives_type_life) + "##: ");
		}
		met = (MyClearEditText) findViewById(R.id.met_content);
		tv_title = (MyClearEditText) findViewById(R.id.et_title);

		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		add_image = (GridView) findViewById(R.id.add_image);
		initGridView();
	}

	/**
	 * 查看用户已经选择的图片
	 */
	private void initGridView() {
		// Builds a fresh adapter over imagepaths on every call, which is how onActivityResult
		// refreshes the grid after pictures are added.
		adapter = new ReleseRcordAdapter(this, imagepaths);
		add_image.setAdapter(adapter);
		add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A tap at the position equal to the picture count opens the camera/album chooser,
				// and any lower position removes that picture. For example, with three pictures,
				// position 3 opens the dialog and position 1 removes the second picture from both
				// lists.
				if (position == imagepaths.size()) {
					final AlertDialog dialog = new AlertDialog.Builder(context,
							R.style.MyDialog).create();
					dialog.show();
					Window window = dialog.getWindow();
					window.setContentView(R.layout.dialog_pictures);
					LinearLayout rl_pz = (LinearLayout) window
							.findViewById(R.id.rl_pz);// 拍照
					LinearLayout rl_xc = (LinearLayout) window
							.findViewById(R.id.rl_xc);// 相册
					RelativeLayout rl_qx = (RelativeLayout) window
							.findViewById(R.id.rl_qx);// 取消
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
							// The album picker is given the room left out of nine; with three
							// pictures already chosen it receives 6. Camera shots are added
							// without this count.
							AlbumPickUtil.open(ReleaseFileThreeActivity.this,
									9 - imagepaths.size());// 打开图库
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
					imagepaths.remove(position);
					imageCompressPath.remove(position);
					// The adapter is updated in place here instead of being rebuilt.
					adapter.upDate(imagepaths);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			ActUtils.removeActivity(this);
			break;
		case R.id.tv_next:
			// 点击发布按钮
			if (met.getText().toString().equals("")
					|| TextUtils.isEmpty(tv_title.getText())) {
				if (met.getText().toString().equals("")) {
					Toast.makeText(context,
							getString(R.string.growth_archives_empty_file_contents),
							Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(context,
						getString(R.string.growth_archives_empty_file_title),
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				releaseFile();
			}

			break;
		}

	}

	/**
	 * 上传文件到网络
	 */
	private void releaseFile() {

		// 如果图片选了，先压缩图片，再上传
		showDefaultProgressDialog(context,
				getString(R.string.growth_archives_publishing));
		// The progress dialog opened above is dismissed only in the upload callbacks, so every
		// branch here must end in uploadHomeWork.
		if (null != imageCompressPath && imageCompressPath.size() > 0) {
			PhotosTool.CompressTinyAsync(imageCompressPath,
					new PhotosTool.CompressBitmapBack() {
						@Override
						public void result(boolean isSuccess, List<File> fList,
								Throwable throwable) {
							super.result(isSuccess, fList, throwable);
							if (isSuccess) {
								List<String> strPath = new ArrayList<String>();
								for (int i = 0; i < fList.size(); i++) {
									strPath.add(fList.get(i).getPath());
								}
								uploadHomeWork(strPath);
							} else {
								// If compression fails, the uncompressed originals are uploaded
								// instead, so the publish still goes ahead.
								uploadHomeWork(imageCompressPath);
							}
						}
					});
		} else {
			uploadHomeWork(new ArrayList<String>());
		}

	}

	private void uploadHomeWork(List<String> upPaths) {
		Gson gson = new Gson();
		// The selected students travel as a JSON array inside the "list" query parameter, not in
		// the multipart body.
		String list = gson.toJson(beans);
		LogUtil.s(isCheckAll + "**" + type + "**" + list);
		RequestParams params = new RequestParams();
		// "s" names the server action; the other values are query parameters sent next to the
		// multipart body.
		params.addQueryStringParameter("s", "comment/publishRecord");
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("list", list);
		params.addQueryStringParameter("all", isCheckAll);
		SharePreferenceUtil sp = Utils.getSharePreferenUser(context);
		// userId is read from the "uid" preference and is null when that key is absent.
		params.addQueryStringParameter("userId", sp.getString("uid", null));
		params.addQueryStringParameter("contents", met.getText().toString()
				.trim());
		params.addQueryStringParameter("title", tv_title.getText().toString()
				.trim());
		// STRICT mode with UTF-8 for the part headers. The body holds only the picture files, and
		// is empty when no pictures were chosen.
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.STRICT, null, Charset.forName("UTF-8"));
		// Parts are numbered in list order; two paths give picture0 and picture1.
		for (int i = 0; i < upPaths.size(); i++) {
			entity.addPart("picture" + i, new FileBody(new File(
					upPaths.get(i))));
		}
		params.setBodyEntity(entity);
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://edu.example/wwwroot/api.php", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissDefaultProgressDialog();
						// Shows the message text that the HTTP library passes on failure.
						Toast.makeText(context, arg1, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissDefaultProgressDialog();
						String result = arg0.result;
						LogUtil.s("**********" + result);
						int status;
						try {
							JSONObject obj = new JSONObject(result);
							// Only a status of 200 counts as success. Any other status shows the
							// generic error message.
							status = obj.getInt("status");
							if (status == 200) {
								Toast.makeText(
										context,
										getString(R.string.publishing_success),
										Toast.LENGTH_SHORT).show();
								// 停止当前所有运行的activity
								ActUtils.destoryActivitys();
								// Sent after the tracked activities are told to finish, so any
								// receiver registered for the "reflesh" action can reload.
								sendBroadcast(new Intent("reflesh"));
							} else {
								Toast.makeText(context,
										getString(R.string.publishing_error),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// The progress dialog is already dismissed at this point, so a
							// response that is not JSON ends with no message to the user.
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 拍照获取图片
	 */
	public void onCaputure() {
		// Keeps the returned File so that onActivityResult can read the photo path once the camera
		// returns.
		caremaphotoFile = PhotosTool.openCamera(this, CHOOSE_TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CHOOSE_TAKE_PHOTO:
			// A cancelled shot, or a missing target file, adds nothing.
			if (RESULT_OK == resultCode && caremaphotoFile != null) {
				String photoPath = caremaphotoFile.getPath();
				imagepaths.add(photoPath);
				imageCompressPath.add(photoPath);
				initGridView();
			}
			break;
		case AlbumPickUtil.REQUEST_CODE_CHOOSE:// 从相册选择
			if (RESULT_OK == resultCode) {
				// Paths are appended in the order the picker returns them, to both lists.
				List<String> pickedPaths = AlbumPickUtil.onActivityResult(
						requestCode, resultCode, data);
				for (int i = 0; i < pickedPaths.size(); i++) {
					imagepaths.add(pickedPaths.get(i));
					imageCompressPath.add(pickedPaths.get(i));
				}
				Log.e("ReleaseFile", imagepaths.size() + "");
				initGridView();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null when the content stream for the Uri cannot be opened, and otherwise returns
	 * whatever BitmapFactory decodes.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this screen from the ActUtils registry after the system back action finishes it,
		// in the same way the back button does.
		ActUtils.removeActivity(this);
	}

}
