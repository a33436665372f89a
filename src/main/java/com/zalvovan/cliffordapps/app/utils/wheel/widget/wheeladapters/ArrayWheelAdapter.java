/*
 * Adapts a plain array to WheelAdapter, turning each element into its toString() text and
 * measuring the longest one for WheelView's width.
 */
package com.zalvovan.cliffordapps.app.utils.wheel.widget.wheeladapters;

import android.content.Context;

import com.zalvovan.cliffordapps.time.WheelAdapter;

/**
 * 数组做数据的滚轮适配器：第 i 项显示 items[i].toString()。
 * 文字由 WheelView 自己画，context 不需要保留。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indices give null, which WheelView skips when drawing.
        if (index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        // A null element shows as an empty row, so positions still line up with the array.
        return item == null ? "" : item.toString();
    }

    @Override
    public int getMaximumLength() {
        // Null elements are ignored, and an empty array gives 0.
        int max = 0;
        for (T item : items) {
            if (item != null) {
                max = Math.max(max, item.toString().length());
            }
        }
        return max;
    }
}
