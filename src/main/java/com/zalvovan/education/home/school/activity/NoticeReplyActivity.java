/*
 * Shows one notice and the replies to it. onCreate keeps the launching intent, builds the views
 * and loads; pull-to-refresh on the PullDownView calls the same initData. A separately inflated
 * header (title, time, summary) sits at the top of the ListView. Each successful response fills
 * that header and replaces the list adapter with the new replies.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.zalvovan.education.home.school.bean.NoticeReplyBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.PullDownView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * 校园通知，回复列表
 */
public class NoticeReplyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_center_title;
    private Context mContext;
    /**
     * The launching intent is kept so that every refresh re-reads the "id" extra naming the notice
     * whose replies are shown.
     */
    private Intent intent;
    private PullDownView pdv;
    private ListView listView;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticereply);
        mContext = this;
        intent = getIntent();
        initView();
        initData();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);

        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_center_title.setVisibility(View.VISIBLE);
        tv_center_title.setText(getString(R.string.notice_reply_title));

        // The header layout is inflated without a parent and its text views are kept in fields, so
        // each load can fill them. It is attached to the list as a header below.
        View inflate = View.inflate(this, R.layout.layout_noticereply_title, null);
        tv_title = (TextView) inflate.findViewById(R.id.tv_schoolmsg_title);
        tv_time = (TextView) inflate.findViewById(R.id.tv_update_time);
        tv_content = (TextView) inflate.findViewById(R.id.tv_schoolmsg_content);


        pdv = (PullDownView) findViewById(R.id.pulldownview);
        // Pull-down reruns the full request. Both callbacks call endUpdate so the refresh
        // indicator closes whether the request succeeds or fails.
        pdv.setUpdateHandle(new PullDownView.UpdateHandle() {
            @Override
            public void onUpdate() {
                initData();
            }
        });

        listView = (ListView) findViewById(R.id.listview);
        // The header is added before any setAdapter call. Platform versions before API 19 require
        // headers to be added before an adapter is set.
        listView.addHeaderView(inflate);
    }

    private void initData() {
        LogUtil.s("id" + intent.getStringExtra("id"));
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("s", "campus/publishReplyList");
        rp.addQueryStringParameter("id", intent.getStringExtra("id"));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php", rp, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                // The refresh is ended on failure as well; otherwise the pull-down view would stay
                // in its updating state.
                if (pdv != null) {
                    pdv.endUpdate();
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                if (pdv != null) {
                    pdv.endUpdate();
                }
                String result = info.result;
                LogUtil.s("------------------>>" + result);
                try {
                    // An empty body is skipped without any message. The broad catch covers both
                    // JSON errors and anything thrown while parsing or binding the response.
                    if (!Utils.isEmpty(result)) {

                        JSONObject jb = new JSONObject(result);
                        int status = jb.optInt("status", 0);
                        if (status == 200) {
                            String dataStr = jb.optString("data", "");

                            NoticeReplyBean bean = ParseData.getNoticeReplyBean(dataStr);
                            tv_title.setText(bean.getTitle());
                            tv_content.setText(bean.getSummary());
                            tv_time.setText(bean.getCreate_time());
                            List<NoticeReplyBean.Reply> replys = bean.getReplys();
                            // With no replies the adapter is cleared, so replies from an earlier
                            // load disappear while the header still shows the notice.
                            if (replys != null) {
                                listView.setAdapter(new MyAdapter(replys));
                            } else {
                                listView.setAdapter(null);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            this.finish();
        }
    }

    /**
     * Lists the replies, each row showing the replier's name and text together with the reply
     * time.
     */
    class MyAdapter extends BaseAdapter {

        private List<NoticeReplyBean.Reply> datas;

        public MyAdapter(List<NoticeReplyBean.Reply> datas) {
            super();
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHold hold = null;
            // A recycled row reuses its ViewHold tag instead of inflating the layout again.
            View view = null;
            if (convertView == null) {
                hold = new ViewHold();
                view = View.inflate(mContext, R.layout.item_noticereply, null);
                hold.tv_name = (TextView) view.findViewById(R.id.tv_reply_name);
                hold.tv_time = (TextView) view.findViewById(R.id.tv_reply_time);
                view.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
                view = convertView;
            }
            String name = datas.get(position).getName();
            String contens = datas.get(position).getContens();
            // Builds "name:contents" and colours only the name. For example, name "abc" and
            // contents "ok" give "abc:ok" with characters 0 to 3 coloured, while the colon and
            // text keep the default colour.
            SpannableStringBuilder style = new SpannableStringBuilder(name + ":" + contens);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#3E5469")), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hold.tv_name.setText(style);
            // The reply time, a space, then the localized reply label.
            hold.tv_time.setText(datas.get(position).getReply_time() + " " + getString(R.string.notice_reply_reply));

            return view;
        }

        class ViewHold {
            private TextView tv_name;
            private TextView tv_time;
        }
    }
}
