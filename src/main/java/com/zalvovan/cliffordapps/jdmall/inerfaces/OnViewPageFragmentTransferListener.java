/*
 * Two callbacks with no arguments, for resume and pause notices. The interface does not enforce
 * any call order.
 */
package com.zalvovan.cliffordapps.jdmall.inerfaces;

public interface OnViewPageFragmentTransferListener {
    void OnViewPageFragmentResume();
    void OnViewPageFragmentPause();
}
