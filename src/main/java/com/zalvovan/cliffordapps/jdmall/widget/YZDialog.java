/*
 * Dialog with no title bar and a transparent window background, so only the content view's own
 * background shows. The two setters just forward to the dialog's window; without them the window
 * keeps its default position and size.
 */
package com.zalvovan.cliffordapps.jdmall.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Plain dialog without title or frame whose window position and size the caller sets
 * (setGravity, setLayout): used for the mall's bottom sheets and its no-address prompt.
 */
public class YZDialog extends Dialog {

    public YZDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The background is transparent rather than white, unlike BottomDialog, so content with
        // rounded or partly see-through edges is not boxed in by a frame colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Where the window sits on the screen, e.g. Gravity.BOTTOM. */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /** Window width and height in px (or MATCH_PARENT / WRAP_CONTENT). */
    public void setLayout(int width, int height) {
        getWindow().setLayout(width, height);
    }
}
