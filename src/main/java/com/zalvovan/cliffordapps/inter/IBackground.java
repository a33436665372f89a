/*
 * Callback pair that turns a popup's dimmed background on with show and off with dimiss.
 */
package com.zalvovan.cliffordapps.inter;

/**
 * The dimmed background shown behind a popup window.
 */
public interface IBackground {
    void show();

    void dimiss();
}
