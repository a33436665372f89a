/*
 * One callback reporting which MyDialog button was clicked, by index.
 */
package com.zalvovan.cliffordapps.inter;

/**
 * Button click of the MyDialog dialogs: 0 = left, 1 = right, 2 = the single button.
 */
public interface IDialog {
    void click(int index);
}
