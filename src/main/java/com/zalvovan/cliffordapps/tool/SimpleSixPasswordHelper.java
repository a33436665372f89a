/*
 * Drives six TextViews as a six-digit password display fed by keypad presses. The views are looked
 * up in the activity when the object is constructed, so the activity's layout must already be set
 * by then. pressKeybord() fills boxes left to right and treats "-1" as delete, clearing from the
 * right. When the sixth box is filled, the keypad is dismissed. getPasswordString() joins the
 * boxes in order and initPassword() clears them all.
 */
package com.zalvovan.cliffordapps.tool;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.inter.IPasswordKeybord;

public class SimpleSixPasswordHelper implements IPasswordKeybord {

    private Activity activity;
    private TextView  text_view_password_one;
    private TextView  text_view_password_two;
    private TextView  text_view_password_three;
    private TextView  text_view_password_four;
    private TextView  text_view_password_five;
    private TextView  text_view_password_six;

    public SimpleSixPasswordHelper(Activity activity) {
        this.activity = activity;
        // Lookups happen once here, so the six views must already be in the activity's inflated
        // layout or the fields stay null.
        initView();
    }

    public void initView() {
        text_view_password_one   = (TextView) activity.findViewById(R.id.text_view_wallet_set_six_password_one);
        text_view_password_two   = (TextView) activity.findViewById(R.id.text_view_wallet_set_six_password_two);
        text_view_password_three = (TextView) activity.findViewById(R.id.text_view_wallet_set_six_password_three);
        text_view_password_four  = (TextView) activity.findViewById(R.id.text_view_wallet_set_six_password_four);
        text_view_password_five  = (TextView) activity.findViewById(R.id.text_view_wallet_set_six_password_five);
        text_view_password_six   = (TextView) activity.findViewById(R.id.text_view_wallet_set_six_password_six);
    }

    @Override
    public void pressKeybord(String cipher, PasswordKeybord passwordKeybord) {
        // "-1" means delete: the boxes are checked from six down to one and only the rightmost
        // non-empty one is cleared; with three filled, box three is emptied, and with none filled
        // nothing changes.
        if (TextUtils.equals(cipher, "-1")) {
            if (! TextUtils.isEmpty(text_view_password_six.getText().toString())) {
                text_view_password_six.setText("");
            } else if (! TextUtils.isEmpty(text_view_password_five.getText().toString())) {
                text_view_password_five.setText("");
            } else if (! TextUtils.isEmpty(text_view_password_four.getText().toString())) {
                text_view_password_four.setText("");
            } else if (! TextUtils.isEmpty(text_view_password_three.getText().toString())) {
                text_view_password_three.setText("");
            } else if (! TextUtils.isEmpty(text_view_password_two.getText().toString())) {
                text_view_password_two.setText("");
            } else if (! TextUtils.isEmpty(text_view_password_one.getText().toString())) {
                text_view_password_one.setText("");
            }
        } else {
            // Any other value goes into the leftmost empty box; with two boxes filled it lands in
            // box three, and once all six are filled further presses are ignored.
            if (TextUtils.equals(text_view_password_one.getText().toString(), "")) {
                text_view_password_one.setText(cipher);
            } else if (TextUtils.equals(text_view_password_two.getText().toString(), "")) {
                text_view_password_two.setText(cipher);
            } else if (TextUtils.equals(text_view_password_three.getText().toString(), "")) {
                text_view_password_three.setText(cipher);
            } else if (TextUtils.equals(text_view_password_four.getText().toString(), "")) {
                text_view_password_four.setText(cipher);
            } else if (TextUtils.equals(text_view_password_five.getText().toString(), "")) {
                text_view_password_five.setText(cipher);
            } else if (TextUtils.equals(text_view_password_six.getText().toString(), "")) {
                text_view_password_six.setText(cipher);
                // The keypad closes only on the press that fills the sixth box, so completing the
                // password hides it.
                passwordKeybord.dimiss();
            }
        }
    }

    /**
     * Empty boxes add nothing, so the result's length follows how many boxes are filled, e.g.
     * "123" after three single-character presses.
     */
    public String getPasswordString() {
        return text_view_password_one.getText().toString()
               + text_view_password_two.getText().toString()
               + text_view_password_three.getText().toString()
               + text_view_password_four.getText().toString()
               + text_view_password_five.getText().toString()
               + text_view_password_six.getText().toString();
    }

    /**
     * Clears all six boxes without touching the keypad; the next digit then goes into box one
     * again.
     */
    public void initPassword() {
        text_view_password_one.setText("");
        text_view_password_two.setText("");
        text_view_password_three.setText("");
        text_view_password_four.setText("");
        text_view_password_five.setText("");
        text_view_password_six.setText("");
    }
}
