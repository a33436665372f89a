/*
 * Shows a six-digit PIN one digit per box, using the text of the six TextViews found under the
 * given root view as its only state. Each key from the keypad goes through pressKeybord, which
 * writes a digit into the first empty box or clears the last filled box. Filling the sixth box
 * fires the InputPasswordFinsh callback, after which getPasswordString can read the full code.
 * initPassword empties every box so entry can start again.
 */
package com.zalvovan.cliffordapps.app.activitys.walletactivity.wallet_password;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

public class mySimpleSixPasswordHelper implements myPassword {
    /**
     * Root view that must contain all six digit boxes; it is only read once, in initView.
     */
    private View view;
    private TextView text_view_password_one;
    private TextView text_view_password_two;
    private TextView text_view_password_three;
    private TextView text_view_password_four;
    private TextView text_view_password_five;
    private TextView text_view_password_six;
    /**
     * Listener told when the sixth box is filled; it may be null, and then completing the code
     * does nothing extra.
     */
    public InputPasswordFinsh inputPasswordFinsh;

    /**
     * The boxes are looked up right away, so the view passed in must already hold the six ids or
     * later calls will fail on a null box.
     */
    public mySimpleSixPasswordHelper(View view) {
        this.view = view;
        initView();
    }

    public void setInputPasswordFinsh(InputPasswordFinsh inputPasswordFinsh) {
        this.inputPasswordFinsh = inputPasswordFinsh;
    }

    public void initView() {
        text_view_password_one = (TextView) view.findViewById(R.id.text_view_wallet_set_six_password_one);
        text_view_password_two = (TextView) view.findViewById(R.id.text_view_wallet_set_six_password_two);
        text_view_password_three = (TextView) view.findViewById(R.id.text_view_wallet_set_six_password_three);
        text_view_password_four = (TextView) view.findViewById(R.id.text_view_wallet_set_six_password_four);
        text_view_password_five = (TextView) view.findViewById(R.id.text_view_wallet_set_six_password_five);
        text_view_password_six = (TextView) view.findViewById(R.id.text_view_wallet_set_six_password_six);
    }

    /**
     * The boxes always form a filled prefix, because digits go into the first empty box and
     * deletes clear the last filled one. For example, after 1, 2, 3 a delete clears box three, and
     * the next key 4 lands in box three again.
     */
    @Override
    public void pressKeybord(String password, myPasswordkeybord myPasswordkeybord) {
        // "-1" is the delete key: clear the last filled digit
        if (TextUtils.equals(password, "-1")) {
            // Checked from box six back to box one, so only the rightmost filled box is cleared;
            // with every box empty, a delete does nothing.
            if (!TextUtils.isEmpty(text_view_password_six.getText().toString())) {
                text_view_password_six.setText("");
            } else if (!TextUtils.isEmpty(text_view_password_five.getText().toString())) {
                text_view_password_five.setText("");
            } else if (!TextUtils.isEmpty(text_view_password_four.getText().toString())) {
                text_view_password_four.setText("");
            } else if (!TextUtils.isEmpty(text_view_password_three.getText().toString())) {
                text_view_password_three.setText("");
            } else if (!TextUtils.isEmpty(text_view_password_two.getText().toString())) {
                text_view_password_two.setText("");
            } else if (!TextUtils.isEmpty(text_view_password_one.getText().toString())) {
                text_view_password_one.setText("");
            }
        } else {
            // Checked from box one forward; once all six boxes hold a digit, further digit keys
            // match no branch and are ignored.
            if (TextUtils.equals(text_view_password_one.getText().toString(), "")) {
                text_view_password_one.setText(password);
            } else if (TextUtils.equals(text_view_password_two.getText().toString(), "")) {
                text_view_password_two.setText(password);
            } else if (TextUtils.equals(text_view_password_three.getText().toString(), "")) {
                text_view_password_three.setText(password);
            } else if (TextUtils.equals(text_view_password_four.getText().toString(), "")) {
                text_view_password_four.setText(password);
            } else if (TextUtils.equals(text_view_password_five.getText().toString(), "")) {
                text_view_password_five.setText(password);
            } else if (TextUtils.equals(text_view_password_six.getText().toString(), "")) {
                text_view_password_six.setText(password);
                // The callback fires only on the key that fills box six, not after a delete or
                // when the boxes are cleared.
                if (inputPasswordFinsh != null) {
                    inputPasswordFinsh.finshed();
                }
            }
        }
    }

    public interface InputPasswordFinsh {
        void finshed();
    }

    /**
     * Joins the boxes in order, so a partly entered code comes back shorter: with 4, 2, 7 entered
     * it returns "427".
     */
    public String getPasswordString() {
        String temptext = "";
        temptext += text_view_password_one.getText().toString();
        temptext += text_view_password_two.getText().toString();
        temptext += text_view_password_three.getText().toString();
        temptext += text_view_password_four.getText().toString();
        temptext += text_view_password_five.getText().toString();
        temptext += text_view_password_six.getText().toString();
        return temptext;
    }

    /**
     * Clears every box without notifying the listener.
     */
    public void initPassword(){
        text_view_password_one.setText("");
        text_view_password_two.setText("");
        text_view_password_three.setText("");
        text_view_password_four.setText("");
        text_view_password_five.setText("");
        text_view_password_six.setText("");
    }
}
