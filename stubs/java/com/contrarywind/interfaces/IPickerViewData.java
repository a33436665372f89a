/*
 * Stand-in for com.contrarywind (the wheel part of Android-PickerView 4.x), which is not served in
 * a usable form. An item that gives its own text for a picker column.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
