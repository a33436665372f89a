/*
 * Shows a grid of photo albums for one selected class and lets the user switch class from a popup
 * menu on the header. onResume reads the user type from shared preferences; type "3" loads a class
 * list and type "4" loads a student list. Either loader fills the popup, picks the first entry's
 * class id and starts an auto refresh, which runs refreshTask for page 1; pulling up runs
 * loadMoreTask to append later pages. The menu listeners, network callbacks and adapter all share
 * cid, cname, page, type and adapter.list. Index 0 of the grid is reserved for an add-album cell
 * when the user may publish, and refreshTask, getView and onItemClick must all apply the same rule
 * for that cell.
 */
package com.zalvovan.education.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.album.activity.AlbumAddActivity;
import com.zalvovan.education.home.album.activity.AlbumDetailActivity;
import com.zalvovan.education.home.album.bean.AlbumItemBean;
import com.zalvovan.education.home.album.bean.AlbumListBean;
import com.zalvovan.education.home.school.bean.ClassBean;
import com.zalvovan.education.home.school.bean.ParentBindStudentBean;
import com.zalvovan.education.service.AlbumPhotoUploadService;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.ScreenUtil;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.education.wiget.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.education.wiget.pulltorefresh.PtrFrameLayout;
import com.zalvovan.education.wiget.pulltorefresh.PtrHandler;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的相册页面
 */
public class MyAlbumActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {


    private TextView tv_center_title;
    private GridView gv_album_list;
    private PtrClassicFrameLayout mPtrFrame;

    /**
     * One-based page index. refreshTask resets it to 1, loadMoreTask increments it before sending,
     * and a failed load-more decrements it so that the same page is asked for again.
     */
    private int page = 1;
    /**
     * Id of the selected class, sent with every album request. It stays empty until a loader or
     * menu pick sets it, and onItemClick refuses to open the add screen while it is empty.
     */
    private String cid = "";
    /**
     * Class name handed to the add and detail screens. A menu pick sets it, and so does a loader
     * selecting its first entry. A successful load-more replaces it with the name the server
     * returns.
     */
    private String cname = "";
    private String uid = "";
    private AlbumAdapter adapter;
    private BitmapUtils bitmapUtils;
    private LinearLayout llNoData, llNative;
    private String type;
    /**
     * Type seen on the previous resume. It starts empty, so the first resume with a non-empty type
     * always loads the class or student list. It is only overwritten with a non-empty type.
     */
    private String last_type = "";
    /**
     * Read once in onCreate with -1 as the default. A value of 1 grants the add-album cell
     * whatever the type is, and, unlike type, it is not re-read on resume.
     */
    private int publisNotyPower;
    private int screenWidth;
    /**
     * Request code used for both the add screen and the detail screen. A RESULT_OK return with
     * this code reloads page 1.
     */
    public static int REQUEST_REFRESH = 0x6f;
    /**
     * Anchored on the title view. The loaders give menu items ids starting at 1, and the listeners
     * subtract 1 to get back the list index.
     */
    private PopupMenu popupClass;
    private ArrayList<ParentBindStudentBean> parentBindStudentList;
    private ArrayList<ClassBean> beans;

    /**
     * Maps a picked menu item to beans: item id j+1 gives index j, so the third item (id 3)
     * selects beans.get(2). It then updates the title, cid and cname and reloads page 1. Returning
     * false leaves the event unconsumed.
     */
    private PopupMenu.OnMenuItemClickListener teacherClassPopupMenu = new PopupMenu.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int p = item.getItemId() - 1;
            if (beans != null && beans.size() > 0) {
                ClassBean bean = beans.get(p);
                tv_center_title.setText(bean.getCname());
                cid = bean.getId();
                cname = bean.getCname();
                refreshTask();
            }

            return false;
        }
    };

    /**
     * Same mapping as the class listener, but it indexes parentBindStudentList and takes the class
     * id and name from the student entry. Because that list is set to null while a reload is
     * running, picks made during the request do nothing.
     */
    private PopupMenu.OnMenuItemClickListener parentClassPopupMenu = new PopupMenu.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int p = item.getItemId() - 1;
            if (parentBindStudentList != null && parentBindStudentList.size() > 0) {
                ParentBindStudentBean parentBindStudentBean = parentBindStudentList.get(p);
                tv_center_title.setText(parentBindStudentBean.getClazz());
                cid = parentBindStudentBean.getCid();
                cname = parentBindStudentBean.getClazz();
                refreshTask();
            }

            return false;
        }
    };
    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    private RelativeLayout rlHeaderTop;

    /**
     * initView must run before the popup is built, because the popup is anchored on
     * tv_center_title, which initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        initStateBarHeight();
        initView();

        screenWidth = ScreenUtil.getScreenWidth(this);

        publisNotyPower = com.zalvovan.education.utils.Utils.getSharePreferenUser(MyAlbumActivity.this).getInt("publisNotyPower", -1);
        type = com.zalvovan.education.utils.Utils.getSharePreferenUser(MyAlbumActivity.this).getString("type", null);

        // Created with an empty menu. Showing it before a loader succeeds displays nothing, and no
        // listener is attached until onResume sees type "3" or "4".
        popupClass = new PopupMenu(this, tv_center_title);

        // Starts AlbumPhotoUploadService each time the screen is created.
        startService(new Intent(this, AlbumPhotoUploadService.class));
        bitmapUtils = new BitmapUtils(MyAlbumActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored type (default "") gets a toast and the plain title, and the method
        // returns. It returns before last_type is touched, so a later resume with a real type
        // still triggers a load.
        if (com.zalvovan.education.utils.Utils.getSharePreferenUser(MyAlbumActivity.this).getString("type", "").isEmpty()) {
            Toast.makeText(MyAlbumActivity.this, getString(R.string.tourists_visit_no_open), Toast.LENGTH_SHORT).show();
            tv_center_title.setText("相册");
            return;
        }
        type = com.zalvovan.education.utils.Utils.getSharePreferenUser(MyAlbumActivity.this).getString("type", null);
        // Reloads only when the type differs from the previous resume. Coming back from the add or
        // detail screen with the same type does not reload here; onActivityResult covers that.
        // Types other than "3" and "4" clear the grid but load nothing.
        if (!last_type.equals(type)) {
            if (adapter.list != null) {
                adapter.list.clear();
                adapter.notifyDataSetChanged();
            }

            // The listener is attached together with its loader, so menu picks always index the
            // list that matches the current type.
            if ("4".equals(type)) {
                ParentGetStudentList();
                popupClass.setOnMenuItemClickListener(parentClassPopupMenu);
            } else if ("3".equals(type)) {
                getTecherClass();
                popupClass.setOnMenuItemClickListener(teacherClassPopupMenu);
            }
        }
        if (!TextUtils.isEmpty(type)) {
            last_type = type;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK, such as a cancelled child screen, keeps the
        // current grid.
        if (requestCode == REQUEST_REFRESH && resultCode == RESULT_OK) {
            refreshTask();
        }
    }

    private void initView() {
        rlHeaderTop = (RelativeLayout) findViewById(R.id.rlHeaderTop);
        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        llNoData = (LinearLayout) findViewById(R.id.llNoData);
        llNative = (LinearLayout) findViewById(R.id.llNative);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        gv_album_list = (GridView) findViewById(R.id.gv_album_list);

        // Tapping anywhere on the header opens the class menu.
        rlHeaderTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showClassList();

            }
        });
        adapter = new AlbumAdapter();
        gv_album_list.setAdapter(adapter);

        gv_album_list.setOnItemClickListener(this);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only while the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gv_album_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The loaders call autoRefresh, so both a manual pull and a new class selection
                // reach refreshTask through this callback.
                refreshTask();
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                loadMoreTask();
            }
        });
    }

    /**
     * POSTs with s and userId as query parameters. On status 200 it parses data into beans,
     * rebuilds the menu, then selects the first class and auto-refreshes. An empty list returns
     * early, leaving the menu empty and cid unchanged. Any other status shows the server's msg,
     * and a parse error is only printed.
     */
    private void getTecherClass() {
        String url = "http://api.example/wwwroot/api.php";
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("s", "course/getClass");
        rp.addQueryStringParameter("userId", com.zalvovan.education.utils.Utils.getSharePreferenUser(MyAlbumActivity.this).getString("uid", null));

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(MyAlbumActivity.this, getString(R.string.loading));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDefaultProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                String result = responseInfo.result;
                LogUtil.s(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 200) {

                        String data = jsonObject.getString("data");
                        beans = ParseData.getClass(data);
                        // Clearing first keeps repeated loads, such as one after each type change,
                        // from stacking duplicate items.
                        popupClass.getMenu().clear();
                        if (beans != null && beans.size() > 0) {
                            for (int j = 0; j < beans.size(); j++) {
                                // Group 0, item id j+1, order j. The ids start at 1, which the
                                // listener reverses with -1.
                                popupClass.getMenu().add(0, j + 1, j, beans.get(j).getCname());
                            }
                        } else {
                            return;
                        }

                        if (beans != null && beans.size() > 0) {
                            ClassBean bean = beans.get(0);
                            tv_center_title.setText(bean.getCname());
                            cid = bean.getId();
                            cname = bean.getCname();
                            // Fires onRefreshBegin, so refreshTask runs with the cid that was just
                            // set.
                            mPtrFrame.autoRefresh();
                        }

                    } else {
                        Toast.makeText(MyAlbumActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Nulls the list before the request so the parent listener's guard ignores picks until the new
     * list arrives. Success mirrors the class loader, but a non-200 status is only logged and not
     * shown to the user.
     */
    private void ParentGetStudentList() {
        parentBindStudentList = null;
        String url = "http://api.example/wwwroot/api.php";
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("s", "user/getStudentsList");
        rp.addQueryStringParameter("userId", com.zalvovan.education.utils.Utils.getSharePreferenUser(MyAlbumActivity.this).getString("uid", null));

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(MyAlbumActivity.this, getString(R.string.loading));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDefaultProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                String result = responseInfo.result;
                LogUtil.s("家长的学生列表:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 200) {

                        Log.e("-------->", "******200******");
                        String data = jsonObject.getString("data");
                        parentBindStudentList = ParseData.getParentBindStudentBeans(data);
                        LogUtil.s("学生列表的长度:" + parentBindStudentList.size());

                        popupClass.getMenu().clear();
                        if (parentBindStudentList != null && parentBindStudentList.size() > 0) {
                            for (int j = 0; j < parentBindStudentList.size(); j++) {
                                popupClass.getMenu().add(0, j + 1, j, parentBindStudentList.get(j).getClazz());
                            }
                        } else {
                            return;
                        }
                        // The first bound student's class becomes the selection.
                        ParentBindStudentBean bean = parentBindStudentList.get(0);

                        tv_center_title.setText(bean.getClazz());
                        cid = bean.getCid();
                        cname = bean.getClazz();
                        mPtrFrame.autoRefresh();

                    } else {
                        Log.e("-------->", "******204******");
                        LogUtil.s("******>>获取绑定学生列表失败...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 刷新
     */
    private void refreshTask() {
        // Reloads page 1 for cid. On success adapter.list is rebuilt from scratch: first a blank
        // AlbumItemBean placeholder if the user may publish, then the server's albums. For
        // example, type "3" with 5 albums gives 6 cells: the add cell at 0 and albums at 1 to 5.
        // Load-more is enabled only when the first page is non-empty. A null parse result only
        // stops the spinner.
        page = 1;
        String url = "http://api.example/wwwroot/api.php";
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("s", "photoAlbum/photoAlbumList");
        rp.addBodyParameter("uid", Tools.getUserInfo(MyAlbumActivity.this).getUid());
        rp.addBodyParameter("cid", cid);
        rp.addBodyParameter("page", page + "");

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, rp,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showDefaultProgressDialog(MyAlbumActivity.this, getString(R.string.loading));
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissDefaultProgressDialog();
                        // The spinner is stopped on both failure and success, so a failed pull
                        // does not stay stuck.
                        mPtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissDefaultProgressDialog();
                        mPtrFrame.refreshComplete();
                        AlbumListBean alb = new Gson().fromJson(responseInfo.result,
                                AlbumListBean.class);
                        if (alb != null) {
                            if (alb.isSuccess()) {
                                // Clears before adding the placeholder, so the add cell is always
                                // at index 0 and never duplicated.
                                adapter.list.clear();

                                // first cell is the "add album" entry for users allowed to publish
                                if ("3".equals(type) || publisNotyPower == 1) {
                                    AlbumItemBean albumItemBean = new AlbumItemBean();
                                    adapter.list.add(albumItemBean);
                                }
                                if (alb.getData() == null) {
                                    mPtrFrame.setLoadMoreEnable(false);
                                } else {
                                    if (alb.getData().getList().size() > 0) {
                                        adapter.list.addAll(alb.getData().getList());
                                        mPtrFrame.setLoadMoreEnable(true);
                                        mPtrFrame.loadMoreComplete(true);
                                    } else {
                                        mPtrFrame.setLoadMoreEnable(false);
                                    }
                                }
                                // When the placeholder was added the list has at least one entry,
                                // so a publisher never sees the no-data view after a successful
                                // load.
                                if (adapter.list.size() > 0) {
                                    llNoData.setVisibility(View.GONE);
                                    llNative.setVisibility(View.VISIBLE);
                                } else {
                                    llNoData.setVisibility(View.VISIBLE);
                                    llNative.setVisibility(View.GONE);
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                // An unsuccessful reply only switches to the no-data view; the
                                // adapter keeps its old entries, hidden.
                                llNoData.setVisibility(View.VISIBLE);
                                llNative.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Requests the next page without a progress dialog. For example, after a refresh page is 1, so
     * the first load-more asks for page 2; if that fails, page goes back to 1 and the next attempt
     * asks for page 2 again.
     */
    private void loadMoreTask() {
        page++;
        String url = "http://api.example/wwwroot/api.php";
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("s", "photoAlbum/photoAlbumList");
        rp.addBodyParameter("uid", Tools.getUserInfo(MyAlbumActivity.this).getUid());
        rp.addBodyParameter("cid", cid);
        rp.addBodyParameter("page", page + "");

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, rp,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        page--;
                        // Passing true keeps load-more available, so the user can retry the failed
                        // page.
                        mPtrFrame.loadMoreComplete(true);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AlbumListBean alb = new Gson().fromJson(responseInfo.result,
                                AlbumListBean.class);
                        if (alb != null) {
                            if (alb.isSuccess()) {
                                if (alb.getData() != null) {

                                    if (alb.getData().getList() != null) {

                                        // Overwrites cname with the server's class name on each
                                        // appended page.
                                        cname = alb.getData().getCName();

                                        // Appends after the existing entries, so the placeholder
                                        // stays at index 0.
                                        adapter.list.addAll(alb.getData().getList());
                                        adapter.notifyDataSetChanged();
                                        // An empty page passes false, which tells the frame there
                                        // is nothing more to load; the other false branches handle
                                        // a missing list, missing data or an unsuccessful reply.
                                        if (alb.getData().getList().size() > 0)
                                            mPtrFrame.loadMoreComplete(true);
                                        else {
                                            mPtrFrame.loadMoreComplete(false);
                                        }

                                    } else {
                                        mPtrFrame.loadMoreComplete(false);
                                    }
                                } else
                                    mPtrFrame.loadMoreComplete(false);
                            } else
                                mPtrFrame.loadMoreComplete(false);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the add cell under the same condition refreshTask used to insert the
        // placeholder. Adding requires a selected class.
        if (position == 0 && ("3".equals(type) || publisNotyPower == 1)) {

            if (TextUtils.isEmpty(cid)) {
                Utils.toast(MyAlbumActivity.this, "缺少班级信息!");
                return;
            }

            Intent intent = new Intent(MyAlbumActivity.this, AlbumAddActivity.class);
            intent.putExtra("cid", cid);
            intent.putExtra("cname", cname);
            startActivityForResult(intent, REQUEST_REFRESH);
        } else {

            Intent intent = new Intent(MyAlbumActivity.this,
                    AlbumDetailActivity.class);
            // The placeholder sits in the same list as the albums, so position indexes the album
            // directly with no offset.
            intent.putExtra("album_id", adapter.list.get(position).id + "");
            intent.putExtra("cname", cname);
            intent.putExtra("type", type);
            startActivityForResult(intent, REQUEST_REFRESH);
        }
    }


    /**
     * Shows whatever menu the most recent loader built, which is empty before any load.
     */
    private void showClassList() {

        if (popupClass != null) {
            popupClass.show();
        }
    }

    /**
     * Backs the grid directly with a public list that the activity rebuilds and appends to.
     * getItem returns null and getItemId returns 0, so onItemClick reads from list instead of the
     * adapter.
     */
    private class AlbumAdapter extends BaseAdapter {

        public ArrayList<AlbumItemBean> list = new ArrayList<>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views keep their holder in the tag. Each branch sets the visibility of both
            // tvAddAlbum and rlNative, so a recycled add cell turns back into an album cell
            // correctly, and the reverse.
            AlbumViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_my_album, null);
                holder = new AlbumViewHolder();
                holder.llAlbumBox = (LinearLayout) convertView.findViewById(R.id.llAlbumBox);
                holder.rlNative = (RelativeLayout) convertView.findViewById(R.id.rlNative);
                holder.tvAddAlbum = (TextView) convertView.findViewById(R.id.tvAddAlbum);
                holder.tvAlbumItemPhotoNum = (TextView) convertView.findViewById(R.id.tvAlbumItemPhotoNum);
                holder.tvAlbumItemTitle = (TextView) convertView.findViewById(R.id.tvAlbumItemTitle);
                holder.tvAlbumItemUserNmae = (TextView) convertView.findViewById(R.id.tvAlbumItemUserNmae);
                holder.ivAlbumItemThumbPhoto = (ImageView) convertView.findViewById(R.id.ivAlbumItemThumbPhoto);

                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }

            // Must match the rule in refreshTask and onItemClick, or a real album would be drawn
            // as the add cell.
            if (position == 0 && ("3".equals(type) || publisNotyPower == 1)) {
                holder.tvAddAlbum.setVisibility(View.VISIBLE);
                holder.rlNative.setVisibility(View.GONE);
            } else {
                holder.tvAddAlbum.setVisibility(View.GONE);
                holder.rlNative.setVisibility(View.VISIBLE);
                if (getCount() >= position + 1) {
                    AlbumItemBean item = list.get(position);
                    holder.tvAlbumItemPhotoNum.setText(item.photo_num);
                    holder.tvAlbumItemTitle.setText(item.title);
                    holder.tvAlbumItemUserNmae.setText(item.name);
                    // An empty thumbnail URL shows a fixed drawable. Setting it explicitly also
                    // replaces the old image in a recycled view; otherwise BitmapUtils loads the
                    // URL into the view.
                    if (TextUtils.isEmpty(item.thumb)) {
                        holder.ivAlbumItemThumbPhoto.setImageResource(R.drawable.ablum_zwzp_2);
                    } else {
                        bitmapUtils.display(holder.ivAlbumItemThumbPhoto, item.thumb);
                    }
                }
            }
            return convertView;
        }
    }


    /**
     * Caches the row's child views so findViewById runs only when a cell is first inflated.
     */
    private class AlbumViewHolder {
        LinearLayout llAlbumBox;
        RelativeLayout rlNative;
        TextView tvAddAlbum;
        ImageView ivAlbumItemThumbPhoto;
        TextView tvAlbumItemPhotoNum;
        TextView tvAlbumItemTitle;
        TextView tvAlbumItemUserNmae;
    }


}
