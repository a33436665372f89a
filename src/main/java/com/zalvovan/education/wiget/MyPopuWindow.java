/*
 * A PopupWindow that focuses the given EditText and opens the soft keyboard for it once shown, and
 * hides the keyboard before it closes. The Context is used only to reach the input method service.
 */
package com.zalvovan.education.wiget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * 底部输入框弹窗：显示时弹出键盘，关闭时收起键盘
 */
public class MyPopuWindow extends PopupWindow {

    private final EditText editText;
    private final Context context;

    public MyPopuWindow(View contentView, int width, int height, EditText editText, Context context) {
        // The last argument makes the window focusable, which the EditText needs in order to take
        // keyboard input.
        super(contentView, width, height, true);
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        editText.requestFocus();
        // The keyboard request waits 100 ms, giving the newly shown window time to attach and take
        // focus first.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 100);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the EditText's window token is still
        // valid.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
