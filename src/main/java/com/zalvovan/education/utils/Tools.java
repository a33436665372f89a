/*
 * Sets up a transparent or translucent status bar on an Activity window and offsets title views by
 * the status bar height. It also stores and reads the logged-in user's fields in the user
 * SharedPreferences table from Utils. saveUserInfo fills that table from a login response,
 * getUserInfo reads the uid back, and layoutUser empties it.
 */
package com.zalvovan.education.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONObject;

/**
 * 状态栏处理与登录用户信息
 */
public class Tools {

    /**
     * 状态栏全透明，内容延伸到状态栏下
     */
    public static void transparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // On Lollipop and later the translucent flag must be cleared and the bar-background
            // flag added, or setStatusBarColor below has no effect. The layout flags let content
            // draw under the bar. KitKat only supports the translucent flag.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int vis = window.getDecorView().getSystemUiVisibility();
            // The existing visibility bits are OR'ed in, so a light status bar flag set earlier is
            // kept.
            window.getDecorView().setSystemUiVisibility(vis
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 状态栏全透明
     *
     * @param lightMode true 时状态栏文字为深色
     */
    public static void transparentStatusBar(Activity activity, boolean lightMode) {
        // Both calls read the decor view visibility and change only their own bits, so the layout
        // flags and the light-mode bit end up set together.
        transparentStatusBar(activity);
        setStatusBarLightMode(activity, lightMode);
    }

    /**
     * 状态栏半透明，内容延伸到状态栏下
     */
    public static void setHalfTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 状态栏文字深色（true）或浅色（false），6.0 以上有效
     */
    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int vis = decorView.getSystemUiVisibility();
            if (lightMode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    /**
     * 内容延伸到状态栏下时状态栏的高度，否则为 0
     */
    public static int getStatusBarHeight(Activity activity) {
        // Below KitKat content cannot extend under the status bar, so no offset is needed and 0 is
        // returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        // Looks up the platform's status_bar_height dimension by name. If the lookup finds nothing
        // it returns 0, so callers skip the offset.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 标题栏加高一个状态栏的高度，内容下移
     */
    public static void addbarHeight(View view) {
        // The view's context is cast to Activity, so a view inflated with any other context type
        // throws ClassCastException.
        int barHeight = getStatusBarHeight((Activity) view.getContext());
        if (barHeight == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed pixel height is grown. MATCH_PARENT and WRAP_CONTENT are negative constants
        // and stay as they are, and a wrap-content view still grows from the added top padding.
        // Each call adds the offset again.
        if (lp.height > 0) {
            lp.height += barHeight;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + barHeight, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 保存登录（或切换身份）接口返回的 data：
     * 用户信息在 data.user 里（没有 user 时就是 data 本身），学校轮播图在 data.bg_imgs
     */
    public static void saveUserInfo(Context context, JSONObject data) {
        // For a response like {"user":{"id":"5"},"type":"2"}, uid comes from user as "5". type is
        // missing in user, so it falls back to "2" from data.
        JSONObject user = data.optJSONObject("user");
        if (user == null) {
            user = data;
        }
        SharePreferenceUtil sp = Utils.getSharePreferenUser(context);
        // Only uid, type and sid fall back to data. The other profile fields are stored as the
        // empty string optString returns when the key is absent, and that overwrites earlier
        // values.
        sp.putString("uid", user.optString("id", data.optString("id")));
        sp.putString("type", user.optString("type", data.optString("type")));
        sp.putString("sid", user.optString("sid", data.optString("sid")));
        sp.putString("name", user.optString("name"));
        sp.putString("nickname", user.optString("nickname"));
        sp.putString("face", user.optString("face"));
        sp.putString("sex", user.optString("sex"));
        sp.putString("birthday", user.optString("birthday"));
        sp.putString("background_image", user.optString("background_image"));
        // These two keys are written only when present, so a response without them leaves the
        // previously saved values in place.
        if (data.has("publisNotyPower")) {
            sp.putInt("publisNotyPower", data.optInt("publisNotyPower"));
        }
        if (data.has("bg_imgs")) {
            sp.putString("bg_imgs", data.optString("bg_imgs"));
        }
    }

    /**
     * 当前登录用户
     */
    public static UserInfo getUserInfo(Context context) {
        // Returns an empty uid when nothing has been saved or after layoutUser.
        return new UserInfo(Utils.getSharePreferenUser(context).getString("uid", ""));
    }

    /**
     * 退出登录：清除保存的用户信息
     */
    public static void layoutUser(Activity activity) {
        // Clears the whole user table, including the saved bg_imgs and publisNotyPower.
        Utils.getSharePreferenUser(activity).clear();
    }

    public static class UserInfo {
        private final String uid;

        UserInfo(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }
}
