/*
 * Shows a numeric keypad in a popup at the bottom of the window that holds a given view, and
 * forwards each key press to an IPasswordKeybord listener. The caller constructs it with a Context
 * and an anchor view, sets the listener with setiPasswordKeybord, then calls showPasswordKeybord.
 * That method inflates the layout, creates the PopupWindow and wires ten digit buttons plus a
 * delete button. Each press passes a string code and this keyboard to the listener, which can
 * close it through dimiss; touching outside the popup also closes it.
 */
package com.zalvovan.cliffordapps.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.inter.IPasswordKeybord;

/**
 * 这里利用PopWindow实现的键盘，其中部分控件需要连接到接口IPasswordKeybord
 * 在客户端有个implement的IPasswordKeybord类
 */
public class PasswordKeybord {
    private Context context;
    private PopupWindow popupWindow;
    private View motherView;

    /**
     * Read at click time rather than at show time, so it must be set before the user presses a
     * key, and it may also be set after showPasswordKeybord.
     */
    private IPasswordKeybord iPasswordKeybord;

    private Button btn_one;
    private Button btn_two;
    private Button btn_three;
    private Button btn_four;
    private Button btn_five;
    private Button btn_six;
    private Button btn_serven;
    private Button btn_eight;
    private Button btn_nine;
    private Button btn_zero;
    private ImageButton image_btn_delete;


    public PasswordKeybord(Context context ,View motherView ) {
        this.context = context;
        this.motherView = motherView;
    }

    /**
     * Each call inflates a fresh layout and replaces popupWindow, so dimiss closes only the most
     * recently shown keyboard.
     */
    public void showPasswordKeybord(){
        //载入窗体
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_password_keybord,null);
        // The popup spans the full width but is only as tall as the keypad, and the final true
        // makes it focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT ,true);

        //定义数字键盘的button
        btn_one = (Button) view.findViewById(R.id.btn_password_keybord_one);
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Digits are reported as one-character strings, such as "1" for this button, and
                // passing this instance lets the listener close the keyboard itself.
                iPasswordKeybord.pressKeybord("1",PasswordKeybord.this);
            }
        });
        btn_two = (Button) view.findViewById(R.id.btn_password_keybord_two);
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("2",PasswordKeybord.this);
            }
        });
        btn_three = (Button) view.findViewById(R.id.btn_password_keybord_three);
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("3",PasswordKeybord.this);
            }
        });
        btn_four = (Button) view.findViewById(R.id.btn_password_keybord_four);
        btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("4",PasswordKeybord.this);
            }
        });
        btn_five = (Button) view.findViewById(R.id.btn_password_keybord_five);
        btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("5",PasswordKeybord.this);
            }
        });
        btn_six = (Button) view.findViewById(R.id.btn_password_keybord_six);
        btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("6",PasswordKeybord.this);
            }
        });
        btn_serven = (Button) view.findViewById(R.id.btn_password_keybord_serven);
        btn_serven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("7",PasswordKeybord.this);
            }
        });
        btn_eight = (Button) view.findViewById(R.id.btn_password_keybord_eight);
        btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("8",PasswordKeybord.this);
            }
        });
        btn_nine = (Button) view.findViewById(R.id.btn_password_keybord_nine);
        btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("9",PasswordKeybord.this);
            }
        });
        btn_zero= (Button) view.findViewById(R.id.btn_password_keybord_zero);
        btn_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPasswordKeybord.pressKeybord("0",PasswordKeybord.this);
            }
        });

        //定义的删除键
        image_btn_delete = (ImageButton) view.findViewById(R.id.image_btn_password_keybord_delete);
        image_btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete key sends "-1", which cannot collide with the single-digit codes, so
                // the listener tells deletion apart by comparing the string.
                iPasswordKeybord.pressKeybord("-1",PasswordKeybord.this);
            }
        });
        popupWindow.setFocusable(true);
        //这个方法为了让点击空白区域能使PopWindow消逝
        //这里利用匿名类实现对视图Drawable用到的方法进行实现
        popupWindow.setBackgroundDrawable(new Drawable() {
            // These overrides are empty, so the drawable paints nothing and the keypad layout
            // alone supplies the visuals.
            @Override
            public void draw(Canvas canvas) {

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        });
        // Together with the focusability and the background set above, this lets a touch outside
        // the keypad dismiss the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.anim_password_keybord);
        // Anchored to the bottom edge with no offset, over the window that holds motherView.
        popupWindow.showAtLocation(motherView, Gravity.BOTTOM, 0, 0);

    }

    public IPasswordKeybord getiPasswordKeybord() {
        return iPasswordKeybord;
    }
    public void setiPasswordKeybord(IPasswordKeybord iPasswordKeybord) {
        this.iPasswordKeybord = iPasswordKeybord;
    }
    /**
     * Precondition: showPasswordKeybord must have run first, because popupWindow is null until
     * then.
     */
    public void dimiss(){
        popupWindow.dismiss();
    }
}
