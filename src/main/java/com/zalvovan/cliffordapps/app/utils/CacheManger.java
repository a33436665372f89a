/*
 * Runs an image cache clean-up in the background behind a progress dialog. The background step
 * measures the image_manager_disk_cache folder inside the app's cache directory and converts the
 * size to megabytes. Back in the success callback, all three image caches are cleared and the
 * freed size is shown in a toast, but only if the measured size is above zero. The progress dialog
 * is closed on both success and error.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;

import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.text.DecimalFormat;

import org.xutils.common.task.AbsTask;
import org.xutils.common.util.FileUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class CacheManger {
    public final static String SIZE_UNIT_GB = "GB";
    public final static String SIZE_UNIT_MB = "MB";
    public final static String SIZE_UNIT_KB = "KB";
    public final static String SIZE_UNIT_B = "B";


    /**
     * Created lazily by getInstance; the first Context passed in is kept, and the contexts given
     * in later calls are ignored.
     */
    private static CacheManger instance;
    private final Context context;

    public static CacheManger getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManger(context);
        }
        return instance;
    }

    public CacheManger(Context context) {
        this.context = context;

    }

    public void clear() {
        UseCustomProgress.startProgressDialog(context, "正在清理缓存");
        x.task().start(new AbsTask<Float>() {
            @Override
            protected Float doBackground() throws Throwable {
                // Only this folder is measured, though the success branch clears the Tiny,
                // LoadImageUtil and xUtils image caches as well.
                long size = FileUtil.getFileOrDirSize(new File(context.getCacheDir() + "/image_manager_disk_cache"));
                return b2Unit(size, SIZE_UNIT_MB);
            }

            @Override
            protected void onSuccess(Float aFloat) {
                // Formats with two decimals: 5,242,880 bytes becomes 5.0 and is shown as "5.00";
                // 0.5 is shown as "0.50".
                DecimalFormat df = new DecimalFormat("#0.00");
                final String size = df.format(aFloat);
                LogUtil.i("=======" + aFloat + SIZE_UNIT_MB);
                // Zero means the folder is empty or missing, so nothing is cleared and a different
                // message is shown.
                if (aFloat > 0) {
                    Tiny.getInstance().clearCompressDirectory();
                    LoadImageUtil.clearImageAllCache();

                    x.image().clearCacheFiles();
                    $.toast("成功清理缓存" + size + "MB");
                } else {
                    $.toast("已没有缓存可以清理啦");
                }
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            protected void onError(Throwable throwable, boolean b) {

                UseCustomProgress.stopProgressDialog();
            }
        });

    }


    /**
     * Converts a byte count to the given unit, for example 3,145,728 bytes in MB is 3.0; an
     * unknown unit returns 0.
     */
    private float b2Unit(float size, String unit) {
        switch (unit) {
            case SIZE_UNIT_B:
                return size;
            case SIZE_UNIT_KB:
                return size / 1023;
            case SIZE_UNIT_MB:
                return size / 1024 / 1024;
            case SIZE_UNIT_GB:
                return size / 1024 / 1024 / 1024;
            default:
                return 0;
        }
    }
}
