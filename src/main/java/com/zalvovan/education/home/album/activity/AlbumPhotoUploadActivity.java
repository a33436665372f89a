/*
 * Lists one album's pending photo uploads and lets the user remove entries or restart after a
 * failure. The uploads themselves run in AlbumPhotoUploadService, which initView starts (as a
 * foreground service on API 26+) and binds to. Once bound, the adapter's list is replaced by the
 * service's list for album_id. The service's change listener replaces that list again on every
 * success, failure or progress event, redraws it, and finishes with RESULT_OK once the list is
 * empty. onDestroy removes the listener before unbinding.
 */
package com.zalvovan.education.home.album.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.service.AlbumPhotoUploadService;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

public class AlbumPhotoUploadActivity extends BaseActivity implements View.OnClickListener{
    private ListView lvUploadList;
    private BitmapUtils bitmapUtils;
    private AlbumPhotoUploadAdapter adapter;
    private String album_name;
    private String album_id;
    private String cname;


    /**
     * Null until the service connects and again after it disconnects; onClick and onDestroy check
     * for that.
     */
    private AlbumPhotoUploadService uploadService;

    private ServiceConnection mConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photo_upload);

        album_id = getIntent().getStringExtra("album_id");
        cname = getIntent().getStringExtra("cname");
        album_name = getIntent().getStringExtra("album_name");
        // initView runs before bitmapUtils exists, but the list stays empty until the service
        // connects, and that callback only arrives after onCreate returns, so getView never runs
        // without bitmapUtils.
        initView();

        BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
        bitmapDisplayConfig.setAutoRotation(true);         //设置图片的自适应

        bitmapUtils = new BitmapUtils(this);
        // Made the default so the two-argument display call in getView uses the auto-rotation
        // setting.
        bitmapUtils.configDefaultDisplayConfig(bitmapDisplayConfig);

    }

    private void initView(){

        TextView tv_center_title = (TextView)findViewById(R.id.tv_center_title);
        tv_center_title.setText(getString(R.string.album_photo_upload_photo));

        final TextView tv_top_right = (TextView)findViewById(R.id.tv_top_right);
        // Hidden until a failed upload is seen, at connection time or through onFailure.
        tv_top_right.setVisibility(View.GONE);
        tv_top_right.setText(getString(R.string.album_photo_start_uploading));
        tv_top_right.setOnClickListener(this);

        LinearLayout ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);

        lvUploadList = (ListView)findViewById(R.id.lvUploadList);
        adapter = new AlbumPhotoUploadAdapter();
        lvUploadList.setAdapter(adapter);

        // Tapping a row asks for confirmation; "yes" removes that upload entry.
        lvUploadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                new AlertDialog.Builder(AlbumPhotoUploadActivity.this,R.style.MyDialog)
                        .setTitle(getString(R.string.comm_sure))
                        .setMessage(getString(R.string.album_photo_upload_confrim_delete))
                        .setNegativeButton(getString(R.string.comm_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton(getString(R.string.comm_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.list.get(position).remove();
                        // When the first entry was removed and others remain, the new first entry
                        // is told to start, so the queue keeps moving.
                        if (adapter.list.size() > 0 && position == 0){
                            adapter.list.get(0).willStartUpload();
                        }
                        adapter.notifyDataSetChanged();
                    }

                }).create().show();
            }
        });

        Intent it = new Intent(this, AlbumPhotoUploadService.class);
        // Started as well as bound, so the uploads go on after this activity unbinds; from API 26
        // a background start must use startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(it);

        } else {
            startService(it);
        }

        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder hands back the service instance, through which the list and the
                // listener are reached.
                AlbumPhotoUploadService.MyBinder myBinder = (AlbumPhotoUploadService.MyBinder) service;
                uploadService = myBinder.getService();


                // If the first upload has already failed, the restart button is shown at once.
                adapter.list = uploadService.getUploadList(album_id);
                if (adapter.list.size() > 0 && adapter.list.get(0).isFail){
                    tv_top_right.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

                loadData();

                // Every event re-fetches the album's list from the service, closes the screen when
                // it is empty, and otherwise redraws.
                uploadService.setUploadChangeListerner(new AlbumPhotoUploadService.OnUploadChangeListerner() {
                    @Override
                    public void onSuccess(int albumId, ResponseInfo responseInfo) {
                        adapter.list = uploadService.getUploadList(album_id);
                        checkFinish(adapter.list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int albumId, HttpException e, String s) {
                        adapter.list = uploadService.getUploadList(album_id);
                        checkFinish(adapter.list);
                        tv_top_right.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLoading(int albumId, long total, long current, boolean isUploading) {
                        adapter.list = uploadService.getUploadList(album_id);
                        checkFinish(adapter.list);
                        adapter.notifyDataSetChanged();

                    }
                });

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                uploadService = null;
            }
        };
        bindService(it, mConnection, BIND_AUTO_CREATE);
    }

    /**
     * A null or empty list means nothing is left to upload for this album, so the screen returns
     * RESULT_OK and closes.
     */
    private void checkFinish(ArrayList<?> list){
        if (list == null || list.size() == 0){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadService != null) {
            // The listener is removed before unbinding so the service no longer calls back into
            // this destroyed activity.
            uploadService.destroyUploadChangeListerner();
        }
        if (mConnection != null) {
            unbindService(mConnection);
        }

    }

    private class AlbumPhotoUploadAdapter extends BaseAdapter {
        ArrayList<AlbumPhotoUploadService.UploadProcess> list = new ArrayList<AlbumPhotoUploadService.UploadProcess>();
        @Override
        public int getCount() {
            // The list comes from the service, so a null list is counted as zero rows.
            return list == null?0:list.size();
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

            ViewHolder holder;
            View view;
            // Rows are recycled: a new view is inflated and its child views are cached in a tag
            // only when there is no view to reuse.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_album_photo_upload, null);
                holder = new ViewHolder();
                holder.ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
                holder.tvPictureTitle = (TextView) view.findViewById(R.id.tvPictureTitle);
                holder.tvPictureSize = (TextView) view.findViewById(R.id.tvPictureSize);
                holder.pbPictureProgress = (ProgressBar) view.findViewById(R.id.pbPictureProgress);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            AlbumPhotoUploadService.UploadProcess item = list.get(position);
            holder.tvPictureTitle.setText("上传照片到《" + album_name + "》");

            bitmapUtils.display(holder.ivPicture,item.path);
            // The progress bar is hidden by default and shown only in the uploading branch.
            holder.pbPictureProgress.setVisibility(View.GONE);

            // Status is chosen in order: failure first; then, when idle, an errorCode of "0" means
            // queued and any other code shows the server message; while uploading, sizes and
            // percent are shown.
            if (item.isFail){

                holder.tvPictureSize.setText("网络中断");

            }else if(item.isLoading == false && item.isFail == false && "0".equals(item.errorCode)){
                holder.tvPictureSize.setText("排队中...");
            }

            else if(item.isLoading == false && item.isFail == false && !"0".equals(item.errorCode)){
                holder.tvPictureSize.setText(item.msg);
            }

            else if (item.isLoading){

                // Example: current 512000 and total 1048576 give "500 KB/1.0 MB" and a progress of
                // 48, since 51200000 / 1048576 is truncated.
                holder.tvPictureSize.setText(convertFileSize(item.current)+"/"+convertFileSize(item.total));
                holder.pbPictureProgress.setProgress((int)((item.current *100) / item.total));
                holder.pbPictureProgress.setVisibility(View.VISIBLE);
            }
            return view;
        }

    }

    private class ViewHolder {
        ImageView ivPicture;
        TextView tvPictureTitle;
        TextView tvPictureSize;
        ProgressBar pbPictureProgress;
    }

    private void loadData(){
    }

    /**
     * Back closes the screen; the restart text restarts the album's first upload and hides itself,
     * and does nothing when unbound or when the list is empty.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back){
            onBackPressed();
        }else if(v.getId() == R.id.tv_top_right){
            if (uploadService != null){
                if(uploadService.getUploadList(album_id).size() > 0){
                    uploadService.getUploadList(album_id).get(0).restart();
                    findViewById(R.id.tv_top_right).setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * Uses 1024-based units and picks the largest one that fits. MB and KB values above 100 drop
     * the decimal. Examples: 500 gives "500 B", 1536 gives "1.5 KB", 153600 gives "150 KB".
     */
    public String convertFileSize(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            return String.format("%d B", size);
        }
    }
}
