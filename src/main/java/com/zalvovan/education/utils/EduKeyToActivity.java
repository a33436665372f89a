/*
 * Turns a feature key string into an Intent for the matching screen; each key is both a constant
 * and an entry in targetActivity, registered by setTargetActivity as the class initializes.
 * getIntent treats an empty stored type in user preferences as a visitor. Visitors asking for keys
 * outside an allowed set get a toast and the main screen. For several allowed keys,
 * isVisitorCanInto routes visitors through a school selection screen that carries the final
 * target. Four keys map to MainActivity with an action extra.
 */
package com.zalvovan.education.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvovan.education.MainActivity;
import com.zalvovan.education.R;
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
import com.zalvovan.education.tools.UrlForWebViewActivity;

import java.util.ArrayList;

/**
 * 根据key值跳转对应页面
 * 用于区分不同判定条件下到达不同页面
 */

public class EduKeyToActivity {

	/**
	 * 可跳转的ACTIVITY集合
	 */
	public static final ArrayList<String> targetActivity = new ArrayList<>();

	/**
	 * Static fields initialize in textual order, so targetActivity must stay declared above these
	 * keys or setTargetActivity would add to a null list.
	 */
	public static final String witEducation = setTargetActivity("witEducation");
	public static final String edu_interact = setTargetActivity("edu_interact");
	public static final String edu_record = setTargetActivity("edu_record");
	public static final String edu_notification = setTargetActivity("edu_notification");
	public static final String edu_addressBook = setTargetActivity("edu_addressBook");
	public static final String edu_questionnaire = setTargetActivity("edu_questionnaire");
	public static final String edu_schedule = setTargetActivity("edu_schedule");
	public static final String edu_work = setTargetActivity("edu_work");
	public static final String edu_mien = setTargetActivity("edu_mien");
	public static final String edu_grade = setTargetActivity("edu_grade");
	public static final String edu_schoolBus = setTargetActivity("edu_schoolBus");
	public static final String edu_pay = setTargetActivity("edu_pay");
	public static final String edu_photo_album = setTargetActivity("edu_photo_album");
	public static final String edu_education_news = setTargetActivity("edu_education_news");
	public static final String edu_school_news = setTargetActivity("edu_school_news");
	public static final String edu_school_introduction = setTargetActivity("edu_school_introduction");
	public static final String edu_mealPayment = setTargetActivity("edu_mealPayment");





	/**
	 * The caller starts the returned Intent; this method itself only shows a toast for blocked
	 * visitors.
	 */
	public static Intent getIntent(Context context, String key) {
		if (TextUtils.isEmpty(key)) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			return intent;
		}
		Intent intent = new Intent();

		// Only the ten keys listed are open to visitors. For example, edu_notification with an
		// empty type lands here and returns MainActivity with action 0.
		if (Utils.getSharePreferenUser(context).getString("type", "").isEmpty()
				&& !key.equals(witEducation)
				&& !key.equals(edu_photo_album)
				&& !key.equals(edu_interact)
				&& !key.equals(edu_record)
				&& !key.equals(edu_pay)
				&& !key.equals(edu_school_news)
				&& !key.equals(edu_education_news)
				&& !key.equals(edu_school_introduction)
				&& !key.equals(edu_mien)
				&& !key.equals(edu_mealPayment)) {
			Toast.makeText(context, context.getString(R.string.tourists_visit_no_open), Toast.LENGTH_SHORT).show();
			intent.setClass(context, MainActivity.class);
			intent.putExtra("action", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			return intent;
		}
		// MainActivity branches reuse an existing instance via CLEAR_TOP and SINGLE_TOP, with an
		// int action: witEducation 0, edu_photo_album 1, edu_interact 2, edu_record 3.
		if (key.equals(witEducation)) {
			intent.setClass(context, MainActivity.class);
			intent.putExtra("action", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else if (key.equals(edu_photo_album)) {
			intent.setClass(context, MainActivity.class);
			intent.putExtra("action", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else if (key.equals(edu_interact)) {
			intent.setClass(context, MainActivity.class);
			intent.putExtra("action", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else if (key.equals(edu_record)) {
			intent.setClass(context, MainActivity.class);
			intent.putExtra("action", 3);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else if (key.equals(edu_notification)) {
			intent.setClass(context, NoticeMainActivity.class);
		} else if (key.equals(edu_addressBook)) {
			intent.setClass(context, AddressListActivity.class);
		} else if (key.equals(edu_questionnaire)) {
			intent.setClass(context, QuestionNaireActivity.class);
		} else if (key.equals(edu_schedule)) {
			intent.setClass(context, UrlForWebViewActivity.class);
			intent.putExtra("title", context.getResources().getString(R.string.kechengbiao));
			// uid is read with a null default; if it is missing, string concatenation puts the
			// text null into the URL.
			intent.putExtra("weburl", "http://edu.school-portal.example/wwwroot/api.php?s=course/getCourse&uid=" + Utils.getSharePreferenUser(context).getString("uid", null));
		} else if (key.equals(edu_work)) {
			intent.setClass(context, HomeWorkActivity.class);
		} else if (key.equals(edu_mien)) {
			// Unlike the MainActivity branches, action here is a String extra, "2", carried to
			// SelectTeachersGradeActivity or to the visitor screen.
			intent.putExtra("action", "2");
			isVisitorCanInto(intent, context, SelectTeachersGradeActivity.class);
		} else if (key.equals(edu_grade)) {
			// Stored type "3" selects the teacher query screen; any other value, including the
			// default "0", goes to the parent screen.
			if ("3".equals(Utils.getSharePreferenUser(context).getString("type", "0"))) {//老师
				intent.setClass(context, TeacherGradQueryActivity.class);
			} else {
				intent.setClass(context, ParentGradQueryActivity.class);
			}
		} else if (key.equals(edu_schoolBus)) {
			intent.setClass(context, SchoolCarActivity.class);
		} else if (key.equals(edu_pay)) {
			// edu_pay and edu_mealPayment are open to visitors above yet skip isVisitorCanInto, so
			// visitors reach these screens directly.
			intent.setClass(context, PayMentMainActivity.class);
		} else if (key.equals(edu_school_news)) {
			isVisitorCanInto(intent, context, SchoolNewsActivity.class);

		} else if (key.equals(edu_education_news)) {
			isVisitorCanInto(intent, context, EducationNewsActivity.class);
		} else if (key.equals(edu_school_introduction)) {
			isVisitorCanInto(intent, context, SchoolIntroductionActivity.class);

		} else if (key.equals(edu_mealPayment)) {
			intent.setClass(context, BoardExpensesMainActivity.class);

		} else {
			// Unrecognized keys fall back to MainActivity with no action extra.
			intent.setClass(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		return intent;
	}

	/**
	 * 判定是否是游客身份是否能进新闻页面：游客不能，
	 *
	 * @param intent    intent
	 * @param context   context
	 * @param RCLASS 跳转目标类名
	 */
	private static void isVisitorCanInto(Intent intent, Context context, Class<?> RCLASS) {
		// The Intent is modified in place, so extras put before this call are kept. The target
		// extra holds the full name from getName, so the receiver must resolve the class by name.
		if (Utils.getSharePreferenUser(context).getString("type", "").isEmpty()) {
			/*只有游客才会走这里 判断游客进入的页面是否能获取数据 能获取的话在绑定成功后携带参 target 跳转到target所指向的Activity*/
			intent.putExtra("target", RCLASS.getName());
			intent.setClass(context, VisitorSelectSchoolActivity.class);
		} else {
			intent.setClass(context, RCLASS);
		}
	}

	/**
	 * Returns its argument unchanged so each key constant doubles as its own registration; calling
	 * it at runtime also grows the shared list.
	 */
	public static String setTargetActivity(String key) {
		targetActivity.add(key);
		return key;
	}

	/**
	 * Returns the live static list, so changes made by any caller are seen everywhere.
	 */
	public static ArrayList<String> getTargetActivity() {
		return targetActivity;
	}
}
