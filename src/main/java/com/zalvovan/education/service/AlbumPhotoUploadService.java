/*
 * Queues photo files per album id and uploads them as multipart POST requests, one at a time
 * within each album, with a progress notification on Android 8.0 and later. Callers use
 * startActionUpload; onStartCommand passes the intent to onHandleIntent, which calls
 * handleActionAddFile. That method appends an UploadProcess to the static map of per-album lists
 * and starts the head of the list when it is not loading. Each UploadProcess compresses rotated
 * images first, then sends; its callbacks report through the shared static listener and a
 * per-album broadcast, and on success remove the item and start the next head. A server rejection
 * or network failure cancels the notification and stops the service.
 */
package com.zalvovan.education.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zalvovan.education.BaseBean;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.BitmapOptions;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.PhotosTool;
import com.zalvovan.education.utils.Tools;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AlbumPhotoUploadService extends IntentService {
    private static final String ACTION_UPLOAD = "AlbumPhotoUploadService.UPLOAD";
    /**
     * Used only to turn the rounded progress ratio into a two-decimal string, which is then parsed
     * back into a float.
     */
    private static final DecimalFormat df = new DecimalFormat("0.00");//格式化小数
    /**
     * Static, so it outlives any single service instance; the key is the album id and the value is
     * that album's ordered queue, whose index 0 is the item that is uploading or will upload next.
     */
    private static LinkedHashMap<String,ArrayList<UploadProcess>> list = new LinkedHashMap<>();//全部上传的列表
    private NotificationCompat.Builder builder;
    /**
     * The default listener only logs; because the field is static, a listener set through any
     * instance serves every UploadProcess, and it can become null after
     * destroyUploadChangeListerner, so each call site checks for null.
     */
    private static OnUploadChangeListerner uploadChangeListerner = new OnUploadChangeListerner() {
        @Override
        public void onSuccess(int index, ResponseInfo info) {
            Log.i("feyon", "onSuccess");
        }

        @Override
        public void onFailure(int index, HttpException e, String info) {
            Log.i("feyon", "onFailure："+info);
        }

        @Override
        public void onLoading(int index, long total, long current, boolean isUploading) {
            Log.i("feyon", "onLoading："+current+"/"+total);
        }
    };//上传进度改变的回调

    public AlbumPhotoUploadService() {
        // The name is given to the worker thread the IntentService superclass creates.
        super("AlbumPhotoUploadService");//必须实现父类的构造参数
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        //上传是异步的，不交给 IntentService 的队列（返回即停止服务），上传队列结束时再停止
        onHandleIntent(intent);
        // With START_NOT_STICKY the system does not restart the service after the process is
        // killed, and the static queues are lost with the process.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A fresh binder is returned on each bind; bound clients call getService on it to reach
        // this instance and set or clear the listener.
        return new MyBinder();
    }

    public OnUploadChangeListerner getUploadChangeListerner() {
        return uploadChangeListerner;
    }

    public void setUploadChangeListerner(OnUploadChangeListerner uploadChangeListerner) {
        AlbumPhotoUploadService.uploadChangeListerner = uploadChangeListerner;
    }

    public void destroyUploadChangeListerner(){
        uploadChangeListerner = null;
    }

    public class MyBinder extends Binder{
        public AlbumPhotoUploadService getService(){
            return AlbumPhotoUploadService.this;
        }
    }
    /**
     * The index passed to each method is the item's position in its album's list; for onSuccess it
     * is the position the item had before it was removed.
     */
    public interface OnUploadChangeListerner{
        void onSuccess(int index, ResponseInfo info);
        void onFailure(int index, HttpException e, String info);
        void onLoading(int index, long total, long current, boolean isUploading);
    }

    /**
     * One id is used for notify, startForeground and cancel, so every album shares a single
     * notification.
     */
    private int notificationId = 112;
    NotificationManager notificationManager;
    /**
     * 服务被调用后 执行此动作
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and intents with any other action are ignored.
        if (intent != null && ACTION_UPLOAD.equals(intent.getAction())) {
            String albumId = intent.getStringExtra("albumId");
            String path = intent.getStringExtra("path");
            handleActionAddFile(albumId,path);
        }
    }


    /**
     * 启动服务
     */
    public static void startActionUpload(Context context, String albumId, String path) {
        Intent intent = new Intent(context, AlbumPhotoUploadService.class);
        intent.setAction(ACTION_UPLOAD);
        intent.putExtra("albumId",albumId);
        intent.putExtra("path",path);
        Bundle bundle = new Bundle();
        context.startService(intent);
    }

    /**
     * 初始化通知，为 8.0 功能
     */
    private void createNotificationChannel(){
        // Below Android 8.0 no notification is shown and the service is not moved to the
        // foreground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return ;
        }
        if(notificationManager == null){
            notificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE );
        }
        // A non-null builder means the notification already exists; cancelNotification sets it
        // back to null, so the channel and foreground notification are set up once per upload
        // session.
        if(builder!=null){
            return ;
        }
        //针对8.0及以上版本对NotificationChannel进行初始化
        builder = new NotificationCompat.Builder(this);
        //设置应用名称
        builder.setContentTitle("智慧教育相册上传");
        //设置通知的内容
        builder.setContentText("上传中");
        //Notification的Badge是8.0新添加的特性，长按桌面某应用图标可以看到本应用还有多少未读消息
        builder.setBadgeIconType(R.drawable.ic_launcher);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        NotificationChannel channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("my_channel_01", "智慧教育相册上传", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("智慧教育相册上传");
            channel.setSound(null,null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //给builder设置通知渠道
            builder.setChannelId("my_channel_01");
        }
        // The bar is fixed at a maximum of 100; setNotificationProgress converts byte counts into
        // a percentage of that.
        builder.setProgress(100,0, false);
        notificationManager.notify(notificationId,builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startForeground(notificationId,builder.build());
        } else {
            startForeground(notificationId,builder.getNotification());
        }
    }

    /**
     * 在通知中显示上传进度
     * @param max long型 最大值
     * @param progress long型 当前值
     */
    public void setNotificationProgress(long max, long progress) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return ;
        }
        if(builder==null){
            createNotificationChannel();
        }
        if(notificationManager == null){
            notificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE );
        }
        // Negative values leave the bar unchanged.
        if(max < 0 || progress < 0){
            return ;
        }
        BigDecimal b1 = new BigDecimal(Long.toString(progress));
        BigDecimal b2 = new BigDecimal(Long.toString(max));
        // Example: progress 2500 and max 10000 divide to 0.25 (scale 2, half-up), format as
        // "0.25", parse to 0.25f, and give 25; a max of 0 makes BigDecimal.divide throw
        // ArithmeticException.
        int pv = (int)(Float.parseFloat(df.format(b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP))) * 100);
        builder.setProgress(100,pv, false);
        notificationManager.notify(notificationId,builder.build());
    }

    /**
     * 取消上传的通知
     */
    public void cancelNotification(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return ;
        }
        // It acts only if a notification was created; stopForeground(true) removes it, and
        // resetting builder makes the next progress update build it again.
        if(builder!=null){
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE );
            notificationManager.cancel(notificationId);
            stopForeground(true);
            builder = null;
        }
    }

    /**
     * 上传单个相片的封装类
     */
    public class UploadProcess{
        /**
         * albumId ties the item to its list in the static map; total starts as the file length and
         * is overwritten with the request size during upload.
         */
        public String albumId = "";
        public String path = "";
        public long total = 0;
        public long current = 0;
        /**
         * Handle of the current request; upload, restart and remove cancel it through this field.
         */
        public HttpHandler cancelable;//上传请求的指针，可以用于删除、重新上传
        public boolean isFail = false;//是否上传失败
        public boolean isLoading = false;//是否是上传状态

        /**
         * 开始上传操作，图片有旋转角度时先进行压缩，再进行上传
         */
        public void willStartUpload(){
            // A rotation above zero sends the file through asynchronous compression; if
            // compression fails, the original path is uploaded, and the path field itself is never
            // changed.
            if(BitmapOptions.readPictureDegree(path)>0){
                PhotosTool.CompressTinyAsync(path, new PhotosTool.CompressBitmapBack(){
                    @Override
                    public void result(boolean isSuccess, List<File> newPhotos, Throwable throwable) {
                        super.result(isSuccess, newPhotos, throwable);
                        if(isSuccess){
                            upload(newPhotos.get(0).getPath());
                        }else {
                            upload(path);
                        }
                    }
                });
            }else{
                upload(path);
            }
        }

        /**
         * These hold the error code and message from the most recent response the server rejected.
         */
        public String errorCode = "0";
        public String msg = "";
        /**
         * 上传的执行封装
         * @param path 路径
         */
        public void upload(String path){
            HttpUtils httpUtils = CHttpUtils.getHttpUtils();
            //制定链接路径
            RequestParams params = new RequestParams();
            // The query parameter selects the server action; the user id, album id and file go in
            // the multipart body.
            params.addQueryStringParameter("s", "photo/add");

            //上传参数，包括uid(用户id)、pid(相册id)、p(文件)
            params.addBodyParameter("uid", Tools.getUserInfo(getApplicationContext()).getUid());//uid(用户id)
            params.addBodyParameter("pid", albumId);//pid(相册id)
            //传文件
            File file = new File(path);
            String name = file.getName();
            // Each request carries exactly one file, under the field name "p[0]".
            params.addBodyParameter("p[0]",file);//文件
            // Any still-active request of this same item is cancelled before the handle is
            // replaced.
            if(cancelable!=null && !cancelable.isCancelled()) cancelable.cancel();
            //开始上传
            cancelable = httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Flags are reset when a request begins; the call below builds the
                    // notification if none exists, because builder is null at that point.
                    isFail = false;
                    isLoading = true;
                    //当前创建通知
                    setNotificationProgress(100,0);
                }
                /**
                 * 传送成功后的方法
                 * @param info 服务器返回的字符信息
                 */
                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, which skips all queue handling, though
                    // bitmaps are still freed below.
                    BaseBean baseBean = gson.fromJson(info.result, BaseBean.class);
                    if (baseBean != null) {
                        ArrayList<UploadProcess> list = AlbumPhotoUploadService.list.get(albumId);
                        // Server rejection: the item stays at the head with isLoading false,
                        // errorCode and msg keep the reply, the listener gets a null exception,
                        // and the service stops, so the queue does not move on.
                        if (!baseBean.isSuccess()) {//上传失败
                            if (list == null) {
                                return;
                            }
                            isFail = false;
                            isLoading = false;
                            errorCode = baseBean.getError_code();
                            msg = baseBean.getMessage();
                            if (uploadChangeListerner != null) {
                                uploadChangeListerner.onFailure(list.indexOf(UploadProcess.this),null,msg);
                            }
                            sendBroadcast(albumId);
                            cancelNotification();//取消显示上传进度条
                            stopSelf();
                        } else {
                            isFail = false;
                            isLoading = false;
                            if (list == null) {
                                return;
                            }
                            if (list.size() > 0) {
                                // The index is read before removal so the listener receives the
                                // position the item held.
                                int index = list.indexOf(UploadProcess.this);
                                list.remove(UploadProcess.this);
                                if (uploadChangeListerner != null) {
                                    uploadChangeListerner.onSuccess(index,info);
                                }
                                sendBroadcast(albumId);
                            }
                            // The next item starts from inside this callback; the queue advances
                            // through request callbacks, not through the IntentService queue.
                            if (list.size() > 0) {//上传队列里还有数据，则直接上传
                                list.get(0).willStartUpload();
                            } else {//上传队列里没有数据，则直接取消通知
                                cancelNotification();
                                stopSelf();
                            }
                        }
                    }
                    BitmapOptions.deteBitmap("Upload");//直接销毁内存
                }

                /**
                 *
                 * @param e  错误代码
                 * @param s  错误信息
                 */
                @Override
                public void onFailure(HttpException e, String s) {
                    if(e!=null) Log.e("upload_HttpException: ",e.getMessage());
                    Log.e("upload_String: ",s);
                    // A network failure leaves the item in its list flagged as failed, then
                    // removes the notification and stops the service.
                    isFail = true;
                    isLoading = false;
                    ArrayList<UploadProcess> list = AlbumPhotoUploadService.list.get(albumId);
                    if(list.size()>0 && uploadChangeListerner!=null){
                        uploadChangeListerner.onFailure(list.indexOf(UploadProcess.this),e,s);
                    }
                    sendBroadcast(albumId);
                    BitmapOptions.deteBitmap("Upload");//直接销毁内存
                    cancelNotification();//取消显示上传进度条
                    stopSelf();
                }

                /**
                 * 当前上传进度,注意UI操作
                 * @param total 文件总大小
                 * @param current 已传大小
                 * @param isUploading 是否在上传
                 */
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    isFail = false;
                    isLoading = true;
                    // The true branch tracks the request body being sent; the false branch covers
                    // receiving the reply and only logs.
                    if(isUploading){
                        UploadProcess.this.total = total;
                        UploadProcess.this.current = current;

                        //上传状态刷新
                        UploadProcess.this.total = total;
                        ArrayList<UploadProcess> list = AlbumPhotoUploadService.list.get(albumId);
                        if(list.size()>0){
                            int index = list.indexOf(UploadProcess.this);
                            if(uploadChangeListerner!=null)  uploadChangeListerner.onLoading(index,total,current,isUploading);
                            sendBroadcast(albumId);
                        }
                        Log.i("===", "upload: "+current+"/"+total);
                    }else{
                        Log.i("===", "reply: "+current+"/"+total);
                    }
                    // The notification is updated in both phases from the byte counts; see
                    // setNotificationProgress for the conversion to percent.
                    AlbumPhotoUploadService.this.setNotificationProgress(total,current);//更新和状态进度
                }
            });
        }

        /**
         * 重新上传
         */
        public void restart(){
            //进行重新上传
            if(cancelable!=null && !cancelable.isCancelled()){
                // Restart acts only while the item has a handle that is not yet cancelled;
                // otherwise nothing happens.
                cancelable.cancel();
                // Progress is reset to zero and reported with the old total before the upload
                // starts over, including compression again for rotated images.
                current = 0;
                int index = list.get(albumId).indexOf(UploadProcess.this);
                if(uploadChangeListerner!=null) uploadChangeListerner.onLoading(index,total,current,true);
                willStartUpload();//重新开始上传
            }
        }

        /**
         * 移除正在上传的内容
         */
        public void remove(){
            ArrayList<UploadProcess> list = AlbumPhotoUploadService.list.get(albumId);
            int index = list.indexOf(UploadProcess.this);
            // Removing an item neither notifies the listener nor starts the next head of the list.
            if(cancelable!=null && !cancelable.isCancelled()) cancelable.cancel();
            list.remove(UploadProcess.this);
        }
    }
    private void sendBroadcast(String albumId){
        //发送意图广播
        Intent intent = new Intent(getClass().getName()+".album_id_"+albumId);
        getApplication().sendBroadcast(intent);
    }

    /**
     * 服务销毁时取消通知
     */
    @Override
    public void onDestroy() {
        cancelNotification();
        super.onDestroy();
    }
    /**
     * 添加文件的具体事件
     * @param path 文件的本地路径
     */
    public UploadProcess handleActionAddFile(String albumId,String path) {
        // An album's list is created the first time a file is added for it.
        if(list.get(albumId)==null){
            list.put(albumId,new ArrayList());
        }
        UploadProcess uploadProcess = new UploadProcess();
        uploadProcess.albumId = albumId;
        uploadProcess.path = path;
        // File.length returns 0 for a missing file, so total can start at 0.
        uploadProcess.total = new File(path).length();

        ArrayList<UploadProcess> list = AlbumPhotoUploadService.list.get(albumId);
        list.add(uploadProcess);
        // Only the head is started, and only if it is not loading; a head left behind by a failure
        // has isLoading false and is retried before the new item, while a new item behind a
        // running head waits for the success chain.
        if(!list.get(0).isLoading){
            list.get(0).willStartUpload();
        }
        Log.i("feyon:UploadNumber：",""+list.size());

        // The caller can keep this object to call restart or remove later.
        return uploadProcess;
    }

    /**
     * The live list from the map is returned, so changes to it change the queue; an unknown album
     * gets a new empty list that is not stored in the map.
     */
    public static ArrayList<UploadProcess> getUploadList(String albumId){
        if(list!=null && list.get(albumId)!=null){
            return list.get(albumId);
        }else {
            return new ArrayList();
        }
    }
}
