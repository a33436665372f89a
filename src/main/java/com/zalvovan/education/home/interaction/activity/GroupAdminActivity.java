/*
 * Shows a group's name, member count and member grid, and lets the user rename the group, add or
 * remove members, or delete the group. onCreate binds the views, then initData posts
 * chat/getGroupInfo with the group id from the "fid" extra and fills the name, count and grid from
 * the reply. Two extra entries at the end of the grid list act as add and delete buttons, and the
 * item listener relies on them being last. groupId and groupName are set only by that reply and
 * are passed to the rename and member screens. onRestart repeats the load so changes made on those
 * screens show on return.
 */
package com.zalvovan.education.home.interaction.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.interaction.bean.GroupMemberBean;
import com.zalvovan.education.school.adapter.GroupAdminGVAdapter;
import com.zalvovan.education.utils.ActUtils;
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
 * 群中成员管理
 */
public class GroupAdminActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_center_title;
    private RelativeLayout rl_group_name;
    private TextView tv_group_name, tv_next;
    private TextView tv_group_person_num;

    private Context context;
    /**
     * Launch intent; its "fid" extra is the group id that both the info request and the delete
     * request send.
     */
    private Intent intent;
    private GridView gv_persons;
    /**
     * Real members followed by the add and delete placeholder entries. It is null until the first
     * successful load, which is also when the grid gets an adapter, so no item click can reach it
     * earlier.
     */
    private List<GroupMemberBean> beans;
    /**
     * Taken from the server reply rather than the launch intent; both are null until a load
     * succeeds.
     */
    private String groupId,groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupadmin);
        ActUtils.setReleaseFile(this);
        context = this;

        initView();
        initData();
    }

    private void initView() {
        intent = getIntent();

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);

        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_center_title.setText(getString(R.string.interaction_group_info_title));

        tv_group_name = (TextView) findViewById(R.id.tv_group_name);

        tv_group_person_num = (TextView) findViewById(R.id.tv_group_person_num);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        rl_group_name = (RelativeLayout) findViewById(R.id.rl_group_name);
        rl_group_name.setOnClickListener(this);

        gv_persons = (GridView) findViewById(R.id.gv_person);
        gv_persons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // 添加成员
                if (position == beans.size() - 2) {
                    // The second-to-last position is the add placeholder. With 5 members the list
                    // holds 7 entries, so position 5 opens contact selection, position 6 opens
                    // member removal, and positions 0 to 4 do nothing.
                    Intent intent = new Intent(context,
                            SelectContactsActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
                // 删除成员
                if (position == beans.size() - 1) {
                    Intent intent = new Intent(context,
                            DeleteGroupMemberActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            }
        });
    }

    private void initData() {

        LogUtil.s("群id:" + intent.getStringExtra("fid"));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "chat/getGroupInfo");
        params.addQueryStringParameter("groupId", intent.getStringExtra("fid"));
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", ""));
        // POST to the shared API entry point, with the action named by the "s" parameter; the user
        // id comes from stored preferences and is empty if none is saved.
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school-api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtil.s("hehehe:"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Any status other than 200 only shows the server's message and leaves the
                    // screen unchanged; a reply that is not valid JSON or lacks a key is printed
                    // and otherwise ignored.
                    if (object.getInt("status") == 200) {
                        String data = object.getString("data");
                        JSONObject object2 = new JSONObject(data);
                        groupId = object2.getString("id");
                        groupName = object2.getString("group_name");
                        String member = object2.getString("member");

                        tv_group_name.setText(groupName);
                        beans = ParseData.getGroupInfo(member);
                        LogUtil.s("数据的长度:" + beans.size());
                        // The count is formatted before the two placeholders are appended, so it
                        // counts real members only.
                        tv_group_person_num.setText(String.format(getString(R.string.interaction_group_info_all_member),beans.size()+""));
                        // Placeholders carry empty strings and only an icon. They must stay in
                        // this order at the end of the list, because the click handler picks add
                        // and delete by their distance from the end.
                        GroupMemberBean b = new GroupMemberBean("", "", "", "",
                                "", R.drawable.add_pingluan);
                        beans.add(b);
                        GroupMemberBean b2 = new GroupMemberBean("", "", "", "",
                                "", R.drawable.sub_pingluan);
                        beans.add(b2);
                        LogUtil.s("数据的长度--:" + beans.size());

                        // A new adapter is built on each load, so a reload from onRestart replaces
                        // the grid contents instead of appending to them.
                        GroupAdminGVAdapter adapter = new GroupAdminGVAdapter(
                                context, beans);
                        gv_persons.setAdapter(adapter);
                    }else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * The back bar closes the screen, tv_next asks for confirmation before deleting the group, and
     * the name row opens the rename screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_next:
                // The confirmation reuses a generic two-button dialog layout whose tv_update view
                // serves as the confirm button; tapping outside cancels it.
                final AlertDialog dialog;
                dialog = new AlertDialog.Builder(context, R.style.MyDialog)
                        .create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                // 相当于获取window对象
                Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_version_update);
                TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
                TextView tv_ok = (TextView) window.findViewById(R.id.tv_update);
                TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
                tv_msg.setText(getString(R.string.interaction_group_info_confirm_delete));
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closed before the request starts, so only deleteGroup's progress dialog
                        // remains on screen.
                        dialog.dismiss();
                        deleteGroup();
                    }
                });

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.rl_group_name:
                // Passes the last loaded name and id, which are null if the info request has not
                // succeeded yet.
                Intent intent = new Intent(context, ModifyGroupInfoActivity.class);
                intent.putExtra("group_name", groupName);
                intent.putExtra("group_id", groupId);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    // 删除群
    private void deleteGroup() {
        // Posts Chat/deleteGroup for the "fid" group and shows a progress dialog while the request
        // runs; a network failure only closes that dialog.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "Chat/deleteGroup");
        params.addQueryStringParameter("userId",Utils.getSharePreferenUser(context).getString("uid", ""));
        params.addQueryStringParameter("groupId", intent.getStringExtra("fid"));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school-api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(context,getString(R.string.interaction_group_info_tip_deleting));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDefaultProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                String result = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(result);
                    if (200 == object.getInt("status")) {
                        // On status 200, ActUtils.destoryActivitys runs before the success toast;
                        // other statuses and malformed replies leave the screen as it is with no
                        // message.
                        ActUtils.destoryActivitys();
                        Toast.makeText(context, getString(R.string.interaction_group_info_tip_delete_success), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reruns the info request whenever the user comes back from another screen, such as after
     * renaming or changing members.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();

    }
}
