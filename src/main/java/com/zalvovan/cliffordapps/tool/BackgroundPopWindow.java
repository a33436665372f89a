/*
 * Shows a full-screen popup with a translucent dark background, centred over a given anchor view,
 * to dim whatever lies behind other UI. The Context and the anchor view are fixed at construction.
 * Each show() inflates the layout and creates a new PopupWindow, and setFocusable and dimiss act
 * on the most recently created window.
 */
package com.zalvovan.cliffordapps.tool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.inter.IBackground;

/**
 * 实现的接口是IBackground
 * BackgroundPopWindow是用来实现在使用popWidow时的下部背景，使其变成灰色
 * 这翻译为中文就是背景
 */
public class BackgroundPopWindow implements IBackground {
    //创建一个PopWindow
    private PopupWindow popupWindow;
    private Context context;
    //这个是弹窗显示时的辅助视图
    private View motherView;

    private BackgroundPopWindow(){}
    //类实例化对象的时候，需要传入视图和当前窗体的Context
    public BackgroundPopWindow(Context context, View motherView) {
        this.context = context;
        this.motherView = motherView;
    }

    //显示PopWindow
    @Override
    public void show() {
        //实例化小窗体
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_background ,null);
        // The final true makes the window focusable, so it takes touch and key focus from the
        // screen beneath it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ,true);

        //设置半透明的背景
        ColorDrawable cd = new ColorDrawable(0x90000000);
        popupWindow.setBackgroundDrawable(cd);
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.anim_backbround);
        //窗体显示在中央
        popupWindow.showAtLocation(motherView, Gravity.CENTER, 0, 0);
    }
    //设置是否使其背景色相应
    public void setFocusable(boolean flag){
        // Before show() no window exists yet, so the call is silently ignored.
        if (popupWindow!=null) {
            popupWindow.setFocusable(flag);
        }
    }

    //窗体消失
    @Override
    public void dimiss() {
        // Precondition: show() must have run first, because the popup is only created there.
        popupWindow.dismiss();
    }
}
