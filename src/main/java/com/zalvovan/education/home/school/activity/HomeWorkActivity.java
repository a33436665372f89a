/*
 * Shows the signed-in user's homework as a paged list with pull-to-refresh and load-more,
 * reloading it whenever a "HomeWorkActivityReflesh" broadcast arrives. onCreate builds the views
 * and requests the first page. It also registers the broadcast receiver, which onDestroy
 * unregisters. pageNo and totalPage are shared between the refresh and load-more handlers and the
 * initData callbacks, and beans is the single list the adapter displays. Users whose stored type
 * is "3" also get a top-right button that opens the release screen. They can also long-press a row
 * to confirm a delete request, which removes that row locally on success.
 */
package com.zalvovan.education.home.school.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.bean.HomeWordListBean;
import com.zalvovan.education.school.adapter.HomeWorkAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.NetUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.education.wiget.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.education.wiget.pulltorefresh.PtrFrameLayout;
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
 * 家校module作业
 */
public class HomeWorkActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private ListView lv_listview;
    private RelativeLayout rl_top_right;
    private ImageView iv_top_right;
    private TextView tv_top_right;

    /**
     * Created only by the first successful list response, so it is null until then and every use
     * checks for that.
     */
    private HomeWorkAdapter adapter;
    /**
     * Made visible on a 204 list status or after the last row is deleted, and hidden again on a
     * 200 status.
     */
    private View ll_isno; //空布局


    /**
     * The same instance is handed to the adapter, so it is cleared and appended to in place and
     * never reassigned. Refreshes clear it and load-more appends to it.
     */
    private List<HomeWordListBean> beans;
    private Context context;

    private SharePreferenceUtil sp;
    private MyBroadCastReceiver mMyBroadCastReceiver;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Records the last clicked row position; it stays -1 until a row is clicked.
     */
    private int itemPosition = -1;
    /**
     * One-based number of the page to request. Load-more increments it before the request, and a
     * failed load-more decrements it back.
     */
    private int pageNo = 1;
    /**
     * -1 means the page count is unknown, either before any 200 response or when the response
     * lacks totalPage. Load-more is refused in that state.
     */
    private int totalPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);

        context = this;
        sp = Utils.getSharePreferenUser(context);
        initView();
        // Without a connection only a toast is shown, and the list stays empty until a
        // pull-to-refresh or the broadcast triggers a load.
        if (NetUtil.isConnected(context)) {
            initData(false);
        } else {
            Toast.makeText(context, getResources().getString(R.string.nonet), Toast.LENGTH_LONG).show();
        }
        // Registration here must stay paired with the unregisterReceiver call in onDestroy.
        mMyBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("HomeWorkActivityReflesh");
        registerReceiver(mMyBroadCastReceiver, mIntentFilter);
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.homework_title));
        ll_isno = findViewById(R.id.ll_isno);
        rl_top_right = (RelativeLayout) findViewById(R.id.rl_top_right);
        iv_top_right = (ImageView) findViewById(R.id.iv_top_right);
        tv_top_right = (TextView) findViewById(R.id.tv_top_right);

        // Only a stored type of exactly "3" shows the release button. Other users keep whatever
        // visibility the layout gives it.
        if ("3".equals(sp.getString("type", ""))) {
            rl_top_right.setVisibility(View.VISIBLE);
            rl_top_right.setOnClickListener(this);
        }

        lv_listview = (ListView) findViewById(R.id.lv_listview);
        /** 对ListView进行点击事件监听 */
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                // The ListView position is used directly as an index into beans, so rows and list
                // entries must stay in the same order.
                adapter.refresh(v);
                Intent intent = new Intent(context, HomeWorkDetailActivity.class);
                intent.putExtra("hid", beans.get(position).getId());
                startActivity(intent);
                itemPosition = position;
            }
        });
        /** 对ListView进行长按监听 */
        lv_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long id) {
                // The long-press gate rereads preferences instead of using sp, but applies the
                // same type "3" rule as the release button.
                if ("3".equals(Utils.getSharePreferenUser(context).getString("type", null))) {
                    showDeleteDialog(position);
                }
                // Returning true consumes the long press, so the ordinary item click does not also
                // open the detail screen.
                return true;
            }
        });
        beans = new ArrayList<HomeWordListBean>();
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes lv_listview instead of the supplied content view, so a pull starts a
                // refresh only when the list itself can no longer scroll up.
                return super.checkCanDoRefresh(frame, lv_listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting paging makes the next response replace the rows rather than append to
                // them.
                pageNo = 1;
                totalPage = -1;
                initData(false);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Example: with totalPage 3 and pageNo 2, page 3 is requested. With pageNo 3, or
                // with totalPage still -1, the footer is simply closed with false.
                if (totalPage != -1 && totalPage != pageNo) {
                    pageNo++;
                    initData(true);
                } else
                    mPtrFrame.loadMoreComplete(false);
            }
        });
    }

    /**
     * Posts a list request for pageNo with a fixed page size of 20. isLoadMore decides whether a
     * successful response appends to beans or replaces it, and whether a failure rolls pageNo
     * back.
     */
    private void initData(final boolean isLoadMore) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "Course/getHomeworkList_v2");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", null));
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", 20 + "");

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Every list request, including background refreshes, shows the blocking
                        // progress dialog until a callback dismisses it.
                        showDefaultProgressDialog(context, getString(R.string.loading));
                    }

                    @Override
                    public void onFailure(HttpException e, String arg1) {
                        dismissDefaultProgressDialog();
                        if (isLoadMore) {
                            // Undoes the increment from loadMore, so the next load-more retries
                            // the same page.
                            pageNo--;
                        }
                        // Both pull indicators are stopped whatever kind of request failed, so
                        // neither spinner is left running.
                        mPtrFrame.refreshComplete();
                        mPtrFrame.loadMoreComplete(true);
                        LogUtil.s("获取作业列表失败:" + arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissDefaultProgressDialog();
                        if (mPtrFrame != null) {
                            mPtrFrame.refreshComplete();
                            mPtrFrame.loadMoreComplete(true);
                        }
                        // The old rows are cleared only on success, so a failed refresh leaves the
                        // current list on screen.
                        if (!isLoadMore) {
                            beans.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        String json = responseInfo.result;
                        LogUtil.s("*****************" + json);
                        if (!Utils.isEmpty(json)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(json);
                                // A status of 200 carries data and 204 means no homework. Any
                                // other status shows the server's msg text, and the list is left
                                // unchanged.
                                if (jsonObject.getInt("status") == 200) {
                                    ll_isno.setVisibility(View.GONE);
                                    lv_listview.setVisibility(View.VISIBLE);
                                    String data = jsonObject.getString("data");
                                    // On a load-more these rows follow the ones already loaded;
                                    // after a refresh the list was emptied above, so they replace
                                    // them.
                                    beans.addAll(ParseData.getHomeWorkListBeans(data));
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter = new HomeWorkAdapter(context, beans);
                                        lv_listview.setAdapter(adapter);
                                    }
                                    // A missing totalPage becomes -1, which makes loadMore refuse
                                    // further pages.
                                    totalPage = jsonObject.optInt("totalPage", -1);
                                } else if (jsonObject.getInt("status") == 204) {
                                    ll_isno.setVisibility(View.VISIBLE);
                                    lv_listview.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs even when the body is empty or fails to parse; in that case the
                        // frame receives whatever totalPage value was kept from before.
                        mPtrFrame.setTotalPage(totalPage);
                    }
                });
    }

    /**
     * 删除作业
     *
     * @param position
     */
    public void deleteHomeWork(final int position) {
        // The id is taken when the request is built, so the server deletes the homework that was
        // at this position when the user confirmed.
        String homeWorkId = beans.get(position).getId();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "course/deleteHomework");
        params.addQueryStringParameter("id", homeWorkId);

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showDefaultProgressDialog(context, "删除中...");
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        dismissDefaultProgressDialog();
                        LogUtil.s("删除作业失败:" + arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        dismissDefaultProgressDialog();
                        String json = arg0.result;
                        LogUtil.s("删除作业:" + json);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(json);
                            if (obj.getInt("status") == 200) {
                                Toast.makeText(context, "删除成功...", Toast.LENGTH_SHORT).show();
                                // Removal is skipped if the list has shrunk below this position by
                                // the time the response arrives, for example after a refresh
                                // emptied it.
                                if (beans.size() >= position + 1) {
                                    beans.remove(position);
                                    adapter.notifyDataSetChanged();
                                    // Deleting the last row switches to the empty view, the same
                                    // as a 204 list status.
                                    if (beans.size() == 0) {
                                        ll_isno.setVisibility(View.VISIBLE);
                                        lv_listview.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Toast.makeText(context, "删除失败...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 弹出dialog
     */
    private void showDeleteDialog(final int position) {
        // setContentView is called after show(), once the dialog's window exists, and the buttons
        // are then looked up in that window. The layout's tv_update view acts as the confirm
        // button.
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.MyDialog).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        dlg.setContentView(R.layout.dialog_version_update);
        TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
        TextView tv_update = (TextView) window.findViewById(R.id.tv_update);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        tv_msg.setText("确定要删除当前作业?");

        tv_update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog closes immediately, and the outcome is reported later by the delete
                // request's toasts.
                deleteHomeWork(position);
                dlg.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both ids have this activity as their listener. The top-right id is only wired up for
        // type "3" users.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_top_right:
                startActivity(new Intent(context, HomeWorkReleaseActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy stops broadcasts after destruction from reaching a finished
        // activity's views.
        unregisterReceiver(mMyBroadCastReceiver);
    }

    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver's filter registers only this action, so the check matches the
            // registration.
            if (intent.getAction().equals("HomeWorkActivityReflesh")) {
                if (NetUtil.isConnected(context)) {
                    // Issues a non-append load, so a successful response replaces the current
                    // rows.
                    initData(false);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.nonet), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
