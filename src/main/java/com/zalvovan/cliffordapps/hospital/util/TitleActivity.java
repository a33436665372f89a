/*
 * Base activity that wraps each subclass screen in a shared title bar layout. onCreate inflates
 * that frame once through the superclass setContentView. The overridden setContentView methods
 * then put subclass content inside its content frame instead of replacing the window. Title text
 * and the left and right controls are exposed through protected methods, and clicks are routed by
 * id to onBackward and onForward, which subclasses override.
 */
package com.zalvovan.cliffordapps.hospital.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;

/**
 * actionbar封装类
 * 用于全局actionbar显示
 */
public class TitleActivity extends Activity implements View.OnClickListener {

    /**
     * 判断注册处切换是否成功的标识符
     */
    public static String registerUserId = "";

    private FrameLayout mContentLayout;
    private TextView mTitleTextView;
    private Button mBackwardbButton;
    private ImageView mForwardImageView;
    private Button mForwardButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 基类统一去掉titlebar
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        // Runs after setTheme so the views inflated in setupViews pick up that theme; subclasses
        // must call super.onCreate before their own setContentView, because mContentLayout is null
        // until this runs.
        setupViews();
    }

    /**
     * 设置view并获得对象
     */
    private void setupViews() {
        // The super call is required, because the overridden setContentView would add this frame
        // into mContentLayout, which is still null at this point.
        super.setContentView(R.layout.activity_title);

        // The title id is taken from another package's R class, unlike the other views.
        mTitleTextView = (TextView) findViewById(com.chinaums.pppay.R.id.text_title);
        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
        mBackwardbButton = (Button) findViewById(R.id.button_backward);
        mForwardButton = (Button) findViewById(R.id.button_forward);
        mForwardImageView = (ImageView) findViewById(R.id.img_forward);
    }

    /**
     * 左侧返回按钮显示和监听
     * @param rsId
     * 名称
     * @param visibility
     * true显示，false隐藏
     */
    protected void showBackwardView(int rsId, boolean visibility) {
        if (mBackwardbButton != null) {
            if (visibility) {
                mBackwardbButton.setText(rsId);
                mBackwardbButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the bar, whereas the forward image is
                // hidden with GONE and gives its space up.
                mBackwardbButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 显示右侧文字
     * @param resId
     * @param visibility
     * true显示，false隐藏
     */
    protected void showForwardView(int resId, boolean visibility) {
        if (mForwardButton != null) {
            if (visibility) {
                mForwardButton.setVisibility(View.VISIBLE);
                mForwardButton.setText(resId);
            } else {
                mForwardButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 显示右侧图片
     * @param drawableId
     * @param visibility
     * true显示，false隐藏
     */
    protected void showForwardDrawableView(int drawableId, boolean visibility) {
        if (mForwardImageView != null) {
            if (visibility) {
                mForwardImageView.setVisibility(View.VISIBLE);
                mForwardImageView.setBackgroundResource(drawableId);
            } else {
                mForwardImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * By default this closes the screen; subclasses override it to change the back action.
     */
    protected void onBackward(View v) {
        finish();
    }

    /**
     * 右侧监听，根据添加view的id来调用
     * @param v
     */
    protected void onForward(View v) {
        // By default this shows a long toast; subclasses override it for the right-side action.
        Toast.makeText(this, "点击提交", Toast.LENGTH_LONG).show();
    }

    /**
     * 设置title
     * @param id
     */
    @Override
    public void setTitle(int id) {
        // Writes straight to the bar's text view, so setupViews must already have run.
        mTitleTextView.setText(id);
    }

    /**
     * 设置title
     * @param text
     */
    @Override
    public void setTitle(CharSequence text) {
        mTitleTextView.setText(text);
    }

    /**
     * 设置字体颜色
     * @param color
     */
    @Override
    public void setTitleColor(int color) {
        mTitleTextView.setTextColor(color);
    }

    /**
     * 设置显示内容
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        // Clearing the frame first makes each call replace earlier content instead of stacking it;
        // onContentChanged is called by hand because the window's own content view does not
        // change.
        mContentLayout.removeAllViews();
        View.inflate(this, layoutResID, mContentLayout);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        onContentChanged();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, params);
        onContentChanged();
    }

    /**
     * 单击事件的统一处理
     */
    @Override
    public void onClick(View v) {
        // The forward button and the forward image both lead to onForward; any other id is
        // ignored.
        switch (v.getId()) {
        case R.id.button_backward:
            onBackward(v);
            break;
        case R.id.button_forward:
            onForward(v);
            break;
        case R.id.img_forward:
            onForward(v);
            break;
        default:
            break;
        }
    }

}
