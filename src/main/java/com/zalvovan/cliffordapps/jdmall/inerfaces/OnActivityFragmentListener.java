/*
 * Callback contract through which one component hands a Throwable error to another.
 */
package com.zalvovan.cliffordapps.jdmall.inerfaces;

public interface OnActivityFragmentListener {

    void OnErrorListener(Throwable error);
}
