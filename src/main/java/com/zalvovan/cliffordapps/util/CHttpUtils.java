/*
 * Wraps xUtils HTTP POST calls with a shared connect timeout and supplies callback classes that
 * turn the JSON response text into a model through Gson. HttpParams joins relative paths onto
 * Constant.YWX_HOSTADDRESS before the request is built, so callers may pass either a full URL or a
 * path. post adds the login fields from ObservableHttpUtil and fixed browser-like headers, while
 * the postX overloads only set the timeout. Resp and CommonCallback also read the "stat" field and
 * relaunch HomeTabActivity when it equals "105".
 */
package com.zalvovan.cliffordapps.util;

import android.content.ComponentName;
import android.content.Intent;

import com.blankj.utilcode.util.GsonUtils;
import com.zalvovan.cliffordapps.apps.UILApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CHttpUtils {
    /**
     * Milliseconds: 45 * 1000 = 45000, applied to every request sent through this class. It is not
     * final, so a write to it changes all later requests.
     */
    private static int CON_TIME_OUT = 45 * 1000;

    public static Callback.Cancelable post(CHttpUtils.HttpParams params, Callback.CommonCallback<String> resp) {
        params.setConnectTimeout(CON_TIME_OUT);
        // The credentials are read from ObservableHttpUtil at send time, so a login change reaches
        // the next post without rebuilding the params.
        params.addBodyParameter("pw", ObservableHttpUtil.getPassWord());
        params.addBodyParameter("userCode", ObservableHttpUtil.getUserCode());
        params.addBodyParameter("checkLoginCode", ObservableHttpUtil.getCheckLoginCode());
        params.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        params.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.87 Safari/537.36");
        return x.http().post(params, resp);
    }

    /**
     * Unlike post, this sends no login fields and no custom headers; only the timeout is set.
     */
    public static Callback.Cancelable postX(CHttpUtils.HttpParams params, CommonCallbackX resp) {
        params.setConnectTimeout(CON_TIME_OUT);
        return x.http().post(params, resp);
    }

    /**
     * Java picks this overload for a RespX argument and the other one for a CommonCallbackX. The
     * body then reaches RespX.onSuccess, which parses it into the model class.
     */
    public static Callback.Cancelable postX(CHttpUtils.HttpParams params, RespX resp) {
        params.setConnectTimeout(CON_TIME_OUT);
        return x.http().post(params, resp);
    }

    /**
     * Deserialises the whole response into T. Subclasses implement result and may override the
     * empty lifecycle methods.
     */
    public static abstract class RespX<T> implements Callback.CommonCallback<String> {

        /**
         * Target class for Gson; it must match the top-level shape of the JSON.
         */
        private Class<T> model;

        public RespX(Class<T> model) {
            this.model = model;
        }

        @Override
        public void onSuccess(String json) {
            // A parse failure, or any exception thrown inside result itself, goes to onError with
            // isOnCallback false. Only the message is carried over, not the original stack trace.
            try {
                T t = GsonUtils.fromJson(json, model);
                result(t);
            } catch (Exception e) {
                Throwable throwable = new Throwable(e.getMessage());
                onError(throwable, false);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

        public abstract void result(T t);

    }

    /**
     * No-op callback, so callers can override just the methods they need.
     */
    public static class CommonCallbackX implements Callback.CommonCallback<String> {

        @Override
        public void onSuccess(String result) {
        }


        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

    }

    /**
     * Used with post: it first checks the stat code, then parses the same text into T and passes
     * both the model and the raw text to onResult.
     */
    public static class Resp<T> implements Callback.CommonCallback<String> {
        private Class<T> model;

        public Resp(Class<T> model) {
            this.model = model;
        }

        @Override
        public void onSuccess(String json) {
            try {
                // A body that is not JSON throws JSONException here, which is ignored, so model
                // parsing below still runs. A missing "stat" gives "" from optString, so the
                // equals check cannot throw.
                JSONObject json2 = new JSONObject(json);
                String stat = json2.optString("stat");
                String last_date = json2.optString("last_date");
                if (stat.equals("105")) {
                    // stat 105：带上 last_date 重新打开首页
                    Intent intent = new Intent();
                    // The activity is started from the application context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is set. CLEAR_TOP removes any activities above an
                    // existing HomeTabActivity.
                    intent.setComponent(new ComponentName(UILApplication.getContext().getPackageName(),
                            "com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity"));
                    intent.putExtra("swewqwe", true);
                    intent.putExtra("last_date", last_date);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    UILApplication.getContext().startActivity(intent);
                }
            } catch (JSONException e) {
            }
            // This runs even after the 105 relaunch, so onResult still fires for that response.
            try {
                T t = GsonUtils.fromJson(json, model);
                onResult(t, json.toString());
            } catch (Exception e) {
                onError(e, false);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Only HttpException carries a response code and body. The values are read into locals
            // and go no further, so a subclass that needs them must override this method.
            if (ex instanceof HttpException) {
                HttpException httpEx = (HttpException) ex;
                int responseCode = httpEx.getCode();
                String responseMsg = httpEx.getMessage();
                String errorResult = httpEx.getResult();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

        /**
         * Override hook; the default ignores the parsed model.
         */
        public void onResult(T t, String json) {

        }

    }

    /**
     * Performs only the stat 105 check. There is no model parsing, and all other callbacks are
     * empty.
     */
    public static class CommonCallback implements Callback.CommonCallback<String> {
        @Override
        public void onSuccess(String json) {
            try {
                JSONObject json2 = new JSONObject(json);
                String stat = json2.optString("stat");
                String last_date = json2.optString("last_date");
                if (stat.equals("105")) {
                    // stat 105：带上 last_date 重新打开首页
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(UILApplication.getContext().getPackageName(),
                            "com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity"));
                    intent.putExtra("swewqwe", true);
                    intent.putExtra("last_date", last_date);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    UILApplication.getContext().startActivity(intent);
                }
            } catch (JSONException e) {
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }

    }

    public static class HttpParams extends RequestParams {

        public HttpParams(String url) {
            super(getUrl(url));
        }

        private static String getUrl(String url) {
            if (url.indexOf("http://") < 0 && url.indexOf("https://") < 0) {
                return Constant.YWX_HOSTADDRESS + url;
            }
            return url;
        }

        /**
         * Replaces a value instead of appending one: removeParameter first drops any earlier value
         * under the same key.
         */
        public void setBodyParameter(String key, String value) {
            removeParameter(key);
            addBodyParameter(key, value);
        }
    }


}
