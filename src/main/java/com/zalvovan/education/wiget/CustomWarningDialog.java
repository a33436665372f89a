/*
 * Gives the education module its own dialog type, adding nothing beyond CWarningDialog's
 * constructor.
 */
package com.zalvovan.education.wiget;

import android.content.Context;

import com.zalvovan.cliffordapps.view.CWarningDialog;

/**
 * 教育模块的提示对话框，与 CWarningDialog 相同（内容、确定/取消、OnClickDialogListeners）
 */
public class CustomWarningDialog extends CWarningDialog {

    public CustomWarningDialog(Context context) {
        super(context);
    }
}
