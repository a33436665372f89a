/*
 * Second step of group creation: it loads the user's selectable contacts as a three-level tree,
 * lets the user tick members, then creates the group. initData posts Chat/getGroupMemberList and
 * gives the parsed ParentEntity list to the expandable list's adapter. When next is tapped,
 * getSelectGroup collects the checked leaves and Gson turns them into the userList JSON.
 * createGroup then posts chat/createGroupChat with the name from the first step. On success it
 * opens the completion screen and finishes, so going back does not return to the selection.
 */
package com.zalvovan.education.home.interaction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.tree.adapter.ParentAdapter;
import com.zalvovan.tree.entity.ChildEntity;
import com.zalvovan.tree.entity.GroupEntity;
import com.zalvovan.tree.entity.MyEntity;
import com.zalvovan.tree.entity.ParentEntity;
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
 * 新建群组2
 */
public class NewlyBuildGroupTwoActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView eListView;
    private ParentAdapter adapter;
    /**
     * Also the adapter's data; the checked flags that getSelectGroup reads live on the MyEntity
     * leaves of this list. Null until the list request succeeds.
     */
    private List<ParentEntity> parentEntities;
    private LinearLayout ll_back;
    private TextView tv_center_title;
    private TextView tv_next;
    /**
     * Name from the first step, sent as the group title and handed on to the completion screen.
     */
    private String groupName;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlybuildgrouptwo);
        context = this;

        initView();
        initData();
    }

    private void initView() {
        groupName = getIntent().getStringExtra("group_name");

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_back.setVisibility(View.VISIBLE);

        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_center_title.setText(getString(R.string.interaction_create_group_title));
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        eListView = (ExpandableListView) findViewById(R.id.elistView);
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "Chat/getGroupMemberList");
        // Stored user id, defaulting to null when none is saved.
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", null));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school-api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtil.s(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Non-200 replies, parse errors and network failures all leave the list
                    // without data and show no message; tapping next then reports that no members
                    // are chosen.
                    if (200 == object.getInt("status")) {
                        String dataJson = object.getString("data");
                        parentEntities = ParseData.getSchoolAllMemberBean(context, dataJson);
                        adapter = new ParentAdapter(context, parentEntities);
                        eListView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * userJson is the Gson array built from the selected GroupEntity objects; groupFace is always
     * sent empty.
     */
    private void createGroup(String userJson) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "chat/createGroupChat");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", null));
        params.addQueryStringParameter("userList", userJson);
        params.addQueryStringParameter("groupTitle", groupName);
        params.addQueryStringParameter("groupFace", "");

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school-api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(context, getString(R.string.interaction_group_info_tip_creating));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDefaultProgressDialog();
                // The toast shows the error text passed in by the HTTP library.
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                String result = responseInfo.result;
                LogUtil.s("******************-----------------------." + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only status 200 moves on. Other statuses and malformed replies show the same
                    // failure toast and keep the selection so the user can retry.
                    if (200 == object.getInt("status")) {
                        Intent intent = new Intent(NewlyBuildGroupTwoActivity.this, NewlyBuildGroupThreeActivity.class);
                        intent.putExtra("group_name", groupName);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(context, "创建群组失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "创建群组失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                //返回创建群的成员集合
                List<GroupEntity> groupEntities = getSelectGroup();
                // At least one ticked member is required; the creator's own id is sent separately
                // as userId.
                if (groupEntities != null && groupEntities.size() > 0) {
                    LogUtil.s("选中的群成员:" + groupEntities.size());
                    // Produces a JSON array with one object per ticked member, in the order
                    // getSelectGroup found them.
                    String memberJson = new Gson().toJson(groupEntities);
                    LogUtil.s("hahah" + memberJson);
                    createGroup(memberJson);
                } else {
                    Toast.makeText(context, getString(R.string.interaction_create_empty_members), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Walks each parent, then its children, then each child's leaf entries, keeping every leaf
     * whose checked flag is true. For example, two parents with one ticked leaf each give two
     * entries, the first parent's first. A uid ticked under two branches is added twice, since
     * nothing removes duplicates.
     */
    private List<GroupEntity> getSelectGroup() {

        List<GroupEntity> groupEntities = new ArrayList<GroupEntity>();
        // 成员列表尚未加载
        if (parentEntities == null) {
            return groupEntities;
        }
        for (int j = 0; j < parentEntities.size(); j++) {
            List<ChildEntity> childEntities = parentEntities.get(j).getChilds();
            for (int i = 0; i < childEntities.size(); i++) {
                List<MyEntity> myEntities = childEntities.get(i).getChildNames();
                for (int x = 0; x < myEntities.size(); x++) {

                    MyEntity myEntity = myEntities.get(x);
                    if (true == myEntity.getChecked()) {
                        String uid = myEntity.getUid();
                        String name = myEntity.getName();
                        groupEntities.add(new GroupEntity(uid, name));
                    }

                }

            }
        }

        return groupEntities;
    }
}
