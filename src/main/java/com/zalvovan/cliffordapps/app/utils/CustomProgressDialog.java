/*
 * Only supplies the app's theme and layout to the education module's dialog. Build it with
 * createDialog, because the plain constructor sets no layout.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;
import android.view.Gravity;

import com.zalvovan.cliffordapps.app.R;

/**
 * The app's loading dialog: the education module's CustomProgressDialog (spinner and one line of
 * text, setMessage) with the app's style and layout.
 */
public class CustomProgressDialog extends com.zalvovan.education.wiget.CustomProgressDialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.custom_progress_dialog);
        // getWindow() is non-null here because a Dialog creates its window in its constructor.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }
}
