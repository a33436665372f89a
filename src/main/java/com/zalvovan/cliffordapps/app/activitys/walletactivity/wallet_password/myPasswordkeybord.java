/*
 * Inflates a numeric keypad layout and turns each button press into a string key. The key is
 * passed, together with this keypad, to the attached mySimpleSixPasswordHelper. The ten digit
 * buttons send "0" to "9", and the delete button sends "-1". The constructor inflates the view
 * through init. The owner then adds passwordKeybord to its own layout and calls
 * setiPasswordKeybord, as myPasswordDialog.init does. passwordKeybord is inflated with a null
 * parent, so its layout params come from the container that adds it.
 */
package com.zalvovan.cliffordapps.app.activitys.walletactivity.wallet_password;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zalvovan.cliffordapps.app.R;

/** 密码键盘类 */
public class myPasswordkeybord{
    /** 密码键盘容器 */
    public View passwordKeybord;

    private Context context;

    // 数字1的Button
    private Button btn_one;

    // 数字2的Button
    private Button btn_two;

    // 数字3的Button
    private Button btn_three;

    // 数字4的Button
    private Button btn_four;

    // 数字5的Button
    private Button btn_five;

    // 数字6的Button
    private Button btn_six;

    // 数字7的Button
    private Button btn_serven;

    // 数字8的Button
    private Button btn_eight;

    // 数字9的Button
    private Button btn_nine;

    // 数字0的Button
    private Button btn_zero;

    // 数字删除按钮按钮
    private ImageButton image_btn_delete;

    /**
     * The view exists as soon as the object does, but the key receiver is still null at this
     * point.
     */
    public myPasswordkeybord(Context context) {
        this.context = context;
        init();
    }

    /**
     * Must be set before any key press, because each listener reads it at click time rather than
     * during init.
     */
    private mySimpleSixPasswordHelper iPasswordKeybord;

    /**
     * Finds each button by id in the freshly inflated layout and attaches a listener that forwards
     * a fixed key string. The constructor already calls init. A second call inflates a new view
     * and replaces passwordKeybord with it.
     */
    public void init() {

        passwordKeybord = LayoutInflater.from(context).inflate(
                R.layout.pop_window_password_keybord, null);

        btn_one = (Button) passwordKeybord.findViewById(R.id.btn_password_keybord_one);
        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each digit key sends its digit as a one-character string, here "1", along with
                // this keypad.
                iPasswordKeybord.pressKeybord("1", myPasswordkeybord.this);
            }
        });

        btn_two = (Button) passwordKeybord.findViewById(R.id.btn_password_keybord_two);
        btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("2", myPasswordkeybord.this);
            }
        });

        btn_three = (Button) passwordKeybord.findViewById(R.id.btn_password_keybord_three);
        btn_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("3", myPasswordkeybord.this);
            }
        });

        btn_four = (Button) passwordKeybord.findViewById(R.id.btn_password_keybord_four);
        btn_four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("4", myPasswordkeybord.this);
            }
        });

        btn_five = (Button) passwordKeybord.findViewById(R.id.btn_password_keybord_five);
        btn_five.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("5", myPasswordkeybord.this);
            }
        });

        btn_six = (Button) passwordKeybord.findViewById(R.id.btn_password_keybord_six);
        btn_six.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("6", myPasswordkeybord.this);
            }
        });

        btn_serven = (Button) passwordKeybord.findViewById(R.id.btn_password_keybord_serven);
        btn_serven.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("7", myPasswordkeybord.this);
            }
        });

        btn_eight = (Button) passwordKeybord.findViewById(R.id.btn_password_keybord_eight);
        btn_eight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("8", myPasswordkeybord.this);
            }
        });

        btn_nine = (Button) passwordKeybord.findViewById(R.id.btn_password_keybord_nine);
        btn_nine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("9", myPasswordkeybord.this);
            }
        });

        btn_zero = (Button) passwordKeybord.findViewById(R.id.btn_password_keybord_zero);
        btn_zero.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("0", myPasswordkeybord.this);
            }
        });

        image_btn_delete = (ImageButton) passwordKeybord
                .findViewById(R.id.image_btn_password_keybord_delete);
        image_btn_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delete is sent as "-1", a value no digit key produces, so the receiver can tell
                // it apart from input.
                iPasswordKeybord.pressKeybord("-1", myPasswordkeybord.this);
            }
        });
    }
    public void dimiss() {


    }

    public mySimpleSixPasswordHelper getiPasswordKeybord() {
        return iPasswordKeybord;
    }

    /**
     * myPasswordDialog calls this right after creating the keypad, passing the helper built on its
     * panel.
     */
    public void setiPasswordKeybord(mySimpleSixPasswordHelper iPasswordKeybord) {
        this.iPasswordKeybord = iPasswordKeybord;
    }
}
