/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which is not served in a usable form.
 * Called when the options picker's submit button is pressed, with the chosen index of each column
 * (0 for a column that is not shown).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
