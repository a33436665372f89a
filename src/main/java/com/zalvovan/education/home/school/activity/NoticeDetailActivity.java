/*
 * Shows one notice fetched from the server by the "id" extra, and lets the user read it, reply to
 * it and fetch its attached files. onCreate binds views from the launching intent. initData then
 * posts a detail request whose callback fills the header, loads the HTML body into the WebView,
 * adds one tappable ImageView per picture and hands the attachments to MyAdapter. Attachment rows
 * call downDoc, which saves the file under the external storage root and then either opens it at
 * once or asks first, both ending in openDoc. The reply bar sends its text through reply, and both
 * requests read the user id from shared preferences.
 */
package com.zalvovan.education.home.school.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.chat.ZHFileProvider;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.album.activity.AlbumImagePagerActivity;
import com.zalvovan.education.home.album.bean.AlbumDetailItemBean;
import com.zalvovan.education.home.school.bean.NoticeDetilsBean;
import com.zalvovan.education.home.school.bean.NoticeDetilsBean.DocFile;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.ScreenUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.zalvovan.education.wiget.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息详情页
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_bottom;
	private WebView web;// 通知信息
	private LinearLayout ll_pic;// 图片容器
	private LinearLayout ll_back;// 返回
	private TextView tv_name;
	private TextView tv_time, tv_title;// 通知时间
	private TextView tv_address;
	private TextView tv_content;
	private EditText et_reply;// 回复内容
	private TextView tv_btn_reply;// 回复
	/**
	 * Launching intent, kept as a field because initView, initData and reply all read its extras
	 * ("flag", "title", "id", "isanswer").
	 */
	private Intent intent;
	/**
	 * Value of the "flag" extra; when it is "0" the reply bar may be hidden, as decided in
	 * initView.
	 */
	private String flag;
	private MyListView listView;
	private ProgressBar progress_download;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detils);
		// intent must be set before initView and initData, which read its extras; initData runs
		// after initView because its callback writes into the bound views.
		mContext = this;
		intent = getIntent();
		initView();
		initData();
	}

	private void initView() {
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		flag = intent.getStringExtra("flag");
		// The reply bar is hidden only when flag is "0" and the stored publisNotyPower is 1; a
		// missing preference reads as 3, which keeps the bar.
		if (flag.equals("0")) {
			if (Utils.getSharePreferenUser(this).getInt("publisNotyPower", 3) == 1) {
				ll_bottom.setVisibility(View.GONE);
			}
		}
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		web = (WebView) findViewById(R.id.web);
		progress_download = (ProgressBar) findViewById(R.id.progress_download);
		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(intent.getStringExtra("title"));
		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_content = (TextView) findViewById(R.id.tv_content);
		et_reply = (EditText) findViewById(R.id.et_reply);
		tv_btn_reply = (TextView) findViewById(R.id.tv_btn_reply);
		tv_btn_reply.setOnClickListener(this);
		LogUtil.s("---------->>" + intent.getStringExtra("isanswer"));
		listView = (MyListView) findViewById(R.id.myListView);
		listView.setFocusable(false);
		// The row listener is empty; attachment actions are wired instead on each row's own read
		// and download views in MyAdapter.getView.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s",
				"campus/publishDetial");
		params.addQueryStringParameter("userId", Utils.getSharePreferenUser(
				mContext).getString("uid", null));
		params.addQueryStringParameter("id", intent.getStringExtra("id"));
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://school.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						Log.e("-------------->", json);
						LogUtil.s("通知详情:"+json);
						// An empty body, a status other than 200 or a JSONException all leave the
						// page unfilled, with no message to the user; onFailure likewise does
						// nothing.
						if (!TextUtils.isEmpty(json)) {
							try {
								JSONObject jo_main = new JSONObject(json);
								int status = jo_main.optInt("status", 0);
								if (status == 200) {
									NoticeDetilsBean bean = ParseData
											.getNoticeDetilsBean(jo_main
													.optString("data", ""));
									tv_name.setText(bean.getTitle());
									// create_time is a count of seconds, so multiplying by 1000
									// gives the milliseconds Utils.getDate takes, e.g. "1500"
									// becomes 1500000.
									tv_time.setText(Utils.getDate(Long
											.parseLong(bean.getCreate_time()) * 1000));
									tv_address.setText(bean.getManage());
									Log.e("---HTML内容----->", bean.getContent());
									Html.fromHtml(bean.getContent());
									// The HTML body is passed in as a string rather than fetched
									// by URL, with about:blank as its base.
									web.loadDataWithBaseURL("about:blank",
											bean.getContent(), "text/html",
											"utf-8", null);
									int screenWidth = ScreenUtil
											.getScreenWidth(mContext);
									int screenHeight = ScreenUtil
											.getScreenWidth(mContext);
									List<String> pics = bean.getPics();
									// Shared by every picture's click listener; the loop has
									// filled it before any tap can happen, so each tap opens the
									// pager over the full list of pictures.
									final ArrayList<AlbumDetailItemBean> arr_pics = new ArrayList<AlbumDetailItemBean>();
									if (pics != null && pics.size() > 0) {
										for (int i = 0; i < pics.size(); i++) {
											Log.e("--图片地址--->", pics.get(i));
											ImageView imageView = new ImageView(
													mContext);
											LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.WRAP_CONTENT);
											// Margins here are raw pixels: 20 left and right, 10
											// top and bottom.
											layoutParams.setMargins(20, 10, 20, 10);
											imageView.setLayoutParams(layoutParams);
											imageView
													.setAdjustViewBounds(true);
											imageView
													.setScaleType(ImageView.ScaleType.FIT_XY);

											AlbumDetailItemBean albumDetailItemBean = new AlbumDetailItemBean();
											albumDetailItemBean.path = pics .get(i);
											arr_pics.add(albumDetailItemBean);

											// Copy of the loop index that the listener captures,
											// so tapping the third picture opens the pager at
											// image_index 2.
											final int finalI = i;
											imageView
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															Intent intent = new Intent(
																	mContext,
																	AlbumImagePagerActivity.class);
															Bundle bundle = new Bundle();
															bundle.putSerializable("list", arr_pics);
															bundle.putInt("image_index", finalI);
															bundle.putBoolean("is_support", false);
															intent.putExtras(bundle);
															startActivity(intent);
														}
													});

											LoadImageUtil.load(pics.get(i), imageView, new RequestOptions().placeholder(R.drawable.img_loading));
											ll_pic.addView(imageView);
										}
									}
									List<DocFile> list = bean.getFiles();
									// A null or empty attachment list leaves the list view with no
									// adapter, so no rows show.
									if (list != null && list.size() > 0) {
										listView.setAdapter(new MyAdapter(list));

									}
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 附件文件列表
	 */
	public class MyAdapter extends BaseAdapter {
		/**
		 * Attachments from the detail bean; the row count and every click target index into this
		 * list.
		 */
		private List<DocFile> docFiles;

		public MyAdapter(List<DocFile> docFiles) {
			this.docFiles = docFiles;
		}

		@Override
		public int getCount() {
			return docFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return docFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated and its children cached in a ViewHold tag only
			// when convertView is null, otherwise the cached holder is reused.
			ViewHold viewHold = null;
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = View.inflate(mContext, R.layout.item_docfile,null);
				viewHold.tv_content = (TextView) convertView
						.findViewById(R.id.tv_filename);
				viewHold.tv_read = (TextView) convertView
						.findViewById(R.id.tv_read);
				viewHold.tv_down = (TextView) convertView
						.findViewById(R.id.tv_down);
				viewHold.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			String filename = docFiles.get(position).getName();
			viewHold.tv_content.setText(filename);
			// The icon is chosen by substring, tested in order: "notes.docx" matches "doc",
			// "plan.pdf" matches "pdf", "sum.xlsx" gets the Excel icon and anything else falls
			// back to the doc icon; "doc_scan.pdf" gets the doc icon because "doc" is tested
			// first.
			if (filename.contains("doc")){
				viewHold.iv_icon.setBackgroundResource(R.drawable.ic_work_doc);
			} else if (filename.contains("pdf") ){
				viewHold.iv_icon.setBackgroundResource(R.drawable.ic_work_pdf);
			} else if (filename.contains("xlsx") ){
				viewHold.iv_icon.setBackgroundResource(R.drawable.ic_work_excel);
			} else {
				viewHold.iv_icon.setBackgroundResource(R.drawable.ic_work_doc);
			}

			// Listeners are set again on every bind, so a recycled row acts on the file now at its
			// position; download passes state 1 and read passes state 0.
			viewHold.tv_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					downDoc(docFiles.get(position).getUrl(), docFiles.get(position).getName(), 1);
				}
			});
			viewHold.tv_read.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					downDoc(docFiles.get(position).getUrl(), docFiles.get(position).getName(), 0);
				}
			});
			return convertView;
		}

		class ViewHold {
			private ImageView iv_icon;
			private TextView tv_content;
			private TextView tv_read;
			private TextView tv_down;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_back) {
			finish();
		} else if (id == R.id.tv_btn_reply) {
			String content = et_reply.getText().toString();
			// Empty reply text is not sent; a toast asks for content instead.
			if (!Utils.isEmpty(content)){
				reply(content);
			} else {
				Toast.makeText(mContext, getString(R.string.nd_empty_content), Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 发表回复
	private void reply(final String relpy) {
		// Posts the reply text with the same user id and notice id as the detail request. Status
		// 200 confirms and clears the input, other statuses show the server's "msg", and a network
		// failure shows the library's message.
		LogUtil.s(Utils.getSharePreferenUser(mContext).getString("uid", null)
				+ "**" + intent.getStringExtra("id"));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "campus/publishDoReply");
		params.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
		params.addQueryStringParameter("id", intent.getStringExtra("id"));
		params.addQueryStringParameter("contents", relpy);
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://school.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						LogUtil.s(json);
						if (!Utils.isEmpty(json)) {
							try {
								JSONObject jo_main = new JSONObject(json);
								int status = jo_main.optInt("status", 0);
								Log.e("------->", status + "");
								if (status == 200) {
									Toast.makeText(mContext, getString(R.string.nd_reply_success), Toast.LENGTH_SHORT).show();
									et_reply.setText("");
								} else {
									Toast.makeText(mContext, jo_main.optString("msg", ""), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 下载文件并打开
	 *
	 * @param url
	 * @param fileName
	 * @param state 0 打开 1下载
	 */
	private void downDoc(String url, final String fileName, final int state) {
		// With no external storage the request is refused with a toast before any path is built.
		if (!Utils.onCheckSDScardExist()) {
			Toast.makeText(mContext, "请插入存储设备", Toast.LENGTH_SHORT).show();
			return;
		}
		final File storageDir = Environment.getExternalStorageDirectory();
		// The file is saved under the storage root with the attachment's name as given, e.g. root
		// "/sdcard" and name "a.pdf" give "/sdcard/a.pdf".
		final String target = storageDir.getAbsolutePath() + "/" + fileName;
		// A name that resolves outside the root, such as "../a.pdf", makes isInsideFolder false,
		// and the method returns without a message.
		if (!isInsideFolder(storageDir, target)) {
			return;
		}
		CHttpUtils.getHttpUtils().download(url, target, false, new RequestCallBack<File>(200) {

			@Override
			public void onStart() {
				// state 0 shows a modal progress dialog; state 1 shows the inline progress bar,
				// which onLoading then advances.
				switch (state) {
					case 0:
						showDefaultProgressDialog(mContext, "加载中...");
						break;
					case 1:
						progress_download.setVisibility(View.VISIBLE);
						break;
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (state == 1) {
					// Percent of bytes received, computed in float so it does not stay at 0 until
					// the end: 512 of 2048 bytes gives 25.
					progress_download.setProgress((int) (((float)current / total)*100));
				}
			}

			@Override
			public void onSuccess(final ResponseInfo<File> responseInfo) {
				switch (state) {
					case 0:
						dismissDefaultProgressDialog();
						LogUtil.s("success" + responseInfo.result.getAbsolutePath());
						openDoc(responseInfo.result.getAbsolutePath());
						break;
					case 1:
						// In download mode the bar stays visible until the user picks open or
						// cancel in this dialog; both choices hide it.
						final AlertDialog dialog = new AlertDialog.Builder(NoticeDetailActivity.this, R.style.MyDialog).create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						Window window = dialog.getWindow();
						window.setContentView(R.layout.dialog_version_update);
						TextView tv_msg = (TextView)window.findViewById(R.id.tv_msg);
						TextView tv_update = (TextView)window.findViewById(R.id.tv_update);
						TextView tv_cancel = (TextView)window.findViewById(R.id.tv_cancel);
						tv_msg.setText("文件下载完成，是否打开文件");
						tv_update.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
								progress_download.setVisibility(View.GONE);
								openDoc(responseInfo.result.getAbsolutePath());
							}
						});

						tv_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								progress_download.setVisibility(View.GONE);
								dialog.dismiss();
							}
						});
						break;
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the indicator for the chosen mode is removed, with no message shown.
				switch (state) {
					case 0:
						dismissDefaultProgressDialog();
						break;
					case 1:
						progress_download.setVisibility(View.GONE);
						break;
				}
			}
		});
	}


	private static boolean isInsideFolder(File base, String path) {
		// Both paths are made canonical, resolving "." and ".." parts and links. The base gets a
		// trailing separator so that a sibling such as "/sdcard2/x" does not count as inside
		// "/sdcard". An IOException counts as outside.
		try {
			String basePath = base.getCanonicalPath();
			String childPath = new File(path).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return childPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 打开本地文件
	 * @param filePath
	 */
	private void openDoc(String filePath){
		// Builds a VIEW intent for a content URI from ZHFileProvider, granting the receiving app
		// read and write access.
		Intent intent = null;
		try {
			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			String type = null;
			// The MIME type comes from the lowercased text after the last dot, e.g. "Report.PDF"
			// gives "pdf" and "application/pdf"; no dot or an unknown extension falls back to the
			// Word type.
			int dot = filePath.lastIndexOf('.');
			if (dot >= 0) {
				type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filePath.substring(dot + 1).toLowerCase(Locale.ROOT));
			}
			if (type == null) {
				type = "application/msword";
			}
			intent.setDataAndType(ZHFileProvider.getOutputMediaFileUri(this, new File(filePath)), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Checks that some app can handle the intent before starting it; if none can, a toast asks
		// the user to install an office app.
		List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(intent, 0);
		if (resInfo.size() > 0) {
			startActivity(intent);
		} else {
			Toast.makeText(mContext, "请安装office", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Html.ImageGetter that loads each img source by opening its URL and decoding a Drawable,
	 * sized to its intrinsic width and height; any exception returns null.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			Log.i("RG", "source---?>>>" + source);
			Drawable drawable = null;
			URL url;
			try {
				url = new URL(source);
				Log.i("RG", "url---?>>>" + url);
				drawable = Drawable.createFromStream(url.openStream(), "");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			Log.i("RG", "url---?>>>" + url);
			return drawable;
		}
	};

}
