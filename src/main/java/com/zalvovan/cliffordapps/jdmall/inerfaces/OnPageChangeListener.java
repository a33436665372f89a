/*
 * A single callback with no arguments that signals a page scroll and carries no position data.
 */
package com.zalvovan.cliffordapps.jdmall.inerfaces;

public interface OnPageChangeListener {
    void onPageScrolled();
}
