/*
 * Callback that hands an activity result's request code, result code and intent to a listener.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Intent;

public interface OnTabActivityResultListener {

    void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
