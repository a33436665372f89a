/*
 * Shows the signed-in user's growth-archive feed: it fetches the user's entries and profile from
 * the server and lists the entries in a ListView under an inflated profile header with name,
 * avatar, age, rank and watering and comment totals. A toolbar fades in over the header as the
 * list scrolls. The adapter sends row actions back through a Handler to water an entry, open a
 * reply popup or open an entry's details. Long-pressing one of your own entries deletes it, and
 * long-pressing an avatar starts a camera or gallery, crop and upload sequence. Broadcasts,
 * lifecycle callbacks and activity results all lead back to the same loaders: initData, upData and
 * getUserInfo.
 */
package com.zalvovan.education.home.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.chat.FaceRelativeLayout;
import com.zalvovan.chat.ZHFileProvider;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.MainActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.file.activity.FileDetailsActivity;
import com.zalvovan.education.home.file.activity.PersonalCenterActivity;
import com.zalvovan.education.home.file.activity.ReleaseFileOneActivity;
import com.zalvovan.education.home.file.activity.SeachActivity;
import com.zalvovan.education.home.file.bean.FileContentBean;
import com.zalvovan.education.home.file.bean.FileContentCommentBean;
import com.zalvovan.education.home.file.bean.FileContentWaterBean;
import com.zalvovan.education.home.file.bean.FileListCommentBean;
import com.zalvovan.education.home.file.bean.ListWaterFlowerBean;
import com.zalvovan.education.school.adapter.MyNewFileAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.KeyBoardUtil;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.NetUtil;
import com.zalvovan.education.utils.PhotosTool;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.zalvovan.education.wiget.MyPopuWindow;
import com.zalvovan.education.wiget.PullDownView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长档案
 */
public class MyNewFileActivity extends BaseActivity implements OnClickListener, OnLayoutChangeListener {

    /**
     * Pull-to-refresh container. Its update handle reloads both the profile and the list, and
     * initData calls endUpdate when its request finishes, whether it succeeded or failed.
     */
    private PullDownView pullDownView;//下拉部分

    private Context context;
    /**
     * Reply target set by handler message 10 just before the popup opens; sendMsg reads the entry
     * id, recipient, pid and row position from it, so it must be set before the send button can be
     * pressed.
     */
    private FileListCommentBean sendMsgBean;//跟评论相关的
    private SharePreferenceUtil sp;
    /**
     * Null until showBottomPopupWindow first runs, then re-pointed to each new popup's input;
     * onPause checks it for null before closing the keyboard.
     */
    private EditText et_sendmsg;


    private Button btn_send;


    /**
     * Shown only when the list request returns status 204, in place of the list.
     */
    private TextView tv_isno;
    /**
     * Added as the ListView header, so list position 0 is this view and an entry at list position
     * p is beans.get(p - 1).
     */
    private View item_head_view;//头部的view
    private ListView allList;
    private MainActivity ma;
    /**
     * Created when a list first loads; upData keeps it and swaps its data in place when both it
     * and beans exist.
     */
    private MyNewFileAdapter myNewFileAdapter;
    /**
     * The same list object is handed to the adapter, so upData's clear and addAll change what the
     * adapter shows. initData sets it to null while its request is in flight and restores it in
     * both callbacks.
     */
    private ArrayList<FileContentBean> beans;


    /**
     * Paging settings kept with the list state.
     */
    private int MaxDateNum = 20;
    private boolean isLoadMore = true;

    /**
     * Registered in onCreate before any early return and unregistered in onDestroy, so the two
     * calls always pair up.
     */
    private MyBroadcastReceiverr recevier;

    //头部布局的控件初始化
    private View rl_top_right;//右侧加号
    private TextView tv_name;//用户名称
    private ImageView iv_image;
    private RelativeLayout iv_head;//头像
    private TextView tv_growup;//成长
    /**
     * Rank row inside the list header, filled by Utils.showRank from the rank derived in
     * getUserInfo.
     */
    private LinearLayout ll_grad;//grade

    /**
     * Root of the layout. It serves as the anchor for the reply popup and is watched for height
     * changes to tell when the keyboard opens or closes.
     */
    private RelativeLayout rl_root_view;
    /**
     * Input bar, hidden when a reply is sent or when the layout grows back after the keyboard
     * closes.
     */
    private RelativeLayout rl_input;

    /**
     * Bottom bar, hidden together with rl_input.
     */
    private RelativeLayout rl_bottom;

    private TextView tv_count_water;
    private TextView tv_count_comment;
    private ImageView iv_search;
    private LinearLayout ll_add_pictures;
    /**
     * Fixed profile header in the activity layout. It is visible only when the server reports an
     * empty list (204) and hidden when entries arrive, because the list header then shows the same
     * data.
     */
    private RelativeLayout rl_head;
    /**
     * Second fixed header, toggled together with rl_head.
     */
    private RelativeLayout rl_head_two;
    private TextView tv_head_name;
    private ImageView iv_head_image_user;
    private LinearLayout ll_head_grade;
    private TextView tv_head_growup;
    private ImageView iv_head_search;
    /**
     * Toolbar whose alpha follows the scroll offset of the list header; it starts fully
     * transparent.
     */
    private View item_head_tool;


    //popuwindow
    private View popView;
    /**
     * Reply popup, rebuilt on every showBottomPopupWindow call and dismissed only when a non-empty
     * reply is sent.
     */
    private MyPopuWindow window;

    /**
     * Last watering request received through handler message 101.
     */
    private ListWaterFlowerBean listWaterBean;

    /**
     * Background image of the list header. Its height minus the toolbar's height sets how far the
     * list scrolls before the toolbar is fully opaque.
     */
    private ImageView iv_bg_user;

    /**
     * Loaded from the profile response, then raised or lowered by one on each watering response
     * without reloading.
     */
    private int count_water;//总的浇花次数
    /**
     * Loaded from the profile response and raised by one for each reply that succeeds.
     */
    private int count_comment;//总的评论次数

    private Intent mintent;
    /**
     * Null until getUserInfo succeeds, so an avatar tap before that passes a null extra.
     */
    private String education;//这个用来将当前用户的档级时间传到personcenterActivity

    private ImageView iv_top_right;//右上角的加号

    public MyNewFileActivity() {
    }

    /**
     * Builds the views, registers the refresh receiver, then loads the profile and list only when
     * a user type is stored and the network is up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfile);
        initStateBarHeight();
        context = this;
        // Preferences must be cached before initView, which reads the stored name and face from
        // them.
        sp = Utils.getSharePreferenUser(context);

        initView();

        //注册广播
        recevier = new MyBroadcastReceiverr();
        IntentFilter ift = new IntentFilter();
        // All four actions are handled in MyBroadcastReceiverr: reload the avatar, set the age
        // text, reload the profile, or reload the whole list.
        ift.addAction("refleshHeafImage");
        ift.addAction("refleshBirthday");
        ift.addAction("refleshHeadView");
        ift.addAction("reflesh");

        registerReceiver(recevier, ift);

        // With no stored user type nothing is loaded. Returning here also skips the flag below,
        // but onResume stops early in that same case.
        if (Utils.getSharePreferenUser(this).getString("type", "").isEmpty()) {
            return;
        }
        // The connectivity check happens only here; the refresh paths send their requests without
        // checking first.
        if (NetUtil.isConnected(context)) {
            getUserInfo();
            initData();

        } else {
            Toast.makeText(context, getResources().getString(R.string.nonet),
                    Toast.LENGTH_LONG).show();
        }

        // Tells the onResume that follows that onCreate has already loaded the data, so it does
        // not reload for a pending student change.
        onCreateIsCall = true;
    }

    /**
     * Finds the views in the activity layout and in the inflated list header, then wires
     * listeners. With no stored user type it stops after disabling pull-to-refresh, leaving the
     * header, scroll fade and keyboard watcher unset.
     */
    private void initView() {
        pullDownView = (PullDownView) findViewById(R.id.pulldownview);
        rl_top_right = findViewById(R.id.rl_top_right_add);
        initStateBarHeight(rl_top_right);
        iv_top_right = (ImageView) findViewById(R.id.iv_top_right);
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        rl_head_two = (RelativeLayout) findViewById(R.id.rl_head_two);
        tv_head_name = (TextView) findViewById(R.id.tv_head_name);
        TextView tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_isno = (TextView) findViewById(R.id.tv_isno);
        iv_head_image_user = (ImageView) findViewById(R.id.iv_head_image_user);
        ll_head_grade = (LinearLayout) findViewById(R.id.ll_head_grade);
        tv_head_growup = (TextView) findViewById(R.id.tv_head_growup);
        iv_head_search = (ImageView) findViewById(R.id.iv_head_search);

        allList = (ListView) findViewById(R.id.lv_listview);

        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);

        // Inflated with no parent; the ListView gives it layout params when it is added as a
        // header.
        item_head_view = LayoutInflater.from(context).inflate(R.layout.item_file_title, null);

        iv_bg_user = (ImageView) item_head_view.findViewById(R.id.iv_bg_user);
        tv_name = (TextView) item_head_view.findViewById(R.id.tv_name);
        iv_head = (RelativeLayout) item_head_view.findViewById(R.id.iv_head);
        tv_count_water = (TextView) item_head_view.findViewById(R.id.tv_count_water);
        tv_count_comment = (TextView) item_head_view.findViewById(R.id.tv_count_comment);
        iv_search = (ImageView) item_head_view.findViewById(R.id.iv_search);
        iv_image = (ImageView) item_head_view.findViewById(R.id.iv_image_user);
        tv_growup = (TextView) item_head_view.findViewById(R.id.tv_growUp);
        ll_grad = (LinearLayout) item_head_view.findViewById(R.id.ll_grade);

        rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);


        // Pulling down reloads both the profile and the list; initData ends the refresh animation
        // from its callbacks.
        pullDownView.setUpdateHandle(new PullDownView.UpdateHandle() {
            @Override
            public void onUpdate() {
                getUserInfo();
                initData();
            }
        });


        tv_center_title.setText(getString(R.string.growth_archives_title));


        // No user type: stop any refresh in progress and disable pulling, so this screen stays
        // inert.
        if (Utils.getSharePreferenUser(this).getString("type", "").isEmpty()) {
            pullDownView.endUpdate();
            pullDownView.setIsEnable(false);
            return;
        }
        rl_head.setOnClickListener(this);
        tv_head_name.setOnClickListener(this);
        // Falls back to the literal "TheShy" when no name is stored, here and wherever the name is
        // read.
        tv_head_name.setText(sp.getString("name", "TheShy"));
        iv_head_image_user.setOnClickListener(this);
        iv_head_image_user.setOnLongClickListener(new MyOnLongClickListener());
        LoadImageUtil.load(sp.getString("face", null), iv_head_image_user);
        ll_head_grade.setOnClickListener(this);
        tv_head_growup.setOnClickListener(this);

        // The grade and age views in the fixed header are made visible only for user type "5"; in
        // the list header the age is always shown.
        if ("5".equals(Utils.getSharePreferenUser(context).getString("type", null))) {
            ll_head_grade.setVisibility(View.VISIBLE);
            tv_head_growup.setVisibility(View.VISIBLE);
        }
        iv_head_search.setOnClickListener(this);

        allList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Only entries whose author id matches the stored uid offer deletion; long-presses on the
        // header or on others' entries do nothing.
        allList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                //头部view不对应任何档案
                if (position < 1) {
                    return false;
                }
                //1.先判断是否是自己的content,然后弹出是否删除的对话框.
                boolean isMyContent = beans.get(position - 1).getAuthor_id().equals(Utils.getSharePreferenUser(context).getString("uid", null));
                if (isMyContent) {
                    // Passes the list position, header included; deletRecordFile subtracts one
                    // itself.
                    showDeleteDialog(position);
                }
                return false;
            }
        });
        iv_head.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_name.setText(sp.getString("name", "TheShy"));
        iv_search.setOnClickListener(this);
        iv_image.setOnClickListener(this);
        iv_image.setOnLongClickListener(new MyOnLongClickListener());
        LoadImageUtil.load(sp.getString("face", null), iv_image);
        tv_growup.setVisibility(View.VISIBLE);
        tv_growup.setOnClickListener(this);
        ll_grad.setOnClickListener(this);
        // Added before any adapter is set, since initData attaches the adapter only in its
        // callback; older Android versions require headers to be added before setAdapter.
        allList.addHeaderView(item_head_view);
        item_head_tool = (View) findViewById(R.id.rlHeaderTop);
        // Starts fully transparent; MyOnScrollListener raises the alpha as the header scrolls
        // away.
        item_head_tool.setAlpha(0);
        String userType = Utils.getSharePreferenUser(context).getString("type", null);
        if ("3".equals(userType)) {
            rl_top_right.setVisibility(View.VISIBLE);
        } else {
            rl_top_right.setVisibility(View.VISIBLE);
        }
        iv_top_right.setImageResource(R.drawable.ic_add_black);
        rl_top_right.setOnClickListener(this);
        // Drives the toolbar fade.
        allList.setOnScrollListener(new MyOnScrollListener());
        //判断键盘关闭和打开的两种情况
        keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
        // keyHeight, set just above, is one third of the display height, for example 640 on a
        // 1920-pixel-tall display, and onLayoutChange compares height changes against it.
        rl_root_view.addOnLayoutChangeListener(this);
    }

    /**
     * Full reload of the list with a progress dialog. It first refreshes the name and avatar from
     * preferences, then replaces both the list and the adapter when the server returns entries.
     */
    private void initData() {

        tv_name.setText(sp.getString("name", "TheShy"));
        tv_head_name.setText(sp.getString("name", "TheShy"));
        LoadImageUtil.load(sp.getString("face", null), iv_head_image_user);
        LoadImageUtil.load(sp.getString("face", null), iv_image);

        // beans is nulled during the request and restored from oldBeans in both callbacks, so a
        // failed or non-200 response leaves the previous list in place.
        final ArrayList<FileContentBean> oldBeans = beans;
        if (beans != null) {
            beans = null;
        }
        LogUtil.s("userid:" + sp.getString("uid", null));
        RequestParams params = new RequestParams();
        // The "s" query parameter selects the server action; every request in this class posts to
        // the same endpoint and differs only in this value and its arguments.
        params.addQueryStringParameter("s", "Comment/index");
        params.addQueryStringParameter("uid", sp.getString("uid", null));

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only initData shows a progress dialog; upData refreshes silently.
                        showDefaultProgressDialog(context, getString(R.string.loading));

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        beans = oldBeans;
                        dismissDefaultProgressDialog();
                        if (pullDownView != null) {
                            pullDownView.endUpdate();
                        }
                        Toast.makeText(context, "服务器异常，获取数据失败" + arg1, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // Restored before parsing, so beans is non-null again even if the JSON
                        // below fails to parse.
                        beans = oldBeans;
                        dismissDefaultProgressDialog();
                        if (pullDownView != null) {
                            pullDownView.endUpdate();
                        }
                        String result = arg0.result;
                        Log.e("------->", "result " + result);
                        LogUtil.s("成长档案列表数据:"+result);
                        try {
                            JSONObject jb = new JSONObject(result);
                            int status = jb.getInt("status");
                            // 200 shows the list and hides the fixed headers. 204 shows the empty
                            // message and the fixed headers. Any other status shows the server's
                            // msg and leaves the views unchanged.
                            if (status == 200) {
                                tv_isno.setVisibility(View.GONE);
                                allList.setVisibility(View.VISIBLE);
                                rl_head.setVisibility(View.GONE);
                                rl_head_two.setVisibility(View.GONE);

                                String data = jb.getString("data");

                                beans = ParseData.getFileContentBeans(data);

                                // Each full load builds a new adapter. The watering identity uses
                                // the stored uid, or "123" when none is stored, together with the
                                // stored name.
                                myNewFileAdapter = new MyNewFileAdapter(context, beans,
                                        handler, new FileContentWaterBean(sp.getString("uid", "123"), sp.getString("name", "TheShy")));

                                allList.setAdapter(myNewFileAdapter);
                            } else if (status == 204) {
                                tv_isno.setVisibility(View.VISIBLE);
                                allList.setVisibility(View.GONE);
                                rl_head.setVisibility(View.VISIBLE);
                                rl_head_two.setVisibility(View.VISIBLE);
                            } else {
                                String msg = jb.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // Parse errors are only printed; the dialog and refresh animation have
                            // already been closed.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 更新数据
     */

    private void upData() {

        // Silent refresh used after returning from other screens and after a deletion. With no
        // progress dialog and no nulling of beans, the current adapter keeps its data object and
        // only its contents are replaced.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "Comment/index");
        params.addQueryStringParameter("uid", sp.getString("uid", null));

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Toast.makeText(context, "服务器异常，获取数据失败" + arg1, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        try {
                            JSONObject jb = new JSONObject(result);
                            int status = jb.getInt("status");
                            if (status == 200) {
                                tv_isno.setVisibility(View.GONE);
                                allList.setVisibility(View.VISIBLE);
                                rl_head.setVisibility(View.GONE);
                                rl_head_two.setVisibility(View.GONE);

                                String data = jb.getString("data");
                                ArrayList<FileContentBean> beans1 = ParseData.getFileContentBeans(data);
                                //删除已有数据，放beans1进去
                                if (beans != null && myNewFileAdapter != null) {
                                    beans.clear();
                                    beans.addAll(beans1);
                                    myNewFileAdapter.notifyDataSetChanged();
                                } else {
                                    beans = beans1;
                                    myNewFileAdapter = new MyNewFileAdapter(context, beans,
                                            handler, new FileContentWaterBean(sp.getString("uid", "123"), sp.getString("name", "TheShy")));
                                    allList.setAdapter(myNewFileAdapter);
                                }

                            } else if (status == 204) {
                                tv_isno.setVisibility(View.VISIBLE);
                                allList.setVisibility(View.GONE);
                                rl_head.setVisibility(View.VISIBLE);
                                rl_head_two.setVisibility(View.VISIBLE);
                            } else {
                                String msg = jb.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Set when the publish screen is opened, so the next onRestart runs a full initData once and
     * then clears it.
     */
    private boolean isBackRefresh = false; //根据onRestart来的

    /**
     * Also set in onRestart, so returning from another screen never triggers onResume's reload on
     * top of the reloads already started there; onPause clears it.
     */
    private boolean onCreateIsCall = false;//用来判断onCreate中是否走了，如果走了的话，就不走onResume中的

    /**
     * Runs before onResume when the activity comes back from being stopped. It always does a
     * silent list refresh and a profile reload, and after publishing it also does a full reload,
     * which sends two list requests.
     */
    @Override
    protected void onRestart() {
        onCreateIsCall = true;
        super.onRestart();
        Log.e("----------->", "onRestart");
        if (isBackRefresh) {
            initData();
            isBackRefresh = false;
        }
        upData();
        getUserInfo();
    }

    /**
     * Shows a notice on every resume when no user type is stored. Otherwise it reloads once for a
     * pending student change, clearing that flag, but only when neither onCreate nor onRestart ran
     * just before, as after a pause that did not stop the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Utils.getSharePreferenUser(this).getString("type", "").isEmpty()) {
            Toast.makeText(this, getString(R.string.tourists_visit_no_open), Toast.LENGTH_SHORT).show();
            return;
        }

        if (Utils.getSharePreferenUser(context).getBool("isChangeStudent", false)
                && (!onCreateIsCall)) {
            Utils.getSharePreferenUser(context).putBool("isChangeStudent", false);
            initData();
            getUserInfo();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Routes clicks by view id; the list header and the fixed header each have their own set of
     * ids that lead to the same screens.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search || id == R.id.iv_head_search) {
            startActivity(new Intent(context, SeachActivity.class));

        } else if (id == R.id.rl_top_right_add) {
            // Marks that returning from the publish screen needs a full reload in onRestart.
            isBackRefresh = true;
            startActivity(new Intent(context, ReleaseFileOneActivity.class));

        } else if (id == R.id.btn_send) {
            // Sending first hides the input bars, the face panel and the keyboard, whether or not
            // there is text to send.
            rl_input.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);

            // The face panel is looked up in the activity layout, not in the popup.
            FaceRelativeLayout faceRelativeLayout = (FaceRelativeLayout) this.findViewById(R.id.FaceRelativeLayout);
            faceRelativeLayout.hideFaceView();
            onFocusChange(false);

            String msg = et_sendmsg.getText().toString().trim();
            // Empty or whitespace-only text sends nothing and leaves the popup open, showing a
            // hint instead.
            if (!Utils.isEmpty(msg)) {
                window.dismiss();
                sendMsg(msg);
            } else {
                et_sendmsg.setHint("内容不能为空.");
            }
        } else if (id == R.id.tv_name
                || id == R.id.tv_growUp
                || id == R.id.iv_image_user
                || id == R.id.iv_head
                || id == R.id.ll_grade) {
            // Both groups of ids open the personal center with the education value from the last
            // profile load.
            Intent intent_contanct = new Intent(context, PersonalCenterActivity.class);
            //当点击头像过去的时候，需要把education传过去
            intent_contanct.putExtra("education", education);
            startActivity(intent_contanct);

        } else if (id == R.id.tv_head_name
                || id == R.id.tv_head_growup
                || id == R.id.ll_head_grade
                || id == R.id.rl_head
                || id == R.id.iv_head_image_user) {
            Intent intent = new Intent(context, PersonalCenterActivity.class);
            //当点击头像过去的时候，需要把education传过去
            LogUtil.s(education);
            intent.putExtra("education", education);
            startActivity(intent);

        } else if (id == R.id.et_sendmessage) {
            // Tapping the reply field closes the face panel.
            FaceRelativeLayout faceRelativeLayout1 = (FaceRelativeLayout) this.findViewById(R.id.FaceRelativeLayout);
            faceRelativeLayout1.hideFaceView();
        }
    }


    /**
     * Shows or hides the soft keyboard for et_sendmsg after 100 ms, using a Handler bound to the
     * main thread's looper. Only the send button calls it, always with false, which hides the
     * keyboard through the field's window token.
     */
    private void onFocusChange(final boolean hasFocus) {


        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_sendmsg.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(et_sendmsg.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    /**
     * 用来监听键盘的
     */
    private int keyHeight;

    /**
     * Opening is only logged. Closing requires the root to grow by more than 1.4 times keyHeight:
     * with keyHeight 640 the bottom must rise by more than 896 pixels. The zero checks ignore the
     * first layout, when there is no previous bottom to compare.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //oldBottom - bottom 大于屏幕高度/3，说明高度变小了，键盘打开了。
        //bottom - oldBottom 大于屏幕高度/3 的1.4倍，说明高度变大，键盘不可见了.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            LogUtil.s("键盘打开");


        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight * 1.4) {
            rl_input.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
            LogUtil.s("键盘关闭");
        }
    }


    /**
     * 上传头像照片使用到的
     */
    private File caremaphotoFile;
    private String cameraPicName;


    /**
     * Keeps the file returned by PhotosTool.openCamera, because onActivityResult needs that file
     * to start the crop.
     */
    public void onCaputure() {

        caremaphotoFile = PhotosTool.openCamera(this, CHOOSE_TAKE_PHOTO);
    }

    /**
     * Opens the album with request code GALLERY; its result carries the chosen image's uri in the
     * intent data.
     */
    public void startImageCaptrue() {
        PhotosTool.openLocalAlbum(this, GALLERY);
    }


    /**
     * Request codes handled in onActivityResult; they must stay distinct from each other and from
     * the codes 1 and 901 also matched there.
     */
    private final int CHOOSE_TAKE_PHOTO = 100; // 拍照并且剪裁

    private final int TAKE_PHOTO_CROP = 102;        //用来处理拍照剪裁后的处理

    private final int CHOOSE_BIG_PICTURE = 201;
    private final int CROP_BIG_PICTURE = 202;

    private final int GALLERY = 2;
    private final int PHOTO_REQUEST_CUT = 300;// 图片剪裁
    /**
     * Path of the cropped image, set just before uploadFace, which sends this file.
     */
    private String faceImagepath;


    /**
     * Camera or gallery leads to crop, which leads to a local preview and an upload. Each crop
     * start replaces caremaphotoFile with the crop's output file, so the crop result reads the
     * cropped image, not the original photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case CHOOSE_TAKE_PHOTO://拍照
                if (resultCode == RESULT_OK) {
                    // The captured file is turned into a content uri through ZHFileProvider before
                    // being handed to the cropper.
                    Uri mUrl = ZHFileProvider.getOutputMediaFileUri(this, caremaphotoFile);
                    caremaphotoFile = PhotosTool.openClip(this, mUrl, PHOTO_REQUEST_CUT);
                }
                break;
            case GALLERY: //本地上传图片
                if (data != null && resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    caremaphotoFile = PhotosTool.openClip(this, uri, PHOTO_REQUEST_CUT);

                }
                break;
            case PHOTO_REQUEST_CUT: // 图片剪裁

                // Both avatar views show the local crop at once; the stored face URL changes only
                // if the upload succeeds.
                if (data != null && resultCode == RESULT_OK) {
                    faceImagepath = caremaphotoFile.getPath();//当前为剪切出来的图片
                    LoadImageUtil.load(faceImagepath, iv_image);
                    LoadImageUtil.load(faceImagepath, iv_head_image_user);
                    uploadFace();
                }
                break;
            // Only logged.
            case 901:
                LogUtil.s("nidayede,走这里了吗?");
                break;
            // Request code 1 comes from opening an entry's details in the handler; only result
            // code 1028 triggers a silent list refresh and a profile reload.
            case 1:
                if (resultCode == 1028) {
                    upData();
                    getUserInfo();
                }
                break;
        }

    }


    /**
     * Returns null when the uri cannot be opened; BitmapFactory also returns null when the data
     * cannot be decoded.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    /**
     * 上传face图片
     */
    private ArrayList<String> imagepaths = new ArrayList<>();

    /**
     * Uploads the cropped face as the "img" file body part, with the user id in the query. On
     * status 200 the returned data string becomes the stored face URL that later avatar loads
     * read. Failures are only logged.
     */
    private void uploadFace() {

        LogUtil.s("tupianchangdu:" + imagepaths.size());
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "user/uploadUserFace");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", null));

        params.addBodyParameter("img", new File(faceImagepath));
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LogUtil.s("上传face图片失败:" + arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        LogUtil.s("上次face图片:" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            int status = json.getInt("status");
                            if (status == 200) {
                                String data = json.getString("data");
                                Utils.getSharePreferenUser(context).putString("face", data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Toggles watering on one entry. Status 200 adds one to the total and 300 subtracts one, so a
     * total of 5 becomes 6 or 4. In both cases the returned watering list updates the row at the
     * bean's position, with true or false for the new state. Transport failures are ignored.
     */
    private void waterFlowers(final ListWaterFlowerBean bean) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "Comment/water");
        params.addQueryStringParameter("com_id", bean.getId());
        params.addQueryStringParameter("userId", sp.getString("uid", null));

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        LogUtil.s("列表浇花哯，用开始浇花哯。。。" + result);
                        try {
                            JSONObject jb = new JSONObject(result);
                            int status = jb.getInt("status");
                            // Both statuses show the server's msg; any other status shows msg and
                            // changes nothing.
                            if (status == 200 || status == 300) {
                                String data = jb.getString("data");
                                ArrayList<FileContentWaterBean> beans = ParseData.getFileContentWaterBeans(data);
                                Toast.makeText(context, jb.getString("msg"), Toast.LENGTH_SHORT).show();
                                if (status == 200) {
                                    count_water += 1;
                                    tv_count_water.setText(count_water + "");

                                    // The row to update is the position the adapter put in the
                                    // bean.
                                    myNewFileAdapter.updataView(bean.getPositon(), allList, beans, true);
                                } else if (status == 300) {
                                    count_water -= 1;
                                    tv_count_water.setText(count_water + "");
                                    myNewFileAdapter.updataView(bean.getPositon(), allList, beans, false);
                                }
                            } else {
                                String msg = jb.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }
                });
    }

    /**
     * 发送信息
     */
    private void sendMsg(String msg) {
        // Posts a reply built from sendMsgBean. On success the echoed comment is inserted into the
        // row at the stored comment position and the comment total rises by one.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "comment/sendComment");
        params.addQueryStringParameter("com_id", sendMsgBean.getCom_id());
        params.addQueryStringParameter("from_user", sp.getString("uid", null));
        params.addQueryStringParameter("to_user", sendMsgBean.getTo_user());
        params.addQueryStringParameter("content", msg);
        params.addQueryStringParameter("pid", sendMsgBean.getPid());


        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                try {
                    JSONObject jb = new JSONObject(result);
                    int status = jb.getInt("status");
                    if (status == 200) {

                        // Restores the default hint for the next reply.
                        et_sendmsg.setHint("我也说两句.");
                        String data = jb.getString("data");
                        JSONObject object = new JSONObject(data);
                        String com_id = object.getString("com_id");
                        String from_user = object.getString("from_user");
                        String to_user = object.getString("to_user");
                        String content = object.getString("content");
                        String pid = object.getString("pid");
                        String from_username = object.getString("from_username");
                        String to_username = object.getString("to_username");


                        FileContentCommentBean fileContentCommentBean =
                                new FileContentCommentBean(com_id, pid, content, from_user, to_user, from_username, to_username);
                        myNewFileAdapter.updateComment(sendMsgBean.getCommentPosition(),
                                allList, fileContentCommentBean);

                        //评论++
                        count_comment += 1;
                        // Unlike getUserInfo, which shows the bare number, this text adds a "次"
                        // suffix.
                        tv_count_comment.setText(count_comment + "次");
                    } else {
                        // A non-200 status or a malformed response shows the failure hint;
                        // transport failures are ignored.
                        et_sendmsg.setHint("哦哦，评论失败.");
                    }
                } catch (JSONException e) {
                    et_sendmsg.setHint("哦哦，评论失败.");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

        });

    }

    /**
     * Receives actions from MyNewFileAdapter, which gets this handler in its constructor. It is
     * created in a field initializer on the main thread, so messages are handled there and may
     * touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 101 carries a ListWaterFlowerBean and starts a watering request.
                case 101: {
                    //往服务器上传数据，浇花
                    listWaterBean = (ListWaterFlowerBean) msg.obj;
                    waterFlowers(listWaterBean);
                }
                break;
                // 10 carries a FileListCommentBean, which must be stored before the popup reads
                // its recipient name.
                case 10:
                    sendMsgBean = (FileListCommentBean) msg.obj;
                    showBottomPopupWindow();
                    break;
                case 1001://点击某一条档案
                {
                    // msg.obj must be an Integer. It is used directly as an index into beans, with
                    // no header offset, unlike the long-click path.
                    int positon = (int) msg.obj;
                    //判断这条档案是否是自己的
                    boolean isMyContent = beans.get(positon).getAuthor_id()
                            .equals(Utils.getSharePreferenUser(context).getString("uid", null));
                    Intent intent = new Intent(context, FileDetailsActivity.class);
                    intent.putExtra("isMyContent", isMyContent);
                    intent.putExtra("com_id", beans.get(positon).getId());
                    // Request code 1 is matched in onActivityResult, where result code 1028
                    // triggers a refresh.
                    startActivityForResult(intent, 1);

                }
                // 1001 has no break and falls through to here, which only breaks.
                default:
                    break;
            }
        }
    };

    /**
     * Fades the toolbar in as the list header scrolls away.
     */
    class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 当不滚动时

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                view.getLastVisiblePosition();
                int lastIndex = view.getCount() - 1;
            }
        }

        /**
         * alpha is the scrolled distance divided by the fade distance. With a 600-pixel background
         * and a 150-pixel toolbar the fade distance is 450, so scrolling 225 gives 0.5, and at 450
         * or more the toolbar is opaque and clickable.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (item_head_view != null) {
                // While the header is the first child, its top is negative by the distance
                // scrolled.
                int height = Math.abs(item_head_view.getTop());
                float fadeDistance = iv_bg_user.getHeight() - item_head_tool.getHeight();
                if (fadeDistance <= 0)//处理异常，因为当图片没有加载如果下拉，会崩溃
                    return;
                float alpha = (float) height / fadeDistance;

                if (alpha >= 1) {
                    item_head_tool.setClickable(true);
                } else {
                    item_head_tool.setClickable(false);
                }
                item_head_tool.setAlpha(alpha);
            }


        }
    }

    /**
     * 获取当前用户个人信息
     */
    private void getUserInfo() {

        // Loads the profile. It fills both age views with the year, month and day characters
        // replaced by localized strings, stores education, sets the watering and comment totals,
        // reloads the background, and draws the rank in both grade rows. Non-200 responses and
        // failures change nothing.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "user/index");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", null));

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        LogUtil.s("个人信息:" + result);
                        try {
                            JSONObject jb = new JSONObject(result);
                            int status = jb.getInt("status");
                            if (status == 200) {

                                String data = jb.getString("data");
                                JSONObject data_Json = new JSONObject(data);

                                String age = data_Json.getString("age")
                                        .replace("年", getString(R.string.growth_archives_life_year))
                                        .replace("月", getString(R.string.growth_archives_life_month))
                                        .replace("日", getString(R.string.growth_archives_life_day));

                                tv_growup.setText(age);
                                tv_head_growup.setText(age);

                                //获取档级educaiton给下一个界面
                                education = data_Json.getString("education");
                                //获得当前用户的浇花次数和评论次数
                                String count_water = data_Json.getString("count_water");
                                String count_comment = data_Json.getString("count_comment");
                                // Overwrites the locally adjusted totals with the server's values.
                                MyNewFileActivity.this.count_water = Integer.parseInt(count_water);
                                MyNewFileActivity.this.count_comment = Integer.parseInt(count_comment);


                                LogUtil.s(MyNewFileActivity.this.count_water + "," + MyNewFileActivity.this.count_comment);

                                tv_count_water.setText("" + MyNewFileActivity.this.count_water);
                                tv_count_comment.setText("" + MyNewFileActivity.this.count_comment);


                                // The key is read exactly as spelled; Utils.getUserRank turns this
                                // value into the rank drawn below.
                                String scrore = data_Json.getString("scrore");
                                int userRank = Utils.getUserRank(scrore);

                                String background_image = data_Json.getString("background_image");
                                // The stored background URL is the one without the "?s" suffix
                                // added when loading below.
                                Utils.getSharePreferenUser(context).putString("background_image", background_image);
                                LoadImageUtil.load(background_image + "?s", iv_bg_user);

                                Utils.showRank(context, ll_grad, userRank);
                                Utils.showRank(context, ll_head_grade, userRank);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }
                });
    }

    /**
     * 显示底部评论框
     */
    private void showBottomPopupWindow() {

        // Builds a new reply popup each time. The fields et_sendmsg and btn_send then point at its
        // views, so the send click in onClick reads the newest popup.
        popView = View.inflate(context, R.layout.layout_bottom_popupwindow, null);
        et_sendmsg = (EditText) popView.findViewById(R.id.et_sendmessage);

        window = new MyPopuWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                et_sendmsg, this);
        window.setOutsideTouchable(true);

        // A non-null background lets outside touches dismiss the popup on older Android versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        // Resize mode lets the popup stay above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        window.showAtLocation(rl_root_view, Gravity.BOTTOM, 0, 0);

        et_sendmsg = (EditText) popView.findViewById(R.id.et_sendmessage);
        // The hint names the user being replied to, taken from the bean set by handler message 10.
        et_sendmsg.setHint("回复" + sendMsgBean.getTo_username());


        btn_send = (Button) popView.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        ImageView btn_photo = (ImageView) popView.findViewById(R.id.btn_photo);
        // Photo attachment is hidden; replies are text only.
        btn_photo.setVisibility(View.GONE);
        btn_send.setVisibility(View.VISIBLE);
    }


    /**
     * The first three checks run independently. Only refleshHeadView and reflesh exclude each
     * other, and reflesh triggers a full reload with a progress dialog.
     */
    private class MyBroadcastReceiverr extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("refleshHeafImage")) {
                LoadImageUtil.load(sp.getString("face", null), iv_image);
                LoadImageUtil.load(sp.getString("face", null), iv_head_image_user);
            }

            if (intent.getAction().equals("refleshBirthday")) {
                // The age text comes straight from the "time" extra, without the unit replacement
                // that getUserInfo applies.
                String time = intent.getStringExtra("time");
                tv_growup.setText(time);
                tv_head_growup.setText(time);
            }

            if (intent.getAction().equals("refleshHeadView")) {
                getUserInfo();
            } else if (intent.getAction().equals("reflesh")) {
                initData();
            }

        }
    }

    @Override
    protected void onDestroy() {
        Log.e("------>", "onDestroy");
        super.onDestroy();
        // Matches the registration in onCreate, which happens before any of onCreate's early
        // returns.
        unregisterReceiver(recevier);
    }

    @Override
    protected void onPause() {
        Log.e("---------->", "   onPause");
        // et_sendmsg exists only after a reply popup has been shown.
        if (null != et_sendmsg) {
            KeyBoardUtil.closeKeybord(et_sendmsg, context);
        }
        // Cleared so that a resume without a new create or restart may do the pending student
        // reload.
        onCreateIsCall = false;
        super.onPause();
    }

    /**
     * 弹出删除档案的确认对话框
     */
    private void showDeleteDialog(final int position) {
        // The content is set after show(), and outside touches are ignored, so only the two
        // buttons close the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // 设置窗口的内容页面,dialog_version_update.xml文件定义的布局
        dialog.setContentView(R.layout.dialog_version_update);
        TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
        TextView tv_update = (TextView) window.findViewById(R.id.tv_update);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        tv_msg.setText("确定要删除该条档案?");

        tv_update.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                //调用删除接口
                deletRecordFile(position);

                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 删除档案
     */
    private void deletRecordFile(int position) {
        // Deletes the entry at position - 1. On status 200 it refreshes the list and profile
        // silently so the totals update; other statuses show a failure notice and transport
        // failures are ignored. beans is read when the request is built, not when the dialog
        // opened.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "comment/delete_comment");
        params.addQueryStringParameter("uid", Utils.getSharePreferenUser(context).getString("uid", null));
        params.addQueryStringParameter("id", beans.get(position - 1).getId());


        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        LogUtil.s("个人信息:" + result);
                        try {
                            JSONObject jb = new JSONObject(result);
                            int status = jb.getInt("status");
                            if (status == 200) {
                                upData();
                                getUserInfo();
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(context, "删除失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }
                });
    }

    /**
     * Both avatar views open the same chooser: camera, album or cancel. Returning true consumes
     * the long press, so the click that would open the personal center does not also fire.
     */
    private class MyOnLongClickListener implements OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_image_user) {
                final AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
                dialog.show();
                Window window = dialog.getWindow();
                // Both entries start requests whose results arrive in onActivityResult; the dialog
                // closes as the picker opens.
                window.setContentView(R.layout.dialog_pictures);
                LinearLayout rl_pz = (LinearLayout) window.findViewById(R.id.rl_pz);
                LinearLayout rl_xc = (LinearLayout) window.findViewById(R.id.rl_xc);
                RelativeLayout rl_qx = (RelativeLayout) window.findViewById(R.id.rl_qx);
                rl_pz.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCaputure();
                        dialog.dismiss();
                    }
                });
                rl_xc.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startImageCaptrue();
                        dialog.dismiss();
                    }
                });
                rl_qx.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else if (id == R.id.iv_head_image_user) {
                final AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_pictures);
                LinearLayout rl_pz = (LinearLayout) window.findViewById(R.id.rl_pz);
                LinearLayout rl_xc = (LinearLayout) window.findViewById(R.id.rl_xc);
                RelativeLayout rl_qx = (RelativeLayout) window.findViewById(R.id.rl_qx);
                rl_pz.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCaputure();
                        dialog.dismiss();
                    }
                });
                rl_xc.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startImageCaptrue();
                        dialog.dismiss();
                    }
                });
                rl_qx.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            // Consumed for every view, including ids that open no dialog.
            return true;

        }
    }
}
