/*
 * Full-screen pager for an album's photos, with zoomable images, a page counter in the header, a
 * like count with a button to like the current photo, and a menu that saves the current photo to
 * the device. onCreate takes the photo list and start index from the intent, puts
 * ImagePagerAdapter on a ViewPager, and keeps the header title and like count in step with the
 * selected page. The adapter loads each page's image and registers a progress listener under its
 * URL in ProgressInterceptor's shared map. Recycling a page detaches its listener, and onDestroy
 * clears the whole map. A successful like updates the count on the shown bean and sets RESULT_OK.
 */
package com.zalvovan.education.home.album.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.education.BaseAppCompatActivity;
import com.zalvovan.education.BaseBean;
import com.zalvovan.education.R;
import com.zalvovan.education.home.album.bean.AlbumDetailItemBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.FileTool;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.zalvovan.education.utils.glide.ProgressInterceptor;
import com.zalvovan.education.utils.glide.ProgressListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;

public class AlbumImagePagerActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra keys. The photo list itself arrives under the plain key list, not under
     * EXTRA_IMAGE_URLS.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * Bundle key for the page shown at save time; onCreate reads it back so a recreated screen
     * returns to the same photo.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    private ViewPager mPager;
    private ImagePagerAdapter mAdapter;
    private TextView tvSupport;
    private int pagerPosition;
    private ViewGroup content;
    private ArrayList<AlbumDetailItemBean> list;
    private LinearLayout llSupport;
    public static final String  EXTRA_SUPPORT_NUM="support_num";
    private HttpUtils http;
    public static final String EXTRA_IS_SUPPORT = "is_support";
    private RelativeLayout support_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_image_pager);
        gobackEnabled(true);
        setHeaderTopRight(R.drawable.more_icon_zhjy_black).setOnClickListener(this);

        // The start index defaults to 0 when the caller gives none.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        list = (ArrayList<AlbumDetailItemBean>) getIntent().getSerializableExtra("list");

        content = (ViewGroup) findViewById(R.id.Content);
        mPager = (ViewPager) findViewById(R.id.pager);
        // One page is kept alive on each side, so at most three pages hold loaded images at once.
        mPager.setOffscreenPageLimit(1);

        llSupport = (LinearLayout) findViewById(R.id.llSupport);
        tvSupport = (TextView) findViewById(R.id.tvSupport);

        support_layout = (RelativeLayout) findViewById(R.id.album_imagepager_support_layout);

        llSupport.setOnClickListener(this);

        mAdapter = new ImagePagerAdapter(this, list, mPager);
        mPager.setAdapter(mAdapter);

        mPager.setOffscreenPageLimit(1);
        // The counter starts at 1 of N. When the start page is not 0, setCurrentItem below fires
        // onPageSelected, which replaces it; for example, start index 3 of 10 ends up showing
        // 4/10.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        setHeaderTopTitle(text.toString());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Positions are 0-based and the header is 1-based, so page 0 of 5 shows as 1/5.
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                setHeaderTopTitle(text.toString());

                // An empty like count leaves the text view showing whatever it showed before.
                if (!TextUtils.isEmpty(list.get(arg0).support_num)) {
                    tvSupport.setText(list.get(arg0).support_num);
                }
            }
        });
        // After recreation, the saved position wins over the intent index. The listener is
        // attached first, so this jump also updates the header.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);

        // onPageSelected is not fired for a start page of 0, so the opening page's like count is
        // set here. The size check skips this when the index is past the end of the list.
        if (list.size() > pagerPosition)
            if (!TextUtils.isEmpty(list.get(pagerPosition).support_num)) {
                tvSupport.setText(list.get(pagerPosition).support_num);
            }

        http = CHttpUtils.getHttpUtils();

        // Callers pass false to hide the like bar; it is shown when the extra is missing.
        boolean isSupport = getIntent().getBooleanExtra(EXTRA_IS_SUPPORT, true);
        if (!isSupport) {
            support_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }


    private void support() {
        // Likes the page being shown. The item is the same object the adapter binds and
        // onPageSelected reads, so the incremented count below still shows after paging away and
        // back.
        final AlbumDetailItemBean item = mAdapter.list.get(mPager.getCurrentItem());

        Log.i("support_uid", Tools.getUserInfo(this).getUid());
        Log.i("support_photo_id", item.id);
        Log.i("support_pic", item.path);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "photo/support");
        params.addBodyParameter("uid", Tools.getUserInfo(AlbumImagePagerActivity.this).getUid());
        params.addBodyParameter("photo_id", item.id);

        http.send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(responseInfo.result, BaseBean.class);
                if (bean.isSuccess()) {
                    Utils.toast(AlbumImagePagerActivity.this, bean.getMessage());
                    // The count is bumped locally instead of fetched again: "7" becomes 8 and is
                    // stored back as the string "8".
                    int support_num = Integer.parseInt(item.support_num) + 1;
                    item.support_num = support_num + "";
                    tvSupport.setText(item.support_num);
                    // RESULT_OK carries no data; it only tells the caller that at least one like
                    // succeeded on this screen.
                    setResult(RESULT_OK);
                } else
                    Utils.toast(AlbumImagePagerActivity.this, bean.getMessage());
            }

            // A failed request changes nothing and shows nothing.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // The header's right button opens a one-entry menu; the only other view with this listener
        // is the like bar.
        if (v.getId() == R.id.rl_top_right) {
            PopupMenu popup = new PopupMenu(AlbumImagePagerActivity.this, v);
            // Item id 1 minus one selects case 0 in the switch below.
            popup.getMenu().add(0, 1, 0, getString(R.string.album_detail_btn_save_photos));
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId() - 1) {
                        case 0:
                            final int index = mPager.getCurrentItem();
                            // Skips saving when the index lies outside the adapter's list.
                            if (index < mAdapter.getCount()) {
                                // Every "./" in the stored path is removed, e.g. "./a/b.jpg"
                                // becomes "a/b.jpg". The adapter loads the same string for the
                                // page.
                                final String imageUrl = mAdapter.list.get(index).path.replace("./", "");
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    LoadImageUtil.load(imageUrl, new LoadImageUtil.CallBack() {
                                        @Override
                                        public void success(File file) {
                                            //复制到图片目录，失败时交给系统下载
                                            File target = new File(FileTool.getPicture(), System.currentTimeMillis() + ".png");
                                            if (FileTool.copyOrMoveFile(file, target, false)) {
                                                // The media scan broadcast makes the copied file
                                                // appear in gallery apps.
                                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(target.getPath()))));
                                                Toast.makeText(AlbumImagePagerActivity.this, "下载完成:" + target.getPath(), Toast.LENGTH_LONG).show();
                                            } else {
                                                // The fallback fetches the URL again through the
                                                // system DownloadManager into the public Downloads
                                                // folder, naming the file after the URL's last path
                                                // segment; "a/b.jpg" gives b.jpg.
                                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
                                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, (new File(imageUrl)).getName());
                                                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                                downloadManager.enqueue(request);
                                                Utils.toast(AlbumImagePagerActivity.this, "正在下载中, 请查看通知栏！");
                                            }
                                        }

                                        @Override
                                        public void error() {
                                            Utils.toast(AlbumImagePagerActivity.this, "正在失败...");
                                        }
                                    });
                                }
                            }
                        default:
                            break;
                    }
                    return false;
                }
            });
            popup.show();
        } else if (v.getId() == R.id.llSupport) {
            support();
        }
    }

    /**
     * Binds item paths to zoomable pages. Views are reused through the create/recycle pair of
     * RecyclePagerAdapter, so per-page state lives in ViewHolder.
     */
    public static class ImagePagerAdapter extends RecyclePagerAdapter<ImagePagerAdapter.ViewHolder> {

        static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
            private GestureImageView image;
            private ProgressBar loading;
            private TextView tvProgeress;
            /**
             * URL the page was last bound to; onRecycleViewHolder uses it to find and detach that
             * page's progress listener.
             */
            private String imagUrl;

            ViewHolder(ViewGroup container) {
                super(container);
                loading = (ProgressBar) itemView.findViewById(R.id.loading);
                tvProgeress = (TextView) itemView.findViewById(R.id.tvProgeress);
                image = (GestureImageView) itemView.findViewById(R.id.image);
            }
        }

        private Context context;
        private ArrayList<AlbumDetailItemBean> list;
        private ViewPager pager;

        public ImagePagerAdapter(Context context, ArrayList<AlbumDetailItemBean> list, ViewPager pager) {
            this.list = list;
            this.context = context;
            this.pager = pager;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup collection) {
            ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_image_detail, null);
            final ViewHolder holder = new ViewHolder(root);
            // noinspection ConstantConditions
            holder.image.getController()
                    .enableScrollInViewPager(pager);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            String imagUrl = list.get(position).path.replace("./", "");
            holder.imagUrl = imagUrl;
            // Registers this holder's listener under the URL in the shared map. Because the key is
            // the URL, two pages with the same path share one entry, and the later bind replaces
            // the earlier listener.
            ProgressInterceptor.getHashMap().put(imagUrl, new ProgressListener() {
                @Override
                public void pro(final long contentLength, final long bytesRead) {
                    // Both branches post to the view, so the widgets change on the UI thread
                    // whichever thread reports progress. Once bytesRead reaches contentLength,
                    // both indicators hide.
                    if (contentLength <= bytesRead) {
                        holder.tvProgeress.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.tvProgeress.setVisibility(View.GONE);
                                holder.loading.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Percent by integer division: 512 of 2048 bytes gives 51200 / 2048 = 25,
                        // shown as 25%.
                        final String progress = ((int) Math.floor(bytesRead * 100l / contentLength) + "%");
                        holder.tvProgeress.post(new Runnable() {
                            @Override
                            public void run() {
                                // Indicators hidden by an earlier completion are shown again if a
                                // new load for this holder reports partial progress.
                                if (holder.tvProgeress.getVisibility() == View.GONE) {
                                    holder.tvProgeress.setVisibility(View.VISIBLE);
                                    holder.loading.setVisibility(View.VISIBLE);
                                }
                                holder.tvProgeress.setText(progress);
                            }
                        });
                    }
                }
            });
            // Shows black while loading and the failure drawable if the load fails.
            LoadImageUtil.load(imagUrl, holder.image, new RequestOptions().placeholder(R.color.black).error(R.drawable.img_failure));
        }

        @Override
        public void onRecycleViewHolder(@NonNull ViewHolder holder) {
            super.onRecycleViewHolder(holder);
            // Cancels the pending load and drops the bitmap, so a reused page does not flash the
            // previous photo. It then nulls the listener, so progress for the old URL no longer
            // touches this holder's views.
            LoadImageUtil.clear(holder.image);
            holder.image.setImageDrawable(null);
            ProgressInterceptor.getHashMap().put(holder.imagUrl, null);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the content view and drops the reference before the base teardown runs.
        if (content != null) {
            content.removeAllViews();
            content = null;
        }
        // Clears every progress listener, including those of pages never recycled, so none keeps
        // this screen's views reachable.
        ProgressInterceptor.getHashMap().clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
