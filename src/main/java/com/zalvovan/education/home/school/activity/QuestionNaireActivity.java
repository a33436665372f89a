/*
 * Lists the stored user's questionnaires and opens the chosen one in a web view. initData fetches
 * the list when the screen is created (only if a network is present), on pull-down and on each
 * onRestart, and fills beans and the list adapter. A row tap looks up the questionnaire id in
 * beans, and getUrlData asks the server for its address, then starts UrlForWebViewActivity. Both
 * requests go to the same endpoint and are told apart by the "s" query parameter; status 200
 * carries data, 204 means nothing to show, and the list call toasts "msg" for any other status.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.QuestionBean;
import com.zalvovan.education.school.adapter.QuestionNaireAdapter;
import com.zalvovan.education.tools.UrlForWebViewActivity;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.NetUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.PullDownView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调查问卷界面
 */
public class QuestionNaireActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private LinearLayout ll_back;
    private TextView tv_title, tv_isno;
    /**
     * Starts at 0, so the first tap is always far enough from it to pass the debounce check.
     */
    private long lastClickTime = 0;
    private long currentClickTime;
    private SharePreferenceUtil sp;
    /**
     * Replaced on each successful list load; row positions index straight into it.
     */
    private ArrayList<QuestionBean> beans;
    private ListView allList; //问卷列表详情
    private PullDownView pullDownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_naire);
        context = this;
        sp = Utils.getSharePreferenUser(context);
        initView();
        // When offline at start only a toast appears; pull-down and onRestart still call initData
        // later.
        if (NetUtil.isConnected(context)) {
            initData();
        } else {
            Toast.makeText(context, getResources().getString(R.string.nonet), Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setText(getResources().getString(R.string.questionnaire_title));
        tv_isno = (TextView) findViewById(R.id.tv_isno);

        allList = (ListView) findViewById(R.id.lv_listview);
        allList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps within 2000 ms of the last accepted tap are dropped, e.g. accepted at
                // 10000, a tap at 11500 (1500 elapsed) is ignored, one at 12100 passes.
                currentClickTime  = System.currentTimeMillis();
                long elapsed = Math.abs(lastClickTime-currentClickTime);
                if (elapsed<2000){
                    return ;
                }
                String id1 = beans.get(position).getId();
                getUrlData(id1);
                // Updated only after an accepted tap, so ignored taps do not push the window
                // forward.
                lastClickTime = currentClickTime;
            }
        });
        pullDownView = (PullDownView) findViewById(R.id.pulldownview);
        // Pull-down reruns initData; both its success and failure callbacks call endUpdate to stop
        // the pull indicator.
        pullDownView.setUpdateHandle(new PullDownView.UpdateHandle() {
            @Override
            public void onUpdate() {
           initData();
            }
        });
    }

    /**
     * sid and uid come from preferences and are sent as null when not stored.
     */
    private void getUrlData(String id) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "question/getUrl");
        params.addQueryStringParameter("sid", sp.getString("sid", null));
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("uid", sp.getString("uid", null));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "https://edu.education-portal.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The progress dialog opens when the request starts and both outcomes close it
                // first.
                showDefaultProgressDialog(context,getString(R.string.loading));
            }
            @Override
            public void onFailure(HttpException e, String s) {
                dismissDefaultProgressDialog();
                LogUtil.s(s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                String s = responseInfo.result;
                LogUtil.s("调查问卷详情:" + responseInfo.result);
                // A null or empty reply is ignored without any message.
                if (s != null && !"".equals(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        LogUtil.s("shenme:"+json.getInt("status"));
                        if (json.has("status")) {
                            // Status 200 carries the questionnaire address in "data", passed on as
                            // "weburl" with the questionnaire title.
                            if (json.getInt("status") == 200) {
                                String url = json.getString("data");
                                Intent intent = new Intent(context, UrlForWebViewActivity.class);
                                intent.putExtra("weburl", url);
                                intent.putExtra("title",getString(R.string.questionnaire_title));
                                context.startActivity(intent);
                            } else if (json.getInt("status") == 204) {
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            LogUtil.s("调查问卷详情数据异常...");
                        }

                    } catch (JSONException e) {
                        LogUtil.s("调查问卷详情数据异常...");
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * Requests the questionnaire list for the stored uid; the outcome decides whether the list or
     * the empty-state text is shown.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "question/index");
        params.addQueryStringParameter("uid", Utils.getSharePreferenUser(context).getString("uid", null));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "https://edu.education-portal.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(context,getString(R.string.loading));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDefaultProgressDialog();
                pullDownView.endUpdate();
                Toast.makeText(context, "获取数据失败，请检查网络。", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                if(pullDownView!=null){
                    pullDownView.endUpdate();
                }
                String s = responseInfo.result;
                LogUtil.s(s);
                if (s != null && !"".equals(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        if (json.has("status")) {
                            if (json.getInt("status") == 200) {
                                Gson gson = new Gson();
                                // Gson turns the "data" JSON array into QuestionBean objects; a
                                // JSON null there yields null, which the check below handles.
                                beans = gson.fromJson(json.getString("data"), new TypeToken<List<QuestionBean>>() {
                                }.getType());
                                // The list is shown first and swapped back to the empty-state text
                                // when parsing produced no list.
                                tv_isno.setVisibility(View.GONE);
                                allList.setVisibility(View.VISIBLE);
                                if(beans!=null){
                                    allList.setAdapter(new QuestionNaireAdapter(context, beans));
                                }
                                else {
                                    tv_isno.setVisibility(View.VISIBLE);
                                    allList.setVisibility(View.GONE);
                                }
                            } else if (json.getInt("status") == 204) {
                                // Status 204 means no questionnaires, so the empty-state text
                                // replaces the list.
                                tv_isno.setVisibility(View.VISIBLE);
                                allList.setVisibility(View.GONE);
                            } else
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty reply is only logged and whatever the list showed before stays in
                    // place.
                    LogUtil.s("exception 调查问卷列表为空...");
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the screen comes back, for example after closing a questionnaire's web
        // view.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; it closes this screen.
        int id = v.getId();
        switch (id) {
            case R.id.ll_back: // 返回
                finish();
                break;
            default:
                break;
        }
    }
}
