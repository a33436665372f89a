/*
 * Builds the screen for adding members to an existing group. On create it posts a request with the
 * stored user uid and the launching intent's groupId, parses the returned data into a ParentEntity
 * → ChildEntity → MyEntity tree, and shows that tree in the expandable list. Tapping next walks
 * the same tree for checked entries, serializes them with Gson and posts them to the add-member
 * action. On success the server message is toasted and the screen closes; otherwise it stays open
 * for another try. The tree field is the shared state between loading and submitting: it stays
 * null until a status-200 load arrives.
 */
package com.zalvovan.education.home.interaction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * 捞人！
 */
public class SelectContactsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_center_title;
    private TextView tv_next;
    private ExpandableListView eListView;
    /**
     * Tree built from the member-list response; each top entry holds child groups and each child
     * holds the MyEntity rows whose checked flags decide who gets added.
     */
    private List<ParentEntity> parentEntities;
    private ParentAdapter adapter;
    private Context context;
    /**
     * Captured in initView; both requests read its groupId extra, so initView has to run before
     * initData.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcontacts);
        // Kept so the anonymous request callbacks can hand the activity to toasts, parsing, the
        // adapter and the progress dialog.
        context = this;

        // Views are bound first because the load callback sets the adapter on eListView and
        // initData reads the intent field.
        initView();
        initData();
    }

    private void initView() {
        intent = getIntent();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_center_title.setText(getString(R.string.interaction_add_group_members_title));
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        eListView = (ExpandableListView) findViewById(R.id.elistView);
    }

    /**
     * Loads the candidate members asynchronously; the list only appears when the response JSON has
     * status 200, and any other status leaves it empty.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "Chat/getAddGroupMemberList");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", null));
        params.addQueryStringParameter("groupId", intent.getStringExtra("groupId"));
        CHttpUtils.getHttpUtils().send(
                HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jb = new JSONObject(result);
                            int status = jb.getInt("status");
                            // The data field is read only on 200, so a non-200 body need not
                            // contain it.
                            if (200 == status) {
                                String data = jb.getString("data");
                                Log.e("------>", data);
                                // Each successful load replaces the whole tree, and the adapter is
                                // built on this same list that getSelectGroup later walks.
                                parentEntities = ParseData.getSchoolAllMemberBean(
                                        context, data);
                                LogUtil.s("qowinimanianna:" + parentEntities.size());
                                adapter = new ParentAdapter(context, parentEntities);
                                eListView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                // An empty result covers both nothing checked and the tree not loaded yet, so
                // either case shows the same toast.
                List<GroupEntity> groupEntitys = getSelectGroup();
                if (groupEntitys != null && groupEntitys.size() > 0) {
                    // The selection goes out as one JSON array string of GroupEntity objects in
                    // the userList parameter.
                    String str = new Gson().toJson(groupEntitys);
                    LogUtil.s("hahah" + str);
                    addGroupMember(str);
                } else {
                    Toast.makeText(context, getString(R.string.interaction_add_group_members_empty_members), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }

    }

    /**
     * Collects every checked leaf across all three levels, in tree order and without removing
     * duplicates. Example: two top entries, each with one child of three rows, two rows checked in
     * the first and one in the second, gives a list of three.
     */
    private List<GroupEntity> getSelectGroup() {
        List<GroupEntity> groupEntities = new ArrayList<GroupEntity>();

        // the member list has not been loaded yet
        if (parentEntities == null) {
            // Returning an empty list instead of null lets onClick treat "not loaded" like
            // "nothing checked".
            return groupEntities;
        }

        for (int i = 0; i < parentEntities.size(); i++) {
            List<ChildEntity> childEntities = parentEntities.get(i).getChilds();
            for (int j = 0; j < childEntities.size(); j++) {
                List<MyEntity> myEntities = childEntities.get(j).getChildNames();

                for (int k = 0; k < myEntities.size(); k++) {
                    MyEntity myEntity = myEntities.get(k);
                    if (true == myEntity.getChecked()) {
                        String uid = myEntity.getUid();
                        String name = myEntity.getName();

                        // Only uid and name are carried over; that pair is all the server receives
                        // for each member.
                        groupEntities.add(new GroupEntity(uid, name));
                    }
                }
            }
        }

        return groupEntities;
    }

    /**
     * Submits the chosen members for the intent's groupId, showing a blocking progress dialog for
     * the length of the request.
     */
    private void addGroupMember(String userlist) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "Chat/addGroupMember");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", null));
        params.addQueryStringParameter("groupId", intent.getStringExtra("groupId"));
        params.addQueryStringParameter("userList", userlist);
        CHttpUtils.getHttpUtils().send(
                HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown before the request goes out; both onFailure and onSuccess dismiss
                        // it, so every finished request clears it.
                        showDefaultProgressDialog(context, getString(R.string.interaction_add_group_members_tip_adding));
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        dismissDefaultProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Dismissed before parsing so a malformed body cannot leave the dialog on
                        // screen.
                        dismissDefaultProgressDialog();

                        String result = responseInfo.result;
                        LogUtil.s("/**/**/**/**/**/**/**/**/**/**/" + result);
                        try {
                            JSONObject jb = new JSONObject(result);
                            int status = jb.getInt("status");
                            // Both branches show the server's msg, but only status 200 closes the
                            // screen; otherwise the selection stays so the user can retry.
                            if (200 == status) {
                                Toast.makeText(context, jb.getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                                finish();
                            } else {
                                Toast.makeText(context, jb.getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
}
