/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which is not served in a usable form.
 * A linked picker of one to three NumberPicker columns: the second column lists options2 of the
 * first column's choice, the third lists options3 of the first two choices. An item shows
 * getPickerViewText() when it is an IPickerViewData, else toString(), followed by its column's
 * label.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;
    private int option1;
    private int option2;
    private int option3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        option1 = options.option1;
        option2 = options.option2;
        option3 = options.option3;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        pickersLayout.removeAllViews();
        picker1 = addColumn();
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option1 = newVal;
                refresh();
            }
        });
        picker2 = null;
        picker3 = null;
        if (options2Items != null) {
            picker2 = addColumn();
            picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    option2 = newVal;
                    refresh();
                }
            });
        }
        if (options3Items != null) {
            picker3 = addColumn();
            picker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    option3 = newVal;
                }
            });
        }
        refresh();
    }

    /** Fills every column from the current choices, keeping each index inside its list. */
    private void refresh() {
        option1 = clamp(option1, options1Items);
        setColumn(picker1, texts(options1Items, mPickerOptions.label1), option1);
        if (picker2 != null) {
            List<T> items2 = itemAt(options2Items, option1);
            option2 = clamp(option2, items2);
            setColumn(picker2, texts(items2, mPickerOptions.label2), option2);
        }
        if (picker3 != null) {
            List<T> items3 = itemAt(itemAt(options3Items, option1), option2);
            option3 = clamp(option3, items3);
            setColumn(picker3, texts(items3, mPickerOptions.label3), option3);
        }
    }

    private static <E> List<E> itemAt(List<List<E>> lists, int index) {
        if (lists == null || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    private static int clamp(int index, List<?> items) {
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private static String[] texts(List<?> items, String label) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
            texts[i] = label == null ? text : text + label;
        }
        return texts;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1,
                    picker2 != null ? option2 : 0, picker3 != null ? option3 : 0, null);
        }
    }
}
