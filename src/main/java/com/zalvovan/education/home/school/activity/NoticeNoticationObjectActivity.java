/*
 * Lets the user pick which students of one class a notice goes to, then hands the selection back
 * to the screen that opened it. onCreate reads the "releseType" extra, and only for "0" does
 * initData post a request carrying the saved user id. A status-200 response with non-empty data is
 * parsed into the shared bean, which fills the header row (class name plus group checkbox) and
 * backs MyAdapter's student rows. The group checkbox and each row checkbox change that same bean,
 * so header and rows stay in step. The confirm button turns the checked students' uids into a JSON
 * array and returns it with result code 101.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.bean.ClassObjectBean;
import com.zalvovan.education.school.tree.BeanToJson;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.google.gson.Gson;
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
 * 发布通知,通知对象
 */
public class NoticeNoticationObjectActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_top_right;

    private Context mContext;
    private ListView listView;
    private MyAdapter adapter;
    private TextView tv_group;
    private int CLASSOBJECT = 0X90;
    private CheckBox cb;
    /**
     * Class and student list from the last successful load; null until a response arrives.
     * MyAdapter holds the same object, so checks made in either place are the ones read on
     * confirm.
     */
    private ClassObjectBean bean;
    private String releseType;

    /**
     * Turns the selected BeanToJson list into the "classData" result string.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_notication_object);
        releseType = getIntent().getStringExtra("releseType");
        mContext = this;
        gson = new Gson();
        initView();
        // For any value other than "0" nothing loads and bean stays null, so confirming shows the
        // empty-selection toast.
        if (releseType.equals("0")) {
            initData();
        } else if (releseType.equals("1")) {

        }
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.relese_notice_notification_object));

        tv_top_right = (TextView) findViewById(R.id.tv_top_right);
        tv_top_right.setVisibility(View.VISIBLE);
        tv_top_right.setText(getString(R.string.comm_sure));
        tv_top_right.setOnClickListener(this);

        tv_group = (TextView) findViewById(R.id.tvGroup);
        cb = (CheckBox) findViewById(R.id.chbGroup);
        // The group checkbox flips the class-level flag and copies it to every student, so one tap
        // selects or clears the whole class. notifyDataSetChanged then redraws the rows so their
        // checkboxes show the new states. Taps before the data arrives do nothing, because bean is
        // still null.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null) {
                    bean.toggle();
                    // The box is set from the bean rather than left to its own toggle, so it
                    // always matches bean.isCheck().
                    cb.setChecked(bean.isCheck());
                    List<ClassObjectBean.Students> so = bean.getStudents();
                    for (int i = 0; i < so.size(); i++) {
                        so.get(i).setCheck(bean.isCheck());
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
        listView = (ListView) findViewById(R.id.listView);
    }

    private void initData() {
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("s", "campus/publishObjectCateForClass");
        // The uid saved in shared preferences tells the server whose class to return; getString
        // gives null if none was saved.
        rp.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php", rp, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                LogUtil.s("--" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // A missing status defaults to 0, so an unexpected response leaves the screen
                    // untouched.
                    int status = jo.optInt("status", 0);
                    if (status == 200) {
                        String str = jo.optString("data", "");
                        if (!Utils.isEmpty(str)) {
                            // Replaces the shared bean, and a new adapter is built from it, so
                            // both the header and the rows reflect this response.
                            bean = ParseData.getClassObjectDatas(str);
                            tv_group.setText(bean.getClassName());

                            // The header checkbox starts from the class-level flag parsed from the
                            // response.
                            cb.setChecked(bean.isCheck());
                            adapter = new MyAdapter(bean);
                            listView.setAdapter(adapter);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_top_right:
                // 发单个班级的信息
                List<ClassObjectBean.Students> bs = bean != null ? bean.getStudents() : new ArrayList<ClassObjectBean.Students>();
                List<BeanToJson> list = new ArrayList<BeanToJson>();
                for (int i = 0; i < bs.size(); i++) {
                    if (bs.get(i).isCheck()){
                        // Only the uid of each student is carried into the result. For example,
                        // two of five students checked gives a two-element JSON array and dataNum
                        // "2".
                        BeanToJson b = new BeanToJson(bs.get(i).getUid());
                        list.add(b);
                    }
                }
                if (list.size() > 0){
                    String classData = gson.toJson(list);
                    //回传数据
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("classData", classData);
                    b.putString("dataNum", ""+list.size());
                    intent.putExtras(b);
                    // Result code 101 carries the extras classData (a JSON array of uid objects)
                    // and dataNum (the count as a string).
                    setResult(101, intent);
                    finish();
                } else {
                    Toast.makeText(mContext, getString(R.string.relese_notice_empty_notification_object), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Binds the bean's student list to rows, each showing a student's name and a checkbox tied to
     * that student's check flag.
     */
    public class MyAdapter extends BaseAdapter {

        private ClassObjectBean bean;

        public MyAdapter(ClassObjectBean bean) {
            super();
            this.bean = bean;
        }

        @Override
        public int getCount() {
            // Reads the bean's list on every call, so the count always matches the bean.
            return bean.getStudents().size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids carry no data; rows are looked up by position in the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses its ViewHold tag, which avoids inflating the layout again and
            // searching for its views.
            ViewHold hold = null;
            View view = null;
            if (convertView == null) {
                hold = new ViewHold();
                view = View.inflate(mContext, R.layout.item_expandable_group, null);
                hold.tvGroup = (TextView) view.findViewById(R.id.tvGroup);
                hold.chbGroup = (CheckBox) view.findViewById(R.id.chbGroup);
                view.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
                view = convertView;
            }
            hold.tvGroup.setText(bean.getStudents().get(position).getName());
            // The check state is set on every bind because a recycled view still shows the
            // previous row's state.
            hold.chbGroup.setChecked(bean.getStudents().get(position).isCheck());
            // A new listener is attached on each bind and captures the current position, so a
            // recycled row toggles the student it now shows.
            hold.chbGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.s("zouzhelil");
                    bean.getStudents().get(position).toggle();
                    // After the toggle this counts the checked students. The header checkbox and
                    // class flag turn on only when every student is checked: 5 of 5 turns them on,
                    // 4 of 5 turns them off.
                    int i = 0;
                    for (int j = 0; j < bean.getStudents().size(); j++) {
                        boolean check = bean.getStudents().get(j).isCheck();
                        if (check) {
                            i++;
                        }
                    }
                    if (i == bean.getStudents().size()) {
                        cb.setChecked(true);
                        bean.setCheck(true);
                    } else {
                        cb.setChecked(false);
                        bean.setCheck(false);
                    }

                }
            });
            return view;
        }

        class ViewHold {
            private TextView tvGroup;
            private CheckBox chbGroup;
        }
    }
}
