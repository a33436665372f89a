/*
 * Shared helpers for the education module. They open the user and config SharedPreferences tables
 * and share one Gson instance, and they cover MD5 hashing, date formatting and parsing, and
 * whitespace removal. They also fill TextViews with truncated text, unread badges and rank stars.
 * Data is an xUtils string callback that parses the response with that Gson instance or passes it
 * through as a String, then always calls Finished.
 */
package com.zalvovan.education.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalvovan.education.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 教育模块通用工具
 */
public class Utils {

    /** 用户信息保存的文件名，登录后的 uid、sid、type 等都在这里 */
    private static final String USER_TABLE = "zhjyUser";
    /** 配置保存的文件名（语言、是否第一次启动），与 MyApplication 中的一致 */
    private static final String CONFIG_TABLE = "myConfig";

    /** 接口返回的成功状态 */
    public static int state_success = 200;

    private static Gson gson;

    /**
     * Each call builds a new SharePreferenceUtil bound to the user table, so several helpers may
     * point at the same file at once.
     */
    public static SharePreferenceUtil getSharePreferenUser(Context context) {
        SharePreferenceUtil sp = new SharePreferenceUtil();
        sp.init(context, USER_TABLE);
        return sp;
    }

    public static SharePreferenceUtil getSharePreferenConfig(Context context) {
        SharePreferenceUtil sp = new SharePreferenceUtil();
        sp.init(context, CONFIG_TABLE);
        return sp;
    }

    /**
     * Created on first use and reused by every later call, including Data.onSuccess.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void Toast(String msg, Context context) {
        toast(context, msg);
    }

    /**
     * MD5加密，32位小写
     */
    public static String string2MD5(String str) {
        try {
            // A null str throws NullPointerException from getBytes, and that exception is not
            // caught here.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255, and a leading zero pads
                // values below 16 so each byte gives exactly two hex digits. That way the output
                // is always 32 characters long.
                int v = b & 0xff;
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 毫秒转 yyyy-MM-dd HH:mm
     */
    public static String getDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 毫秒转 yyyy-MM-dd
     */
    public static String getDate3(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 日期字符串转时间戳（秒）
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            // The parsed milliseconds are divided by 1000 with integer division, so 1500 ms would
            // give "1". A string that does not match the format gives "".
            return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 去掉空格、回车、换行、制表符
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The \s* branch already covers spaces, tabs, carriage returns and newlines, so every
            // run of whitespace is removed. A null input returns "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static boolean onCheckSDScardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 超出长度的文字以...结尾
     */
    public static void setTextMaxLength(TextView tv, String text, int maxLength) {
        // For example, "abcdef" with maxLength 4 shows "abcd...". Text at or under the limit, or
        // null, is set unchanged.
        if (text != null && text.length() > maxLength) {
            tv.setText(text.substring(0, maxLength) + "...");
        } else {
            tv.setText(text);
        }
    }

    /**
     * 未读数角标，0时隐藏，超过99显示99+
     */
    public static void setTextNotices(TextView tv, int notices) {
        if (notices > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(notices > 99 ? "99+" : String.valueOf(notices));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 成长积分换算成星级：每100分一颗星，最少1颗，最多5颗
     */
    public static int getUserRank(String score) {
        int s = 0;
        try {
            // A null, blank or non-numeric score ends up here as 0, which gives 1 star.
            s = Integer.parseInt(score.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, "250" gives 250/100 + 1 = 3 stars, "1000" gives 11, capped to 5, and "-300"
        // gives -2, raised to 1.
        return Math.max(1, Math.min(5, s / 100 + 1));
    }

    /**
     * 按星级在layout里显示星星
     */
    public static void showRank(Context context, LinearLayout layout, int rank) {
        // Old stars are removed first so repeated calls do not stack. A rank of 0 or less leaves
        // the layout empty.
        layout.removeAllViews();
        int size = DensityUtil.dp2px(context, 14);
        for (int i = 0; i < rank; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.ic_rank_star);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = DensityUtil.dp2px(context, 2);
            layout.addView(iv, lp);
        }
    }

    /**
     * xUtils请求回调：把返回的json用Gson解析成T交给result，成功和失败后都会调用Finished
     */
    public static abstract class Data<T> extends RequestCallBack<String> {

        /**
         * Tells onSuccess what type to build from the response body.
         */
        private final Class<T> clazz;

        public Data(Class<T> clazz) {
            this.clazz = clazz;
        }

        public abstract void result(T t);

        /**
         * 请求结束（成功或失败）
         */
        public void Finished() {
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            T t = null;
            // An empty or null body skips parsing, so result is not called, but Finished still
            // runs.
            if (!TextUtils.isEmpty(responseInfo.result)) {
                try {
                    // String.class bypasses Gson so the raw body is returned as it is.
                    if (clazz == String.class) {
                        t = clazz.cast(responseInfo.result);
                    } else {
                        t = getGson().fromJson(responseInfo.result, clazz);
                    }
                } catch (JsonSyntaxException e) {
                    LogUtil.e("Utils.Data " + e.getMessage());
                }
            }
            // result only runs when parsing produced a value. A JSON syntax error is logged and
            // skipped.
            if (t != null) {
                result(t);
            }
            // Finished is called after result on success and also from onFailure, so clean-up such
            // as hiding a loading dialog belongs there. An exception thrown by result would skip
            // it.
            Finished();
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            LogUtil.e("Utils.Data " + msg);
            Finished();
        }
    }
}
