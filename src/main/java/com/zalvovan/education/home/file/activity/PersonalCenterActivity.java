/*
 * Shows the signed-in user's profile from the stored user preferences and lets the user change the
 * avatar, plus gender and birthday while they are still unknown. Gender and birthday edits go to
 * ModifyUserNickNameActivity for a result, and the returned text is written straight into the
 * rows. An avatar change goes camera or album, then crop, then a multipart POST. The
 * caremaphotoFile field carries the image file between these steps. A successful upload stores the
 * new face URL, reloads the avatar and broadcasts "refleshHeafImage".
 */
package com.zalvovan.education.home.file.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.chat.ZHFileProvider;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.LoginActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.PhotosTool;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.zalvovan.education.wiget.MyCirlrImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人中心界面
 */
public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private LinearLayout ll_back;
	private TextView tv_center_title;
	private ImageView iv_image_bg; //个人模块背景图片
	private ImageView image_go;//跳转的图标
	private TextView text_unknow;//性别附属的提示
	private MyCirlrImageView iv_image;// 用户头像
	private ImageView iv_head_image_user;
	private LinearLayout ll_add_pictures;
	private String faceImagepath;//头像上传时的路径
	private RelativeLayout rl_name;// 姓名布局
	private TextView tv_namesign;// 个人中心名称
	private TextView tv_name;// 姓名
	private RelativeLayout rl_nick;// 昵称布局
	private TextView tv_nickname;// 昵称
	private RelativeLayout rl_sex;// 性别布局
	private TextView tv_sex;// 性别
	private TextView tv_briday_unknow;//生日附属的提示
	private ImageView iv_birthday_go;//生日跳转的图标
	private RelativeLayout rl_briday;// 生日布局
	private TextView tv_briday;// 生日
	private RelativeLayout rl_zuxiao;// 宗校布局
	private TextView tv_relationship;// 宗校关系
	private TextView tv_education;// 教育顾问
	/**
	 * Adviser text passed in by the launching screen under the "education" extra; shown as is and
	 * may be null.
	 */
	private String education;

	private final int TAKE_PHOTO_CROP = 102;// 拍照上传
	private final int CHOOSE_BIG_PICTURE = 201;// 相册选择大图片
	private final int CROP_BIG_PICTURE = 202; // 裁剪大图片
	private Intent mintent;
	
	/**
	 * Set once a gender edit returns data, so the row cannot reopen the editor again in this
	 * instance.
	 */
	private boolean genderIsModify = false;//性别是否修改过
	private boolean birthdayIsModify = false;//生日是否修改过

	private ArrayList<String> imagepaths = new ArrayList<String>();
	private SharePreferenceUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter);
		context = this;
		// Preference store that holds the cached user fields (face, name, sex, birthday, type,
		// uid) read below.
		sp = Utils.getSharePreferenUser(context);
		education = getIntent().getStringExtra("education");
		LogUtil.s("shenmenehs" + education);
		initView();
		initData();
		
		
	}
	/**
	 * 初始化所有控件
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		iv_birthday_go = (ImageView) findViewById(R.id.iv_birthday_go);
		tv_briday_unknow = (TextView) findViewById(R.id.tv_briday_unknow);
		image_go = (ImageView) findViewById(R.id.gender_go);
		text_unknow = (TextView) findViewById(R.id.tv_sex_unknow);
		tv_center_title = (TextView) findViewById(R.id.tv_center_title);
		iv_image_bg = (ImageView) findViewById(R.id.iv_image_bg);
		tv_center_title.setText(getString(R.string.personal_center_title));

		iv_image = (MyCirlrImageView) findViewById(R.id.iv_image);// 头像
		String background_image = Utils.getSharePreferenUser(context).getString("background_image", "");
		LoadImageUtil.load(background_image, iv_image_bg);
		iv_image.setOnClickListener(new MyOnClickListener());
		LoadImageUtil.load(sp.getString("face", null), iv_image);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);// 姓名和个人中心
		tv_namesign = (TextView) findViewById(R.id.tv_namesign);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_namesign.setText(getString(R.string.personal_center_name));
		tv_name.setText(Utils.getSharePreferenUser(context).getString("name",
				null));

		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		
		rl_briday = (RelativeLayout) findViewById(R.id.rl_briday);

		// Stored sex "1" or "2" picks a label. Anything else, such as a missing key giving "",
		// hides the value and shows the arrow and "unknown" hint. Only in that case does the row
		// get a click listener, so a known gender cannot be edited here.
		if (Utils.getSharePreferenUser(context).getString("sex", "")
				.equals("1")) {
			tv_sex.setText(getString(R.string.personal_center_gender_1));
		} else if (Utils.getSharePreferenUser(context).getString("sex", "")
				.equals("2")) {
			tv_sex.setText(getString(R.string.personal_center_gender_2));
		}else {
			tv_sex.setVisibility(View.GONE);
			image_go.setVisibility(View.VISIBLE);
			text_unknow.setText(getString(R.string.comm_unknown));
			text_unknow.setVisibility(View.VISIBLE);
			rl_sex.setOnClickListener(this);
		}
		
		

		tv_briday = (TextView) findViewById(R.id.tv_briday);// 生日
		// A missing key falls back to the "unknown" string, which counts as a value and is shown
		// as text. The prompt row, with its arrow and click listener, appears only when the stored
		// value is the literal "null".
		if (!(Utils.getSharePreferenUser(context).getString("birthday",
				getString(R.string.comm_unknown)) == null)
				&& !Utils.getSharePreferenUser(context).getString("birthday",
						getString(R.string.comm_unknown)).equals("null")) {

			tv_briday
					.setText(Utils.getSharePreferenUser(context).getString(
							"birthday", getString(R.string.comm_unknown)));
		}else{
			//生日提示行
			iv_birthday_go.setVisibility(View.VISIBLE);
			tv_briday_unknow.setVisibility(View.VISIBLE);
			tv_briday.setVisibility(View.GONE);
			rl_briday.setOnClickListener(this);
		}

		tv_relationship = (TextView) findViewById(R.id.tv_relationship);// 宗校关系
		String userType = Utils.getSharePreferenUser(context).getString("type",
				"");

		// Stored user type maps "3" to teacher, "4" to parent and "5" to the student themself. Any
		// other value, "" included, shows the unknown relationship label.
		if (userType.equals("3")) {
			tv_relationship.setText(getString(R.string.relationship_teacher));
		} else if (userType.equals("4")) {// 非教育用户分为学生本人和家长
			tv_relationship.setText(getString(R.string.relationship_parents));
		} else if (userType.equals("5")) {
			tv_relationship.setText(getString(R.string.relationship_self));
		} else {
			tv_relationship.setText(getString(R.string.relationship_unknown));
		}

		tv_education = (TextView) findViewById(R.id.tv_education);// 教育顾问
		tv_education.setText(education);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_sex:
			// Request codes 200 and 300 must match the cases in onActivityResult that fill the
			// gender and birthday rows.
			if(!genderIsModify){
				Intent intent = new Intent(context,
						ModifyUserNickNameActivity.class);
				intent.putExtra("modify_type", 3);
				startActivityForResult(intent, 200);
			}
			break;
		case R.id.rl_briday:
			if(!birthdayIsModify){
				Intent intent2 = new Intent(context,
						ModifyUserNickNameActivity.class);
				intent2.putExtra("modify_type", 4);
				startActivityForResult(intent2, 300);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the logout confirmation on the shared update-dialog layout. The layout is set after
	 * show() because the window content only exists once the dialog is shown. Confirming clears
	 * the user via Tools.layoutUser and opens LoginActivity without finishing this screen.
	 */
	private void showOutDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.MyDialog).create();
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();

		Window window = dialog.getWindow();
		dialog.setContentView(R.layout.dialog_version_update);

		TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
		TextView tv_update = (TextView) window.findViewById(R.id.tv_update);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		tv_msg.setText("是否退出当前帐号?");

		tv_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.layoutUser(PersonalCenterActivity.this);
				startActivity(new Intent(context, LoginActivity.class));
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The picked image's Uri goes to the cropper. The File it returns replaces
		// caremaphotoFile, so the crop branch uploads that file.
		case GALLERY:
			if (data != null && resultCode == RESULT_OK) {
				caremaphotoFile = PhotosTool.openClip(this, data.getData(),
						PHOTO_REQUEST_CUT);
			}
			break;
		case CHOOSE_TAKE_PHOTO:
			// The camera wrote into the file that onCaputure stored. That file is wrapped in a
			// provider Uri for the cropper, and the returned crop File is kept for the upload
			// step.
			if (resultCode == RESULT_OK) {
				caremaphotoFile = PhotosTool.openClip(this,
						ZHFileProvider.getOutputMediaFileUri(this,
								caremaphotoFile), PHOTO_REQUEST_CUT);
			}
			break;
		case PHOTO_REQUEST_CUT:
			// Upload is done only when the crop returns OK with data; faceImagepath must be set
			// before uploadFace reads it.
			if (data != null && resultCode == RESULT_OK) {
				faceImagepath = caremaphotoFile.getPath();
				uploadFace();
			}
			break;
		case 200:
			// Only data is checked, not resultCode, so any returned intent updates the row with
			// its "sex" extra and locks further edits.
			if (data != null) {
				LogUtil.s("onActivityResult...no null");
				tv_sex.setText(data.getStringExtra("sex"));
				tv_sex.setVisibility(View.VISIBLE);
				image_go.setVisibility(View.GONE);
				text_unknow.setVisibility(View.GONE);
				genderIsModify = true;
				

			} else {
				LogUtil.s("onActivityResult...null");
			}
			break;
		case 300:
			// Same pattern for birthday: the "birthday" extra replaces the hint, and
			// birthdayIsModify blocks reopening.
			if (data != null) {
				LogUtil.s("onActivityResult...no null");
				tv_briday.setText(data.getStringExtra("birthday"));
				tv_briday.setVisibility(View.VISIBLE);
				iv_birthday_go.setVisibility(View.GONE);
				tv_briday_unknow.setVisibility(View.GONE);
				birthdayIsModify = true;
			} else {
				LogUtil.s("onActivityResult...null");
			}
			break;
		case 100:
			LogUtil.s("onActivityResult...");
			if (data != null) {
				LogUtil.s("onActivityResult...no null");
			} else {
				LogUtil.s("onActivityResult...null");
			}
			break;
		case 901:
			LogUtil.s("nidayede,走这里了吗?");

			break;
		}
	}

	
	/**
	 * 开始拍摄
	 */
	public void onCaputure() {
		// The camera's target file is kept so the CHOOSE_TAKE_PHOTO result can hand the same file
		// to the cropper.
		caremaphotoFile = PhotosTool.openCamera(this, CHOOSE_TAKE_PHOTO);
	}
	
	
	/**
	 * 从相册选择图片
	 */
	public void startImageCaptrue() {
		PhotosTool.openLocalAlbum(this, GALLERY);
	}
	/**
	 * Shared across the photo flow: it holds the camera output file and then the crop output file
	 * read by PHOTO_REQUEST_CUT.
	 */
	private File caremaphotoFile;
	private String cameraPicName;
	/**
	 * Request codes here must stay distinct from 200, 300 and each other, or onActivityResult
	 * would route results to the wrong branch.
	 */
	private final int PHOTO_REQUEST_CUT = 301;
	private final int GALLERY = 2;
	private final int CHOOSE_TAKE_PHOTO = 121;

	/**
	 * 将图片Uri转化成Bitmap对象
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null when the Uri cannot be opened, or when BitmapFactory cannot decode the
		// stream.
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

	/** 上传头像 */
	private void uploadFace() {

		LogUtil.s("tupianchangdu:" + imagepaths.size());
		RequestParams params = new RequestParams();
		// The endpoint is picked by the "s" query parameter, and the user id comes from the cached
		// "uid". The image goes as the multipart body field "img".
		params.addQueryStringParameter("s", "user/uploadUserFace");
		params.addQueryStringParameter("userId", Utils
				.getSharePreferenUser(context).getString("uid", null));
		params.addBodyParameter("img", new File(faceImagepath));// 图片的路径
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://app.example/wwwroot/api.php", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network failure only logs and toasts the library's message; the avatar
						// and stored face stay unchanged.
						LogUtil.s("上传face图片失败:" + msg);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LogUtil.s("上次face图片:" + result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							// Only status 200 counts as success, with "data" holding the new face
							// URL. That URL is shown, saved to "face" so later screens load it,
							// and broadcast so other listeners refresh. Any other status is
							// ignored silently, and malformed JSON is only printed.
							if (jsonObject.getInt("status") == 200) {
								String facePath = jsonObject.getString("data");
								LoadImageUtil.load(facePath, iv_image);
								Utils.getSharePreferenUser(context)
										.putString("face", facePath);
								sendBroadcast(new Intent("refleshHeafImage"));

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private class MyOnClickListener implements View.OnClickListener {// 头像布局的监听

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			}

			// Each avatar tap opens a fresh chooser dialog. Camera and album options start their
			// capture flow first and then dismiss; cancel just dismisses.
			final AlertDialog dialog = new AlertDialog.Builder(context,
					R.style.MyDialog).create();
			dialog.show();

			Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_pictures);

			LinearLayout rl_pz = (LinearLayout) window.findViewById(R.id.rl_pz);// 拍照
			LinearLayout rl_xc = (LinearLayout) window.findViewById(R.id.rl_xc);// 相册选择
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
					startImageCaptrue();
					dialog.dismiss();
				}
			});
			rl_qx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

	}

	private void initData() {

	}
}
