package com.zalvovan.cliffordapps.app.utils;

import com.zalvovan.cliffordapps.app.utils.customview.CustomProgressDoalog;

/**
 * The loading dialog shared by all screens: the same one dialog as customview.CustomProgressDoalog
 * (startProgressDialog, stopProgressDialog, progressDialog).
 */
public class UseCustomProgress extends CustomProgressDoalog {

    /**
     * Closes the dialog at once, not after a background round as stopProgressDialog does, and
     * clears it so the next start builds a new one.
     */
    public static void stopProgressDialog2() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
