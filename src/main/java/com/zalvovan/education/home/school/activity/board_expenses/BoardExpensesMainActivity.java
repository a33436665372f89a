/*
 * Drives a fee payment form in which the user picks a school, then a faculty, term, grade, class
 * and fee item, fills in student and parent details, and submits an order that is handed to a
 * payment screen. Every choice goes through putData into paramsMap, which feeds the request bodies
 * and also decides whether the pay button shows as selected. Each list is fetched by a POST, and
 * the response is routed by a string tag through result. When a selector row is tapped before its
 * list is cached, the tap fetches the list, and isShowSelectDialog makes result open the selector
 * once the data arrives. Picking a higher-level item clears the lower-level choices and caches
 * that depend on it, so they are fetched again.
 */
package com.zalvovan.education.home.school.activity.board_expenses;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.zalvovan.cliffordapps.util.MLinearLayout;
import com.zalvovan.cliffordapps.util.OnMultiClickListener;
import com.zalvovan.cliffordapps.util.Util;
import com.zalvovan.cliffordapps.util.XClickTool;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.ClassListBean;
import com.zalvovan.education.home.school.bean.DepartListBean;
import com.zalvovan.education.home.school.bean.FeeItemListBean;
import com.zalvovan.education.home.school.bean.GradeListBean;
import com.zalvovan.education.home.school.bean.QueryStudentInfoBean;
import com.zalvovan.education.home.school.bean.SchoolListBean;
import com.zalvovan.education.home.school.bean.TermListBean;
import com.zalvovan.education.school.adapter.MyCustomAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.DensityUtil;
import com.zalvovan.education.utils.PayPromptDialog;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.CustomPayMentTimeDialog;
import com.google.android.flexbox.FlexboxLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the selector rows and the pay button share one onClick. When
 * the code itself reopens a selector after a response, it uses the two-argument overload instead.
 */
public class BoardExpensesMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request tags passed to post/postX and handed back to result to choose how the response is
     * parsed. The list tags also serve as the type argument of showDialog, so they must stay
     * distinct from one another.
     */
    private String GET_SCHOOL_LIST = "getSchoolList";
    private String GET_DEPART_LIST = "getDepartList";
    private String GET_GRADE_LIST = "getGradeList";
    private String GET_CLASS_LIST = "getClassList";
    private String GET_ITEM_LIST = "getItemList";
    private String TO_SAVE_FEE_ORDER = "toSaveFeeOrder";
    private String TO_QUERY_STUDENT_INFO = "toQueryStudentInfo";
    private String GET_TERM_LIST = "getTermList";
    private View ll_school, ll_faculty, ll_term, ll_grade, ll_class, ll_pay_item, ll_pay_fee, ll_week_time;
    private TextView tv_school, tv_term, tv_pay_item, tv_pay_fee, tv_week_time;//学年、周时间
    private TextView tv_grade, tv_class;//年级、班级
    private MLinearLayout ll_student_id, ll_student_name, ll_parent_name, ll_contact_phone;
    private EditText et_student_id, et_student_name, et_parent_name, et_contact_phone;//学生编号 学生姓名 家长姓名 联系方式
    private View btn_pay;
    private FlexboxLayout fl_faculty;
    /**
     * Prompt texts keyed by the same keys as paramsMap. They are filled in initMsg and shown as a
     * toast when a required value is missing.
     */
    private HashMap<String, String> msgMap = new HashMap<>();
    /**
     * Cached selector lists, held as copies of the parsed server lists. Null or empty means the
     * next tap on the row fetches the list instead of opening the selector. Each is set back to
     * null when the choice it depends on changes.
     */
    private ArrayList<SchoolListBean.ContentBean.ListBean> schoolList;
    private ArrayList<TermListBean.ContentBean.ListBean> termList;
    private ArrayList<GradeListBean.ContentBean.ListBean> gradeList;
    private ArrayList<ClassListBean.ContentBean.ListBean> classList;
    private ArrayList<FeeItemListBean.ContentBean.ListBean> feeList;
    /**
     * Allowed range and initial value for the start-date picker, in yyyy-MM-dd form, copied from
     * the chosen term in initWeekTime.
     */
    private String valid_start_date;
    private String valid_end_date;
    private String default_time_date;
    /**
     * Stays "0" until a student lookup succeeds. Any edit to the student id field sets it back to
     * "0".
     */
    private String stuId = "0";//需要提交给后台使用 ，但输入不到
    /**
     * Set when a tap had to fetch a list first. The matching branch of result then opens the
     * selector and clears the flag. showDialog and onStop also clear it.
     */
    private boolean isShowSelectDialog = false;
    /**
     * Read in dispatchTouchEvent. When it is true, one ACTION_DOWN on a focused student id field
     * is not passed on, and the flag is reset to false.
     */
    private boolean intercept = false;
    /**
     * True when the chosen term has mid_pay "1". In that case a start date in start_time is
     * required before fee items are fetched and before the order is submitted.
     */
    private boolean mid_pay = false;
    private String start_time = "";
    /**
     * One reminder dialog reused for every remind message. Messages that arrive while it is
     * showing wait in remindMsgList and are shown one after another in arrival order.
     */
    private PayPromptDialog payPromptDialog;
    private ArrayList<String> remindMsgList = new ArrayList<>();

    /**
     * Two request handles. post cancels anything still running on httpHandler before sending, so
     * only the latest main request delivers a result. postX uses httpHandlerX, so the term list
     * can load alongside the faculty list without cancelling it.
     */
    private org.xutils.common.Callback.Cancelable httpHandler;
    private org.xutils.common.Callback.Cancelable httpHandlerX;
    /**
     * Current form values by key (sId, tId, dId, certNo, gId, cId, studentName, parentName,
     * contactPhone, iId). A key that was never set and a key holding "" both count as missing in
     * every check.
     */
    private HashMap<String, String> paramsMap = new HashMap<>();
    /**
     * Decided on ACTION_DOWN by the four text-field touch listeners, and returned for the rest of
     * that gesture.
     */
    private boolean interceptX = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_expenses_main);
        setCTitle(getString(R.string.be_pay_info));
        // The two top-right buttons open the consult and record screens. OnMultiClickListener is
        // used so rapid taps are filtered.
        findViewById(R.id.ll_top_right).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BoardExpensesMainActivity.this, BoardExpensesConsultActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_top_right_2).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BoardExpensesMainActivity.this, BoardExpensesRecordActivity.class);
                startActivity(intent);
            }
        });
        canBack();
        // initView already starts the school list request. Because isShowSelectDialog is still
        // false, that response only fills the cache. initMsg must run after initView because it
        // reads the hints of the EditText fields.
        initView();
        initMsg();
    }

    private void initView() {
        ll_school = findViewById(R.id.ll_school);
        ll_faculty = findViewById(R.id.ll_faculty);
        fl_faculty = findViewById(R.id.fl_faculty);
        ll_term = findViewById(R.id.ll_term);
        tv_term = findViewById(R.id.tv_term);
        ll_grade = findViewById(R.id.ll_grade);
        ll_class = findViewById(R.id.ll_class);
        ll_student_id = findViewById(R.id.ll_student_id);
        ll_pay_item = findViewById(R.id.ll_pay_item);
        ll_pay_fee = findViewById(R.id.ll_pay_fee);
        ll_week_time = findViewById(R.id.ll_week_time);
        ll_student_name = findViewById(R.id.ll_student_name);
        ll_parent_name = findViewById(R.id.ll_parent_name);
        ll_contact_phone = findViewById(R.id.ll_contact_phone);

        ll_school.setOnClickListener(this);
        ll_term.setOnClickListener(this);
        ll_grade.setOnClickListener(this);
        ll_class.setOnClickListener(this);
        ll_pay_item.setOnClickListener(this);
        ll_week_time.setOnClickListener(this);

        tv_school = findViewById(R.id.tv_school);
        tv_grade = findViewById(R.id.tv_grade);
        tv_class = findViewById(R.id.tv_class);
        tv_pay_item = findViewById(R.id.tv_pay_item);
        tv_pay_fee = findViewById(R.id.tv_pay_fee);
        tv_week_time = findViewById(R.id.tv_week_time);

        et_student_id = findViewById(R.id.et_student_id);
        et_student_name = findViewById(R.id.et_student_name);
        et_parent_name = findViewById(R.id.et_parent_name);
        et_contact_phone = findViewById(R.id.et_contact_phone);
        btn_pay = findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        // Each text field copies its text into paramsMap on every change, so the pay button state
        // follows the typed values.
        et_student_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                putData("studentName", s.toString());
            }
        });
        et_parent_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                putData("parentName", s.toString());
            }
        });
        et_contact_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                putData("contactPhone", s.toString());
            }
        });
        et_student_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only typing in the id field reaches this; initStudentId fills the name field,
                // not the id field, so a lookup does not reset stuId here.
                putData("certNo", s.toString());
                // A hand-edited id may no longer match the student found earlier, so the server
                // student id goes back to "0" until another lookup succeeds.
                stuId = "0";
            }
        });
        et_student_id.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN, checkInput("sId") shows the choose-school toast if no school is
                // set. Returning true then consumes the touch, so the field gets no focus and no
                // keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 未选择学校时拦截触摸
                    interceptX = !checkInput("sId");
                }
                // MOVE and UP events return the value decided at DOWN, so the whole gesture is
                // either blocked or allowed. The same interceptX flag is shared by all four
                // fields.
                return interceptX;
            }
        });


        et_student_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 未选择学校时拦截触摸
                    interceptX = !checkInput("sId");
                }
                return interceptX;
            }
        });


        et_contact_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 未选择学校时拦截触摸
                    interceptX = !checkInput("sId");
                }
                return interceptX;
            }
        });


        et_parent_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 未选择学校时拦截触摸
                    interceptX = !checkInput("sId");
                }
                return interceptX;
            }
        });
        // Pressing the keyboard's search action in the student id field starts a student lookup,
        // but only if a school is already chosen.
        et_student_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断actionId为键盘上的搜索，其值在EditorInfo中定义,这里其值为3
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 清除焦点
                    et_student_id.clearFocus();
                    // Focus is cleared first. The keyboard listener below only queries while this
                    // field has focus, so one entry does not trigger both paths.
                    if (checkInput("sId")) {
                        // Goes through onClick(View), so the fast-double-click guard still applies
                        // to this lookup.
                        onClick(et_student_id);
                        return true;
                    }
                }

                return false;
            }
        });
        // When the keyboard closes while the student id field still has focus and a school is
        // chosen, the lookup runs as if search had been pressed. Clearing focus first stops it
        // from firing again on later keyboard changes.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (et_student_id.hasFocus() && !KeyboardUtils.isSoftInputVisible(BoardExpensesMainActivity.this) && checkInput("sId")) {
                    if (et_student_id.hasFocus()) {
                        et_student_id.clearFocus();
                        onClick(et_student_id);
                    }
                }
            }
        });
        // Fetches the school list in the background so the first tap on the school row can open
        // the selector right away.
        getSchoolList();
    }

    private void initMsg() {
        // Keys match those used in paramsMap and in the checkInput overloads. The three name/phone
        // prompts reuse the field hints.
        msgMap.put("sId", getResources().getString(R.string.be_choose_school));
        msgMap.put("dId", getResources().getString(R.string.be_choose_faculty));
        msgMap.put("certNo", getResources().getString(R.string.be_please_enter_student_id));
        msgMap.put("gId", getResources().getString(R.string.be_choose_grade));
        msgMap.put("cId", getResources().getString(R.string.be_choose_class));
        msgMap.put("iId", getResources().getString(R.string.be_choose_pay_item));
        msgMap.put("tId", getString(R.string.be_choose_term));
        msgMap.put("studentName", et_student_name.getHint().toString());
        msgMap.put("parentName", et_parent_name.getHint().toString());
        msgMap.put("contactPhone", et_contact_phone.getHint().toString());
        msgMap.put("startTime", getString(R.string.be_choose_start_time));
    }

    private void getSchoolList() {//获取学校列表
        // Takes no body parameters and goes through post, so it cancels any request still running
        // on httpHandler.
        post(new CHttpUtils.HttpParams("cfapp/fee.spring?method=getSchoolList"), GET_SCHOOL_LIST);
    }

    private void getDepartList(String s_id) {//获取院系列表
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("cfapp/fee.spring?method=getDepartList");
        params.addBodyParameter("sId", s_id);
        post(params, GET_DEPART_LIST);
    }

    private void getTermList(String s_id) {//获取学年列表
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("cfapp/fee.spring?method=getTermList");
        params.addBodyParameter("sId", s_id);
        post(params, GET_TERM_LIST);
    }

    /**
     * Same request as getTermList, but sent through postX so it can run while the faculty list
     * request holds httpHandler. Both responses reach result under the GET_TERM_LIST tag.
     */
    private void getTermListX(String s_id) {//获取学年列表
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("cfapp/fee.spring?method=getTermList");
        params.addBodyParameter("sId", s_id);
        postX(params, GET_TERM_LIST);
    }

    private void toQueryStudentInfo(String s_id, String certNo) {//获取学生信息
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("cfapp/fee.spring?method=toQueryStudentInfo");
        params.addBodyParameter("sId", s_id);
        params.addBodyParameter("certNo", certNo);
        post(params, TO_QUERY_STUDENT_INFO);
    }

    private void getGradeList(String d_id) {//获取年级列表
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("cfapp/fee.spring?method=getGradeList");
        params.addBodyParameter("dId", d_id);
        post(params, GET_GRADE_LIST);
    }

    private void getClassList(String g_id) {//获取班级列表
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("cfapp/fee.spring?method=getClassList");
        params.addBodyParameter("gId", g_id);
        post(params, GET_CLASS_LIST);
    }

    /**
     * startDate is start_time. It stays "" unless the term needs a start date and one was picked.
     */
    private void getItemList(String t_id, String d_id, String startDate) {//获取缴费项目列表
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("cfapp/fee.spring?method=getItemList");
        params.addBodyParameter("tId", t_id);
        params.addBodyParameter("dId", d_id);
        params.addBodyParameter("startDate", startDate);
        post(params, GET_ITEM_LIST);
    }

    /**
     * The body carries class, item, student and contact values plus stuId and start_time. The
     * school, term and faculty ids in paramsMap are not sent.
     */
    private void toSaveFeeOrder() {//提交缴费
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("cfapp/fee.spring?method=toSaveFeeOrder");
        params.addBodyParameter("cId", paramsMap.get("cId"));
        params.addBodyParameter("iId", paramsMap.get("iId"));
        params.addBodyParameter("stuId", stuId);
        params.addBodyParameter("certNo", paramsMap.get("certNo"));
        params.addBodyParameter("studentName", paramsMap.get("studentName"));
        params.addBodyParameter("parentName", paramsMap.get("parentName"));
        params.addBodyParameter("contactPhone", paramsMap.get("contactPhone"));
        params.addBodyParameter("startDate", start_time);
        post(params, TO_SAVE_FEE_ORDER);
    }

    public void post(CHttpUtils.HttpParams params, final String key) {
        // Cancelling the previous request means a quick second action on this handle replaces the
        // first, and only its response reaches result.
        if (httpHandler != null && !httpHandler.isCancelled()) httpHandler.cancel();
        httpHandler = CHttpUtils.post(params, new CHttpUtils.CommonCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The progress dialog is dismissed before result runs, because result may open a
                // selector or start the payment screen.
                dismissCustomProgressDialog();
                result(result, key);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissCustomProgressDialog();
                if (ex != null) {
                    // Network failures only show the exception message. The caches and flags are
                    // left as they were, so tapping the row again retries.
                    showToast(ex.getMessage());
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Unlike post, postX never dismisses the progress dialog. In the school-change flow, the
     * faculty response arriving through post is what dismisses it.
     */
    public void postX(CHttpUtils.HttpParams params, final String key) {
        if (httpHandlerX != null && !httpHandlerX.isCancelled()) httpHandlerX.cancel();
        httpHandlerX = CHttpUtils.post(params, new CHttpUtils.CommonCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                result(result, key);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex != null) {
                    showToast(ex.getMessage());
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Parses resultStr according to tag. Success needs stat "1" and code "0", except for the order
     * response, which checks stat only. Any message collected in errMsg is shown once at the end.
     */
    public void result(String resultStr, String tag) {
        String errMsg = null;
        if (tag.equals(GET_SCHOOL_LIST)) {//获取学校列表
            SchoolListBean schoolListBean = Utils.getGson().fromJson(resultStr, SchoolListBean.class);
            if (schoolListBean.getStat().equals("1") && schoolListBean.getCode().equals("0")) {
                List<SchoolListBean.ContentBean.ListBean> content2 = schoolListBean.getContent().getList();
                if (content2 == null || content2.size() == 0) {
                    errMsg = getResources().getString(R.string.be_no_school);
                }
                // An empty list is still cached. Since every row checks size() > 0, the next tap
                // fetches again instead of opening an empty selector.
                schoolList = content2 == null ? new ArrayList<>() : new ArrayList<>(content2);
                // The selector opens only when this response was requested by a tap and has items;
                // otherwise the pending flag is cleared.
                if (!isShowSelectDialog || content2 == null || content2.size() == 0) {
                    isShowSelectDialog = false;
                } else {
                    // false skips the double-click guard, because this call follows a response
                    // rather than a fresh tap.
                    onClick(ll_school, false);
                }
            } else {
                errMsg = schoolListBean.getErrMsg();
            }

        } else if (tag.equals(GET_TERM_LIST)) {//获取学年列表
            TermListBean termListBean = Utils.getGson().fromJson(resultStr, TermListBean.class);
            if (termListBean.getStat().equals("1") && termListBean.getCode().equals("0")) {
                List<TermListBean.ContentBean.ListBean> content2 = termListBean.getContent().getList();
                if (content2 == null || content2.size() == 0) {
                    errMsg = getResources().getString(R.string.be_no_term);
                }
                termList = content2 == null ? new ArrayList<>() : new ArrayList<>(content2);
                if (!isShowSelectDialog || content2 == null || content2.size() == 0) {
                    isShowSelectDialog = false;
                } else {
                    onClick(ll_term, false);
                }
                // Runs on every successful term response, so a newly chosen school gets its
                // default term, and its start-date settings, without a tap.
                initTerm();//设置默认学年
            } else {
                errMsg = termListBean.getErrMsg();
            }
        } else if (tag.equals(GET_DEPART_LIST)) {//获取院系列表
            DepartListBean departListBean = Utils.getGson().fromJson(resultStr, DepartListBean.class);
            if (departListBean.getStat().equals("1") && departListBean.getCode().equals("0")) {
                List<DepartListBean.ContentBean.ListBean> content2 = departListBean.getContent().getList();
                if (content2 == null || content2.size() == 0) {
                    errMsg = getResources().getString(R.string.be_no_faculty);
                }
                // The faculty list is not cached. It becomes selectable chips in fl_faculty, and a
                // single faculty is selected automatically.
                initDepart(departListBean.getContent().getList());
            } else {
                errMsg = departListBean.getErrMsg();
            }
        } else if (tag.equals(TO_QUERY_STUDENT_INFO)) {//获取学生信息
            QueryStudentInfoBean queryStudentInfoBean = Utils.getGson().fromJson(resultStr, QueryStudentInfoBean.class);
            if (queryStudentInfoBean.getStat().equals("1") && queryStudentInfoBean.getCode().equals("0")) {
                // A failed student lookup shows no message; the form simply stays as it was.
                initStudentId(queryStudentInfoBean.getContent());

            }
        } else if (tag.equals(GET_GRADE_LIST)) {//获取年级列表
            GradeListBean gradeListBean = Utils.getGson().fromJson(resultStr, GradeListBean.class);
            if (gradeListBean.getStat().equals("1") && gradeListBean.getCode().equals("0")) {
                List<GradeListBean.ContentBean.ListBean> grade_list = gradeListBean.getContent().getList();
                if (grade_list == null || grade_list.size() == 0) {
                    errMsg = getResources().getString(R.string.be_no_grade);
                }
                gradeList = grade_list == null ? new ArrayList<>() : new ArrayList<>(grade_list);
                if (!isShowSelectDialog || grade_list == null || grade_list.size() == 0) {
                    isShowSelectDialog = false;
                } else {
                    onClick(ll_grade, false);
                }
            } else {
                errMsg = gradeListBean.getErrMsg();
            }
        } else if (tag.equals(GET_CLASS_LIST)) {//获取班级列表
            ClassListBean classListBean = Utils.getGson().fromJson(resultStr, ClassListBean.class);
            if (classListBean.getStat().equals("1") && classListBean.getCode().equals("0")) {
                List<ClassListBean.ContentBean.ListBean> class_list = classListBean.getContent().getList();
                if (class_list == null || class_list.size() == 0) {
                    errMsg = getResources().getString(R.string.be_no_class);
                }
                classList = class_list == null ? new ArrayList<>() : new ArrayList<>(class_list);
                if (!isShowSelectDialog || class_list == null || class_list.size() == 0) {
                    isShowSelectDialog = false;
                } else {
                    onClick(ll_class, false);
                }
            } else {
                errMsg = classListBean.getErrMsg();
            }
        } else if (tag.equals(GET_ITEM_LIST)) {//获取项目列表
            FeeItemListBean feeItemListBean = Utils.getGson().fromJson(resultStr, FeeItemListBean.class);
            if (feeItemListBean.getStat().equals("1") && feeItemListBean.getCode().equals("0")) {
                List<FeeItemListBean.ContentBean.ListBean> content2 = feeItemListBean.getContent().getList();
                // Cached before the empty check, so an empty fee list still leaves feeList
                // non-null but with zero items.
                feeList = content2 == null ? new ArrayList<>() : new ArrayList<>(content2);
                if (content2 == null || content2.size() == 0) {
                    errMsg = getResources().getString(R.string.be_no_pay_item);
                }

                if (!isShowSelectDialog || content2 == null || content2.size() == 0) {
                    isShowSelectDialog = false;
                } else {
                    onClick(ll_pay_item, false);
                }
            } else {
                errMsg = feeItemListBean.getErrMsg();
            }
        } else if (tag.equals(TO_SAVE_FEE_ORDER)) {//提交缴费 申请支付
            try {
                JSONObject mJSONObject = new JSONObject(resultStr);
                // Only stat decides success here. orderCode and fee are passed to the payment
                // screen as strings, defaulting to "" when absent.
                if (mJSONObject.optString("stat", "").equals("1")) {
                    String orderCode = mJSONObject.getJSONObject("content").optString("orderCode", "");
                    String fee = mJSONObject.getJSONObject("content").optString("fee", "");

                    Intent intent = new Intent();
                    intent.putExtra("orderCode", orderCode);
                    intent.putExtra("orderAmt", fee);
                    intent.setComponent(new ComponentName(getPackageName(), "com.zalvovan.cliffordapps.app.activitys.mallactivity" +
                            "" +
                            ".newMall.PayActivity"));
                    // The payment screen is started by component name within this package.
                    // onActivityResult reacts to RESULT_OK whatever the request code.
                    startActivityForResult(intent, 110);
                } else {
                    errMsg = mJSONObject.optString("errMsg", "请求失败");
                }

            } catch (JSONException e) {
                // A response that is not valid JSON shows no toast, since errMsg stays null.
                e.printStackTrace();
            }
        }

        if (errMsg != null) {
            // Util.showCancel runs before every error toast, covering both server messages and
            // empty-list messages.
            Util.showCancel();
            showToast(errMsg);
        }
    }


    @Override
    public void onClick(View v) {
        onClick(v, true);
    }

    /**
     * isfast true means a user tap, which is dropped if XClickTool reports a fast double click.
     * Calls made from result pass false so that a reopen is never dropped.
     */
    private void onClick(View v, boolean isfast) {
        if (isfast) {
            if (XClickTool.isFastDoubleClick()) return;
        }
        int id = v.getId();
        if (id == R.id.ll_school) {//选取学校
            // With a cached list the selector opens at once; otherwise the list is fetched and the
            // selector opens from result.
            if (schoolList != null && schoolList.size() > 0) {
                showDialog(schoolList, GET_SCHOOL_LIST, getResources().getString(R.string.be_choose_school));
            } else {
                //获取数据
                showCustomProgressDialogX(this, getString(R.string.loading));
                isShowSelectDialog = true;
                getSchoolList();
            }
        } else if (id == R.id.ll_term) {//选取学年
            if (termList != null && termList.size() > 0) {
                showDialog(termList, GET_TERM_LIST, getResources().getString(R.string.be_choose_term));
            } else {
                // With a single String argument this resolves to checkInput(String stop), which
                // checks keys in order up to and including stop. For "sId" that means only the
                // school.
                if (!checkInput("sId")) {
                    return;
                }

                isShowSelectDialog = true;
                //获取数据
                showCustomProgressDialog(this, getString(R.string.loading));
                getTermList(paramsMap.get("sId"));
            }
        } else if (id == R.id.et_student_id) {//输入学生信息
            // An empty id is ignored. Otherwise the id is looked up within the chosen school.
            if (et_student_id.getText().toString().isEmpty()) return;
            showCustomProgressDialog(this, getString(R.string.loading));
            toQueryStudentInfo(paramsMap.get("sId"), et_student_id.getText().toString());
        } else if (id == R.id.ll_grade) {//选取年级
            if (gradeList != null && gradeList.size() > 0) {
                showDialog(gradeList, GET_GRADE_LIST, getResources().getString(R.string.be_choose_grade));
            } else {
                // With two or more arguments the varargs overload runs. It checks exactly the
                // listed keys and toasts the prompt for the first one missing.
                if (!checkInput("sId", "dId")) {
                    return;
                }
                isShowSelectDialog = true;
                //获取数据
                showCustomProgressDialogX(this, getString(R.string.loading));
                getGradeList(paramsMap.get("dId"));
            }
        } else if (id == R.id.ll_class) {//选取班级
            if (classList != null && classList.size() > 0) {
                showDialog(classList, GET_CLASS_LIST, getResources().getString(R.string.be_choose_class));
            } else {
                if (!checkInput("sId", "dId", "gId")) {
                    return;
                }
                isShowSelectDialog = true;
                //获取数据
                showCustomProgressDialogX(this, getString(R.string.loading));
                getClassList(paramsMap.get("gId"));
            }
        } else if (id == R.id.ll_pay_item) {//选取收费项目
            if (feeList != null && feeList.size() > 0) {
                showDialog(feeList, GET_ITEM_LIST, getResources().getString(R.string.be_choose_pay_item));
            } else {
                // checkInput("tId") checks sId then tId; checkInput("dId") checks sId, tId and
                // dId. Missing keys are reported in that order.
                if (!checkInput("tId")) {
                    return;
                }

                if (!checkInput("dId")) {
                    return;
                }

                // When the term requires a start date and none is picked yet, the item list is not
                // requested, because its content depends on startDate.
                if (!isMidPay()) {
                    return;
                }

                //获取数据
                isShowSelectDialog = true;
                showCustomProgressDialogX(this, getString(R.string.loading));
                getItemList(paramsMap.get("tId"), paramsMap.get("dId"), start_time);

            }
        } else if (id == R.id.btn_pay) {//提交
            // The no-argument checkInput validates the whole form and submits it when nothing is
            // missing.
            checkInput();
        } else if (id == R.id.ll_week_time) {//选取周时间
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // The row is only visible for mid_pay terms. The range comes from the chosen term, and
            // without both ends the picker is not shown.
            if (TextUtils.isEmpty(valid_end_date) || TextUtils.isEmpty(valid_start_date)) {
                return;
            }
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(TimeUtils.string2Date(valid_start_date, dateFormat));

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(TimeUtils.string2Date(valid_end_date, dateFormat));

            Calendar defaultCalendar = Calendar.getInstance();
            defaultCalendar.setTime(TimeUtils.string2Date(default_time_date, dateFormat));
            // The picker allows only dates from valid_start_date to valid_end_date and starts at
            // the term's cur_date.
            TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date, View v) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    // start_time uses the same yyyy-MM-dd pattern as the range values and is later
                    // sent as startDate.
                    start_time = dateFormat.format(date); // 这里就是获取到的时间了
                    tv_week_time.setText(start_time);
                    // Fee items depend on the start date, so any chosen item and the cached item
                    // list are dropped.
                    clearFee();
                }
            })
                    .isDialog(true)// 是否显示为对话框样式

                    .setDate(defaultCalendar)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText(getString(R.string.comm_cancel))
                    .setSubmitText(getString(R.string.comm_sure))
                    .setRangDate(startCalendar, endCalendar)
                    .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
            // The picker dialog's window is pinned to the bottom at full width, and the container
            // margins are removed so it spans the screen edge to edge.
            Dialog mDialog = timePickerView.getDialog();
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.AppThemeZhjy);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            mDialog.onWindowAttributesChanged(params);
            ViewGroup view = timePickerView.getDialogContainerLayout();
            FrameLayout.LayoutParams viewparams = (FrameLayout.LayoutParams) view.getLayoutParams();
            viewparams.leftMargin = 0;
            viewparams.rightMargin = 0;
            view.setLayoutParams(viewparams);
            timePickerView.show();
        }
    }

    /**
     * Fills grade, class, student name and stuId from the lookup, then selects the student's
     * faculty chip. The grade and class caches are dropped so their selectors load lists for the
     * new values.
     */
    private void initStudentId(QueryStudentInfoBean.ContentBean contentBean) {
        putData("gId", contentBean.getG_id());
        tv_grade.setText(contentBean.getG_name());
        putData("cId", contentBean.getC_id());
        tv_class.setText(contentBean.getC_name());
        putData("studentName", contentBean.getStu_name());
        et_student_name.setText(contentBean.getStu_name());
        stuId = contentBean.getStu_id();
        // Matches the student's d_id against the chip tags built by initDepart(List). It clears
        // the fee item and start date if the faculty changes.
        initDepart(contentBean.getD_id());
        gradeList = null;
        classList = null;
    }

    /**
     * Rebuilds the faculty chips from the server list. A null or empty list leaves the row visible
     * with no chips, and dId is left unchanged here.
     */
    private void initDepart(List<DepartListBean.ContentBean.ListBean> mDepartListBeanList) {//切换学校、
        ll_faculty.setVisibility(View.VISIBLE);
        fl_faculty.removeAllViews();
        // With more than one faculty, no chip starts selected, so the user must choose before
        // grade, class or fee items can be requested.
        if (mDepartListBeanList != null && mDepartListBeanList.size() > 1) {
            for (int i = 0; i < mDepartListBeanList.size(); i++) {
                TextView textview_be = (TextView) LayoutInflater.from(this).inflate(R.layout.item_text_view_be, null);
                fl_faculty.addView(textview_be);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textview_be.getLayoutParams();
                layoutParams.leftMargin = DensityUtil.dp2px(this, 10);
                layoutParams.bottomMargin = DensityUtil.dp2px(this, 12);
                textview_be.setText(mDepartListBeanList.get(i).getD_name());
                textview_be.setTag(mDepartListBeanList.get(i).getD_id());
                textview_be.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the chip already selected does nothing. Otherwise selection
                        // moves to the tapped chip and dId is stored.
                        if (v.isSelected()) {
                            return;
                        }
                        for (int i = 0; i < fl_faculty.getChildCount(); i++) {
                            fl_faculty.getChildAt(i).setSelected(false);
                        }
                        v.setSelected(true);
                        String d_id = (String) v.getTag();
                        putData("dId", d_id);
                        // Grade, class and fee item all depend on the faculty, so all of them are
                        // cleared.
                        clearGaC();
                        clearFee();
                    }
                });
            }
        } else if (mDepartListBeanList != null && mDepartListBeanList.size() == 1) {
            for (int i = 0; i < mDepartListBeanList.size(); i++) {
                TextView textview_be = (TextView) LayoutInflater.from(this).inflate(R.layout.item_text_view_be, null);
                fl_faculty.addView(textview_be);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textview_be.getLayoutParams();
                layoutParams.leftMargin = DensityUtil.dp2px(this, 10);
                layoutParams.bottomMargin = DensityUtil.dp2px(this, 12);
                textview_be.setText(mDepartListBeanList.get(i).getD_name());
                textview_be.setTag(mDepartListBeanList.get(i).getD_id());
                textview_be.setSelected(true);
                putData("dId", mDepartListBeanList.get(i).getD_id());
                textview_be.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) {
                            return;
                        }
                        for (int i = 0; i < fl_faculty.getChildCount(); i++) {
                            fl_faculty.getChildAt(i).setSelected(false);
                        }
                        v.setSelected(true);
                        String d_id = (String) v.getTag();
                        putData("dId", d_id);
                        clearGaC();
                    }
                });
                // Clears grade and class because dId has just been set from the single chip.
                clearGaC();
            }
        }
    }

    //查询学生信息的时候调用
    private void initDepart(String d_id) {
        int former = -1;
        int now = -1;
        for (int i = 0; i < fl_faculty.getChildCount(); i++) {
            View child = fl_faculty.getChildAt(i);
            if (child.getTag().equals(d_id)) {
                // Fee and start date are cleared only when the looked-up faculty differs from the
                // stored one, or when none is stored yet.
                if (paramsMap.get("dId") == null || !paramsMap.get("dId").equals(d_id)) {
                    clearFee();
                    // clearWeekTimeX resets mid_pay and the date but leaves the row visibility
                    // alone.
                    clearWeekTimeX();
                }
                putData("dId", d_id);
                now = i;
            }
            if (child.isSelected()) {
                former = i;
            }
        }
        // If no chip tag matches d_id, now stays -1. The previous chip is deselected, no chip
        // becomes selected, and dId keeps its old value.
        if (former != -1) {
            fl_faculty.getChildAt(former).setSelected(false);
        }
        if (now != -1) {
            fl_faculty.getChildAt(now).setSelected(true);
        }

    }

    /**
     * Picks the first term whose is_default is "1". It shows that term's reminder, stores it and
     * sets up the start-date row.
     */
    private void initTerm() {//切换学校、
        if (termList != null) {
            boolean hasSet = false;
            for (int i = 0; i < termList.size(); i++) {
                if (termList.get(i).getIs_default().equals("1")) {
                    TermListBean.ContentBean.ListBean be = termList.get(i);
                    showPayPromptDialog(be.getRemind_msg());
                    tv_term.setText(be.getT_name());
                    putData("tId", be.getT_id());
                    initWeekTime(be);
                    hasSet = true;
                    break;
                }
            }

            // With no default term, the start-date row is hidden and mid_pay is turned off. tId is
            // left as it was.
            if (hasSet) return;
            clearWeekTime();
        }
    }

    /**
     * An empty message is skipped. If the dialog is already up, the message is queued, so
     * reminders from the school, the default term and a fee item that arrive together are shown
     * one at a time.
     */
    private void showPayPromptDialog(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        if (payPromptDialog != null && payPromptDialog.isShowing()) {
            remindMsgList.add(msg);
            return;
        }
        if (payPromptDialog == null) {
            payPromptDialog = new PayPromptDialog(this);
        }
        // The button text and listeners are set again on every show, because the single dialog
        // instance is reused.
        payPromptDialog.ensure.setText(getString(R.string.be_agree));
        payPromptDialog.setContent(msg);
        payPromptDialog.setOnClickDialogListeners(new PayPromptDialog.OnClickDialogListener() {
            @Override
            public void ensure(boolean isDefaultConfirm) {
                payPromptDialog.dismiss();
                // Each way of closing (confirm, cancel, back) moves on to the next queued message.
                againShow();
            }

            @Override
            public void cancel() {
                againShow();
            }
        });
        payPromptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                againShow();
            }
        });
        payPromptDialog.show();
    }

    /**
     * Removes from the head of the queue, so messages appear in the order they arrived.
     */
    private void againShow() {
        if (remindMsgList.size() > 0) {
            showPayPromptDialog(remindMsgList.remove(0));
        }
    }

    /**
     * mid_pay decides whether the start-date row is shown and required. Any earlier date is
     * cleared, since it belonged to the previous term.
     */
    private void initWeekTime(TermListBean.ContentBean.ListBean be) {
        mid_pay = be.getMid_pay().equals("1");
        start_time = "";
        tv_week_time.setText("");
        ll_week_time.setVisibility(mid_pay ? View.VISIBLE : View.GONE);

        valid_start_date = be.getStart_date();
        valid_end_date = be.getEnd_date();
        default_time_date = be.getCur_date();
    }

    /**
     * Turns the start-date requirement off and hides its row.
     */
    private void clearWeekTime() {
        mid_pay = false;
        start_time = "";
        ll_week_time.setVisibility(View.GONE);
        tv_week_time.setText("");
    }

    private void clearWeekTimeX() {
        mid_pay = false;
        start_time = "";
        tv_week_time.setText("");
    }

    /**
     * Resets everything that depends on the school: faculty chips, stuId, typed fields, grade,
     * class, term and fee item.
     */
    private void clear() {
        fl_faculty.removeAllViews();
        stuId = "0";
        // dId is stored as "" rather than removed, which counts as missing and deselects the pay
        // button.
        putData("dId", "");
        clearInput();
        clearGaC();
        clearT();
        clearFee();
    }

    private void clearGaC() {
        clearG();
        clearC();
    }

    private void clearT() {
        tv_term.setText("");
        putData("tId", "");
        clearWeekTime();
        // termList is set to null so the term selector fetches the list for the current school.
        termList = null;
    }

    /**
     * Setting the texts to "" already runs the watchers. The explicit putData calls set the same
     * keys directly as well.
     */
    private void clearInput() {
        et_student_id.setText("");
        et_contact_phone.setText("");
        et_student_name.setText("");
        et_parent_name.setText("");
        putData("studentName", "");
        putData("parentName", "");
        putData("contactPhone", "");
        putData("certNo", "");
    }

    private void clearG() {
        tv_grade.setText("");
        putData("gId", "");
        gradeList = null;
    }

    private void clearC() {
        tv_class.setText("");
        putData("cId", "");
        classList = null;
    }

    private void clearFee() {
        tv_pay_fee.setText("");
        tv_pay_item.setText("");
        putData("iId", "");
        feeList = null;
    }

    /**
     * Stores the value, then updates the pay button state. An empty value, or a contactPhone that
     * is not 11 characters, deselects it. Otherwise a full checkSelect scan runs, but only while
     * the button is not yet selected.
     */
    private void putData(String key, String value) {
        paramsMap.put(key, value);
        if (value.isEmpty()) {
            btn_pay.setSelected(false);
            return;
        }

        // For example, "1380013800" (10 characters) deselects the button, while an 11-character
        // value goes on to the full check.
        if (key.equals("contactPhone") && value.length() != 11) {
            btn_pay.setSelected(false);
            return;
        }

        // Once the button is selected, further non-empty, valid values keep it selected without a
        // rescan.
        if (btn_pay.isSelected()) return;

        btn_pay.setSelected(checkSelect());
    }

    private boolean checkSelect() {
        // The map has to hold at least 9 entries. Then every value must be non-empty and
        // contactPhone must have exactly 11 characters.
        if (paramsMap.size() < 9) {
            return false;
        } else {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (entry.getValue().isEmpty()) {
                    return false;
                }

                if (entry.getKey().equals("contactPhone") && entry.getValue().length() != 11) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Walks the keys in submission order. The first missing key stops the walk with its prompt. A
     * wrong phone length or a missing start date records a message but does not stop, so a later
     * missing key replaces that message.
     */
    private void checkInput() {
        String[] keys = {"sId", "tId", "dId", "certNo", "gId", "cId", "studentName", "parentName", "contactPhone",
                "startTime", "iId"};
        String msg = null;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals("startTime")) {
                // startTime is not in paramsMap. It is required only for mid_pay terms and is
                // checked against start_time.
                if (mid_pay && start_time.isEmpty()) {
                    msg = msgMap.get("startTime");
                }
                continue;
            }

            if (paramsMap.get(keys[i]) == null || paramsMap.get(keys[i]).isEmpty()) {
                msg = msgMap.get(keys[i]);
                break;
            } else if (keys[i].equals("contactPhone") && paramsMap.get("contactPhone").length() != 11) {
                msg = getString(R.string.be_phone_err);
            }
        }
        if (msg != null) {
            showToast(msg);
        } else {
            // Shows the progress dialog and sends the order; the order response is handled in
            // result.
            showCustomProgressDialogX(this, getString(R.string.loading));
            toSaveFeeOrder();
        }
    }

    /**
     * Checks the keys in order until it reaches stop and returns true if all of them are set. It
     * toasts the prompt for the first key missing. For example, stop "dId" checks sId, tId and
     * dId.
     */
    private boolean checkInput(String stop) {
        String[] keys = {"sId", "tId", "dId", "certNo", "gId", "cId", "studentName", "parentName", "contactPhone",
                "iId"};
        for (int i = 0; i < keys.length; i++) {
            if (paramsMap.get(keys[i]) == null || paramsMap.get(keys[i]).isEmpty()) {
                String msgX = msgMap.get(keys[i]);
                if (msgX != null) {
                    showToast(msgX);
                }
                return false;
            }

            if (stop.equals(keys[i])) {
                return true;
            }
        }
        // Reached only when stop is not in the list. The result is false with no toast.
        return false;
    }

    /**
     * Checks only the given keys, in the given order.
     */
    private boolean checkInput(String... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (paramsMap.get(keys[i]) == null || paramsMap.get(keys[i]).isEmpty()) {
                String msgX = msgMap.get(keys[i]);
                if (msgX != null) {
                    showToast(msgX);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false and shows the start-date prompt when the term requires a start date that has
     * not been picked.
     */
    private boolean isMidPay() {
        if (mid_pay && start_time.isEmpty()) {
            Util.showToast(msgMap.get("startTime"));
            return false;
        }
        return true;
    }

    /**
     * Opens the list selector for one of the list tags. The same type decides both how each row is
     * labelled and what a selection changes. list must hold the bean type that matches type, or
     * the casts fail.
     */
    public void showDialog(ArrayList list, String type, String title) {
        // Cleared here because the pending request, if any, has now been answered.
        isShowSelectDialog = false;
        MyCustomAdapter<Object> adapter = new MyCustomAdapter<Object>(list, R.layout.item_payment_grade_text) {
            @Override
            public void bindView(ViewHolder holder, Object model) {
                if (type.equals(GET_SCHOOL_LIST)) {
                    SchoolListBean.ContentBean.ListBean be = (SchoolListBean.ContentBean.ListBean) model;
                    holder.setText(R.id.item_payment_text, be.getS_name());
                } else if (type.equals(GET_TERM_LIST)) {
                    TermListBean.ContentBean.ListBean be = (TermListBean.ContentBean.ListBean) model;
                    holder.setText(R.id.item_payment_text, be.getT_name());
                } else if (type.equals(GET_GRADE_LIST)) {
                    GradeListBean.ContentBean.ListBean be = (GradeListBean.ContentBean.ListBean) model;
                    holder.setText(R.id.item_payment_text, be.getG_name());
                } else if (type.equals(GET_CLASS_LIST)) {
                    ClassListBean.ContentBean.ListBean be = (ClassListBean.ContentBean.ListBean) model;
                    holder.setText(R.id.item_payment_text, be.getC_name());
                } else if (type.equals(GET_ITEM_LIST)) {
                    FeeItemListBean.ContentBean.ListBean be = (FeeItemListBean.ContentBean.ListBean) model;
                    holder.setText(R.id.item_payment_text, be.getI_name());
                }
            }
        };
        CustomPayMentTimeDialog pickerDialog = new CustomPayMentTimeDialog(this);
        pickerDialog.setTitle(title);
        pickerDialog.setOnItemClickListener(new CustomPayMentTimeDialog.OnItemClickListener() {
            @Override
            public void OnItemClick(Object model) {
                if (type.equals(GET_SCHOOL_LIST)) {
                    SchoolListBean.ContentBean.ListBean be = (SchoolListBean.ContentBean.ListBean) model;
                    showPayPromptDialog(be.getRemind_msg());
                    // Choosing the current school again only repeats its reminder. A new school
                    // triggers the faculty and term requests and resets the dependent fields.
                    if (paramsMap.get("sId") == null || !be.getS_id().equals(paramsMap.get("sId"))) {
                        showCustomProgressDialogX(BoardExpensesMainActivity.this, getString(R.string.loading));
                        getDepartList(be.getS_id());
                        // The term request goes through postX so it does not cancel the faculty
                        // request just sent through post.
                        getTermListX(be.getS_id());
                        // clear wipes everything from the previous school. sId is stored after
                        // that, so the reset does not touch it.
                        clear();
                        tv_school.setText(be.getS_name());
                        putData("sId", be.getS_id());
                    }
                } else if (type.equals(GET_TERM_LIST)) {
                    TermListBean.ContentBean.ListBean be = (TermListBean.ContentBean.ListBean) model;
                    showPayPromptDialog(be.getRemind_msg());
                    // Re-picking the same term changes nothing. A new term resets the start-date
                    // settings and the fee item, since items depend on both.
                    if (paramsMap.get("tId") == null || !paramsMap.get("tId").equals(be.getT_id())) {
                        tv_term.setText(be.getT_name());
                        putData("tId", be.getT_id());
                        initWeekTime(be);
                        clearFee();
                    }
                } else if (type.equals(GET_GRADE_LIST)) {
                    GradeListBean.ContentBean.ListBean be = (GradeListBean.ContentBean.ListBean) model;
                    tv_grade.setText(be.getG_name());
                    putData("gId", be.getG_id());
                    // The class list depends on the grade, so the class choice and its cache are
                    // dropped.
                    clearC();
                } else if (type.equals(GET_CLASS_LIST)) {
                    ClassListBean.ContentBean.ListBean be = (ClassListBean.ContentBean.ListBean) model;
                    tv_class.setText(be.getC_name());
                    putData("cId", be.getC_id());
                } else if (type.equals(GET_ITEM_LIST)) {
                    FeeItemListBean.ContentBean.ListBean be = (FeeItemListBean.ContentBean.ListBean) model;
                    showPayPromptDialog(be.getRemind_msg());
                    tv_pay_item.setText(be.getI_name());
                    // Shows the item's fee through the be_amt format string.
                    tv_pay_fee.setText(getResources().getString(R.string.be_amt, be.getFee()));
                    putData("iId", be.getI_id());
                }
            }
        });
        pickerDialog.setAdapter(adapter, 6);
        pickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful payment, the record screen is opened. This screen stays underneath.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.setClass(this, BoardExpensesRecordActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops any pending main request so its response is not handled after the screen is left.
        if (httpHandler != null && !httpHandler.isCancelled()) httpHandler.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (httpHandler != null && !httpHandler.isCancelled()) httpHandler.cancel();
        // Also clears the pending flag, so a late response does not open a selector.
        isShowSelectDialog = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new touch, when an EditText has focus and the touch falls outside it, the
        // keyboard is hidden. The exception is a touch landing on the student id field while
        // another field has focus.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideKeyboard(v, ev)) {
                if (v.getId() == et_student_id.getId() || !isTouchPointInView(et_student_id, ev.getRawX(), ev.getRawY())) {
                    KeyboardUtils.hideSoftInput(BoardExpensesMainActivity.this);
                    // When the focused field is the student id field and intercept is set, the
                    // event is not dispatched to the views.
                    if (v.getId() == et_student_id.getId() && intercept) {
                        intercept = false;
                        return false;
                    }
                }

            }
        }

        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only an EditText with focus can ask for the keyboard to hide. Touches inside its
        // on-screen bounds keep the keyboard open.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            float x = event.getRawX();
            float y = event.getRawY();
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();

            // Strict comparisons, so a touch exactly on the edge counts as outside.
            boolean isInEt = x > left && x < right
                    && y > top && y < bottom;
            // 保留点击EditText的事件
            return !isInEt;
        }
        return false;
    }

    /**
     * 判断Touch事件的坐标是否位于某一个组件对象的范围内
     *
     * @param view 要判断的组件对象
     * @param x    X坐标
     * @param y    Y坐标
     * @return true坐标位于组件范围内 false坐标位于组件区域外
     */
    private boolean isTouchPointInView(View view, float x, float y) {
        // A null view contains no point.
        if (view == null) {

            return false;
        }
        int[] location = new int[2];
        //获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        //控件的宽高
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int right = left + width;
        int bottom = top + height;
        return y >= top && y <= bottom && x >= left
                && x <= right;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener added in initView and cancels any running postX request.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        if (httpHandlerX != null && !httpHandlerX.isCancelled()) httpHandlerX.cancel();
    }

    private void vailTime(String startDate, String endDate) {
    }
}
