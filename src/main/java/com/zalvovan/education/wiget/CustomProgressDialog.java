/*
 * Shows a loading dialog made of a spinner and one line of text. Use createDialog, which applies
 * the progress theme and layout and centers the window. setMessage finds the text view in that
 * layout and returns the dialog so calls can be chained.
 */
package com.zalvovan.education.wiget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.education.R;

/**
 * 加载中对话框：转圈加一行文字
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.zhjy_progress_dialog);
        dialog.setContentView(R.layout.zhjy_dialog_progress);
        // Sets gravity on the window's attributes object directly, without calling setAttributes.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    /**
     * 设置提示文字，空时不显示文字
     */
    public CustomProgressDialog setMessage(String msg) {
        TextView tvMsg = (TextView) findViewById(R.id.zhjy_progress_msg);
        // With no content view set, for example when the public constructor is used without
        // createDialog, the view is missing and the message is ignored.
        if (tvMsg != null) {
            tvMsg.setText(msg);
            // Empty or null text hides the line, so only the spinner shows.
            tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        }
        return this;
    }
}
