package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * Gives a view a look that follows its selected state (view.setSelected).
 */
public class SelectorUtil {

    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] OTHER = {};

    /**
     * Text colour: selectedColor (a colour resource) while selected, normalColor otherwise.
     */
    public static void addSelectorColorSelect(Context context, int normalColor, int selectedColor, TextView textView) {
        ColorStateList colors = new ColorStateList(new int[][]{SELECTED, OTHER},
                new int[]{ContextCompat.getColor(context, selectedColor), ContextCompat.getColor(context, normalColor)});
        textView.setTextColor(colors);
    }

    /**
     * Background: the selectedDrawable resource while selected (the action can be taken), the
     * normalDrawable one otherwise.
     */
    public static void addSelectorDrawableEnable(Context context, int normalDrawable, int selectedDrawable, View view) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(SELECTED, ContextCompat.getDrawable(context, selectedDrawable));
        drawable.addState(OTHER, ContextCompat.getDrawable(context, normalDrawable));
        view.setBackground(drawable);
    }
}
