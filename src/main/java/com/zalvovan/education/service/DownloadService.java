/*
 * Downloads the file named by the "path" extra into a "WRTapp" folder on external storage using
 * three parallel ranged HTTP requests. Progress is shown in a custom notification, and the result
 * is opened with the package installer when every byte has arrived. A worker thread posts the
 * notification and runs download, which sizes the file and starts the DownloadThreads. The same
 * thread then polls the shared counters every two seconds in setProgressBar. fileSize,
 * downloadSize and runningThreads are shared across threads and guarded by the service's monitor.
 * The polling thread posts to handler, which updates the notification, decides success or failure
 * and stops the service.
 */
package com.zalvovan.education.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zalvovan.chat.ZHFileProvider;
import com.zalvovan.education.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service
{
    private NotificationManager manager = null;
    private File file = null;
    private int fileSize = 0, downloadSize = 0, runningThreads = 0;
    private Notification noti = null;
    /**
     * Cleared by the first start that has an intent and never set back, so later starts of this
     * instance do not begin a second download.
     */
    private boolean flag = true;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(flag && intent != null){
            flag = false;
            updateApp(intent.getStringExtra("path"));
        }
        return super.onStartCommand(intent ,flags ,startId);
    }

    public void updateApp(final String path)
    {
        // Without mounted external storage nothing is downloaded and no notification appears.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {// 发送通知
                        sendNotification();
                        // 下载更新apk
                        downloadSize=0;
                        String savePath = Environment.getExternalStorageDirectory() + "/WRTapp";
                        download(path, savePath);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    } finally
                    {
                        // Runs even if download threw, so the poll loop ends and message 1 reports
                        // the outcome; with no threads started it ends at once.
                        setProgressBar();
                    }
                }
            }).start();
        }
    }

    public void download(String urlstr, String filepath) throws Exception
    {
        URL url = new URL(urlstr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        // Only a 200 answer sizes the file and starts threads; any other code returns quietly and
        // leaves fileSize at 0, so the poll reports failure.
        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK)
        {
            String filename = urlstr.substring(urlstr.lastIndexOf("/") + 1);
            file = new File(filepath, filename);
            if (!file.exists())
                file.getParentFile().mkdirs();

            // Preallocates the file to the full content length so each thread can seek to its own
            // offset and write independently.
            RandomAccessFile raf = new RandomAccessFile(file, "rws");
            int len = conn.getContentLength();
            fileSize = len;
            raf.setLength(len);
            raf.close();

            int threadnum = 3;
            // Block size is the length divided by three, rounded up. Example: for 1000 bytes, 1000
            // % 3 is 1, so block is 334 and the ranges are 0-333, 334-667 and 668-1001. The last
            // end passes the file end, which an HTTP range request clamps to the final byte.
            int block = len % threadnum == 0 ? len / threadnum : len / threadnum + 1;
            for (int i = 0; i < threadnum; i++)
            {
                // The counter is raised on the calling thread before each part starts, so
                // setProgressBar never sees zero running threads while parts are still pending.
                changeRunning(1);
                new DownloadThread(url, i, file, block).start();
            }
        }
    }

    public class DownloadThread extends Thread
    {
        private URL url;
        private int threadid;
        private File file;
        private int block;

        public DownloadThread(URL url, int threadid, File file, int block)
        {
            this.url = url;
            this.threadid = threadid;
            this.file = file;
            this.block = block;
        }

        @Override
        public void run()
        {
            // Inclusive byte range for this part; for example, thread 1 with block 334 covers
            // bytes 334 to 667.
            int startindex = threadid * block;
            int endindex = (threadid + 1) * block - 1;

            try
            {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Range", "bytes=" + startindex + "-" + endindex);
                int code = conn.getResponseCode();
                // Bytes are written only for a 206 partial response; a server that answers 200
                // contributes nothing, and the final size check then fails.
                if (code == HttpURLConnection.HTTP_PARTIAL)
                {
                    RandomAccessFile raf = new RandomAccessFile(file, "rws");
                    raf.seek(startindex);
                    InputStream in = conn.getInputStream();
                    byte[] by = new byte[1024];
                    int len = -1;
                    while ((len = in.read(by)) != -1)
                    {
                        raf.write(by, 0, len);
                        // Each chunk is counted as soon as it is written, which feeds both the
                        // percentage and the final completeness check.
                        append(len);
                    }
                    raf.close();
                    in.close();
                }


            } catch (IOException e)
            {
                e.printStackTrace();
            } finally
            {
                // Always runs, so a failed part still lowers the count and lets the poll loop
                // finish.
                changeRunning(-1);
            }
        }
    }

    private void append(int size)
    {
        // Locks the service itself, the same monitor the synchronized methods use, so all three
        // counters are guarded together.
        synchronized (this)
        {
            downloadSize += size;
        }
    }

    private synchronized void changeRunning(int delta)
    {
        runningThreads += delta;
    }

    private synchronized boolean isDownloading()
    {
        // Polling stops once all bytes have arrived or no part thread is still running, whichever
        // comes first.
        return downloadSize < fileSize && runningThreads > 0;
    }

    private void sendNotification()
    {
        noti = new Notification();
        noti.icon = android.R.drawable.stat_sys_download;
        noti.tickerText = "下载开始";
        noti.contentView = new RemoteViews(getPackageName(),
                R.layout.notification);
        noti.contentView.setProgressBar(R.id.progress, 100, 0, false);
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 456 is reused by handler, so updates replace this notification and the final cancel
        // removes it.
        manager.notify(456, noti);
    }

    /**
     * Built with the no-argument constructor while the service is created on the main thread, so
     * messages from the polling thread are handled there. what 0 carries a percentage in arg1;
     * what 1 means the download has ended.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    noti.contentView.setTextViewText(R.id.percent, msg.arg1 + "%");
                    noti.contentView.setProgressBar(R.id.progress, 100, msg.arg1, false);
                    manager.notify(456, noti);
                    break;

                case 1:
                    noti.contentView.setTextViewText(R.id.percent, "100%");
                    noti.contentView.setProgressBar(R.id.progress, 100, 100, false);
                    manager.notify(456, noti);
                    manager.cancel(456);

                    // Success needs a non-zero size and an exact byte count; otherwise a failure
                    // Toast is shown. The service stops in both cases.
                    if ((fileSize == downloadSize) && fileSize > 0)
                    {
                        openFile(file);
                    }
                    else
                        Toast.makeText(DownloadService.this, "下载失败！",
                                Toast.LENGTH_SHORT).show();

                    stopSelf();
            }
        }
    };

    private void setProgressBar()
    {
        while (isDownloading())
        {
            int progress;
            synchronized (this)
            {
                // Integer percentage, e.g. 250 of 1000 bytes gives 25.
                progress = downloadSize * 100 / fileSize;
            }
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = progress;
            handler.sendMessage(msg);
            try
            {
                // Polls every two seconds, so changes between polls are not shown.
                Thread.sleep(2000);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        handler.sendEmptyMessage(1);
    }

    private void openFile(File file)
    {
        if (file != null)
        {
            Intent intent = new Intent();
            // A Service context needs a new task to start an activity; the grant flags let the
            // installer open the content URI from ZHFileProvider.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(ZHFileProvider.getOutputMediaFileUri(DownloadService.this, file),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

}
