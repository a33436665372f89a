/*
 * Search bar with an input field, a clear icon and a cancel button that dims the screen below
 * itself while the field has focus. Focus drives the state. Gaining focus shows cancel, creates
 * the translucent PopupWindow if needed, shows it under the bar and calls toStart. Losing focus
 * hides cancel, dismisses the popup and calls OnClose. Enter and cancel both hide the keyboard and
 * clear focus, so they close through that same path, and Enter also passes the text to toSearch.
 * When onMyClickListener is set, the bar takes every touch and only reports it.
 */
package com.zalvovan.cliffordapps.jdmall.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.education.utils.ScreenUtil;

public class JDAfterSaleSearchBar extends LinearLayout{

    /**
     * When non-null the bar behaves as one button: touches go to this listener, so tapping cannot
     * focus the input field.
     */
    private View.OnClickListener onMyClickListener;
    private OnSearchListener onSearchListener;
    private EditText et_input;
    private PopupWindow window;
    private View tv_cancel;
    private View im_close;


    public JDAfterSaleSearchBar(Context context) {
        super(context);
        init();
    }

    public JDAfterSaleSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JDAfterSaleSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public void setOnMyClickListener(OnClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }

    public String getContent(){
        return et_input.getText().toString();
    }

    public EditText getEt_input() {
        return et_input;
    }

    private void init(){
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflates into this view, so the findViewById calls below find the layout's children.
        LayoutInflater.from(getContext()).inflate(R.layout.item_jd_after_sale_search_bar,this);
        et_input = (EditText) findViewById(R.id.et_input);
        im_close = findViewById(R.id.im_close);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_cancel.setVisibility(VISIBLE);
                    // initDialog already shows the popup, so the isShowing check stops it from
                    // being shown a second time.
                    if (window == null) {
                        initDialog();
                    }
                    if (!window.isShowing()) {
                        window.showAsDropDown(JDAfterSaleSearchBar.this, 0, 0);
                    }
                    if(onSearchListener!=null){
                        onSearchListener.toStart();
                    }
                } else {
                    tv_cancel.setVisibility(GONE);
                    if (window != null) {
                        window.dismiss();
                    }
                    if(onSearchListener!=null){
                        onSearchListener.OnClose();
                    }
                }
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the field holds text; clearing it through the
                // icon comes back here and hides the icon again.
                if(et_input.getText().toString().length()==0){
                    im_close.setVisibility(GONE);
                }else{
                    im_close.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_input.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down event, so one Enter press gives one search. Returning
                // false leaves the event to the field's normal key handling as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                    }
                    // Clearing focus first runs the focus-loss branch, so listeners get OnClose
                    // before toSearch.
                    et_input.clearFocus();
                    if(onSearchListener!=null){
                            onSearchListener.toSearch(et_input.getText().toString());
                    }
                }
                return false;
            }
        });
        // Closes the search the same way Enter does, but without calling toSearch.
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                }
                et_input.clearFocus();
            }
        });
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_input.setText("");
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on the down event keeps the rest of that gesture from the children; the
        // listener gets null as its view.
        if(ev.getAction()==MotionEvent.ACTION_DOWN&&onMyClickListener!=null){
            onMyClickListener.onClick(null);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Builds a popup holding an empty view, sized to the full screen and filled with a translucent
     * colour, and shows it under the bar with no offset. Passing false for focusable keeps input
     * focus and the keyboard in the search field, and outside touches are not treated as
     * dismissals. Calling this again builds and shows a new popup in place of the stored one.
     */
    public void initDialog() {
        View v = new View(getContext());
        v .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        window = new PopupWindow(v, ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext()), false);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), com.zalvovan.education.R.color.transparent_40)));
        window.setOutsideTouchable(false);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setAnimationStyle(com.zalvovan.education.R.style.anim_backbround);
        window.setTouchable(true);
        window.showAsDropDown(this,0,0);
    }

    /**
     * Only the input field is enabled or disabled; the cancel and clear views keep their state.
     */
    public void setAllEnable(boolean enable){
        et_input.setEnabled(enable);
    }

    /**
     * Works on the input field rather than the bar: it hides the keyboard and then drops the
     * field's focus, which triggers the same focus-loss handling as cancel.
     */
    @Override
    public void clearFocus() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
        }
        et_input.clearFocus();
    }

    /**
     * toStart runs when the field gains focus, OnClose when it loses focus, and toSearch with the
     * field's text when Enter is pressed.
     */
    public static interface OnSearchListener {
        void toStart();
        void toSearch(String s);
        void OnClose();
    }
}
