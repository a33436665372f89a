/*
 * Lists the exams a parent can view scores for, and opens the detail screen for the exam tapped.
 * initData posts the saved user id; a status-200 response is parsed into datas, which backs
 * MyAdapter's title rows. The item click listener reads the same datas by position, passing the
 * exam's id and title to ParentGradeQueryDetailActivity. After each non-empty response, the
 * empty-state view ll_isno is shown whenever datas is null or empty.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.bean.ExmListBean;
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
 * 家长--成绩查询
 */
public class ParentGradQueryActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private Context mContext;
    private ListView listView;
    /**
     * Exams from the last successful load. The click listener indexes into this list, so it must
     * be the same list the adapter shows.
     */
    private List<ExmListBean> datas;
    /**
     * Empty-state view, shown while no exams are loaded.
     */
    private View ll_isno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_parentgradquery);
        initView();
        initData();
    }

    private void initView() {

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        // 标题
        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.score_inquiry_title));
        ll_isno = findViewById(R.id.ll_isno);

        listView = (ListView) findViewById(R.id.listview);
        // The list has no header views, so position maps straight onto datas; the detail screen
        // receives the extras "id" and "title".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ParentGradeQueryDetailActivity.class);
                intent.putExtra("id", datas.get(position).getId());
                intent.putExtra("title", datas.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("s", "Score/exam_list");
        // The uid saved in shared preferences tells the server whose exams to list.
        rp.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php", rp, new RequestCallBack<String>() {

            // A failed request leaves the list and the empty-state view as they were.
            @Override
            public void onFailure(HttpException e, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                LogUtil.s("考试列表:" + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        int status = jo.optInt("status", 0);
                        // 200 replaces datas and the adapter. 204 shows a no-data toast and leaves
                        // datas as it was.
                        if (status == 200) {
                            String str = jo.optString("data", "");
                            datas = ParseData.getExmListDatas(str);
                            listView.setAdapter(new MyAdapter(datas));
                        } else if (status == 204) {
                            Toast.makeText(mContext, getString(R.string.comm_no_data), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This runs for every status, and also after a JSON error, so visibility
                    // follows whatever datas holds. For example, a first load answered with 204
                    // leaves datas null and shows the empty view.
                    if (datas != null && datas.size() > 0) {
                        ll_isno.setVisibility(View.GONE);
                    } else {
                        ll_isno.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty body shows a server-error toast and leaves the empty-state view
                    // unchanged.
                    Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    /**
     * Shows one exam title per row from the list given at construction.
     */
    public class MyAdapter extends BaseAdapter {

        private List<ExmListBean> beans;

        public MyAdapter(List<ExmListBean> beans) {
            super();
            this.beans = beans;
        }

        @Override
        public int getCount() {
            // A null list passed at construction would fail here; the only caller passes the
            // parsed datas.
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids carry no data; the click listener looks exams up in datas by position
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses its ViewHold tag, so the layout is inflated only for new rows.
            ViewHold hold = null;
            View view = null;
            if (convertView == null) {
                hold = new ViewHold();
                view = View.inflate(mContext, R.layout.item_exm_list, null);
                hold.tv_title = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
                view = convertView;
            }

            hold.tv_title.setText(beans.get(position).getTitle());

            return view;
        }

        class ViewHold {
            TextView tv_title;
        }

    }
}
