/*
 * Drives the signed-in user's profile screen, which runs as a child of a parent activity. onCreate
 * binds the views and reads a cached UserInfoMainMod. loadView copies the user and counter fields
 * into the views, and onResume refreshes them from the server. Clicks open web pages through
 * openPGUrl or native activities, or start a call, customer chat, the share board or cache
 * clearing. Changing the avatar is a chain of results that all go through the parent: camera
 * (request 1) or gallery (2), then crop (3), compress, Base64 upload and redraw. isReload makes
 * the resume that follows such a result skip one server refresh.
 */
package com.zalvovan.cliffordapps.app.activitys.myactivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.feedback.FeedbackMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.store_settle.StoreSettleMainActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallMyOrderActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallShoppingCartActivity;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletMainActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.models.phonegap.UserInfoMainMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.CacheManger;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.app.utils.MyFileProvider;
import com.zalvovan.cliffordapps.app.utils.OnTabActivityResultListener;
import com.zalvovan.cliffordapps.app.utils.PermissionUtils;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.ShareUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.app.utils.permissionshelper.PermissionsHelper;
import com.zalvovan.cliffordapps.app.utils.shortcutbadger.ShortcutBadger;
import com.zalvovan.cliffordapps.jdmall.feature.JDGetDefaultLocationManager;
import com.zalvovan.cliffordapps.jdmall.util.SPTool;
import com.zalvovan.cliffordapps.util.CacheUtil;
import com.zalvovan.education.utils.FileTool;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**我*/
public class MyHomeActivity extends CommonActivity implements View.OnClickListener,OnTabActivityResultListener {
	private String loginPhonenumber;//用户帐号
	/**
	 * Null for a guest who has no cached UserInfoMainMod. Entry points that need the account check
	 * it and show the guest login dialog instead.
	 */
	private UserInfoMod userInfo;
	/**
	 * Loaded from the "user" preferences, which loadView and a finished crop both set to true.
	 */
	private boolean headSignal = false;//是否存在头像记录
	private TextView tvCollectNum;//我的收藏
	private TextView tvTicketNum;//门票
	private TextView tvMsgNum;//消息

	/**
	 * Content of the last UserInfoMainMod, assigned together with userInfo. loadView reads both
	 * whenever userInfo is non-null, so they must be set as a pair.
	 */
	protected UserInfoMainMod.Content myMainInfo;
	private ImageView ivHeadpicMyfragment;
	private RelativeLayout rlInfoMymainfragment;
	private RelativeLayout rlPicMymainfragment;
	private RelativeLayout rlPointsMymain;
	private RelativeLayout rlMycollectMymain;
	private LinearLayout rlOnLineServiceMymain;//在线客服
	private LinearLayout rlCalltelMymain;
	private RelativeLayout rlVoucherMymain;
	private RelativeLayout rlFeedbackMymain;
	/**
	 * Options shared by every remote avatar load: a circular crop, with the default avatar shown
	 * while loading.
	 */
	private RequestOptions requestOptions = new RequestOptions().circleCrop().placeholder(R.drawable.default_avatar);
	private LinearLayout llProprietorCartMymain;
	private ImageView ivSetMymain;
	private ImageView ivMessageMymain;
	private RelativeLayout rlMyTransportTicketMain;
	private TextView tvScancontentHomeScancontent;
	private TextView tvProtocolRegister;
	private TextView serviceTel;
	private TextView tvVoucherNum;
	private TextView tvMyCreditsNum;
	private RelativeLayout rlMoneyMain;
	private TextView tvMyMoneyNum;
	private RelativeLayout rlMyOrder;
	private TextView tvMyOrderNum;
	private RelativeLayout rlMyShoppingCart;
	private TextView tvMyShoppingCardNum;
	private RelativeLayout rlHouseCardMain;
	private RelativeLayout rlShare;
	private RelativeLayout rlClearCache;
	/**
	 * When true, loadView does not load the server avatar, so the bitmap drawn locally after an
	 * upload stays visible. saveMyBitmap sets it and clears it again.
	 */
	private boolean runLocalAvatar = false;
	/**
	 * Name of the camera output file in the disk cache directory. Capture and result code 1 both
	 * build the path from it, so they refer to the same file.
	 */
	private String fileName = "touXiang.png";
	/**
	 * Destination of the current crop. startPhotoZoom replaces it with a new timestamped file
	 * after deleting the previous one, and it is deleted again once the upload is answered.
	 */
	private Uri uritempFile;
	/**
	 * File written by the camera. It is kept so a crop that returns no data can delete it.
	 */
	private File touxiang;
	private String serviceTelStr;
	/**
	 * Extra key that toStartActivity sets to true on each intent it launches.
	 */
	public static final String BACK_MYHOMEACTIVITY = "";
	/**
	 * onResume fetches from the server only while this is true. A successful activity result sets
	 * it false, so the resume after the picker, camera or crop skips one fetch and resets it to
	 * true.
	 */
	private Boolean isReload = true;
	private RelativeLayout rlStoreSettle;
	private RelativeLayout rlActionBarFix;
	/**
	 * Opens customer chat for the current user. A guest gets the login dialog instead. The same
	 * user id is passed as sdk_token and as the chat entry id, which ties the chat session to the
	 * account, and the nick name and mobile are taken from userInfo.
	 */
	private void initUdesk() {
		if(userInfo==null){
			showGuestLoginDialog();
			return;
		}
		String userid = userInfo.getUserId();
		//设置用户唯一标识userid,设置客户信息
		Map<String, String> info = new HashMap<>();
		info.put("sdk_token", userid);//用户的唯一标识（必须传入）
		info.put("nick_name", userInfo.getUserCode());//用户昵称
		info.put("cellphone", userInfo.getRegmobile());//手机号码
		UdeskConfig.Builder builder=new UdeskConfig.Builder(); //必须以此种方式获取对象，通过builder的set方法进行参数属性的设置；
		builder.setDefualtUserInfo(info);
		UdeskSDKManager.getInstance().entryChat(MyApplication.getInstance(), builder.build(),userid);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound and listeners set before loadView writes to them. The cached mod is
		// read before loadView because loadView returns early while userInfo is null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_main_fragment);
		SharedPreferences mysp = this.getSharedPreferences("user", MODE_PRIVATE);
		loginPhonenumber = mysp.getString("loginPhonenumber", "");
		headSignal = mysp.getBoolean("headSignal", false);

		rlActionBarFix=this.findViewById(R.id.rlActionBarFix);
		// Pads the top of the action bar by the height that $ reports, so the bar sits below the
		// status bar.
		rlActionBarFix.setPadding(0,$.getFixStatusHeightPx(this),0,0);

		tvScancontentHomeScancontent = (TextView) findViewById(R.id.tvScancontentHomeScancontent);
		tvProtocolRegister = (TextView) findViewById(R.id.tvProtocolRegister);
		ivHeadpicMyfragment=(ImageView)findViewById(R.id.ivHeadpicMyfragment);
		rlInfoMymainfragment=(RelativeLayout)findViewById(R.id.rlInfoMymainfragment);
		rlPicMymainfragment=(RelativeLayout)findViewById(R.id.rlPicMymainfragment);
		rlCalltelMymain=(LinearLayout)findViewById(R.id.rlCalltelMymain);
		rlOnLineServiceMymain=(LinearLayout)findViewById(R.id.rlOnLineServiceMymain);
		rlPointsMymain=(RelativeLayout)findViewById(R.id.rlPointsMymain);
		rlMycollectMymain=(RelativeLayout)findViewById(R.id.rlMycollectMymain);
		rlVoucherMymain=(RelativeLayout)findViewById(R.id.rlVoucherMymain);
		rlFeedbackMymain=(RelativeLayout)findViewById(R.id.rlFeedbackMymain);
		llProprietorCartMymain=(LinearLayout) findViewById(R.id.llProprietorCartMymain);
		ivSetMymain=(ImageView) findViewById(R.id.ivSetMymain);
		ivMessageMymain=(ImageView) findViewById(R.id.ivMessageMymain);
		rlMyTransportTicketMain=(RelativeLayout) findViewById(R.id.rlMyTransportTicketMain);
		serviceTel=(TextView) findViewById(R.id.tvCardNOItemMyCare);//客服电话
		tvVoucherNum=(TextView) findViewById(R.id.tvVoucherNum);
		tvMyCreditsNum=(TextView) findViewById(R.id.tvMyCreditsNum);
		rlMoneyMain=(RelativeLayout) findViewById(R.id.rlMoneyMain);
		tvMyMoneyNum=(TextView) findViewById(R.id.tvMyMoneyNum);
		rlMyOrder=(RelativeLayout) findViewById(R.id.rlMyOrder);
		rlMyShoppingCart=(RelativeLayout) findViewById(R.id.rlMyShoppingCart);
		rlHouseCardMain=(RelativeLayout) findViewById(R.id.rlHouseCardMain);
		rlShare=(RelativeLayout) findViewById(R.id.rlShare);
		rlClearCache=(RelativeLayout) findViewById(R.id.rlClearCache);
		rlStoreSettle=(RelativeLayout) findViewById(R.id.rlStoreSettle);

		tvMyOrderNum=(TextView) findViewById(R.id.tvMyOrderNum);
		tvMyShoppingCardNum=(TextView) findViewById(R.id.tvMyShoppingCardNum);

		tvCollectNum=(TextView) findViewById(R.id.tvCollectNum);
		tvTicketNum=(TextView) findViewById(R.id.tvTicketNum);

		tvMsgNum=(TextView) findViewById(R.id.tvMsgNum);

		llProprietorCartMymain.setOnClickListener(this);
		rlCalltelMymain.setOnClickListener(this);
		rlOnLineServiceMymain.setOnClickListener(this);
		rlInfoMymainfragment.setOnClickListener(this);
		rlPointsMymain.setOnClickListener(this);
		rlMycollectMymain.setOnClickListener(this);
		rlVoucherMymain.setOnClickListener(this);
		rlMoneyMain.setOnClickListener(this);
		rlFeedbackMymain.setOnClickListener(this);
		ivSetMymain.setOnClickListener(this);
		ivMessageMymain.setOnClickListener(this);
		rlMyTransportTicketMain.setOnClickListener(this);
		rlMyOrder.setOnClickListener(this);
		rlMyShoppingCart.setOnClickListener(this);
		rlHouseCardMain.setOnClickListener(this);
		rlShare.setOnClickListener(this);
		rlClearCache.setOnClickListener(this);
		rlStoreSettle.setOnClickListener(this);
		// The first getModFromSp call only tests that a cached mod exists, and the second reads
		// its content.
		if($.getModFromSp(UserInfoMainMod.class)!=null){
			myMainInfo = $.getModFromSp(UserInfoMainMod.class).getContent();
			userInfo = myMainInfo.getUser();
		}
		loadView();
	}
	/**
	 * Shows a one-line prompt telling a guest to log in. It closes through the cancel area or a
	 * tap outside the dialog.
	 */
	private void showGuestLoginDialog(){
		LayoutInflater inflaterDl = getLayoutInflater();
		View layout = inflaterDl.inflate(R.layout.alert_dialog_onesentence, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		RelativeLayout rl_cancle=(RelativeLayout)layout.findViewById(R.id.rlCancleAlertdialogone);
		RelativeLayout rl_confirm=(RelativeLayout)layout.findViewById(R.id.rlConfirmAlertdialogone);
		TextView dialoginfo=(TextView)layout.findViewById(R.id.tvDialoginfoAlertdialog);
		dialoginfo.setTextColor(0xff000000);
		dialoginfo.setText("您是游客需要登录才能进入？");
		// 设置监听
		rl_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);// 添加动画
		WindowManager.LayoutParams lp = window.getAttributes();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();// 显示对话框
	}
	@Override
	protected void onRestart() {
		// Redraws from the current fields when the activity comes back. onResume then runs as well
		// and may fetch and redraw again.
		super.onRestart();
		loadView();
	}

	/** 加载数据*/
	private void loadView(){
		// For a guest the views keep their layout defaults.
		if(userInfo==null){
			return ;
		}
		SharedPreferences mysp = this.getSharedPreferences("user", MODE_PRIVATE);
		loginPhonenumber = mysp.getString("loginPhonenumber", "");
		headSignal = mysp.getBoolean("headSignal", false);
		tvScancontentHomeScancontent.setText(userInfo.getUserCode());
		tvProtocolRegister.setVisibility(View.VISIBLE);
		tvProtocolRegister.setText("Lv"+ myMainInfo.getMemberlevel());
		// The avatar URL is HOST_NAME, then "b2cupload", then the logo path. For example, a logo
		// path "/a/b.png" gives HOST_NAME followed by "b2cupload/a/b.png".
		String userPhotoUrl = Constants.HOST_NAME+"b2cupload"+userInfo.getLogoImgUrl();

		if(!runLocalAvatar){
			LoadImageUtil.load(ivHeadpicMyfragment,userPhotoUrl,requestOptions);
		}
		// Marks in the preferences that an avatar record exists, each time a user is shown. commit
		// writes synchronously.
		mysp.edit().putBoolean("headSignal", true).commit();
		tvVoucherNum.setText(myMainInfo.getVoucherNum());
		tvMyCreditsNum.setText(myMainInfo.getvSum());
		tvMyMoneyNum.setText(myMainInfo.getUserBalance());
		tvMyOrderNum.setText(myMainInfo.getiNum());
		tvMyShoppingCardNum.setText(myMainInfo.getCartNum());

		tvCollectNum.setText(myMainInfo.getCollectNum());
		tvTicketNum.setText(myMainInfo.getTicketNum());

		serviceTelStr = myMainInfo.getServiceTime();
		// The service time gets a label prefix only when it is non-empty. Otherwise the text is
		// cleared.
		serviceTelStr = TextUtils.isEmpty(serviceTelStr)?"":"服务时间："+serviceTelStr;
		serviceTel.setText(serviceTelStr);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id. Each branch either launches a screen or a page, or
		// guards a guest first.
		if (view.getId() == R.id.rlInfoMymainfragment) {
			// The profile area asks for camera and storage permissions through the parent
			// activity. Only once they are granted does task open the avatar source dialog.
			new PermissionUtils.PermussionTask(getParent(), Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE) {

				@Override
				protected void task() {
					MyHomeActivity.this.showDialog();
				}

				@Override
				public void onPermissionsDenied() {
					super.onPermissionsDenied();
					// The helper registered on $ reports a denied permission, and the toast is
					// picked from that value: one message for the camera, another for storage.
					String value = $.getPermissionsHelper().checkFalsePermissions(Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);

					if (value.equals(Manifest.permission.CAMERA)) {
						$.toast("摄像头不可用，请检查是否开启摄像头访问权限！");
					} else if (value.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
							|| value.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						$.toast("相册访问失败，请检查是否开启手机存储访问权限！");
					}

				}
			}.run();
		} else if (view.getId() == R.id.rlCalltelMymain) {
			// A guest has no myMainInfo, so the hotline needs a login. An empty service number
			// makes the click do nothing.
			if(myMainInfo==null){
				showGuestLoginDialog();
				return;
			}
			String phonenumber = myMainInfo.getServiceTel();
			if(phonenumber.equals("")){
				return;
			}

			LayoutInflater inflaterDl = getLayoutInflater();
			View layout = inflaterDl.inflate(R.layout.alert_dialog_onesentence, null);
			// The helper is registered on $ so that onRequestPermissionsResult can forward the
			// grant result to it.
			PermissionsHelper permissionsHelper = new PermissionsHelper(getParent(),new String[]{Manifest.permission.CALL_PHONE},true);
			$.setPermissionsHelper(permissionsHelper);
			new PermissionUtils.PermussionTask(permissionsHelper,Manifest.permission.CALL_PHONE) {
				@Override
				protected void task() {
					AlertDialog.Builder builder = new AlertDialog.Builder(MyHomeActivity.this);
					builder.setTitle("确定要拨打电话  "+myMainInfo.getServiceTel());
					builder.setCancelable(true);
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							// ACTION_CALL on a tel: URI dials straight away and needs CALL_PHONE,
							// which is why it runs inside the permission task and behind a confirm
							// dialog.
							Uri data = Uri.parse("tel:" + myMainInfo.getServiceTel());
							intent.setAction(Intent.ACTION_CALL);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(data);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}.run().getPermissionsHelper();

		} else if (view.getId() == R.id.rlOnLineServiceMymain) {
			initUdesk();
		} else if (view.getId() == R.id.llProprietorCartMymain) {
			// Both this entry and rlHouseCardMain open the same card list page.
			this.openPGUrl("property/cardList.html?from=mycard&setting=1");
		} else if (view.getId() == R.id.rlPointsMymain) {
			this.openPGUrl("personal/myCredit.html");
		} else if (view.getId() == R.id.rlMycollectMymain) {
			this.openPGUrl("services/collectList.html");
		} else if (view.getId() == R.id.rlVoucherMymain) {
			this.openPGUrl("personal/myVoucherList.html");
		} else if (view.getId() == R.id.rlFeedbackMymain) {
			startActivity(new Intent(this, FeedbackMainActivity.class));
		} else if (view.getId() == R.id.ivSetMymain) {
			this.openPGUrl("personal/setting.html");
		} else if (view.getId() == R.id.ivMessageMymain) {
			this.openPGUrl("personal/mymsg.html");
		} else if (view.getId() == R.id.rlMyTransportTicketMain) {
			this.openPGUrl("personal/myTicketQrcode.html");
		} else if (view.getId() == R.id.rlMyOrder) {
			toStartActivity(new Intent(this, MallMyOrderActivity.class));
		} else if (view.getId() == R.id.rlMyShoppingCart) {
			Intent intent = new Intent();
			intent.setClass(this, MallShoppingCartActivity.class);
			toStartActivity(intent);
		} else if (view.getId() == R.id.rlHouseCardMain) {
			this.openPGUrl("property/cardList.html?from=mycard&setting=1");
		} else if (view.getId() == R.id.rlShare) {
			share();
		} else if (view.getId() == R.id.rlClearCache) {
			// Clears four separate caches in sequence: CacheUtil, CacheManger, SPTool and the
			// JDGetDefaultLocationManager state.
			CacheUtil.clear();
			CacheManger.getInstance(this).clear();
			SPTool.getInstance().clear();
			JDGetDefaultLocationManager.getInstance().clear();
		} else if (view.getId() == R.id.rlMoneyMain) {
			if(userInfo==null){
				showGuestLoginDialog();
				return;
			}
			// The wallet screen receives appData in this order: the page name, the URL-encoded
			// user code and the password. The host package name is added beside it. Encoding keeps
			// any reserved characters in the user code intact.
			List<String> vals = new ArrayList<String>();
			vals.add("WalletIndex");
			vals.add(Uri.encode(userInfo.getUserCode()));
			vals.add(userInfo.getPassWord());
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("appData", (ArrayList<String>) vals);
			bundle.putString("appPackage", getPackageName());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(this, WalletMainActivity.class);
			toStartActivity(intent);
		} else if (view.getId() == R.id.rlStoreSettle) {
			Intent intent = new Intent();
			intent.setClass(this, StoreSettleMainActivity.class);
			toStartActivity(intent);
		}
	}

	/**
	 * Back is handed to the parent, so the hosting container decides what back does rather than
	 * this child finishing alone.
	 */
	@Override
	public void onBackPressed() {
		this.getParent().onBackPressed();
	}

	/**
	 * Tags the intent with BACK_MYHOMEACTIVITY set to true so the started screen can tell it was
	 * opened from here.
	 */
	public void toStartActivity(Intent intent){
		intent.putExtra(BACK_MYHOMEACTIVITY,true);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips exactly one refresh after a successful activity result and re-arms the flag for
		// the next resume.
		if(!isReload){
			isReload = true;
			return;
		}
		// Reloads the profile with times=2. On stat "0" it updates the application-wide user info
		// and the local fields, then redraws. The two posts here run independently, and either may
		// finish first.
		$.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getOrderType");
		params.addBodyParameter("times", "2");
		$.post(params, new $.Resp<UserInfoMainMod>(UserInfoMainMod.class) {
			@Override
			public void onResult(UserInfoMainMod mod, String jstr) {
				super.onResult(mod, jstr);
				if(mod.getStat().equals("0")){
					$.getApp().setUserInfo(mod.getContent().getUser(), mod.getContent());
					myMainInfo = mod.getContent();
					userInfo = myMainInfo.getUser();
					loadView();
				}
			}
		});
		// The unread count is read from the raw JSON "content". For example, "150" becomes 150 and
		// shows "99+" with a badge of 150. "0" sets the text and hides the label. An empty or
		// non-digit value, including a minus sign, hides it and leaves the badge unchanged.
		$.post(new $.PGHttpParams("/cfapp/msg.spring?method=getUnreadNum"), new $.Resp<PGCommonMod>(PGCommonMod.class) {
			@Override
			public void onResult(PGCommonMod mod, String jstr) {
				super.onResult(mod, jstr);
				try {
					JSONObject jobj = new JSONObject(jstr);
					if(jobj.has("content")){
						String num = jobj.getString("content");
						String msgNum = "";
						if(!TextUtils.isEmpty(num) && TextUtils.isDigitsOnly(num)){
							int inum = Integer.parseInt(num);
							msgNum = 	inum>99?"99+":inum+"";
							ShortcutBadger.applyCount(MyHomeActivity.this, inum);
							tvMsgNum.setText(msgNum);
							if(inum>0)
								tvMsgNum.setVisibility(View.VISIBLE);
							else
								tvMsgNum.setVisibility(View.GONE);
						}else{
							tvMsgNum.setVisibility(View.GONE);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				}
		});
	}

	/**
	 * Builds the share board. The base URL ends in "type=", and the chosen platform appends its
	 * tag: QQ gives qq, QZONE gives zone, WEIXIN gives weixin, WEIXIN_CIRCLE gives circle and
	 * anything else gives other. Picking WEIXIN therefore shares a URL ending "&type=weixin".
	 */
	public void share(){
		final String APP_URL = Constants.HOST_NAME + "share/ActivityManage@toActivityShare.action?activityid=0&type=";
		// The same image serves as the board preview and the web card thumbnail.
		final UMImage image = new UMImage(this, R.drawable.icon_1);
		ShareUtils.getInstance().share(this,"一万响","点击下载一万响apps",APP_URL,image,new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				String web = APP_URL;
				if (share_media.toString().equals(SHARE_MEDIA.QQ.toString())) {
					web = web + "qq";
				} else if (share_media.toString().equals(SHARE_MEDIA.QZONE.toString())) {
					web = web + "zone";
				} else if (share_media.toString().equals(SHARE_MEDIA.WEIXIN.toString())) {
					web = web + "weixin";
				} else if (share_media.toString().equals(SHARE_MEDIA.WEIXIN_CIRCLE.toString())) {
					web = web + "circle";
				} else {
					web = web + "other";
				}
				UMWeb UM_WEB = new UMWeb(web);
				UM_WEB.setTitle("一万响" );//标题
				UM_WEB.setDescription("点击下载一万响apps");
				UM_WEB.setThumb(image);
				new ShareAction(MyHomeActivity.this).withMedia(UM_WEB)
						.setPlatform(share_media)
						.setCallback(ShareUtils.getInstance().umShareListener)
						.share();
			}
		});
	}
	/**
	 * Shows the avatar source sheet. Setting y to the display height and width to fill parent
	 * places it at the bottom across the full width. Every button dismisses it.
	 */
	private void showDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,R.style.transparentFrameWindowStyle);

		dialog.setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		Button bnGallery = (Button) layout.findViewById(R.id.bnGallery);//相册
		Button bnPhotograph = (Button) layout.findViewById(R.id.bnPhotograph);//拍照
		Button bnCancel = (Button) layout.findViewById(R.id.bnCancel);// 取消

		bnGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
				getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Started from the parent with request code 2, so the result comes back through
				// onTabActivityResult.
				getParent().startActivityForResult(getAlbum, 2);
				dialog.dismiss();
			}
		});
		bnPhotograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera is offered only when external storage is mounted. The capture is
				// written through a FileProvider URI, with read and write grants, to the fileName
				// file that result code 1 later reads.
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
					try {
						Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						File file = new File(FileTool.getDiskCacheDir(fileName));
						Uri imageUri = MyFileProvider.getOutputMediaFileUri(context, file);
						camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						camera.putExtra("orientation", 0);
						camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 保存在sdcard中
						getParent().startActivityForResult(camera, 1);// 相机
					} catch (ActivityNotFoundException e) {
						Toast.makeText(MyHomeActivity.this, "没有找到储存目录", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(MyHomeActivity.this, "请插入储存卡。", Toast.LENGTH_LONG).show();
				}

				dialog.dismiss();
			}
		});
		bnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();// 显示对话框
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		if ($.getPermissionsHelper() != null) {
			$.getPermissionsHelper().onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareUtils.getInstance().onActivityResult(this,requestCode,resultCode,data);

		if (resultCode != RESULT_OK) {
			return;
		}
		isReload =false;

		switch (requestCode) {
			case 1:// 拍照
				// Rebuilds the capture path. A missing file means the camera wrote nothing, so no
				// crop starts.
				touxiang = new File(FileTool.getDiskCacheDir(fileName));
				if(!touxiang.exists()){
					return;
				}
				startPhotoZoom(MyFileProvider.getOutputMediaFileUri(context,touxiang));
				break;
			case 2:// 从相册中选取
				if(data==null)
					return;
				// The picked image's URI is cropped directly. No copy is made first.
				startPhotoZoom(data.getData());
				break;
			case 3:// 取得裁剪后的图片

				if (data != null) {
					SharedPreferences mysp = this.getSharedPreferences("user",
							MODE_PRIVATE);
					SharedPreferences.Editor e = mysp.edit();
					e.putBoolean("headSignal", true);
					e.commit();

					setPicToView(data);
				}else{
					// A crop that returns no data discards the captured photo.
					if(touxiang!=null)
						touxiang.delete();
					return;
				}
				break;
			default:
				break;
		}

	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Sends the image to a crop activity with request code 3. The previous crop output is
		// deleted before a new timestamped name is made, so at most one temporary crop file
		// remains. The crop is 1:1 at 300 by 300 with return-data false, so the result arrives in
		// the output file rather than in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		// 删除裁剪时生成的图片
		deleteClipPhotos(uritempFile);
		// 裁剪生成图片
		uritempFile = Uri.fromFile(new File(FileTool.getDiskCacheDir(System.currentTimeMillis() + ".png")));

		intent.putExtra("output", uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("crop", "true");// 裁剪
		intent.putExtra("aspectX", 1);// 宽高比例为1
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		getParent().startActivityForResult(intent, 3);// 裁剪
	}
	/**
	 * 删除裁剪时生成的图片
	 */
	public void deleteClipPhotos(Uri uri){
		// Does nothing for a null URI or one that FileTool cannot resolve to a path.
		if(uri==null){
			return;
		}
		String path = FileTool.getPathFromUri(MyHomeActivity.this, uri);
		if(path != null){
			File clipPhoto = new File(path);//将它转为文件
			if(clipPhoto.exists()){
				clipPhoto.delete();
			}
		}
	}
	/**
	 * 保存裁剪的图片
	 *
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// picdata is not read. The image comes from uritempFile, is compressed asynchronously, and
		// the first output file is decoded and uploaded. A failed compression uploads nothing.
		if(uritempFile==null)
			return;
        // 缩小图片
		PhotoUtils.CompressTinyAsync(uritempFile, new PhotoUtils.CompressBitmapBack() {
			@Override
			public void result(boolean isSuccess, List<File> files, Throwable throwable) {
				super.result(isSuccess, files, throwable);
				//显示图片
				if(isSuccess){
					Bitmap photo = BitmapFactory.decodeFile(files.get(0).getPath());
					saveMyBitmap(photo);
				}
			}
		});
	}
	public  void saveMyBitmap(final Bitmap mBitmap) {
		// Posts the Base64 image with ishead=1 and the user's code and pw. The progress dialog
		// stays up until onFinished, which runs after success or error.
		$.HttpParams httpParams = new $.HttpParams("/cfapp/app.spring?method=saveBase64Picture");
		httpParams.addBodyParameter("imageString", "data:image/jpeg;base64," + bitmaptoString(mBitmap, 100));
		httpParams.addBodyParameter("ishead", "1");
		httpParams.addBodyParameter("userCode", userInfo.getUserCode());
		httpParams.addBodyParameter("pw",userInfo.getPassWord());
		UseCustomProgress.startProgressDialog(this,"正在上传...");
		$.post(httpParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String jstr) {
				Log.e("================",jstr);
				try {
					JSONObject jsobj = new JSONObject(jstr);
					if(jsobj.has("content")){
						// On success the rounded local bitmap is drawn at once. A non-empty
						// content path then replaces it with the server copy under HOST_NAME_ATACH
						// and clears runLocalAvatar. finally deletes the crop file whether or not
						// the JSON parsed.
						runLocalAvatar = true;
					}
					LoadImageUtil.load(ivHeadpicMyfragment,toRoundBitmap(mBitmap));
					String userIconLocalUri = jsobj.getString("content");
					if(!TextUtils.isEmpty(userIconLocalUri)){
						String userPhotoUrl = Constants.HOST_NAME_ATACH + "fuwu/uploadFiles/upFilePersonal/" + userIconLocalUri;
						runLocalAvatar = false;
						LoadImageUtil.load(ivHeadpicMyfragment,userPhotoUrl,requestOptions);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
					deleteClipPhotos(uritempFile);
				}


			}

			@Override
			public void onFinished() {
				UseCustomProgress.stopProgressDialog();
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.e("================",throwable.getMessage()+"==="+b);
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}
		});
	}
	// 整理转换string
	public  String  bitmaptoString (Bitmap bitmap, int bit){
		// Compresses the bitmap to PNG in memory and returns it as Base64. PNG is lossless, so bit
		// does not change the output, and DEFAULT flags wrap the encoded text into lines.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap. compress(Bitmap. CompressFormat. PNG, bit, baos);

		byte[] b = baos.toByteArray();

		return Base64. encodeToString(b, Base64. DEFAULT);

	}
	/**
	 * 转换图片成圆形
	 *
	 * @param bitmap 传入Bitmap对象
	 * @return
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		// Returns a bitmap the size of the input, masked to a circle whose diameter is the shorter
		// side, anchored at the top-left. SRC_IN keeps the source pixels only where the circle was
		// drawn. For a 400 by 300 input the diameter is 300, the whole image is scaled into the
		// 300 by 300 square and clipped to the circle, and the right 100 pixels stay transparent.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 取宽高中较短的一边作为圆的直径
		int diameter;
		if (width > height) {
			diameter = height;
		} else {
			diameter = width;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		final RectF rectF = new RectF(0, 0, diameter, diameter);
		float roundPx = diameter / 2;

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rectF, paint);
		return output;
	}

}
