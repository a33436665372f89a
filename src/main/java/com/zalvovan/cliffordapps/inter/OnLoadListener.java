/*
 * One callback for the list reaching its end, where more rows can load.
 */
package com.zalvovan.cliffordapps.inter;

/**
 * Called by AutoBottomLoadListView when the list is scrolled to its end.
 */
public interface OnLoadListener {
    void onLoad();
}
