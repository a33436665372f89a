/*
 * Base activity that builds a shared custom header (title, left and right buttons, divider line)
 * on a toolbar or the support action bar, colors it and the status bar from an ActionBarStyle, and
 * routes URLs to several web and hybrid page activities. onCreate fills the static WHITE and RED
 * styles, inflates or reuses the header and caches its child views in public fields, then stores
 * the application context and the package-named preferences. The header, style and preference
 * helpers read that state, so they must run after onCreate. The URL helpers pick a target activity
 * by scheme, login state and a browser=x5 query flag. Between onResume and onPause a receiver
 * handles one RELOGIN_ACTION_BR broadcast, either handing off to PhoneGapPlugins.reLogout or
 * starting HomeTabActivity.
 */
package com.zalvovan.cliffordapps.app.activitys;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.commonactivity.HybridActivity;
import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.activitys.commonactivity.WebActivity;
import com.zalvovan.cliffordapps.app.activitys.commonactivity.WebBroswerActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.activitys.myactivity.MyHomeActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.CX5WebView.X5WebViewActivity;
import com.zalvovan.cliffordapps.app.utils.PhoneGapPlugins;
import com.zalvovan.cliffordapps.app.utils.UI;

public class CommonActivity extends AppCompatActivity {
    public boolean IS_FIRST_START = true;
    /***
     * 上下文
     */
    protected Context context;
    /**
     * Holds this activity itself, while context holds the application context; initJdHeadView
     * casts this one to Activity, which the application context could not satisfy.
     */
    protected Context ac_context;
    protected SharedPreferences mSharedPreferences;
    /**
     * Empty until init sets it, so getPrefs() before onCreate would open a file with an empty
     * name.
     */
    protected String mSharedPreferencesName = "";

    /**
     * Set to ActionBarStyle.DEFAULT in onCreate and replaced by setActionBarStyle;
     * goBackEnable(boolean) reads its ibHeaderLeft as the back icon.
     */
    private ActionBarStyle abStyle;
    public TextView tvHeaderTitle;
    public ImageView ivHeaderTitle;
    public TextView tvHeaderLeft;
    public ImageView ibHeaderLeft;
    public TextView tvHeaderRight;
    public ImageView ibHeaderRight;
    public View vHeaderLine;
    public LinearLayout llHeaderCenter;
    public LinearLayout llHeaderLeft;
    public LinearLayout llHeaderRight;

    public Application application;
    public String ACTIVITY_NAME;

    /**
     * Drawable resource ids for the back arrow, used as ibHeaderLeft values in the prebuilt
     * styles.
     */
    protected static class GoBack {
        public static int ICON_RED = R.drawable.back_icon_red;
        public static int ICON_WHITE = R.drawable.ic_public_back_icon_white;
        public static int ICON_GRAY = R.drawable.back_icon_gray;
    }
    /**
     * Header and status bar look: backgroundColor and the tv* fields are resolved color ints,
     * while ibHeaderLeft, ibHeaderRight and ivHeaderTitle are drawable ids. A zero backgroundColor
     * or tvHeaderTitle leaves that part unchanged in setStatusBackgroundColorRes.
     */
    public static class ActionBarStyle {
        /**
         * Only marks whether WHITE and RED have been built; the object itself carries default
         * field values (false and 0).
         */
        private static ActionBarStyle instance;

        public static ActionBarStyle WHITE;
        public static ActionBarStyle RED;
        public static ActionBarStyle DEFAULT;


        public boolean lightStatusBar = false;
        public int backgroundColor = 0;
        public int tvHeaderLeft = 0;
        public int ibHeaderLeft = 0;
        public int ivHeaderTitle = 0;
        public int tvHeaderTitle = 0;
        public int tvHeaderRight = 0;
        public int ibHeaderRight = 0;

        protected ActionBarStyle() {
        }

        /**
         * The first call resolves every color through the given context and builds WHITE and RED;
         * later calls return at once, so their context is ignored and the colors stay as first
         * resolved. WHITE uses a light status bar, a white background, the gray back icon and
         * black text; RED uses a dark status bar, red_10000, the white back icon and white text.
         * Fields not set, such as ibHeaderRight, stay 0.
         */
        public static ActionBarStyle getInstance(Context context) {
            if (instance == null) {
                instance = new ActionBarStyle();
                WHITE = new ActionBarStyle.Builder()
                        .setLightStatusBar(true)
                        .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                        .setIbHeaderLeft(GoBack.ICON_GRAY)
                        .setTvHeaderLeft(ContextCompat.getColor(context, R.color.black))
                        .setTvHeaderTitle(ContextCompat.getColor(context, R.color.black))
                        .setTvHeaderRight(ContextCompat.getColor(context, R.color.black))
                        .build();

                RED = new ActionBarStyle.Builder()
                        .setLightStatusBar(false)
                        .setBackgroundColor(ContextCompat.getColor(context, R.color.red_10000))
                        .setIbHeaderLeft(GoBack.ICON_WHITE)
                        .setTvHeaderLeft(ContextCompat.getColor(context, R.color.white))
                        .setTvHeaderTitle(ContextCompat.getColor(context, R.color.white))
                        .setTvHeaderRight(ContextCompat.getColor(context, R.color.white))
                        .build();
                // DEFAULT is the same object as RED, so changing a field on one changes the other.
                DEFAULT = RED;
            }
            return instance;
        }

        /**
         * Every setter writes into one ActionBarStyle and build returns that same object, so
         * setters called after build still change the built style.
         */
        public static class Builder {
            ActionBarStyle builder;

            public Builder() {
                builder = new ActionBarStyle();
            }

            public ActionBarStyle build() {
                return builder;
            }

            public Builder setLightStatusBar(boolean lightStatusBar) {
                builder.lightStatusBar = lightStatusBar;
                return this;
            }

            public Builder setBackgroundColor(int backgroundColor) {
                builder.backgroundColor = backgroundColor;
                return this;
            }

            public Builder setTvHeaderLeft(int tvHeaderLeft) {
                builder.tvHeaderLeft = tvHeaderLeft;
                return this;
            }

            public Builder setIbHeaderLeft(int ibHeaderLeft) {
                builder.ibHeaderLeft = ibHeaderLeft;
                return this;
            }

            public Builder setIvHeaderTitle(int ivHeaderTitle) {
                builder.ivHeaderTitle = ivHeaderTitle;
                return this;
            }

            public Builder setTvHeaderTitle(int tvHeaderTitle) {
                builder.tvHeaderTitle = tvHeaderTitle;
                return this;
            }

            public Builder setTvHeaderRight(int tvHeaderRight) {
                builder.tvHeaderRight = tvHeaderRight;
                return this;
            }

            public Builder setIbHeaderRight(int ibHeaderRight) {
                builder.ibHeaderRight = ibHeaderRight;
                return this;
            }
        }
    }

    /**
     * Assigned only on the initActionBar(null) path; stays null when a Toolbar is passed in.
     */
    public ActionBar actionBar;

    /**
     * 初始化Toolbar
     *
     * @param toolbar 为空，则默认渲染自定义ActionBar的Toolbar
     */
    protected void initActionBar(@Nullable Toolbar toolbar) {
        UI.setStatusBarLightMode(this, false);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerTop = null;
        // With a given toolbar, its first child is taken as the header; only an empty toolbar gets
        // a freshly inflated public_header_top, so a toolbar holding some other child view makes
        // that view the header.
        if (toolbar != null) {
            headerTop = toolbar.getChildAt(0);
            if (headerTop == null) {
                headerTop = mInflater.inflate(R.layout.public_header_top, null);
                toolbar.addView(headerTop);
            }
        } else {
            actionBar = getSupportActionBar();
            if (actionBar == null) {
                // 如果当前Activity没有ActionBar
                super.setSupportActionBar(new Toolbar(this));
                actionBar = getSupportActionBar();
            }
            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(true);
                // Reusing an existing custom view keeps a second call from replacing the header
                // and orphaning the views already cached in the fields.
                if (actionBar.getCustomView() == null) {
                    headerTop = mInflater.inflate(R.layout.public_header_top, null);
                    actionBar.setCustomView(headerTop);
                } else {
                    headerTop = actionBar.getCustomView();
                }
                // Zero elevation removes the shadow under the bar.
                actionBar.setElevation(0);
            }
        }
        // With no header found, every header field stays null; setTitleImg, goBackEnable(false),
        // setStatusBackgroundColorRes and setActionBarLine dereference them without a check.
        if (headerTop != null) {
            tvHeaderTitle = (TextView) headerTop.findViewById(R.id.tvHeaderTitle);
            ivHeaderTitle = (ImageView) headerTop.findViewById(R.id.ivHeaderTitle);
            llHeaderCenter = (LinearLayout) headerTop.findViewById(R.id.llHeaderCenter);
            llHeaderLeft = (LinearLayout) headerTop.findViewById(R.id.llHeaderLeft);
            llHeaderRight = (LinearLayout) headerTop.findViewById(R.id.llHeaderRight);

            tvHeaderLeft = (TextView) headerTop.findViewById(R.id.tvHeaderLeft);
            ibHeaderLeft = (ImageView) headerTop.findViewById(R.id.ibHeaderLeft);
            tvHeaderRight = (TextView) headerTop.findViewById(R.id.tvHeaderRight);
            ibHeaderRight = (ImageView) headerTop.findViewById(R.id.ibHeaderRight);

            vHeaderLine = (View) headerTop.findViewById(R.id.vHeaderLine);
        }
    }

    /**
     * 获取View角标（0，0）所在的Activity内容区域，是否沉浸模式都可以使用
     */
    public View getContentView() {
        // Returns the root view of the layout given to setContentView, the first child of the
        // window content frame; getChildAt gives null if no layout has been set.
        ViewGroup viewGroup = (ViewGroup) findViewById(getWindow().ID_ANDROID_CONTENT);
        return viewGroup.getChildAt(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before abStyle is read, because DEFAULT is null until getInstance has built the
        // styles.
        ActionBarStyle.getInstance(this.getApplicationContext());
        // The style is only stored here; colors and icons are applied when setActionBarStyle runs.
        abStyle = ActionBarStyle.DEFAULT;
        initActionBar(null);
        $.getFixStatusHeightPx(this);
        init();
    }

    private void init() {
        // Every getPrefs overload reads this field, so none of them may run before init.
        this.context = this.getApplicationContext();
        this.ac_context = this;

        // The default preferences file is named after the package, for example
        // "com.zalvovan.cliffordapps.app".
        mSharedPreferencesName = this.context.getPackageName();
        mSharedPreferences = getPrefs(mSharedPreferencesName);

        // The runtime subclass name, for example "MyHomeActivity" when that subclass is running.
        ACTIVITY_NAME = getClass().getSimpleName();
    }

    /**
     * 如果Toolbar存在修改标题时修改Toolbar上的标题
     *
     * @param title
     * @param color
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Lets setTitle on the activity update the custom header title; the null check covers
        // activities whose header was never found.
        super.onTitleChanged(title, color);
        if (tvHeaderTitle != null) {
            tvHeaderTitle.setText(title);
        }
    }

    protected void setActionBarStyle(Context ctx, ActionBarStyle ABStyle) {
        abStyle = ABStyle;
        // Pushes the background color, title color and light-mode flag through
        // setStatusBackgroundColorRes before coloring the side texts.
        setStatusBackgroundColorRes(ctx, abStyle.backgroundColor, abStyle.tvHeaderTitle, abStyle.lightStatusBar);
        if (tvHeaderLeft != null) {
            tvHeaderLeft.setTextColor(abStyle.tvHeaderLeft);
        }
        if (ibHeaderLeft != null) {
            // A zero ibHeaderLeft passes resource 0, which clears the left icon.
            ibHeaderLeft.setImageResource(abStyle.ibHeaderLeft);
        }
        if (tvHeaderRight != null) {
            tvHeaderRight.setTextColor(abStyle.tvHeaderRight);
        }
    }

    /**
     * A positive imgId shows the image at width and height pixels by editing its
     * LinearLayout.LayoutParams, so the title image's parent must be a LinearLayout; zero or
     * negative clears and hides it.
     */
    public ImageView setTitleImg(int imgId, int width, int height) {
        if (imgId > 0) {
            ivHeaderTitle.setImageResource(imgId);
            ivHeaderTitle.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivHeaderTitle.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
        } else {
            ivHeaderTitle.setImageResource(0);
            ivHeaderTitle.setVisibility(View.GONE);
        }
        return ivHeaderTitle;
    }

    /**
     * With icon true, shows goBackId in the left slot with no text and makes a tap call
     * onBackPressed; with icon false, hides the left slot and removes its listener and
     * clickability.
     */
    protected void goBackEnable(boolean icon, int goBackId) {
        if (icon) {
            setActionBarLeftBtn(goBackId, "", 0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            llHeaderLeft.setVisibility(View.GONE);
            llHeaderLeft.setOnClickListener(null);
            llHeaderLeft.setClickable(false);
            llHeaderLeft.setFocusable(false);
        }
    }

    protected void goBackEnable(boolean icon) {
        // Under the default RED style this passes GoBack.ICON_WHITE.
        goBackEnable(icon, abStyle.ibHeaderLeft);
    }

    protected LinearLayout getActionBarLeftView() {
        return llHeaderLeft;
    }

    /**
     * A positive resId shows that drawable, an empty strResId hides the text, and colorId is a
     * color resource id looked up through getResources, unlike the resolved color ints in
     * ActionBarStyle. The slot is made visible and clickable even when both icon and text end up
     * hidden.
     */
    protected LinearLayout setActionBarLeftBtn(int resId, String strResId, int colorId) {
        if (llHeaderLeft != null) {
            if (resId > 0) {
                ibHeaderLeft.setImageResource(resId);
                ibHeaderLeft.setVisibility(View.VISIBLE);
            } else {
                ibHeaderLeft.setImageResource(0);
                ibHeaderLeft.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(strResId)) {
                tvHeaderLeft.setText(strResId);
                tvHeaderLeft.setVisibility(View.VISIBLE);
            } else {
                tvHeaderLeft.setVisibility(View.GONE);
            }
            if (colorId > 0) {
                tvHeaderLeft.setTextColor(getResources().getColor(colorId));
            }
        }
        llHeaderLeft.setClickable(true);
        llHeaderLeft.setFocusable(true);
        llHeaderLeft.setVisibility(View.VISIBLE);
        return llHeaderLeft;
    }

    /**
     * Same inputs as setActionBarLeftBtn, but the container is shown only while its icon or text
     * is visible.
     */
    protected LinearLayout setActionBarRightBtn(int resId, String strResId, int colorId) {
        if (llHeaderRight != null) {
            // A positive resId sets the image and shows the icon; a non-positive resId hides it.
            if (resId > 0) {
                ibHeaderRight.setImageResource(resId);
                ibHeaderRight.setVisibility(View.VISIBLE);
            } else {
                ibHeaderRight.setImageResource(0);
                ibHeaderRight.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(strResId)) {
                tvHeaderRight.setText(strResId);
                tvHeaderRight.setVisibility(View.VISIBLE);
            } else {
                tvHeaderRight.setVisibility(View.GONE);
            }
            if (colorId > 0) {
                tvHeaderRight.setTextColor(getResources().getColor(colorId));
            }
        }
        llHeaderRight.setClickable(true);
        llHeaderRight.setFocusable(true);
        // Example: resId 0 and strResId "" hide both children, so llHeaderRight becomes GONE;
        // resId set with empty text leaves it VISIBLE.
        if (ibHeaderRight.getVisibility() == View.VISIBLE || tvHeaderRight.getVisibility() == View.VISIBLE) {
            llHeaderRight.setVisibility(View.VISIBLE);
        } else {
            llHeaderRight.setVisibility(View.GONE);
        }
        return llHeaderRight;
    }


    /**
     * 设置全屏模式 1
     */
    protected void setFullScreen() {
        // getSupportActionBar is non-null after onCreate, because initActionBar(null) installs a
        // Toolbar when the theme has none.
        getSupportActionBar().hide();//隐藏掉整个ActionBar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * 设置沉浸模式 2
     *
     * @param toolbar
     */
    protected void setImmersiveMode(@Nullable Toolbar toolbar) {
        // Pushes the toolbar down by the pixel value from $.getFixStatusHeightPx and lets the
        // window draw under the status bar; the cast requires the toolbar's parent to be a
        // CollapsingToolbarLayout.
        if (toolbar == null)
            return;
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setMargins(0, $.getFixStatusHeightPx(this), 0, 0);
        toolbar.setLayoutParams(params);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /**
     * 设置沉浸模式 1
     *
     * @param toolbarResId
     */
    protected void setImmersiveMode(@IdRes int toolbarResId) {
        // findViewById must return a Toolbar here, or the cast throws; a missing id gives null and
        // the other overload returns without change.
        setImmersiveMode((Toolbar) findViewById(toolbarResId));
    }

    /**
     * Despite the name, resColor and toopbarTvColor are resolved color ints, and 0 means leave
     * that part unchanged, so fully transparent black cannot be set this way. The header
     * background and title color are set on every API level; only the status bar color needs
     * Lollipop.
     */
    public void setStatusBackgroundColorRes(Context ctx, @ColorInt int resColor, @ColorInt int toopbarTvColor, boolean modeType) {
        // 设置状态栏颜色 5.0才能用
        if (resColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(resColor);
        }
        if (resColor != 0) {
            llHeaderCenter.setBackgroundColor(resColor);
        }
        if (toopbarTvColor != 0) {
            tvHeaderTitle.setTextColor(toopbarTvColor);
        }

        // ctx must be an Activity or the cast throws; modeType is applied even when both colors
        // are 0.
        UI.setStatusBarLightMode((Activity) ctx, modeType);
    }

    /**
     * color goes to setBackgroundResource, so it is a drawable or color resource id, not a color
     * int; alpha runs from 0 (invisible) to 1 (opaque).
     */
    public void setActionBarLine(int color, float alpha) {
        vHeaderLine.setBackgroundResource(color);
        vHeaderLine.setAlpha(alpha);
    }

    //-----------------------------------------------------------------------------------------------------------------------
    public SharedPreferences getPrefs(String name, int mode) {
        // Name and mode go straight to the application context, so the same name gives the same
        // file from any activity.
        return this.context.getSharedPreferences(name, mode);
    }

    public SharedPreferences getPrefs(String name) {
        return this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Uses the package-named file set in init, so this and the other getPrefs overloads must not run
     * before onCreate.
     */
    public SharedPreferences getPrefs() {
        return this.context.getSharedPreferences(mSharedPreferencesName, Context.MODE_PRIVATE);
    }

    /**
     * The overloads differ by argument order: (url) and (url, ct) open WebBroswerActivity, while
     * (ct, url) opens WebActivity. All start from this activity, so no new-task flag is needed.
     */
    public void openUrl(String url) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), WebBroswerActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void openUrl(String url, Context ct) {
        Intent intent = new Intent();
        intent.setClass(ct, WebBroswerActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void openUrl(Context ct, String url) {
        Intent intent = new Intent();
        intent.setClass(ct, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void openPGUrl(String url) {
        Intent intent = new Intent();
        if (url.indexOf("http://") < 0 && url.indexOf("https://") < 0) {
            intent.setClass(getApplicationContext(), PGActivity.class);
            intent.putExtra("uurl", url);
            startActivity(intent);
        } else {
            String userCode = $.getSP("user").getString("userCode", "");
            String passWord = $.getSP("user").getString("passWord", "");
            // Without a stored userCode and passWord the call recurses with the login page, which
            // has no scheme, so the recursion ends after one step in PGActivity.
            if ("".equals(userCode) || "".equals(passWord)) {
                openPGUrl("index/login.html");
            } else {
                Uri uri = Uri.parse(url);
                String query = uri.getQuery();
                if ((query != null) && query.contains("browser=x5")) {
                    intent.setClass(getApplicationContext(), X5WebViewActivity.class);
                } else {
                    intent.setClass(getApplicationContext(), HybridActivity.class);
                }
                intent.putExtra("uurl", url);
                startActivity(intent);
            }
        }


    }


    /**
     * 需要登录，到登录页，登录后跳转到目标跳转页
     *
     * @param ctx
     * @param jump_target  目标跳转页
     * @param targetType   目标跳转类型
     */
    public static void toLogin(Context ctx, String jump_target, int targetType) {
        // The login page gets jump_target and targetType as extras, together with the new-task
        // flag so ctx need not be an activity.
        Intent intent = new Intent();
        intent.setClass(ctx, PGActivity.class);
        intent.putExtra("uurl", "index/login.html");
        intent.putExtra("jump_target", jump_target);
        intent.putExtra("targetType", targetType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);     //设置开在非Activity
        ctx.startActivity(intent);
    }

    /**
     * Static form of openPGUrl for any Context: it checks login with $.isLogin instead of the
     * stored credentials, forwards jump_target and targetType to toLogin, and adds the new-task
     * flag to every start.
     */
    public static void openPGUrl(String url, Context ctx, String jump_target, int targetType) {
        Intent intent = new Intent();
        if (url.indexOf("http://") < 0 && url.indexOf("https://") < 0) {
            intent.setClass(ctx, PGActivity.class);
            intent.putExtra("uurl", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);     //设置开在非Activity
            ctx.startActivity(intent);
        } else {
            if(!$.isLogin()) {
                toLogin(ctx, jump_target, targetType);
                return;
            }
            //-----------------------------------------------------------------------------------------------------------------------
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            if ((query != null) && query.contains("browser=x5")) {
                intent.setClass(ctx, X5WebViewActivity.class);
            } else {
                intent.setClass(ctx, HybridActivity.class);
            }
            intent.putExtra("uurl", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);     //设置开在非Activity
            ctx.startActivity(intent);
        }
    }

    public static void openPGUrl(String url, Context ctx) {
        openPGUrl(url, ctx, "", 0);
    }

    public void tips(String msg) {
        $.toast(msg);
    }

    public Context getContext() {
        // Returns the application context stored by init, not this activity; null before onCreate.
        return context;
    }

    //-----------------------------------------------------------------------------------------------------------------------
    public static final String RELOGIN_ACTION_BR = "swewqwe";
    /**
     * True only between onResume and the first handled broadcast, so at most one relogin is
     * handled per resume.
     */
    private volatile boolean isOpenReceiver = false;
    public BroadcastReceiver reloginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isOpenReceiver) return;
            // Cleared before any work, so a second broadcast arriving before the next onResume is
            // ignored.
            isOpenReceiver = false;
            Activity act = (Activity) context;
            try {
                String last_date = intent.getStringExtra("last_date");
                // MyHomeActivity hands the relogin to PhoneGapPlugins.reLogout with the last_date
                // extra; other activities start HomeTabActivity unless they are it or sit inside
                // it as a child, in which case nothing happens.
                if (act instanceof MyHomeActivity) {
                    PhoneGapPlugins.reLogout(CommonActivity.this, last_date);
                } else {
                    if (act.getParent() instanceof HomeTabActivity || act instanceof HomeTabActivity) {
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setClass(context, HomeTabActivity.class);
                        intent1.putExtra("last_date", last_date);
                        // The boolean extra key is the same text as RELOGIN_ACTION_BR.
                        intent1.putExtra("swewqwe", true);
                        // CLEAR_TOP reuses a HomeTabActivity already in the task and finishes the
                        // activities above it.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //-----------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
        // Set before registering so the first broadcast after the receiver goes live is handled.
        isOpenReceiver = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RELOGIN_ACTION_BR);
        // From API 33 the receiver is registered as not exported, so only broadcasts sent from
        // inside this app reach it; below that, the manifest's signature permission does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(reloginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(reloginReceiver, intentFilter, getPackageName() + ".permission.RELOGIN", null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOpenReceiver = false;
        // Unregisters the same receiver instance registered in onResume; the two calls pair on
        // every pause and resume.
        unregisterReceiver(reloginReceiver);
    }
    //-----------------------------------------------------------------------------------------------------------------------

    public void initJdHeadView() {
        // Sets up the jd_head_top header when the layout has one: the back area finishes the
        // activity, and the header is grown by the status bar amount.
        View jdHeadTop = findViewById(R.id.jd_head_top);
        if (jdHeadTop != null) {
            TextView head_title = (TextView) jdHeadTop.findViewById(R.id.tv_jd_head_top_title);
            TextView head_right = (TextView) jdHeadTop.findViewById(R.id.tv_jd_head_top_right);
            View back = jdHeadTop.findViewById(R.id.ll_back);
            if (back != null) {
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            // Uses ac_context because the helper takes an Activity; a zero result leaves the
            // header as laid out.
            int h = $.getFixStatusHeightPx((Activity) ac_context);
            if (h != 0) {
                // Example: a 48 px header with h = 24 becomes 72 px with 24 px top padding,
                // keeping 48 px for content; each call adds h again, so call it once per layout,
                // and the header's height must be a fixed pixel size.
                jdHeadTop.getLayoutParams().height += h;
                jdHeadTop.setPadding(0, h, 0, 0);
            }
        }
    }

}
