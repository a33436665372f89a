/*
 * Builds, styles and shows two ready-made dialogs, and passes their button clicks to an
 * OnDialogUtilListener. Each factory shows the dialog before returning it. The button handlers
 * only call the listener and never close the dialog, so the caller closes it through the returned
 * reference.
 */
package com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey_service;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalvovan.cliffordapps.app.R;

public class DialogUtil {

    //添加住户dialog
    public static Dialog IkeyBindDialog(Context context, final OnDialogUtilListener onDialogUtilListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ikey_bind, null);
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);

        View ensure = view.findViewById(R.id.ikey_dialog_ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDialogUtilListener.ensure();
            }
        });

        View cancel = view.findViewById(R.id.ikey_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDialogUtilListener.cancel();
            }
        });

        // Window size is set before show() so the dialog first appears at that size.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(layoutParams);

        dialog.show();

        // Touches outside do not close the dialog; cancelling it some other way still dismisses it
        // through the listener below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        return dialog;
    }


    /**
     * First-login dialog with a single button that calls only ensure, so the listener's cancel is
     * never called from here. Unlike the bind dialog, it fills the window and leaves outside-touch
     * cancelling unchanged.
     */
    public static Dialog isIkeyFirstDialog(Context context, final OnDialogUtilListener onDialogUtilListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ikey_firstlogin, null);
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);

        View bt = view.findViewById(R.id.ikey_firstloginBtn);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogUtilListener.ensure();
            }
        });

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
        dialog.onWindowAttributesChanged(layoutParams);

        dialog.show();

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        return dialog;
    }


    //dialog按钮监听
    public interface OnDialogUtilListener {

        void ensure();

        void cancel();
    }

}
