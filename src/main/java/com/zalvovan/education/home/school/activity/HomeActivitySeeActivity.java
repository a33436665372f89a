/*
 * Shows one homework item, its title plus up to three work lines, above a list of people fetched
 * from the server for the id passed in the launching intent. onCreate must run initView before
 * initData, because the request callback writes into the header views that initView creates.
 * getTitleRes, getListAction, parseBean and showReadTime are the only per-list choices, so
 * overriding them changes the title, the server action, the parsing and the time column while
 * reusing the layout and request flow. MyAdapter renders each person row and hides the time when
 * showReadTime returns false.
 */
package com.zalvovan.education.home.school.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.bean.HomeWorkSeeBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭作业 任务
 */
public class HomeActivitySeeActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private LinearLayout ll_title_works, ll_back;
    private TextView tv_title_name, tv_title;
    private ListView listview;

    /**
     * Kept so initData can read the id extra that selects which homework to load.
     */
    private Intent intent;
    private HomeWorkSeeBean bean;
    private List<String> works;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_see);
        mContext = this;
        intent = this.getIntent();
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getString(getTitleRes()));
        listview = (ListView) findViewById(R.id.listview);
        // The header is added to the list, so the title and work lines scroll together with the
        // people below them.
        View view = View.inflate(mContext, R.layout.layout_homework_title, null);
        tv_title_name = (TextView) view.findViewById(R.id.tv_name);
        ll_title_works = (LinearLayout) view.findViewById(R.id.ll_works);
        listview.addHeaderView(view);
    }

    /**
     * 初始化参数
     */
    private void initData() {
        RequestParams mParams = new RequestParams();
        // The action comes from getListAction, so the same request code fetches whichever list the
        // class selects; userId is the stored uid and id is the intent's id extra.
        mParams.addQueryStringParameter("s", getListAction());
        mParams.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
        mParams.addQueryStringParameter("id", intent.getStringExtra("id"));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", mParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure only a toast with the library's message appears, and the header and
                // list stay empty.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                LogUtil.s(result);
                if (!Utils.isEmpty(result)) {
                    try {
                        JSONObject job = new JSONObject(result);
                        // A missing status reads as 0, so such a reply falls to the else branch
                        // and shows msg, or an empty toast when msg is absent too.
                        if (job.optInt("status", 0) == 200) {
                            String data = job.optString("data", "");
                            Log.e("************>", data);
                            bean = parseBean(data);

                            tv_title_name.setText(bean.getTitle());
                            works = bean.getWorks();
                            Log.e("************>", works.size() + "");
                            if (works != null && works.size() > 0) {
                                for (int i = 0; i < works.size(); i++) {
                                    // Only the first three works get a row. A single work may wrap
                                    // over three lines, while with several works each row keeps to
                                    // one line, and any overflow ends in an ellipsis. With five
                                    // works, three one-line rows appear and the last two are not
                                    // shown.
                                    if (i < 3) {
                                        TextView tv_works = new TextView(mContext);
                                        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);// 创建一个LayoutParams，可以设置主控件的宽和高
                                        tv_works.setLayoutParams(params);// 主控件分别添加自己的LayoutParams
                                        tv_works.setTextSize(18);// 设置字体大小
                                        tv_works.setTextColor(getResources().getColor(R.color.balck));// 设置字体颜色
                                        tv_works.setPadding(20, 10, 0, 0);// 设置内边距
                                        if (works.size() == 1) {
                                            tv_works.setLines(3); // 设置行数为3
                                        } else {
                                            tv_works.setLines(1); // 设置行数为1
                                        }
                                        tv_works.setEllipsize(TextUtils.TruncateAt.END);// 设置结尾
                                        tv_works.setText(works.get(i));// 设置条目内容
                                        ll_title_works.addView(tv_works);// 添加到父控件
                                    }
                                }
                            }

                            // With no readers the adapter is cleared, leaving only the header
                            // visible.
                            List<HomeWorkSeeBean.ReaderList> readerList = bean.getReaders();
                            if (readerList != null) {
                                listview.setAdapter(new MyAdapter(readerList));
                            } else {
                                listview.setAdapter(null);
                            }
                        } else {
                            String msg = job.optString("msg", "");
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed, and the screen keeps its current
                        // contents.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 已读名单；未读、未反馈名单（HomeWorkNoSeeActivity、HomeWorkNoReplyActivity）改写下面四项
     */
    protected int getTitleRes() {
        return R.string.homwwork_had_see_title;
    }

    protected String getListAction() {
        return "course/hasLook";
    }

    protected HomeWorkSeeBean parseBean(String data) throws JSONException {
        return ParseData.getHomeWordSeeBean(data);
    }

    /**
     * When false, each row hides its time; this class shows the read time.
     */
    protected boolean showReadTime() {
        return true;
    }

    /**
     * 控件的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 已读界面的适配器
     */
    public class MyAdapter extends BaseAdapter {
        private List<HomeWorkSeeBean.ReaderList> lists;

        public MyAdapter(List<HomeWorkSeeBean.ReaderList> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold vh = null;
            // Rows are recycled: a new row gets its views looked up once and stored in a ViewHold
            // tag, and a reused row takes them back from that tag.
            if (convertView == null) {
                vh = new ViewHold();
                convertView = View.inflate(mContext, R.layout.item_see_person, null);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                vh.tv_tell = (TextView) convertView.findViewById(R.id.tv_tell);
                vh.tv_notify = (TextView) convertView.findViewById(R.id.tv_notify);
                convertView.setTag(vh);
            } else {
                vh = (ViewHold) convertView.getTag();
            }
            // Visibility and text are set on every bind, because a recycled row still holds the
            // values from the person it last showed.
            vh.tv_tell.setVisibility(View.GONE);
            vh.tv_notify.setVisibility(View.GONE);
            vh.tv_name.setText(lists.get(position).getName());
            vh.tv_time.setText(lists.get(position).getRead_time());
            if (!showReadTime()) {
                vh.tv_time.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHold {
            private TextView tv_name, tv_tell, tv_notify, tv_time;
        }

    }

}
