package com.zalvovan.education.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.util.XClickTool;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.MainActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.activity.AddressListActivity;
import com.zalvovan.education.home.school.activity.HomeWorkActivity;
import com.zalvovan.education.home.school.activity.NoticeMainActivity;
import com.zalvovan.education.home.school.activity.ParentGradQueryActivity;
import com.zalvovan.education.home.school.activity.PayMentMainActivity;
import com.zalvovan.education.home.school.activity.QuestionNaireActivity;
import com.zalvovan.education.home.school.activity.SchoolCarActivity;
import com.zalvovan.education.home.school.activity.SchoolIntroductionActivity;
import com.zalvovan.education.home.school.activity.SelectTeachersGradeActivity;
import com.zalvovan.education.home.school.activity.TeacherGradQueryActivity;
import com.zalvovan.education.home.school.activity.VisitorSelectSchoolActivity;
import com.zalvovan.education.home.school.activity.board_expenses.BoardExpensesMainActivity;
import com.zalvovan.education.home.school.activity.education_news.EducationNewsActivity;
import com.zalvovan.education.home.school.activity.school_news.SchoolNewsActivity;
import com.zalvovan.education.home.school.bean.BgimgsBean;
import com.zalvovan.education.home.school.bean.ParentBindStudentBean;
import com.zalvovan.education.school.adapter.ParentBindStudentListAdapter;
import com.zalvovan.education.tools.UrlForWebViewActivity;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.NetUtil;
import com.zalvovan.education.utils.ScreenUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.ImageCycleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的学校
 *
 */
public class MySchoolActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private SharePreferenceUtil sp;
	private ImageView iv_top_right;
	private LinearLayout ll_back;
	private View ll_news, ll_addlist, ll_question,
			ll_syllabus, ll_work, ll_teacher,
			ll_food, ll_car, ll_pay, ll_education_news, ll_school_news,
			ll_school_introduction, ll_more;
	private RelativeLayout rl_top_right;
	private TextView tv_back, tv_title, tv_top_right;
	private String shouldChangeData, shouldChange = null;
	private JSONObject myjsonObject2;
	private ImageCycleView iv_schoolbk;
	private TextView tv_publish_notice, tv_homework_notice, tv_score_notice,
			tv_education_notice, tv_school_notice;

	private TextView pw_tv_change_parent, pw_tv_change_teacher;

	private PopupWindow window;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_home_myschool);
		initStateBarHeight();
		mContext = this;
		sp = Utils.getSharePreferenUser(mContext);

		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);

		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText("示例校园");
		tv_back.setVisibility(View.INVISIBLE);

		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setText(getResources().getString(R.string.xiaoyuan));
		iv_top_right = (ImageView) findViewById(R.id.iv_top_right);
		iv_top_right.setImageResource(R.drawable.ic_me);
		rl_top_right = (RelativeLayout) findViewById(R.id.rl_top_right);
		tv_top_right = (TextView) findViewById(R.id.tv_top_right);

		String language = lu.getLanguage();
		String languageLabel = "";
		if ("zh".equals(language)) {
			languageLabel = "中";
		} else {
			languageLabel = "En";
		}
		tv_top_right.setText(languageLabel);

		String stype = sp.getString("type", "");
		if ("4".equals(stype)) {
			rl_top_right.setVisibility(View.VISIBLE);
		}
		rl_top_right.setOnClickListener(this);
		tv_top_right.setOnClickListener(this);

		iv_schoolbk = (ImageCycleView) findViewById(R.id.iv_schoolbk);

		int windowwidth = ScreenUtil
				.getScreenWidth(MySchoolActivity.this);

		// 轮播图高度按屏幕宽度等比缩放
		int barheight = (int) (((float) windowwidth) / 2.3f);

		iv_schoolbk.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, barheight));

		String bar = Utils.getSharePreferenUser(mContext).getString("bg_imgs",
				"");
		refreshBar(bar);
		iv_schoolbk.setOnClickListener(this);

		ll_news = findViewById(R.id.ll_news);

		ll_addlist = findViewById(R.id.ll_addlist);
		ll_question = findViewById(R.id.ll_question);
		ll_syllabus = findViewById(R.id.ll_syllabus);
		ll_work = findViewById(R.id.ll_work);
		ll_teacher = findViewById(R.id.ll_teacher);
		ll_food = findViewById(R.id.ll_food);
		ll_car = findViewById(R.id.ll_car);
		ll_pay = findViewById(R.id.ll_pay);

		ll_education_news = findViewById(R.id.ll_education_news);
		ll_school_news = findViewById(R.id.ll_school_news);
		ll_school_introduction = findViewById(R.id.ll_school_introduction);
		ll_more = findViewById(R.id.ll_more);

		tv_publish_notice = (TextView) findViewById(R.id.tv_notice_courts);
		tv_homework_notice = (TextView) findViewById(R.id.ll_work_courts);
		tv_score_notice = (TextView) findViewById(R.id.ll_food_courts);
		tv_education_notice = (TextView) findViewById(R.id.ll_education_news_courts);
		tv_school_notice = (TextView) findViewById(R.id.ll_school_news_courts);

		ll_news.setOnClickListener(this);
		ll_addlist.setOnClickListener(this);
		ll_question.setOnClickListener(this);
		ll_syllabus.setOnClickListener(this);
		ll_work.setOnClickListener(this);
		ll_teacher.setOnClickListener(this);
		ll_food.setOnClickListener(this);
		ll_car.setOnClickListener(this);
		ll_pay.setOnClickListener(this);

		ll_education_news.setOnClickListener(this);
		ll_school_news.setOnClickListener(this);
		ll_school_introduction.setOnClickListener(this);
		ll_more.setOnClickListener(this);
	}

	private void initData() {
		String usertype = Utils.getSharePreferenUser(this).getString("type",
				null);
		LogUtil.s("用户类型:" + usertype);
		getUserMoreIdentity();
		if ("4".equals(usertype)) {
			Log.e("----->", "家长身份");
			ParentGetStudentList();
		}
	}

	private ArrayList<BgimgsBean> school_bars;

	private void refreshBar(String res) {
		if (school_bars != null && school_bars.size() > 0)
			return;
		Gson gson = Utils.getGson();
		ArrayList<BgimgsBean> temp = gson.fromJson(res,
				new TypeToken<List<BgimgsBean>>() {
				}.getType());
		if (temp == null) {
			temp = gson.fromJson(
					Utils.getSharePreferenUser(mContext).getString("default_img",
							""), new TypeToken<List<BgimgsBean>>() {
					}.getType());
			if (temp == null)
				temp = new ArrayList<BgimgsBean>();
		}
		school_bars = temp;

		iv_schoolbk.setImageResources(school_bars,
				new ImageCycleView.ImageCycleViewListener<BgimgsBean>() {

					@Override
					public String getUrl(BgimgsBean info) {
						return info.getPath();
					}

					@Override
					public void onImageClick(int position, BgimgsBean imageView,
							View view) {
						if (XClickTool.isFastDoubleClick()) {
							return;
						}
						if (NetUtil.isConnected(mContext)) {
							if (school_bars.size() > position) {
								System.out.println();
								BgimgsBean temp = school_bars
										.get(position);
								Intent i = new Intent(mContext,
										UrlForWebViewActivity.class);
								i.putExtra("title",
										getResources().getString(
												R.string.schoolname));
								i.putExtra("weburl", temp.getUrl());
								startActivity(i);
							}
						} else {
							Toast.makeText(getContext(),
									MySchoolActivity.this.getResources().getString(R.string.nonet),
									Toast.LENGTH_LONG).show();
						}
					}
				});
		if (school_bars == null || school_bars.size() == 1)
			iv_schoolbk.pushImageCycle();
	}

	private ListView studentLV;
	private ArrayList<ParentBindStudentBean> parentBindStudentList;

	private void ParentGetStudentList() {
		parentBindStudentList = null;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "user/getStudentsList");
		params.addQueryStringParameter("userId",
				Utils.getSharePreferenUser(this).getString("uid", null));
		HttpUtils httpUtils = CHttpUtils.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://campus.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String res = arg0.result;
						LogUtil.s("家长的学生列表:" + res);
						try {
							JSONObject obj = new JSONObject(res);
							int status = obj.getInt("status");
							if (status == 200) {
								Log.e("-------->", "******200******");
								String data = obj.getString("data");
								parentBindStudentList = ParseData
										.getParentBindStudentBeans(data);
								LogUtil.s("学生列表的长度:"
										+ parentBindStudentList.size());

								if (!Utils.getSharePreferenUser(mContext).getBool(
										"isChangeStudent", false)) {
									if (parentBindStudentList.size() > 0) {
										parentChangeStudent(0);
									}
								}

							} else {
								Log.e("-------->", "******204******");
								LogUtil.s("******>>获取绑定学生列表失败...");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {

					}
				});
	}

	private void parentChangeStudent(int position) {
		final String uid = parentBindStudentList.get(position).getUid();
		final String cid = parentBindStudentList.get(position).getCid();
		final String cname = parentBindStudentList.get(position).getClazz();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "user/changeStudent");
		params.addQueryStringParameter("userId",
				Utils.getSharePreferenUser(mContext).getString("uid", null));
		params.addQueryStringParameter("stuId", uid);
		HttpUtils httpUtils = CHttpUtils.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://campus.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String res = arg0.result;
						try {
							JSONObject obj = new JSONObject(res);
							int status = obj.getInt("status");
							if (200 == status) {
								Utils.getSharePreferenUser(mContext).putString(
										"current_stuid", uid);
								Utils.getSharePreferenUser(mContext).putString(
										"current_stucid", cid);
								Utils.getSharePreferenUser(mContext).putString(
										"current_stucname", cname);
								Utils.getSharePreferenUser(mContext).putBool(
										"isChangeStudent", true);
								getIndexNewsCount();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (school_bars != null && school_bars.size() > 1) {
			iv_schoolbk.startImageCycle();
		}
		getIndexNewsCount();
	}

	@Override
	protected void onStop() {
		super.onStop();
		iv_schoolbk.pushImageCycle();
	}

	/**
	 * 获取用户拥有的身份
	 */
	private void getUserMoreIdentity() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "User/getMultipleIdentity");
		params.addQueryStringParameter("userId",
				Utils.getSharePreferenUser(mContext).getString("uid", null));
		Log.e("------>", Utils.getSharePreferenUser(mContext).getString("uid", ""));
		HttpUtils httpUtils = CHttpUtils.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://campus.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String res = arg0.result;
						try {

							JSONObject obj = new JSONObject(res);
							int status = obj.getInt("status");
							if (status == 200) {
								Log.e("------>", res);
								rl_top_right.setVisibility(View.VISIBLE);
								shouldChangeData = obj.getString("data");

								myjsonObject2 = new JSONObject(shouldChangeData);
								String type = myjsonObject2.getString("type");

								shouldChange = type;

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {

					}
				});
	}

	private HttpHandler httpGetIndexNewsCountHandler;

	private void getIndexNewsCount() {
		if (Utils.getSharePreferenUser(this).getString("type", "").isEmpty()) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "campus/getIndexNewsCount");
		params.addQueryStringParameter("uid",
				Utils.getSharePreferenUser(mContext).getString("uid", null));
		HttpUtils httpUtils = CHttpUtils.getHttpUtils();
		if (httpGetIndexNewsCountHandler != null
				&& httpGetIndexNewsCountHandler.isCancelled()) {
			httpGetIndexNewsCountHandler.cancel();
		}
		httpGetIndexNewsCountHandler = httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"http://campus.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String res = arg0.result;
						try {
							JSONObject obj = new JSONObject(res);
							int status = obj.getInt("status");
							if (status == 200) {
								JSONObject object = obj.getJSONObject("data");
								int publish = object.getInt("publish");
								int score = object.getInt("score");
								int homework = object.getInt("homework");
								int educationNews = object
										.getInt("education_news");
								int schoolNews = object.getInt("school_news");
								Utils.setTextNotices(
										tv_publish_notice, publish);
								Utils.setTextNotices(
										tv_score_notice, score);
								Utils.setTextNotices(
										tv_homework_notice, homework);
								Utils.setTextNotices(
										tv_education_notice, educationNews);
								Utils.setTextNotices(
										tv_school_notice, schoolNews);
								MainActivity activity = (MainActivity) getParent();
								activity.setSchoolNotice(publish + score
										+ homework + educationNews + schoolNews);
								activity.getChatNewsCount();
								Log.e("------>", res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		if (XClickTool.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.rl_top_right:

			// 把要显示的PopupWindow布局设置进去
			View contentView = View.inflate(mContext,
					R.layout.layout_parent_bind_student_list, null);
			// 宽度取屏幕宽度的60%
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;
			width = (int) (width * 0.6);
			// PopupWindow的宽高
			window = new PopupWindow(contentView, width,
					WindowManager.LayoutParams.WRAP_CONTENT);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow背景
			window.showAsDropDown(rl_top_right, 5, 5);

			pw_tv_change_parent = (TextView) contentView
					.findViewById(R.id.tv_change_parent);
			pw_tv_change_teacher = (TextView) contentView
					.findViewById(R.id.tv_change_teacher);
			pw_tv_change_parent.setOnClickListener(this);
			pw_tv_change_teacher.setOnClickListener(this);

			if ("3".equals(shouldChange)) {
				pw_tv_change_parent.setVisibility(View.GONE);
				pw_tv_change_teacher.setVisibility(View.VISIBLE);
			} else if ("4".equals(shouldChange)) {
				pw_tv_change_parent.setVisibility(View.VISIBLE);
				pw_tv_change_teacher.setVisibility(View.GONE);
			} else {
				pw_tv_change_parent.setVisibility(View.GONE);
				pw_tv_change_teacher.setVisibility(View.GONE);
			}

			studentLV = (ListView) contentView.findViewById(R.id.lv_studentlist);
			studentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					window.dismiss();
					parentChangeStudent(position);
				}
			});

			if (parentBindStudentList != null && parentBindStudentList.size() > 0) {
				studentLV.setAdapter(new ParentBindStudentListAdapter(mContext,
						parentBindStudentList));
			}

			break;
		case R.id.tv_top_right:
			String language = lu.getLanguage();
			if ("zh".equals(language)) {
				language = "en";
			} else {
				language = "zh";
			}
			lu.setLanguage(language);
			lu.changeAppLanguage(lu.getLanguage());
			this.getParent().recreate();
			break;
		case R.id.tv_change_parent:
			window.dismiss();
			Tools.saveUserInfo(mContext, myjsonObject2);
			Utils.getSharePreferenUser(this).getString("uid", null);
			getIndexNewsCount();
			ParentGetStudentList();
			getUserMoreIdentity();
			studentLV.setVisibility(View.GONE);
			Utils.getSharePreferenUser(mContext).putBool("isChangeStudent", true);
			break;
		case R.id.tv_change_teacher:
			window.dismiss();
			Tools.saveUserInfo(mContext, myjsonObject2);
			getIndexNewsCount();
			ParentGetStudentList();
			getUserMoreIdentity();
			studentLV.setVisibility(View.VISIBLE);
			Utils.getSharePreferenUser(mContext).putBool("isChangeStudent", true);
			break;
		case R.id.ll_school_introduction:
			if (VisitorCanInto(SchoolIntroductionActivity.class)) {
				if (NetUtil.isConnected(mContext)) {
					startActivity(new Intent(mContext,
							SchoolIntroductionActivity.class));
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.nonet),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.ll_news:
			if (Utils.getSharePreferenUser(mContext).getString("type", "").isEmpty()) {
				Toast.makeText(mContext,
						getString(R.string.tourists_visit_no_open),
						Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(mContext, NoticeMainActivity.class));
			break;
		case R.id.ll_addlist:
			if (Utils.getSharePreferenUser(mContext).getString("type", "").isEmpty()) {
				Toast.makeText(mContext,
						getString(R.string.tourists_visit_no_open),
						Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(mContext, AddressListActivity.class));
			break;
		case R.id.ll_question:
			if (Utils.getSharePreferenUser(mContext).getString("type", "").isEmpty()) {
				Toast.makeText(mContext,
						getString(R.string.tourists_visit_no_open),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!Utils.getSharePreferenUser(mContext).getString("type", "")
					.equals("5")) {
				startActivity(new Intent(mContext, QuestionNaireActivity.class));
			} else {
				Toast.makeText(mContext, "学生不参与调查", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.ll_syllabus:
			if (Utils.getSharePreferenUser(mContext).getString("type", "").isEmpty()) {
				Toast.makeText(mContext,
						getString(R.string.tourists_visit_no_open),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (NetUtil.isConnected(this)) {
				Intent temp = new Intent(mContext, UrlForWebViewActivity.class);
				temp.putExtra("title",
						getResources().getString(R.string.kechengbiao));
				temp.putExtra(
						"weburl",
						"http://campus.example/wwwroot/api.php?s=course/getCourse&uid="
								+ Utils.getSharePreferenUser(mContext).getString(
										"uid", null));
				startActivity(temp);
			} else {
				Toast.makeText(this, getResources().getString(R.string.nonet),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.ll_work:
			if (Utils.getSharePreferenUser(mContext).getString("type", "").isEmpty()) {
				Toast.makeText(mContext,
						getString(R.string.tourists_visit_no_open),
						Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(mContext, HomeWorkActivity.class));
			break;
		case R.id.ll_teacher:
			if (VisitorCanInto(SelectTeachersGradeActivity.class)) {
				startActivity(new Intent(mContext,
						SelectTeachersGradeActivity.class));
			}
			break;
		case R.id.ll_food:
			if (Utils.getSharePreferenUser(mContext).getString("type", "").isEmpty()) {
				Toast.makeText(mContext,
						getString(R.string.tourists_visit_no_open),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if ("3".equals(Utils.getSharePreferenUser(mContext).getString(
					"type", "0"))) {
				startActivity(new Intent(mContext, TeacherGradQueryActivity.class));
			} else {
				startActivity(new Intent(mContext, ParentGradQueryActivity.class));
			}
			break;
		case R.id.ll_car:
			if (Utils.getSharePreferenUser(mContext).getString("type", "").isEmpty()) {
				Toast.makeText(mContext,
						getString(R.string.tourists_visit_no_open),
						Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(mContext, SchoolCarActivity.class));
			break;
		case R.id.ll_pay:
			startActivity(new Intent(mContext, PayMentMainActivity.class));
			break;
		case R.id.ll_back:
			iv_schoolbk.pushImageCycle();
			getParent().finish();
			break;
		case R.id.ll_education_news:
			if (VisitorCanInto(EducationNewsActivity.class)) {
				startActivity(new Intent(mContext, EducationNewsActivity.class));
			}
			break;
		case R.id.ll_school_news:
			if (VisitorCanInto(SchoolNewsActivity.class)) {
				startActivity(new Intent(mContext, SchoolNewsActivity.class));
			}
			break;
		case R.id.ll_more:
			startActivity(new Intent(mContext, BoardExpensesMainActivity.class));
			break;
		}
	}

	private boolean VisitorCanInto(Class<?> to) {
		if (Utils.getSharePreferenUser(mContext).getString("type", "").isEmpty()) {
			Intent intent = new Intent();
			intent.putExtra("target", to.getName());
			intent.setClass(mContext, VisitorSelectSchoolActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}
}
