/*
 * Runs a teacher's score query screen, where grade, class, subject and exam type are picked one
 * after another and then handed to the result screen. The grade list loads once when the screen
 * starts. Each later list is fetched on demand using the id chosen one step above, and its names
 * are shown in a bottom wheel popup. Confirming a pick stores its list position in one of four
 * index fields, and a changed pick clears every step below it. The query button forwards the four
 * chosen values as intent extras.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.bean.GradeBean;
import com.zalvovan.education.home.school.bean.GradeClassBean;
import com.zalvovan.education.home.school.bean.GradeSubjectBean;
import com.zalvovan.education.home.school.bean.GradeTypeBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.WheelView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the four lists and four chosen positions as its only selection state, and every handler
 * reads and writes them on the same instance.
 */
public class TeacherGradQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Same object as the activity, kept so the anonymous callbacks can show toasts and read
     * preferences.
     */
    private Context mContext;

    private LinearLayout ll_back;
    private TextView tv_title, tv_select_grade, tv_class, tv_subject, tv_btn_query, tv_type;
    private RelativeLayout rl_grade, rl_class, rl_subject, rl_type;
    /**
     * Grade list from the start-up request; it stays null until a status 200 reply arrives, and
     * the grade row checks for that.
     */
    private List<GradeBean> datas;

    private Gson gson;
    /**
     * Classes for the chosen grade; set to null whenever a different grade is confirmed.
     */
    private List<GradeClassBean> classDatas;

    /**
     * Subjects for the chosen class; set to null when the grade or class changes.
     */
    private List<GradeSubjectBean> subjectClass;

    /**
     * Exam types for the chosen subject; set to null when any step above changes.
     */
    private List<GradeTypeBean> typeDatas;

    private LinearLayout ll_root;

    /**
     * 99 marks "nothing chosen": onClick compares each index with it to decide whether the next
     * step may open, and the confirm handler puts it back when an upper choice changes; any other
     * value is a 0-based position in the matching list.
     */
    private int gradeIndex = 99, classIndex = 99, subjectIndex = 99, typeIndex = 99;
    /**
     * Holds only the most recently built popup, which the cancel and OK handlers dismiss.
     */
    private PopupWindow popWindow;
    /**
     * Wheel position shared between the wheel listener, which writes it, and the OK handler, which
     * reads it; it is one more than the list position, so 0-based lists use it minus 1.
     */
    private int index = 0;
    /**
     * Last confirmed wheel positions in that same 1-based form; -1 can never match a wheel
     * position, so a first confirm always counts as a change and runs the reset.
     */
    private int lastSelectGrade = -1, lastSelectClass = -1, lastSelectSubject = -1;

    /**
     * Views must be bound before the grade request starts, because later clicks rely on the
     * listeners that initView sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_gradquery);

        mContext = this;

        gson = new Gson();

        initView();

        // Until this request answers, the grade row finds datas null and shows the "no grade"
        // toast rather than a popup.
        initData();
    }

    /**
     * Binds the title bar and the four selector rows; the rows and the query button all route to
     * onClick, which tells them apart by view id.
     */
    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.score_inquiry_title));

        rl_grade = (RelativeLayout) findViewById(R.id.rl_select_grade);
        rl_grade.setOnClickListener(this);
        tv_select_grade = (TextView) findViewById(R.id.tv_select_grade);

        tv_btn_query = (TextView) findViewById(R.id.tv_btn_query);
        tv_btn_query.setOnClickListener(this);

        rl_class = (RelativeLayout) findViewById(R.id.rl_select_class);
        rl_class.setOnClickListener(this);
        tv_class = (TextView) findViewById(R.id.tv_select_class);

        rl_subject = (RelativeLayout) findViewById(R.id.rl_select_subject);
        rl_subject.setOnClickListener(this);
        tv_subject = (TextView) findViewById(R.id.tv_select_subject);

        rl_type = (RelativeLayout) findViewById(R.id.rl_select_type);
        rl_type.setOnClickListener(this);
        tv_type = (TextView) findViewById(R.id.tv_select_type);
    }

    /**
     * Requests the grade list for the logged-in user. A status 204 reply or an empty body leaves
     * datas null without a message, while other statuses and network failures show a server-error
     * toast.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "score/quertyCondition_grade");
        // The user id comes from the shared-preference value "uid" and is sent with every request
        // on this screen.
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.school.example/wwwroot/api.php", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                LogUtil.s("年级:" + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply without a numeric status reads as 0 and so reaches the default
                        // branch.
                        int status = jsonObject.optInt("status", 0);
                        switch (status) {
                            case 200:
                                String data = jsonObject.optString("data", null);
                                datas = ParseData.getGradeDatas(data);
                                break;

                            // No grades: nothing is shown here, and the missing list is reported
                            // only when the grade row is tapped.
                            case 204:

                                break;

                            default:
                                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Precondition: gradeIndex must be a real position in datas; onClick ensures this by calling
     * only when gradeIndex is not 99. The class list returned is shown at once in a popup.
     */
    private void getMyClass() {
        LogUtil.s("哈哈哈哈哈:" + datas.get(gradeIndex).getGrade_id() + "--" + Utils.getSharePreferenUser(mContext).getString("uid", null));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "score/quertyCondition_class");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
        params.addQueryStringParameter("grade", datas.get(gradeIndex).getGrade_id());
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.school.example/wwwroot/api.php", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                LogUtil.s("班级:" + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status", 0);
                        switch (status) {
                            case 200:
                                String data = jsonObject.optString("data", "");
                                classDatas = ParseData.getClassDatas(data);
                                if (classDatas != null) {
                                    String[] temp = new String[classDatas.size()];
                                    for (int i = 0; i < temp.length; i++) {
                                        temp[i] = classDatas.get(i).getClass_name();
                                    }
                                    showSelectPopWindow(temp, tv_class, 1, lastSelectClass);
                                }
                                break;

                            // The grade has no classes: a toast explains this, and classDatas
                            // keeps its previous value.
                            case 204:
                                Toast.makeText(mContext, getString(R.string.score_inquiry_no_class), Toast.LENGTH_SHORT).show();
                                break;

                            // Other statuses are ignored silently in this request, unlike the
                            // grade and type requests.
                            default:

                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the subjects for the chosen class and opens them in a popup; it needs classIndex to
     * point into classDatas, which onClick checks.
     */
    private void getSubject() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "score/quertyCondition_subject");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
        // The class is sent by its id under "cid", with a fixed "version" value of "1".
        params.addQueryStringParameter("cid", classDatas.get(classIndex).getClass_id());
        params.addQueryStringParameter("version", "1");
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.school.example/wwwroot/api.php", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                LogUtil.s("科目:" + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status", 0);
                        switch (status) {
                            case 200:
                                String data = jsonObject.optString("data", "");
                                subjectClass = ParseData.getSubjectDatas(data);
                                if (subjectClass != null) {
                                    String[] temp = new String[subjectClass.size()];
                                    for (int i = 0; i < temp.length; i++) {
                                        temp[i] = subjectClass.get(i).getSub_name();
                                    }
                                    showSelectPopWindow(temp, tv_subject, 2, lastSelectSubject);
                                }
                                break;

                            case 204:
                                Toast.makeText(mContext, getString(R.string.score_inquiry_no_subject), Toast.LENGTH_SHORT).show();
                                break;

                            default:

                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the exam types for the chosen subject and shows their titles in a popup; it needs
     * subjectIndex to point into subjectClass.
     */
    private void getMyType() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "score/quertycondition_exam_type");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
        params.addQueryStringParameter("sub_id", subjectClass.get(subjectIndex).getSub_id());
        params.addQueryStringParameter("version", "1");
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.school.example/wwwroot/api.php", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                LogUtil.s("类型:" + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status", 0);
                        switch (status) {
                            case 200:
                                String data = jsonObject.optString("data", "");
                                typeDatas = ParseData.getTypeDatas(data);
                                if (typeDatas != null) {
                                    String[] temp = new String[typeDatas.size()];
                                    for (int i = 0; i < temp.length; i++) {
                                        temp[i] = typeDatas.get(i).getTitle();
                                    }
                                    // Passing -1 means a type pick is never seen as unchanged, and
                                    // no earlier type position is kept.
                                    showSelectPopWindow(temp, tv_type, 3, -1);
                                }
                                break;

                            case 204:
                                Toast.makeText(mContext, getString(R.string.score_inquiry_no_test_type), Toast.LENGTH_SHORT).show();
                                break;

                            // Here any status other than 200 or 204 also shows the server-error
                            // toast.
                            default:
                                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each selector row opens only after the step above has a choice, which keeps the order grade,
     * class, subject, type.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.rl_select_grade) {
            // The grade list is already in memory, so this popup opens without a request.
            if (datas != null) {
                String[] temp = new String[datas.size()];
                for (int i = 0; i < temp.length; i++) {
                    LogUtil.s(datas.get(i).toString() + "-->");
                    temp[i] = datas.get(i).getGrade_name();
                }
                showSelectPopWindow(temp, tv_select_grade, 0, lastSelectGrade);
            } else {
                Toast.makeText(mContext, getString(R.string.score_inquiry_no_grade), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.rl_select_class) {
            // A class request needs a grade id, so a grade must be confirmed first, or else a
            // prompt toast appears.
            if (gradeIndex != 99) {
                getMyClass();
            } else {
                Toast.makeText(mContext, getString(R.string.score_inquiry_first_grade), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.rl_select_subject) {
            if (classIndex != 99) {
                getSubject();
            } else {
                Toast.makeText(mContext, getString(R.string.score_inquiry_first_class), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.rl_select_type) {
            if (subjectIndex != 99) {
                getMyType();
            } else {
                Toast.makeText(mContext, getString(R.string.score_inquiry_first_subject), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_btn_query) {
            // typeIndex is set only in the last step, so 99 here means the form is incomplete.
            if (typeIndex == 99) {
                Toast.makeText(mContext, getString(R.string.score_inquiry_no_condition), Toast.LENGTH_SHORT).show();
                return;
            }
            // All four lists are checked again because each index is only valid for the list it
            // was chosen from.
            if (datas != null && classDatas != null && subjectClass != null && typeDatas != null) {
                String grade_id = datas.get(gradeIndex).getGrade_id();
                String class_id = classDatas.get(classIndex).getClass_id();
                String sub_id = subjectClass.get(subjectIndex).getSub_id();
                String title = typeDatas.get(typeIndex).getTitle();
                LogUtil.s("年级id:" + grade_id + "班级id:" + class_id + "科目id:" + sub_id + "类型:" + title);
                Intent intent = new Intent(this, TeacherGradQueryResultActivity.class);
                intent.putExtra("gradeId", grade_id);
                intent.putExtra("classId", class_id);
                intent.putExtra("subjectId", sub_id);
                // The exam type is passed by its title, while the other three are passed as ids.
                intent.putExtra("type", title);
                startActivity(intent);
            } else {
                Toast.makeText(mContext, getString(R.string.score_inquiry_no_condition), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a wheel popup over data and, on OK, writes the pick into the field chosen by type (0
     * grade, 1 class, 2 subject, 3 exam type). lastSelected is the earlier wheel position for this
     * step, used to detect a change.
     */
    private void showSelectPopWindow(final String[] data, final TextView tv, final int type, final int lastSelected) {
        // A list that arrives after the screen was left has no window to show in.
        if (isFinishing()) return;
        // Starting at 1 makes an OK without scrolling pick data[0], because the confirm handler
        // subtracts 1.
        index = 1;
        View content = View.inflate(mContext, R.layout.layout_select_popwindow, null);
        TextView cancel = (TextView) content.findViewById(R.id.tv_cancel);
        TextView ok = (TextView) content.findViewById(R.id.tv_ture);
        final WheelView wheelView = (WheelView) content.findViewById(R.id.wheelview);
        wheelView.setOffset(1);
        wheelView.setItems(Arrays.asList(data));
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Only this field is updated while scrolling; the stored choice changes only when
                // OK is pressed.
                index = selectedIndex;
                System.out.println("selectedIndex: " + selectedIndex + ", item: " + item);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the scroll, so the stored indices and labels stay as they were.
                popWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's id decides which steps below are reset, while type decides which
                // index field is written, so callers must pass a matching pair.
                popWindow.dismiss();

                // a changed selection resets every dependent condition below it
                int id = tv.getId();
                if (id == R.id.tv_select_grade) {
                    // For example, with lastSelectGrade 2 and an OK at wheel position 4, class,
                    // subject and type go back to 99 with their lists cleared and labels reset,
                    // and gradeIndex becomes 3. Confirming the same position keeps everything
                    // below it.
                    if (lastSelected != index) {
                        tv_class.setText(getString(R.string.score_inquiry_tip_class));
                        tv_subject.setText(getString(R.string.score_inquiry_tip_subject));
                        tv_type.setText(getString(R.string.score_inquiry_tip_test_type));
                        classIndex = 99;
                        subjectIndex = 99;
                        typeIndex = 99;
                        classDatas = null;
                        subjectClass = null;
                        typeDatas = null;
                    }
                } else if (id == R.id.tv_select_class) {
                    if (lastSelected != index) {
                        tv_subject.setText(getString(R.string.score_inquiry_tip_subject));
                        tv_type.setText(getString(R.string.score_inquiry_tip_test_type));
                        subjectIndex = 99;
                        typeIndex = 99;
                        subjectClass = null;
                        typeDatas = null;
                    }
                } else if (id == R.id.tv_select_subject) {
                    if (lastSelected != index) {
                        tv_type.setText(getString(R.string.score_inquiry_tip_test_type));
                        typeIndex = 99;
                        typeDatas = null;
                    }
                }


                // The reset runs first, so a new grade still ends up stored even though the steps
                // below it were just cleared.
                if (type == 0) {
                    gradeIndex = index - 1;
                    lastSelectGrade = index;
                } else if (type == 1) {
                    classIndex = index - 1;
                    lastSelectClass = index;
                } else if (type == 2) {
                    subjectIndex = index - 1;
                    lastSelectSubject = index;
                } else if (type == 3) {
                    typeIndex = index - 1;
                }
                // Uses the same 1-based to 0-based step, so data[index - 1] is the name of the
                // stored position.
                tv.setText(data[index - 1]);
            }
        });

        // The popup spans the full width and is as tall as the wheel layout.
        popWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        // Giving the popup a background along with focusable and outside-touchable lets a tap
        // outside it or the back key close it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        // The popup is placed at the bottom centre of the root layout.
        popWindow.showAtLocation(ll_root, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
    }
}
