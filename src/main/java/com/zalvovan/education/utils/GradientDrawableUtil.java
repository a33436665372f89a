/*
 * Colors a TextView's text and gives it a rounded outline in the same color, reusing that outline
 * once the view is marked.
 */
package com.zalvovan.education.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

public class GradientDrawableUtil {
    public static void setColorAndBg(TextView textView, String color) {
        if (TextUtils.isEmpty(color))
            color = "#000000";

        // Color.parseColor throws IllegalArgumentException on a color string it does not
        // recognize.
        textView.setTextColor(Color.parseColor(color));
        // The hasBg tag, set below, marks a background this method created, which is what makes
        // the GradientDrawable cast hold. Later calls only recolor that outline, with a 3 px
        // stroke in place of the initial 1 px, and the view's own tag is overwritten.
        if (textView.getTag() != null && textView.getTag().equals("hasBg") && textView.getBackground() != null) {
            GradientDrawable bgShape = (GradientDrawable) textView.getBackground();
            bgShape.setStroke(3, Color.parseColor(color));
        } else {
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setCornerRadius(8);
            bgShape.setStroke(1, Color.parseColor(color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackground(bgShape);
            } else {
                textView.setBackgroundDrawable(bgShape);
            }
            textView.setTag("hasBg");
        }
    }

}
