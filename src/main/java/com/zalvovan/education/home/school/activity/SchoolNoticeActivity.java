/*
 * Lists the school's notices and opens one on tap. initData fetches the list for the stored "sid",
 * sets a new adapter, and switches between the list and an empty-state text. A tap calls getUrl,
 * which asks the server for that notice's page address and opens it in a web view screen. Pulling
 * down reruns initData, and returning to the screen runs upData, which refetches quietly and
 * copies the new items into the list the adapter already holds.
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
import com.zalvovan.education.home.school.bean.SchoolNoticeBean;
import com.zalvovan.education.home.school.bean.SchoolNoticeDataBean;
import com.zalvovan.education.school.adapter.SchoolNoticeAdapter;
import com.zalvovan.education.tools.UrlForWebViewActivity;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.NetUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.PullDownView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：校园通知
 */

public class SchoolNoticeActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private LinearLayout ll_back;
    /**
     * The list the adapter currently shows. Taps look up items here by position, so it must stay
     * the same list object the adapter holds.
     */
    private ArrayList<SchoolNoticeDataBean> datas;
    /**
     * Scratch list from the latest quiet refresh, whose items are copied into datas rather than
     * replacing it.
     */
    private ArrayList<SchoolNoticeDataBean> datas1;
    private ListView allList;
    /**
     * User preferences, read for "sid" and "uid" on every request.
     */
    private SharePreferenceUtil sp;
    private SchoolNoticeAdapter schoolNoticeAdapter;
    private TextView tv_isno;
    private PullDownView pullDownView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_home_school_schoolnotice);
        this.context = this;
        sp = Utils.getSharePreferenUser(context);
        initView();
        // Without a connection nothing is fetched and the toast is shown; the screen stays as laid
        // out until a pull-down refresh.
        if (NetUtil.isConnected(context)) {
            initData();
        } else {
            Toast.makeText(context, getResources().getString(R.string.nonet), Toast.LENGTH_LONG)
                    .show();
        }
    }


    private void initView() {
        pullDownView = (PullDownView) findViewById(R.id.pulldownview);
        // A pull-down runs the same full load as the first open, including the progress dialog.
        pullDownView.setUpdateHandle(new PullDownView.UpdateHandle() {
            @Override
            public void onUpdate() {
                initData();
            }
        });
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        tv_isno = (TextView) findViewById(R.id.tv_isno);
        allList = (ListView) findViewById(R.id.lv_listview);
        allList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches datas because the adapter was built on that same list. The
                // notice's id is what the server needs to resolve its page.
                String wid = datas.get(position).getId();
                getUrl(wid);
            }
        });
    }

    private void getUrl(String wid) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "campus/getUrl");
        // Both ids come from preferences and are sent as null if they were never stored.
        params.addQueryStringParameter("sid", sp.getString("sid", null));
        params.addQueryStringParameter("uid", sp.getString("uid", null));
        params.addQueryStringParameter("id", wid);
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.campus.example/wwwroot/api.php", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showDefaultProgressDialog(context,
                                getResources().getString(R.string.loading));
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A failed lookup only closes the dialog, so the tap has no visible
                        // effect.
                        dismissDefaultProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        dismissDefaultProgressDialog();
                        String data = arg0.result;
                        LogUtil.s(data);
                        if (null == data || "".equals(data)) {
                            return;
                        }
                        try {
                            JSONObject d = new JSONObject(data);
                            if (d.has("status")) {
                                int status = d.getInt("status");
                                // With status 200 the "data" string is taken as the page address
                                // and passed, with a fixed title, to the web view screen under the
                                // keys "weburl" and "title".
                                if (200 == status) {
                                    String url = d.getString("data");
                                    Intent intent = new Intent(context, UrlForWebViewActivity.class);
                                    intent.putExtra("weburl", url);
                                    intent.putExtra("title", "校园通知");
                                    context.startActivity(intent);
                                } else {
                                    String msg = d.getString("msg");
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                // A missing "status" and unparseable JSON both only log, and the
                                // user sees no message.
                                LogUtil.s("校园通知详情数据异常...");
                            }
                        } catch (JSONException e1) {
                            LogUtil.s("校园通知详情数据异常...");
                            e1.printStackTrace();
                        }
                    }
                });

    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "campus/getPublishInfo");
        params.addQueryStringParameter("sid", sp.getString("sid", null));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.campus.example/wwwroot/api.php", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showDefaultProgressDialog(context,
                                getResources().getString(R.string.loading));
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        dismissDefaultProgressDialog();
                        // endUpdate runs on both success and failure, so the pull-down indicator
                        // is always closed when the request ends.
                        pullDownView.endUpdate();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        dismissDefaultProgressDialog();
                        if (pullDownView != null) {
                            pullDownView.endUpdate();
                        }
                        String d = arg0.result;
                        LogUtil.s(d);
                        // Starts as null on each response so that a failed parse shows up below as
                        // a null bean.
                        SchoolNoticeBean allBean = null;
                        if (null == d || "".equals(d)) {

                        } else {
                            Gson gson = new Gson();
                            try {
                                // Any parse error is caught here and logged, leaving allBean null.
                                allBean = gson.fromJson(d, SchoolNoticeBean.class);
                            } catch (Exception e) {
                                LogUtil.s("服务端数据异常");
                            }
                            if (null == allBean) {
                                LogUtil.s("数据解析出错了....");
                            } else {
                                // Only a parsed bean replaces datas. An empty body or a failed
                                // parse keeps whatever datas held before, so the check below may
                                // still find the old items.
                                datas = allBean.getDatas();
                            }
                        }
                        // An empty or missing list shows the "no data" text in place of the list.
                        if (null == datas || datas.size() == 0) {
                            tv_isno.setVisibility(View.VISIBLE);
                            allList.setVisibility(View.GONE);
                        } else {
                            tv_isno.setVisibility(View.GONE);
                            allList.setVisibility(View.VISIBLE);
                            // Each full load creates a fresh adapter bound to the new datas list.
                            schoolNoticeAdapter = new SchoolNoticeAdapter(context, datas);
                            allList.setAdapter(schoolNoticeAdapter);
                        }
                    }
                });

    }

    /**
     * Works like initData but with no progress dialog and no pull-down handling; it runs when the
     * user returns to the screen.
     */
    private void upData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "campus/getPublishInfo");
        params.addQueryStringParameter("sid", sp.getString("sid", null));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.campus.example/wwwroot/api.php", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // A failed quiet refresh leaves the list as it was.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String d = arg0.result;
                        LogUtil.s(d);
                        SchoolNoticeBean allBean = null;
                        if (null == d || "".equals(d)) {
                        } else {
                            Gson gson = new Gson();
                            try {
                                allBean = gson.fromJson(d, SchoolNoticeBean.class);
                            } catch (Exception e) {
                                LogUtil.s("服务端数据异常");
                            }
                            if (null == allBean) {
                                LogUtil.s("数据解析出错了....");
                            } else {
                                datas1 = allBean.getDatas();
                            }
                        }
                        // The copy happens only after a full load has already set datas and the
                        // adapter. Before that, fetched items stay only in datas1.
                        if (datas != null && datas1 != null && schoolNoticeAdapter != null) {
                            // Clearing and refilling the same list object keeps the adapter and
                            // the tap positions in step, so notifyDataSetChanged is enough to
                            // redraw.
                            datas.clear();
                            datas.addAll(datas1);
                            schoolNoticeAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user comes back from another screen, such as an opened notice,
        // so the list is refreshed at that point.
        upData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
