/*
 * Keeps one static progress dialog shared by all callers. It is created on the first start and
 * reused by later starts with new message text. stopProgressDialog dismisses it by way of an
 * xUtils task, while dismissProgressDialog does so at once. Both clear the field.
 */
package com.zalvovan.cliffordapps.app.utils.customview;

import android.content.Context;

import com.zalvovan.cliffordapps.app.utils.CustomProgressDialog;

import org.xutils.common.task.AbsTask;
import org.xutils.x;

public class CustomProgressDoalog {
    /**
     * Bound to the context of the call that created it. A later start from another context still
     * reuses this instance until the field is cleared.
     */
    public static CustomProgressDialog progressDialog = null;
    /**
     * 显示Progress弹出框.
     *
     * @param context the context
     */
    public static void startProgressDialog(Context context, String masg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.setMessage(masg);
        // Touches outside the dialog leave it showing.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 关闭Progress弹出框.
     */
    public static void stopProgressDialog() {

        // The dismissal runs in onSuccess after an empty background step, so it happens later than
        // this call. A start made in between reuses the same instance and is closed by it.
        x.task().start(new AbsTask<Object>() {
            @Override
            protected void onSuccess(Object o) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {

            }

            @Override
            protected Object doBackground() throws Throwable {
                return null;
            }
        });
    }

    /**
     * 关闭Progress弹出框.
     */
    public static void dismissProgressDialog() {

        // Unlike stopProgressDialog, this dismisses inline. It also clears the field, so the next start builds a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
