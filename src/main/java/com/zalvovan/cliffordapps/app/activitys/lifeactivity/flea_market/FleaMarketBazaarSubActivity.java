/*
 * Collects a title, a description of up to 200 characters and at least one photo for a flea market
 * listing, then submits them to the server. Photos are picked through PhotoUtils and shown in a
 * grid whose adapter also holds a plus item for adding more. On release the fields are checked, a
 * progress dialog is shown, the photos are compressed and turned into a JSON array on a background
 * task, and only then is the form posted. A response with stat "1" sends the user back to
 * FleaMarketActivity with a success flag, while any other response leaves the form open with a
 * toast.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PhotosAdapter;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.$.CCommonCallback;
import com.zalvovan.cliffordapps.app.utils.$.PGHttpParams;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.WholeShowGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

/** 内容：跳蚤市场提交信息
 * */
public class FleaMarketBazaarSubActivity extends CommonActivity implements OnClickListener
{
	/**
	 * Extra key that is set to true on the intent back to FleaMarketActivity after a successful
	 * submit, so that screen can tell it was reached from here.
	 */
	public static String FLEA_MARKET_BAZAAR_SUB_RESULT = "flea_market_bazaar_sub_result";
	
	// 布局控件
	private EditText etJunktitle, etJunkcontent;
	private TextView tvTextNum;
	private RelativeLayout rlPhotos;
	private WholeShowGridView gvPhotos;
	private PhotosAdapter photosAdapter;
	private PhotoUtils photoUtils;
	private Button btnRelease;
	
	// 网络相关
	private Cancelable cancelable; // 提交请求
	private PGHttpParams httpParams;
	/**
	 * Holds the compressed photo list built in the background task; onDestroy sets it back to
	 * null.
	 */
	private JSONArray jsonArray;
	
	// 当前点击的图片位置
	private int photoPos = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flea_market_bazaar_sub);
		setTitle("提交信息");
		goBackEnable(true);
		
		etJunktitle = (EditText)findViewById(R.id.etJunktitle);
		etJunkcontent = (EditText)findViewById(R.id.etJunkcontent);
		tvTextNum = (TextView)findViewById(R.id.tvTextNum);
		rlPhotos = (RelativeLayout)findViewById(R.id.rlPhotos);
		gvPhotos = (WholeShowGridView)findViewById(R.id.gvPhotos);
		
		btnRelease = (Button)findViewById(R.id.btnRelease);
		btnRelease.setOnClickListener(this);
		
		init();
	}

	/**
	 * Wires the description length limit, the photo grid with its plus item and the PhotoUtils
	 * callback that feeds chosen photos into the grid.
	 */
	private void init()
	{
		// Off-screen scratch EditText used to cut an over-long edit back out before the text is
		// written back to the real field.
		final EditText tempEdit = new EditText(this);
		
		etJunkcontent.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Removes the characters just inserted. For example, pasting 5 characters at
				// position 199 of 199 gives 204; range 199 to 204 is deleted, leaving 199 and the
				// cursor at 199. The setText call fires this watcher again, but at 199 characters
				// nothing more happens.
				if(s.length()>200)
				{
					$.toast("描述文字不能超过200字");
					tempEdit.setText(s);
					tempEdit.getText().delete(start, start+count);
					etJunkcontent.setText(tempEdit.getText().toString());
					etJunkcontent.setSelection(start);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Shows the live count, such as "57/200".
				tvTextNum.setText(s.length()+"/200");
			}
		});
		
		photosAdapter = new PhotosAdapter(this);
		gvPhotos.setAdapter(photosAdapter);
		// Adds the plus cell first, so tapping the grid can open the picker before any photo is
		// chosen.
		photosAdapter.addPlusItem();
		photoUtils = new PhotoUtils(this, new ArrayList<String>(), null);
		photoUtils.setCallback(new PhotoUtils.Callback()
		{
			
			@Override
			public ArrayList<String> onSuccess(ArrayList<String> photos)
			{
				// Wraps each returned path in a map under "url", the form in which the adapter
				// stores photos.
				for (int i = 0; i < photos.size(); i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("url", photos.get(i));
					photosAdapter.addItem(map);
				}
				
				return super.onSuccess(photos);
			}
		});
		gvPhotos.setOnItemClickListener(new OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id)
			{
				photoPos = position;
				if(photosAdapter.isPlus(position))
				{
					// Asks only for the remaining slots. For example, with a limit of 9 and 3
					// photos already chosen, up to 6 more can be picked.
					photoUtils.show( photosAdapter.getMaxNum() - photosAdapter.getPhotoCount());
				}
				else
				{
					$.popup(FleaMarketBazaarSubActivity.this, 
							new String[]{"删除"}, 
							new OnItemClickListener()
							{

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int which, long id) 
								{
									// The popup offers only one entry, so index 0 deletes the
									// photo that was tapped.
									if(which == 0) // 删除图片
									{
										photosAdapter.delItem(position);
									}
								}
							}, 
							new OnClickListener()
							{

								@Override
								public void onClick(View v)
								{}
							});
				}
			}
		});
	}
	
	/**
	 * The checks run in order (title, description, photos) and stop at the first one that fails.
	 * The post is sent only after compression finishes, because the photos go in the same request
	 * body.
	 */
	private void release()
	{
		final ArrayList<String> photos = photosAdapter.getPhotos();
		
		if(TextUtils.isEmpty(etJunktitle.getText()))
		{
			$.toast("请输入物品名称");
			return;
		}
		
		if(TextUtils.isEmpty(etJunkcontent.getText()))
		{
			$.toast("请输入物品描述");
			return;
		}
		
		if(photos.size() == 0)
		{
			$.toast("请上传图片");
			return;
		}
		
		// The handler opens the progress dialog, whose cancel action only affects the post request
		// held in cancelable.
		photoHandler.sendEmptyMessage(1);
		
		httpParams = new PGHttpParams("/cfapp/activity.spring?method=toRegBazaar");
		httpParams.addBodyParameter("junktitle", etJunktitle.getText().toString());
		httpParams.addBodyParameter("junkcontent", etJunkcontent.getText().toString());
		httpParams.setConnectTimeout(1800000);
		
		x.task().start(new AbsTask<JSONArray>()
		{

			@Override
			protected JSONArray doBackground() throws Throwable
			{
				// Compression runs on a worker thread, and the result comes back through onSuccess
				// before the photos are added as "newPhotos" and the post is started.
				System.gc();
				ArrayList<File> photoFiles = PhotoUtils.CompressTinySync(photos);
				jsonArray = PhotoUtils.filesToJSONArray(photoFiles);
				return jsonArray;
			}
			
			@Override
			protected void onSuccess(JSONArray result)
			{
				httpParams.addBodyParameter("newPhotos", result.toString());
				cancelable = $.post(httpParams, httpCallback);
			}
			
			@Override
			protected void onError(Throwable ex, boolean isCallbackError)
			{
				// If compression or the JSON step fails, any request in flight is cancelled and
				// the dialog is closed, so the user is not left on a spinner.
				if(cancelable != null)
					cancelable.cancel();
				
				UseCustomProgress.stopProgressDialog();
				$.toast("__ERROR__" + ex.getMessage());
			}
		});
	}
	
	public final class ViewHolder 
	{
		ImageView img;
	}
	
	/**
	 * Handler built on the main thread, so the dialog is created on the UI thread no matter which
	 * message value is sent.
	 */
	private Handler photoHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			UseCustomProgress.startProgressDialog(FleaMarketBazaarSubActivity.this, "正在提交中...");
			
			UseCustomProgress.progressDialog.setOnCancelListener(new OnCancelListener()
			{
				
				@Override
				public void onCancel(DialogInterface dialog)
				{
					if(cancelable != null && !cancelable.isCancelled())
						cancelable.cancel();
				}
			});
		}
	};
	
	private CCommonCallback httpCallback = new CCommonCallback()
	{
		
		@Override
		public void onResult(JSONObject rj)
		{
			try
			{
				// A missing stat is treated as a server error; a stat other than "1" shows errMsg,
				// or the default text when errMsg is absent.
				if(rj.has("stat"))
				{
					if(rj.getString("stat").equals("1"))
					{
						Intent im = new Intent();
						// CLEAR_TOP with SINGLE_TOP brings back the existing FleaMarketActivity
						// and drops whatever screens are stacked above it, rather than opening a
						// second copy.
						im.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						im.setClass(FleaMarketBazaarSubActivity.this,
								FleaMarketActivity.class);
						// 附加标识
						im.putExtra(FLEA_MARKET_BAZAAR_SUB_RESULT, true);
						startActivity(im);
						FleaMarketBazaarSubActivity.this.finish();
					}
					else
					{
						String msg = rj.optString("errMsg", "信息提交失败");
						$.toast(msg);
					}
				}
				else
				{
					$.toast("系统繁忙请稍后重试！");
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFinished()
		{
			// Runs after success, error or cancel alike, so the dialog is closed on every path.
			UseCustomProgress.stopProgressDialog();
		}
		
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {}
		
		@Override
		public void onCancelled(CancelledException cex) {}
	};
	
	@Override
	public void onClick(View arg0)
	{
		if(arg0.getId() == R.id.btnRelease)
		{
			release();
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		jsonArray = null;
		
		// Stops a post still in progress, so the callback does not run against a destroyed screen.
		if(cancelable != null && !cancelable.isCancelled())
			cancelable.cancel();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) 
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    
		// Passes permission answers on to the photo helper when PhotoUtils has one, so camera or
		// storage access can go on.
		if(photoUtils.getPermissionsHelper() != null)
			photoUtils.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(photoUtils.getPermissionsHelper() != null)
    		photoUtils.getPermissionsHelper().onActivityResult(requestCode, resultCode, data);
    	
		// The permission helper always gets the result, but photo results are handled only when
		// the user confirmed, so a cancelled pick adds nothing.
		if(resultCode == Activity.RESULT_OK)
			photoUtils.onActivityResult(requestCode, resultCode, data);
	}
}
