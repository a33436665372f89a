/*
 * Base fragment that builds a header bar and exposes helpers to style it. initActionBar inflates
 * the header layout into a given container, stores its views in the public fields and makes sure
 * the ActionBarStyle presets exist. It must run before the left and right button setters,
 * setStatusBackgroundColorRes or setActionBarLine, because those use the fields it fills.
 * ActionBarStyle holds two preset styles, WHITE and RED, built once on the first getInstance call
 * with colors resolved from that call's Context.
 */
package com.zalvovan.cliffordapps.jdmall.frament;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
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
import com.zalvovan.cliffordapps.app.utils.UI;

/**
 * 标题栏 actionbar theme
 */
public class ThemeBarFragment extends BaseFragment {


    /**
     * 左侧返回 白 灰 红
     */
    protected static class GoBack {
        /**
         * Back-icon drawable ids; the WHITE preset uses the gray icon and the RED preset the white
         * one.
         */
        public static int ICON_WHITE = R.drawable.icon_back_white;
        public static int ICON_RED = R.drawable.icon_nav_back_red;
        public static int ICON_GRAY = R.drawable.icon_nav_back_gray;
    }

    /**
     * These stay null until initActionBar has run.
     */
    public LinearLayout llHeaderLeft;
    public LinearLayout llHeaderRight;
    public TextView tvHeaderTitle;
    public View vHeaderLine;
    public TextView tvHeaderLeft;
    public TextView tvHeaderRight;
    public ImageView ibHeaderLeft;
    public ImageView ibHeaderRight;
    public ImageView ivHeaderTitle;
    public LinearLayout llHeaderCenter;

    public Application application;

    /**
     * actionBarTheme 白色或者红色相关样式
     */
    protected static class ActionBarStyle {
        /**
         * Null until the first getInstance call; DEFAULT then refers to the same object as RED.
         */
        public static ActionBarStyle WHITE;
        public static ActionBarStyle RED;
        public static ActionBarStyle DEFAULT;
        /**
         * Non-null once the presets are built; getInstance returns it, but its own fields keep
         * their defaults, so styling values are read from WHITE or RED.
         */
        private static ActionBarStyle instance;

        /**
         * 状态栏是否使用浅色模式
         */
        public boolean lightStatusBar = false;
        /**
         * header背景颜色
         */
        public int backgroundColor = 0;
        /**
         * header 左侧文字颜色
         */
        public int tvHeaderLeft = 0;
        /**
         * header 左侧按钮资源id
         */
        public int ibHeaderLeft = 0;
        /**
         * header 标题icon
         */
        public int ivHeaderTitle = 0;
        /**
         * header 标题文字颜色
         */
        public int tvHeaderTitle = 0;
        /**
         * header 右侧文字颜色
         */
        public int tvHeaderRight = 0;
        /**
         * header 右侧图片资源id
         */
        public int ibHeaderRight = 0;

        /**
         * Only the first call builds the presets; later calls ignore their context, so colors stay
         * as that first context resolved them.
         */
        public static ActionBarStyle getInstance(Context context) {

            if (instance == null) {

                instance = new ActionBarStyle();

                // Light status bar, white background, gray back icon and black left, title and
                // right text, using colors from other modules' resource classes.
                WHITE = new Builder().setLightStatusBar(true)
                        .setBackgroundColor(
                                ContextCompat.getColor(context, com.chinaums.pppay.R.color.white))
                        .setIbHeaderLeft(GoBack.ICON_GRAY)
                        .setTvHeaderLeft(
                                ContextCompat.getColor(context, com.chinaums.pppay.R.color.black))
                        .setTvHeaderTitle(
                                ContextCompat.getColor(context, com.chinaums.pppay.R.color.black))
                        .setTvHeaderRight(
                                ContextCompat.getColor(context, com.chinaums.pppay.R.color.black))
                        .build();

                RED = new Builder().setLightStatusBar(false)
                        .setBackgroundColor(ContextCompat.getColor(context,
                                com.zalvovan.education.R.color.red_10000))
                        .setIbHeaderLeft(GoBack.ICON_WHITE)
                        .setTvHeaderLeft(
                                ContextCompat.getColor(context, com.chinaums.pppay.R.color.white))
                        .setTvHeaderTitle(
                                ContextCompat.getColor(context, com.chinaums.pppay.R.color.white))
                        .setTvHeaderRight(
                                ContextCompat.getColor(context, com.chinaums.pppay.R.color.white))
                        .build();

                // DEFAULT is an alias of RED, so changing one changes the other.
                DEFAULT = RED;
            }
            return instance;

        }

        public static class Builder {

            /**
             * Every setter writes into this one object and build returns it as is, so a Builder
             * built twice yields the same instance, and setting a value after build changes the
             * style already built.
             */
            ActionBarStyle builder = new ActionBarStyle();

            public ActionBarStyle build() {
                return builder;
            }

            /**
             * 状态栏设置
             */
            public Builder setLightStatusBar(boolean lightStatusBar) {
                builder.lightStatusBar = lightStatusBar;
                return this;
            }

            /**
             * 设置背景颜色
             */
            public Builder setBackgroundColor(int backgroundColor) {
                builder.backgroundColor = backgroundColor;
                return this;
            }

            /**
             * 设置左侧文字颜色
             */
            public Builder setTvHeaderLeft(int tvHeaderLeft) {
                builder.tvHeaderLeft = tvHeaderLeft;
                return this;
            }

            /**
             * 设置左侧图片资源id
             */
            public Builder setIbHeaderLeft(int ibHeaderLeft) {
                builder.ibHeaderLeft = ibHeaderLeft;
                return this;
            }

            /**
             * 设置中间图片资源id
             */
            public Builder setIvHeaderTitle(int ivHeaderTitle) {
                builder.ivHeaderTitle = ivHeaderTitle;
                return this;
            }

            /**
             * 设置标题的颜色
             */
            public Builder setTvHeaderTitle(int tvHeaderTitle) {
                builder.tvHeaderTitle = tvHeaderTitle;
                return this;
            }

            /**
             * 设置右侧标题文字颜色
             */
            public Builder setTvHeaderRight(int tvHeaderRight) {
                builder.tvHeaderRight = tvHeaderRight;
                return this;
            }

            /**
             * 设置右侧图片Id
             */
            public Builder setIbHeaderRight(int ibHeaderRight) {
                builder.ibHeaderRight = ibHeaderRight;
                return this;
            }

        }
    }

    /**
     * Puts the status bar out of light mode, inflates the header with no parent, and adds it as
     * the first child of rlHeader; mContext must be an Activity.
     */
    protected void initActionBar(ViewGroup rlHeader) {

        // 初始化 状态栏
        UI.setStatusBarLightMode((Activity) mContext,false);

        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout_ attributes of the header's root are not applied;
        // rlHeader gives it default layout params on addView.
        View rootView = inflater.inflate(R.layout.public_jd_header_top, null);
        if (rootView != null) {
            tvHeaderTitle = (TextView) rootView.findViewById(R.id.tvHeaderTitle);
            ivHeaderTitle = (ImageView) rootView.findViewById(R.id.ivHeaderTitle);
            llHeaderCenter = (LinearLayout) rootView.findViewById(R.id.llHeaderCenter);
            llHeaderLeft = (LinearLayout) rootView.findViewById(R.id.llHeaderLeft);
            llHeaderRight = (LinearLayout) rootView.findViewById(R.id.llHeaderRight);
            tvHeaderLeft = (TextView) rootView.findViewById(R.id.tvHeaderLeft);
            ibHeaderLeft = (ImageView) rootView.findViewById(R.id.ibHeaderLeft);
            tvHeaderRight = (TextView) rootView.findViewById(R.id.tvHeaderRight);
            ibHeaderRight = (ImageView) rootView.findViewById(R.id.ibHeaderRight);
            vHeaderLine = rootView.findViewById(R.id.vHeaderLine);

            // Called only so the presets exist; the returned object is not used.
            ActionBarStyle.getInstance(mContext);
        }

        rlHeader.addView(rootView, 0);
    }

    protected LinearLayout getActionBarLeftView() {
        return llHeaderLeft;
    }

    /**
     * A positive ibresId shows that icon and 0 hides it; an empty or null str hides the text;
     * tvResId is a color resource id applied only when positive. For example, (GoBack.ICON_RED,
     * null, 0) shows the icon alone with the text gone.
     */
    protected LinearLayout setActionBarLeftBtn(int ibresId, String str, int tvResId) {
        if (llHeaderLeft != null) {
            if (ibresId > 0) {
                ibHeaderLeft.setImageResource(ibresId);
                ibHeaderLeft.setVisibility(View.VISIBLE);
            } else {
                ibHeaderLeft.setImageResource(0);
                ibHeaderLeft.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(str)) {
                tvHeaderLeft.setText(str);
                tvHeaderLeft.setVisibility(View.VISIBLE);
            } else {
                tvHeaderLeft.setVisibility(View.GONE);
            }

            if (tvResId > 0) {
                tvHeaderLeft.setTextColor(getResources().getColor(tvResId));
            }
        }

        // The container is made visible and clickable whatever was passed, so a call with no icon
        // and no text still leaves an empty tappable area.
        llHeaderLeft.setClickable(true);
        llHeaderLeft.setFocusable(true);
        llHeaderLeft.setVisibility(View.VISIBLE);

        return llHeaderLeft;
    }

    /**
     * Unlike the left version, a positive ibresId sets the image but keeps the icon's current
     * visibility; 0 clears and hides it.
     */
    protected LinearLayout setActionBarRightBtn(int ibresId, String str, int tvResId) {
        if (llHeaderRight != null) {
            if (ibresId > 0) {
                ibHeaderRight.setImageResource(ibresId);
            } else {
                ibHeaderRight.setImageResource(0);
                ibHeaderRight.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(str)) {
                tvHeaderRight.setText(str);
                tvHeaderRight.setVisibility(View.VISIBLE);
            } else {
                tvHeaderRight.setVisibility(View.GONE);
            }

            if (tvResId > 0) {
                tvHeaderRight.setTextColor(getResources().getColor(tvResId));
            }
        }

        llHeaderRight.setClickable(true);
        llHeaderRight.setFocusable(true);
        // The container's visibility follows its children: with ibresId 0 and an empty str, both
        // are gone and so is the container.
        if (ibHeaderRight.getVisibility() == View.VISIBLE
                || tvHeaderRight.getVisibility() == View.VISIBLE) {
            llHeaderRight.setVisibility(View.VISIBLE);
        } else {
            llHeaderRight.setVisibility(View.GONE);
        }

        return llHeaderRight;
    }

    /**
     * Both colors are used as color values, not resource ids, and 0 means leave unchanged. The
     * window colored is mContext's, while light mode is set on mTargetActivity.
     */
    public void setStatusBackgroundColorRes(Context mTargetActivity, int backgroundcolor,
                                            int titleColor, boolean lightStatusBar) {

        // setStatusBarColor exists only from API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set on the window.
        if (backgroundcolor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity) mContext).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(backgroundcolor);
        }

        if (backgroundcolor != 0) {
            llHeaderCenter.setBackgroundColor(backgroundcolor);
        }

        if (titleColor != 0) {
            tvHeaderTitle.setTextColor(titleColor);
        }

        UI.setStatusBarLightMode((Activity) mTargetActivity, lightStatusBar);
    }

    /**
     * 设置头部分隔线
     */
    public void setActionBarLine(int color, float alpha) {
        // color is a resource id passed to setBackgroundResource, and alpha runs from 0
        // (invisible) to 1 (opaque).
        vHeaderLine.setBackgroundResource(color);
        vHeaderLine.setAlpha(alpha);
    }
}
