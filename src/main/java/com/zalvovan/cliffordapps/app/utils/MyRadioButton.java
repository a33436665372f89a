/*
 * Radio button that can show a custom icon above its text, taken from the layout's drawableTopIcon
 * attribute and drawn as a fixed square.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.education.utils.DensityUtil;

public class MyRadioButton extends AppCompatRadioButton {

    private Drawable drawable;
    /**
     * 22 dp converted to pixels through the application instance, used as both the width and the
     * height of the icon.
     */
    private int size = DensityUtil.dp2px(MyApplication.getInstance(),22.0F);

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Only this constructor reads the attribute, so buttons built in code get no icon.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        drawable = ta.getDrawable(R.styleable.MyRadioButton_drawableTopIcon);
        if(drawable != null){
            drawable.setBounds(0,0,size,size);
            setCompoundDrawables(null,drawable,null,null);
        }
    }
}
