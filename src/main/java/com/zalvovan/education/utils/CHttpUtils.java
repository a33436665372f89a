/*
 * Wraps xUtils HTTP calls for the app. HttpParams turns a relative path into a full URL on a fixed
 * host. Before sending asynchronously, post adds the timeout, the stored user credentials and
 * fixed browser-like headers. Both callback classes parse the reply as JSON and, when the stat
 * field is "105", start the home tab activity named in the code. Resp then also maps the body to a
 * model class with Gson and passes it to onResult, which subclasses override.
 */
package com.zalvovan.education.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.lidroid.xutils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网路请求工具类
 */
public class CHttpUtils {

    /**
     * Milliseconds: 45 * 1000 gives 45 seconds, used both by getHttpUtils and by post.
     */
    private static int CON_TIME_OUT = 45 * 1000;

    /**
     * Returns a new com.lidroid HttpUtils on every call, configured with the same timeout.
     */
    public static HttpUtils getHttpUtils() {
        return new HttpUtils(CON_TIME_OUT);
    }

    /**
     * 网络请求参数
     */
    public static class HttpParams extends RequestParams {

        public HttpParams(String url) {
            super(getUrl(url));
        }

        private static String getUrl(String url) {
            if (url.indexOf("http://") < 0 && url.indexOf("https://") < 0)
                url = "http://www.school-portal.example/" + url;
            return url;
        }

        public void setBodyParameter(String name, String value) {
            // Removing first leaves one value per name, where addBodyParameter alone would stack
            // them.
            removeParameter(name);
            addBodyParameter(name, value);
        }

    }

    /**
     * 请求执行方法
     */
    public static Callback.Cancelable post(HttpParams params, Callback.CommonCallback<String> callback) {

        params.setConnectTimeout(CON_TIME_OUT);
        // Credentials are read at each call, so the latest stored values are sent. They are added
        // rather than set, so reusing one params object for a second post adds them again.
        params.addBodyParameter("pw", ObservableHttpUtil.getPassWord());// 用户验证
        params.addBodyParameter("userCode", ObservableHttpUtil.getUserCode());// 用户验证
        params.addBodyParameter("checkLoginCode", ObservableHttpUtil.getCheckLoginCode());
        params.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        params.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.87 Safari/537.36");
        // Returns at once; the callback runs when the request completes, and the Cancelable lets
        // the caller abort it.
        return x.http().post(params, callback);
    }

    /**
     * 回调类
     */
    public static class CommonCallback implements Callback.CommonCallback<String> {

        @Override
        public void onSuccess(String s) {

            // Replies that are not JSON objects throw JSONException and are ignored. The other
            // callbacks here are empty, so subclasses override what they need.
            try {
                JSONObject jsonObject = new JSONObject(s);
                String stat = jsonObject.optString("stat");
                final String lastDate = jsonObject.optString("last_date");
                if (stat.equals("105")) {// 返回码（Num）
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(App.getApp().getContext().getPackageName(), "com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity"));
                    intent.putExtra("swewqwe", true);
                    intent.putExtra("last_date", lastDate);
                    // NEW_TASK lets startActivity work from a non-activity Context; CLEAR_TOP
                    // closes activities above an existing instance of the target.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    App.getApp().getContext().startActivity(intent);

                    return;
                }

            } catch (JSONException e) {
            }

        }

        @Override
        public void onError(Throwable throwable, boolean b) {
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
        }

        @Override
        public void onFinished() {

        }
    }

    /**
     * 回调类
     */
    public static class Resp<T> implements Callback.CommonCallback<String> {

        /**
         * Class handed to Gson to map the whole reply body.
         */
        private Class<T> model;

        public Resp(Class<T> tClass) {
            model = tClass;
        }

        @Override
        public void onSuccess(String result) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                String stat = jsonObject.optString("stat");
                final String lastDate = jsonObject.optString("last_date");
                // Same stat check as CommonCallback but with no return, so the Gson mapping below
                // still runs after the activity is started.
                if (stat.equals("105")) {// 返回码（Num）
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(App.getApp().getContext().getPackageName(), "com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity"));
                    intent.putExtra("swewqwe", true);
                    intent.putExtra("last_date", lastDate);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    App.getApp().getContext().startActivity(intent);
                }
            } catch (JSONException e) {
            }

            try {
                // A parse or mapping failure goes to onError with false as the second argument
                // instead of reaching onResult.
                T data = Utils.getGson().fromJson(result, model);
                onResult(data, result.toString());
            } catch (Exception e) {
                onError(e, false);
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            // Only HttpException carries a code, message and raw result. Other throwables,
            // including the Gson failure passed from onSuccess, do nothing here unless a subclass
            // overrides this.
            if (throwable instanceof HttpException) { // 网络错误
                HttpException ex = (HttpException) throwable;
                int code = ex.getCode();
                String msg = ex.getMessage();
                String error = ex.getResult();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {

        }

        /**
         * Empty hook that receives the mapped object and the raw reply string; subclasses override
         * it to use the data.
         */
        public void onResult(T data, String result) {

        }

    }

}
