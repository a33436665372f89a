/*
 * Shows one photo album as a three-column grid under a collapsing header, and offers owners
 * upload, cover editing, album editing, photo deletion and album deletion. On creation it
 * registers a receiver for this album's upload broadcasts and starts and binds the upload service,
 * then loads the album with refresh(), which parses the response into rs and fills the header,
 * permissions and grid. The upload badge is driven by uploadChange(), which reads the service's
 * shared per-album queue and is called from the receiver, the service connection, onResume and the
 * picker result. Child screens are opened for a result, and REQUEST_REFRESH results either patch
 * title and description locally or reload the album.
 */
package com.zalvovan.education.home.album.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.BaseBean;
import com.zalvovan.education.R;
import com.zalvovan.education.home.album.bean.AlbumDetaiBean;
import com.zalvovan.education.school.adapter.AlbumDetailAdapter;
import com.zalvovan.education.service.AlbumPhotoUploadService;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.albumPick.AlbumPickUtil;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handling for every button, including those in the popup menu and the grid header, goes
 * through the single onClick below, keyed by view id.
 */
public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tv_center_title;
    private LinearLayout ll_back;
    private HttpUtils http;
    /**
     * Handle of the most recent album-list request; refresh() reads its state so that a second
     * call is dropped while one is still in flight.
     */
    private HttpHandler<String> cancelable;
    /**
     * Album id from the launching intent; it keys the upload queue, the broadcast action and every
     * request this screen sends.
     */
    private String album_id;
    private RecyclerView rvPhotoList;
    private AlbumDetailAdapter adapter;
    private LinearLayout llNoData;
    private ImageView ivMoreMenu;
    private RelativeLayout rlHeader;
    private PopupWindow popupWindow;
    /**
     * Request code for the cover editor; a successful result reloads only the cover image and
     * passes RESULT_OK back to the caller.
     */
    public static final int REQUEST_CODE_EDIT_COVER = 101;
    /**
     * Request code shared by the upload, photo-delete and album-edit screens; their results patch
     * the header or trigger refresh().
     */
    public static final int REQUEST_REFRESH = 102;
    private RelativeLayout rlUploadState;
    private ImageView ivUploadState;

    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    private TextView tvAlbumDetailUploadNum;
    /**
     * Set once an upload is queued or seen pending; while set, an empty queue in uploadChange()
     * reloads the album. Nothing shown resets it, so later empty-queue calls also reload.
     */
    private boolean hasNewFileUpload = false;
    private int SELECT_FROM_PHOTOS = 100;
    private View cvAlumDetailUpload;
    private Button btnAlumDetailUpload;
    private String type;
    private String cname;
    private AppBarLayout ablAlbumDetail;
    private ImageView ivAlbumDetailCover;
    private TextView tvAlbumTitle;
    private Button btnAlbumEditCover;
    private View tvAlbumViewNum_layout;
    private TextView tvAlbumViewNum;
    private TextView tvAlbumDes;
    /**
     * Last offset reported by the AppBarLayout listener: zero when fully expanded, increasingly
     * negative as the header collapses.
     */
    private int verticalOffset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Album id, class name and type must be read before initView(), because the receiver's
        // action and the first refresh depend on album_id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        Tools.transparentStatusBar(this);//沉浸状态栏
        Intent intent = getIntent();
        album_id = intent.getStringExtra("album_id");
        cname = intent.getStringExtra("cname");
        type = getIntent().getStringExtra("type");
        http = CHttpUtils.getHttpUtils();
        initView();
    }


    /**
     * Order matters here: the receiver's action string embeds album_id, the service is started
     * before it is bound, and refresh() runs last once the adapter and header views exist.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Tools.addbarHeight(toolbar);
        ablAlbumDetail = (AppBarLayout) findViewById(R.id.ablAlbumDetail);
        rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        ivUploadState = (ImageView) findViewById(R.id.ivUploadState);
        ivMoreMenu = (ImageView) findViewById(R.id.ivMoreMenu);
        rlUploadState = (RelativeLayout) findViewById(R.id.rlUploadState);
        tvAlbumDetailUploadNum = (TextView) findViewById(R.id.tvAlbumDetailUploadNum);
        llNoData = (LinearLayout) findViewById(R.id.llNoData);
        ivAlbumDetailCover = (ImageView) findViewById(R.id.ivAlbumDetailCover);
        tvAlbumTitle = (TextView) findViewById(R.id.tvAlbumTitle);
        btnAlbumEditCover = (Button) findViewById(R.id.btnAlbumEditCover);

        tvAlbumViewNum_layout = findViewById(R.id.tvAlbumViewNum_layout);
        tvAlbumViewNum = (TextView) findViewById(R.id.tvAlbumViewNum);
        rvPhotoList = (RecyclerView) findViewById(R.id.rvPhotoList);
        // The upload card and album description live in a header row inflated here and handed to
        // the adapter, so they scroll with the photos rather than staying in the app bar.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_album_up_btn, null);
        cvAlumDetailUpload = headerView.findViewById(R.id.cvAlumDetailUpload);
        btnAlumDetailUpload = (Button) headerView.findViewById(R.id.btnAlumDetailUpload);
        tvAlbumDes = (TextView) headerView.findViewById(R.id.tvAlbumDes);
        // Owner-only controls stay hidden until a response with auth "1" arrives in refresh(), so
        // users without permission never see them, even briefly.
        ivMoreMenu.setVisibility(View.GONE);
        btnAlbumEditCover.setVisibility(View.GONE);
        cvAlumDetailUpload.setVisibility(View.GONE);
        tvAlbumDes.setVisibility(View.GONE);
        // Three-column vertical staggered grid, so photos of different heights pack without
        // aligned rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        rvPhotoList.setLayoutManager(layoutManager);
        adapter = new AlbumDetailAdapter(this);
        adapter.setHeaderView(headerView);
        rvPhotoList.setAdapter(adapter);
        // The small toolbar title starts empty and fully transparent; it is filled by refresh()
        // and faded in by the offset listener as the header collapses.
        tv_center_title.setText("");
        tv_center_title.setAlpha(0f);
        ll_back.setOnClickListener(this);
        ivUploadState.setOnClickListener(this);
        ivMoreMenu.setOnClickListener(this);
        btnAlumDetailUpload.setOnClickListener(this);
        btnAlbumEditCover.setOnClickListener(this);
        tvAlbumViewNum_layout.setOnClickListener(this);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                uploadChange();
            }
        };
        intentFilter = new IntentFilter();
        // The action is the service class name plus ".album_id_" plus the id, so for album "7"
        // only broadcasts ending in "album_id_7" reach this screen and other albums' uploads are
        // ignored.
        intentFilter.addAction(AlbumPhotoUploadService.class.getName() + ".album_id_" + album_id);
        registerReceiver(broadcastReceiver, intentFilter);

        // Starting the service before binding keeps it alive after this activity unbinds in
        // onDestroy, so queued uploads can continue once the screen is closed.
        Intent service_intent = new Intent(this, AlbumPhotoUploadService.class);
        startService(service_intent);
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Once bound, uploadChange() runs at once so the badge reflects uploads queued
                // before this screen opened.
                uploadService = ((AlbumPhotoUploadService.MyBinder) service).getService();
                uploadChange();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // With uploadService null, picker results in onActivityResult are not queued, and
                // onDestroy skips unbinding.
                uploadService = null;
            }
        };
        //绑定服务，会调用服务的onBind
        bindService(service_intent, mConnection, Context.BIND_AUTO_CREATE);

        ablAlbumDetail.addOnOffsetChangedListener(
                new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        verticalOffset = i;
                        Log.i("nimabi", "" + i);
                        // Maps the first 100 pixels of collapse onto a fade: offset -40 gives 0.6
                        // for the large title and cover button and 0.4 for the toolbar title; at
                        // -100 or beyond the large title is invisible and the toolbar title fully
                        // shown.
                        float alphaValue = i > -100f ? (i + 100f) / 100f : 0f;
                        float alphaOne = 1 - alphaValue;
                        tv_center_title.setAlpha(alphaOne);
                        Log.i("nimade", "" + alphaValue);
                        tvAlbumTitle.setAlpha(alphaValue);
                        btnAlbumEditCover.setAlpha(alphaValue);
                    }
                }
        );
        refresh();
    }

    /**
     * The upload list comes from a static accessor keyed by album id, so it reflects the service's
     * queue whether or not this activity is bound.
     */
    private void uploadChange() {
        if (AlbumPhotoUploadService.getUploadList(album_id).size() > 0) {
            hasNewFileUpload = true;
            rlUploadState.setVisibility(View.VISIBLE);
            AlbumPhotoUploadService.UploadProcess first =
                    AlbumPhotoUploadService.getUploadList(album_id).get(0);
            // The badge shows the pending count only while the head of the queue has not failed
            // and reports errorCode "0"; any failure at the head shows "!" instead of a number.
            if (!first.isFail && "0".equals(first.errorCode)) {
                tvAlbumDetailUploadNum.setText(AlbumPhotoUploadService.getUploadList(album_id).size() + "");
            } else {
                tvAlbumDetailUploadNum.setText("!");
            }
        } else {
            // An empty queue after uploads were seen means they finished, so the album is reloaded
            // to show the new photos; without the flag, opening the screen would not cause a
            // second load.
            rlUploadState.setVisibility(View.GONE);
            if (hasNewFileUpload) {
                refresh();
            }
        }

    }

    private void refresh() {
        // A request is sent only when none exists yet or the previous one is no longer loading,
        // started or waiting, so overlapping calls from the receiver, onResume and results
        // collapse into one.
        if (cancelable == null || (cancelable.getState() != HttpHandler.State.LOADING &&
                cancelable.getState() != HttpHandler.State.STARTED &&
                cancelable.getState() != HttpHandler.State.WAITING)) {
            RequestParams params = new RequestParams();
            // The endpoint is chosen by the "s" query parameter; the user id and album id go in
            // the POST body.
            params.addQueryStringParameter("s", "photo/photoList");
            params.addBodyParameter("uid", Tools.getUserInfo(this).getUid());
            params.addBodyParameter("pid", album_id);

            cancelable = this.http.send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php", params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showDefaultProgressDialog(AlbumDetailActivity.this,
                            AlbumDetailActivity.this.getString(R.string.loading));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dismissDefaultProgressDialog();
                    // The parsed response is kept in rs, which the click handlers and
                    // onActivityResult read later for the title, description and the data passed
                    // to child screens.
                    rs = new Gson().fromJson(responseInfo.result, AlbumDetaiBean.class);
                    //false:0没权限，true：1有权限
                    if (rs.isSuccess()) {
                        // Only auth "1" grants owner controls; a missing data block or any other
                        // value hides the upload card and the menu button.
                        if (rs.data != null && "1".equals(rs.data.auth)) {
                            cvAlumDetailUpload.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            ivMoreMenu.setVisibility(View.VISIBLE);
                        } else {
                            cvAlumDetailUpload.setVisibility(View.GONE);
                            ivMoreMenu.setVisibility(View.GONE);
                        }

                        // Header text is filled only when the response has a data block; otherwise
                        // the previous title, count and list stay as they were.
                        if (rs.data != null) {
                            final AlbumDetaiBean.Data data = rs.data;
                            tv_center_title.setText(data.title);
                            tvAlbumTitle.setText(data.title);
                            tvAlbumViewNum.setText(data.view_num);
                            // The description row in the grid header is shown only for a non-empty
                            // description, so an album without one shows no blank gap.
                            if (!TextUtils.isEmpty(data.des)) {
                                tvAlbumDes.setVisibility(View.VISIBLE);
                                tvAlbumDes.setText(data.des);
                            } else {
                                tvAlbumDes.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(data.p_thumb)) {
                                LoadImageUtil.load(data.p_path, ivAlbumDetailCover);
                            }
                            ArrayList<AlbumDetaiBean.Data.ListItem> finalList = data.getFinalList();
                            if (finalList.size() > 0) {
                                llNoData.setVisibility(View.GONE);
                                // The cover button needs both permission and at least one photo;
                                // the empty branch below hides it again.
                                if ("1".equals(rs.data.auth))
                                    btnAlbumEditCover.setVisibility(View.VISIBLE);
                                // Clearing before adding replaces the grid contents, so repeated
                                // refreshes never duplicate photos.
                                adapter.getmDatas().clear();
                                adapter.addDatas(finalList);
                                adapter.notifyDataSetChanged();
                            } else {
                                // With no photos the placeholder is shown and the grid is emptied,
                                // which also removes photos left over from an earlier response.
                                llNoData.setVisibility(View.VISIBLE);
                                btnAlbumEditCover.setVisibility(View.GONE);
                                adapter.getmDatas().clear();
                                adapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        Utils.toast(AlbumDetailActivity.this, rs.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dismissDefaultProgressDialog();
                }
            });
        }
    }

    private void uploadTest() {
        // Opens the album picker with 30 passed as its limit; its result arrives in
        // onActivityResult under AlbumPickUtil.REQUEST_CODE_CHOOSE.
        AlbumPickUtil.open(this, 30);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the result of the album picker opened by AlbumPickUtil
        if (requestCode == AlbumPickUtil.REQUEST_CODE_CHOOSE) {
            // Picked files are handed to the bound service one path at a time; if the service is
            // not bound yet, the selection is not queued.
            if (resultCode == RESULT_OK && uploadService != null) {
                List<String> list = AlbumPickUtil.onActivityResult(requestCode, resultCode, data);
                for (int i = 0; i < list.size(); i++) {
                    uploadService.handleActionAddFile(album_id, list.get(i));
                }
                // After queueing, the flag is set and the badge updated at once, then the upload
                // screen opens under REQUEST_REFRESH so its result can patch or reload this album.
                if (list.size() > 0) {
                    hasNewFileUpload = true;
                    uploadChange();
                    Intent intent = new Intent(this, AlbumPhotoUploadActivity.class);
                    intent.putExtra("album_id", album_id);
                    intent.putExtra("album_name", rs.data.title);
                    intent.putExtra("cname", cname);
                    startActivityForResult(intent, REQUEST_REFRESH);
                }
            }
        } else if (requestCode == REQUEST_CODE_EDIT_COVER) {
            if (resultCode == RESULT_OK) {
                String picUrl = data.getStringExtra("photo");
                if (!TextUtils.isEmpty(picUrl)) {
                    // RESULT_OK is set on this activity too, so the screen that opened it learns
                    // that the cover changed even though the grid is not reloaded here.
                    setResult(RESULT_OK);//封面改变，通知上一界面Activity更新
                    LoadImageUtil.load(picUrl, ivAlbumDetailCover);
                }
            }
        } else if (requestCode == REQUEST_REFRESH) {
            if (resultCode == RESULT_OK) {
                // When the child returns title and description, they are written into rs and the
                // views without a network call; a null extra becomes "", which hides the
                // description row. A result with no data reloads the whole album instead.
                if (data != null) {
                    rs.data.title = data.getStringExtra("title") == null ? "" : data.getStringExtra("title");
                    tvAlbumTitle.setText(rs.data.title);
                    tv_center_title.setText(rs.data.title);
                    rs.data.des = data.getStringExtra("des") == null ? "" : data.getStringExtra("des");
                    if (TextUtils.isEmpty(rs.data.des)) {
                        tvAlbumDes.setVisibility(View.GONE);
                        tvAlbumDes.setText("");
                    } else {
                        tvAlbumDes.setVisibility(View.VISIBLE);
                        tvAlbumDes.setText(rs.data.des);
                    }
                } else {
                    refresh();
                }
            }
        }


    }


    /**
     * Last successful or failed album response; it stays null until the first request returns.
     */
    private AlbumDetaiBean rs;

    private void popupMenu() {
        // A new content view is inflated on each call, but it is used only the first time; later
        // calls reuse the one the window already holds, so listeners are attached once.
        View contentView = getLayoutInflater().inflate(R.layout.menu_albun_detail, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout llDeleteAlbumPhoto = (LinearLayout) contentView.findViewById(R.id.llDeleteAlbumPhoto);
            LinearLayout llDeleteAlbum = (LinearLayout) contentView.findViewById(R.id.llDeleteAlbum);
            LinearLayout llEditAlbum = (LinearLayout) contentView.findViewById(R.id.llEditAlbum);
            Button btnDeleteAlbumPhoto = (Button) contentView.findViewById(R.id.btnDeleteAlbumPhoto);
            Button btnDeleteAlbum = (Button) contentView.findViewById(R.id.btnDeleteAlbum);
            Button btnEditAlbum = (Button) contentView.findViewById(R.id.btnEditAlbum);
            btnDeleteAlbumPhoto.setOnClickListener(this);
            btnDeleteAlbum.setOnClickListener(this);
            btnEditAlbum.setOnClickListener(this);
            // The background drawable together with focusable and outside-touchable lets a tap
            // outside the menu dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        contentView = popupWindow.getContentView();
        // The delete-photos entry is shown only while the grid holds photos, and this check runs
        // on every opening because the list changes between refreshes.
        if (adapter.getmDatas().size() > 0) {
            contentView.findViewById(R.id.llDeleteAlbumPhoto).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.llDeleteAlbumPhoto).setVisibility(View.GONE);
        }
        // The menu drops down below the header row, across the full width.
        popupWindow.showAsDropDown(rlHeader);
    }

    private void deleteAlbum() {
        // Deletion runs only after the user confirms in this dialog; cancelling does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.comm_sure))
                .setMessage(getString(R.string.album_detail_confirm_delete_album))
                .setNegativeButton(getString(R.string.comm_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //默认取消按钮，这个按钮什么都不用做。
                    }
                })
                .setPositiveButton(getString(R.string.comm_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("s", "photoAlbum/del");
                        params.addBodyParameter("id", album_id);
                        params.addBodyParameter("uid", Tools.getUserInfo(AlbumDetailActivity.this).getUid());
                        // The delete request goes through the same client but is not stored in
                        // cancelable, so it does not block or get blocked by refresh().
                        http.send(HttpRequest.HttpMethod.POST, "http://school.example/wwwroot/api.php", params, new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                showDefaultProgressDialog(AlbumDetailActivity.this, getString(R.string.album_detail_deleting));
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                dismissDefaultProgressDialog();
                                BaseBean baseBean = new Gson().fromJson(responseInfo.result, BaseBean.class);
                                // On success the result is set to RESULT_OK and the screen closes,
                                // so the caller can drop the deleted album; on rejection the
                                // server's message is shown and the screen stays open.
                                if (baseBean.isSuccess()) {
                                    Utils.toast(AlbumDetailActivity.this, baseBean.getMessage());
                                    setResult(RESULT_OK);
                                    finish();
                                } else Utils.toast(AlbumDetailActivity.this, baseBean.getMessage());
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // A network failure only closes the progress dialog; no message is
                                // shown and the album stays.
                                dismissDefaultProgressDialog();
                            }
                        });
                    }
                })
                .create()
                .show();
    }

    /**
     * Connection created in initView and used again in onDestroy to unbind.
     */
    private ServiceConnection mConnection;
    private AlbumPhotoUploadService uploadService;

    @Override
    public void onBackPressed() {
        // Back first closes an open popup menu and only leaves the screen when none is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            // The toolbar back button goes through onBackPressed, so it also closes the popup
            // first.
            onBackPressed();
        } else if (v.getId() == R.id.ivUploadState) {
            Intent intent = new Intent(this, AlbumPhotoUploadActivity.class);
            intent.putExtra("album_id", album_id);
            // The album name falls back to "" when the album has not loaded, so the badge can be
            // tapped before the first response.
            intent.putExtra("album_name", rs != null && rs.data != null ? rs.data.title : "");
            intent.putExtra("cname", cname);
            startActivityForResult(intent, REQUEST_REFRESH);
        } else if (v.getId() == R.id.ivMoreMenu) {
            popupMenu();
        } else if (v.getId() == R.id.btnDeleteAlbumPhoto) {
            // Popup actions close the menu before starting their own screen or dialog.
            if (popupWindow.isShowing()) popupWindow.dismiss();
            Intent intent = new Intent(this, AlbumPhotoDeleteActivity.class);
            Bundle bundle = new Bundle();
            // The photo-delete screen receives the whole data block as a Serializable plus the
            // album id, and reports back under REQUEST_REFRESH.
            bundle.putSerializable("data", rs.data);
            bundle.putString("album_id", album_id);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_REFRESH);
        } else if (v.getId() == R.id.btnDeleteAlbum) {
            if (popupWindow.isShowing()) popupWindow.dismiss();
            deleteAlbum();
        } else if (v.getId() == R.id.btnEditAlbum) {
            if (popupWindow.isShowing()) popupWindow.dismiss();
            Intent intent = new Intent(this, AlbumEditActivity.class);
            // Editing needs an album id; without one a toast is shown and nothing opens.
            if (TextUtils.isEmpty(album_id)) {
                Utils.toast(this, "参数有误，请稍后重试！");
                return;
            }
            intent.putExtra("album_id", album_id);
            intent.putExtra("cname", cname);
            // Current title and description are passed only from a successful response, so the
            // editor starts empty when the album has not loaded.
            if (rs != null && rs.isSuccess() && rs.data != null) {
                intent.putExtra("title", rs.data.title);
                intent.putExtra("des", rs.data.des);
            }
            startActivityForResult(intent, REQUEST_REFRESH);
        } else if (v.getId() == R.id.btnAlumDetailUpload) {
            uploadTest();
        } else if (v.getId() == R.id.btnAlbumEditCover) {
            Intent intent = new Intent(this, AlbumEditCoverActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", rs.data);
            bundle.putString("album_id", album_id);
            intent.putExtras(bundle);
            // The cover editor gets the same data bundle as photo deletion and returns the chosen
            // picture under "photo".
            startActivityForResult(intent, REQUEST_CODE_EDIT_COVER);
        } else if (v.getId() == R.id.tvAlbumViewNum_layout) {
            Intent intent = new Intent(this, AlbumVisitRecordActivity.class);
            intent.putExtra("album_id", album_id);
            // The visit-record screen is opened without a result, so returning from it changes
            // nothing here.
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared upload queue is re-read every time the screen returns to the foreground, so
        // the badge matches its current state.
        uploadChange();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding happens only while the service is connected; the receiver registered in
        // initView is always unregistered.
        if (uploadService != null) {
            unbindService(mConnection);
        }
        unregisterReceiver(broadcastReceiver);
    }


}
