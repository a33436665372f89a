/*
 * Scans QR codes and barcodes either from the live camera preview or from an image picked from the
 * album. onCreate first runs a camera permission task. If permission is granted, init sets up the
 * layout and CameraManager and sets isInit. Otherwise the activity finishes. onResume does nothing
 * until isInit is set. It then opens the camera at once if the preview surface exists, or waits
 * for surfaceCreated. Opening the camera also creates a CaptureActivityHandler. onPause stops that
 * handler and closes the camera. Camera results and decoded album images both end in handleDecode.
 * It beeps and vibrates, then routes an all-digit result to jumpActivityOrHtml and any other text
 * to openPGUrl.
 */
package com.zalvovan.cliffordapps.app.utils.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PermissionUtils;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.education.utils.albumPick.AlbumPickUtil;
import com.zalvovan.cliffordapps.app.utils.zxing.camera.CameraManager;
import com.zalvovan.cliffordapps.app.utils.zxing.decoding.CaptureActivityHandler;
import com.zalvovan.cliffordapps.app.utils.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫面二维码界面
 *
 */
public class CaptureActivity extends CommonActivity implements SurfaceHolder.Callback {
	/**
	 * Guards onResume, which can run before the permission task has called init and before the
	 * views exist.
	 */
	private boolean isInit=false;
	private SurfaceView preview_view;
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
	 * camera itself or leaves that to the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Null values are passed to CaptureActivityHandler, and onResume resets both to null each
	 * time.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private Button cancelScanButton=null;

	private static final int REQUEST_PU_CAMERA_CAPTURE=130;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The task runs through run(). task() checks the camera permission again and finishes the
		// activity if it is still unavailable.
		new PermissionUtils.PermussionTask(this, Manifest.permission.CAMERA) {
			@Override
			protected void task() {
				if(!PermissionUtils.isCameraPermission()){
					$.toast("摄像头不可用，请检查是否开启摄像头访问权限！");
					CaptureActivity.this.finish();
					return;
				}
				CaptureActivity.this.init();
			}
			@Override
			public void onPermissionsDenied() {
				super.onPermissionsDenied();
				$.toast("摄像头不可用，请检查是否开启摄像头访问权限！");
				CaptureActivity.this.finish();
			}
		}.run();

	}
	/**
	 * Must complete before onResume does any work; it is reached only from the permission task.
	 */
	private void init(){
		setContentView(R.layout.capture);
		setTitle("二维码/条形码");
		goBackEnable(true);
		setActionBarRightBtn(0, "相册",0);
		llHeaderRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gallery();
			}
		});
		CameraManager.init(this);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		cancelScanButton = (Button) this.findViewById(R.id.btn_cancel_scan);

		hasSurface = false;

		// The long click only logs the preview size and returns false, so the click is not
		// consumed.
		cancelScanButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Log.i("jjjjjjj", preview_view.getWidth() + "_" + preview_view.getHeight());
				return false;
			}
		});
		// Set last, so onResume never sees half-built state.
		isInit=true;
	}
	/**
	 * getBitmapFromExternalStorage
	 */
	private void gallery(){

		// The picker opens only after these permissions are granted, and its result comes back in
		// onActivityResult.
		new PermissionUtils.PermussionTask(this,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA) {
			@Override
			protected void task() {
				AlbumPickUtil.open(
						CaptureActivity.this, 1);
			}
			@Override
			public void onPermissionsDenied() {
				super.onPermissionsDenied();
				// A toast is chosen by the returned permission name; any other value shows no
				// message.
				String falsePermission=$.getPermissionsHelper().checkFalsePermissions(
						Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if(falsePermission.equals(Manifest.permission.CAMERA)){
					$.toast("摄像头不可用，请检查是否开启摄像头访问权限！");
				}else if(falsePermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					$.toast("相册访问失败，请检查是否开启手机存储访问权限！");
				}else if(falsePermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					$.toast("相册访问失败，请检查是否开启手机存储访问权限！");
				}
			}
		}.run();
	}
	//扫描二维码图片的方法
	public Result checkCode(String picturePath) {
		Bitmap bitmap= PhotoUtils.compressImageFromFile(picturePath);
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码

		int pxielsArray[]=new int[bitmap.getWidth()*bitmap.getHeight()];
		bitmap.getPixels(pxielsArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(),pxielsArray);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		MultiFormatReader mff=new MultiFormatReader();
		Result result = null;
		try {
			result = mff.decode(binaryBitmap,hints);	//获得结果
		} catch (NotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(!isInit){
			return;
		}
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = preview_view.getHolder();
		// Opens the camera directly when the surface still exists; otherwise registers this
		// activity so surfaceCreated opens it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn off the beep, but vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		cancelScanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CaptureActivity.this.finish();
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped before the camera closes, and it is cleared so the next
		// initCamera builds a new one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		if (CameraManager.get() != null) {
			CameraManager.get().closeDriver();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (CameraManager.get() != null) {
			CameraManager.get().closeDriver();
		}
	}
	/**
	 * Empty text only shows an error toast. Text made only of digits, such as 12345, becomes
	 * "GoodsSort&-1&12345" for jumpActivityOrHtml. Any other text closes the activity and goes to
	 * openPGUrl.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		playBeepSoundAndVibrate();
		String resultString = rawResult.getText();
		if (resultString.equals("")) {
			Toast.makeText(CaptureActivity.this, "扫描错误!", Toast.LENGTH_SHORT).show();
		}else {
			Pattern p = Pattern.compile("[0-9]*"); // 验证是否为数字
			Matcher m = p.matcher(resultString);
			if (m.matches()) {// 判断是否全是数字
				$.jumpActivityOrHtml(this,0,"GoodsSort&-1&"+resultString,"");
				CaptureActivity.this.finish();
			} else {
				CaptureActivity.this.finish();
				openPGUrl(resultString);
			}
		}
	}
	/**
	 * If the camera fails to open, the method returns quietly without a handler, so no live
	 * decoding takes place.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(CaptureActivity.this, decodeFormats,
					characterSet);
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops the camera from being opened twice when onResume has already done it.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
	}
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
	/**
	 * Null while the camera is not open and after onPause.
	 */
	public Handler getHandler() {
		return handler;
	}
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
	/**
	 * Builds the player once, only when the beep is enabled. It loads the raw beep resource at
	 * volume 0.10 on the music stream, which the volume keys then control. On IOException the
	 * player stays null, so playBeepSoundAndVibrate skips the sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}
	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
	/**
	 * Rewinds the player after each beep so the next start() plays from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//权限 regain
		if($.getPermissionsHelper()!=null){
			// Permission results are passed on to $.getPermissionsHelper() when it returns
			// non-null.
			$.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//权限 regain
		if($.getPermissionsHelper()!=null){
			$.getPermissionsHelper().onActivityResult(requestCode, resultCode, data);
		}
		// Only a successful result of the album picker is decoded, and only the first picked
		// path is used.
		if (requestCode == AlbumPickUtil.REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
			List<String> paths = AlbumPickUtil.onActivityResult(requestCode, resultCode, data);
			if (paths != null && paths.size() > 0) {
				// Album images go through the same handleDecode as camera results, without a
				// bitmap; a failed decode only shows a toast.
				Result result = checkCode(paths.get(0));
				if (result != null) {
					handleDecode(result, null);
				} else {
					Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
