/*
 * Builds a search header bar from an inflated layout, with a back icon, a text field with a clear
 * icon, and a right-hand slot holding either a text action or a menu image. Typing, focus changes,
 * Enter, taps on the right-hand slot and setContent_et all report to the one OnSearchAction in
 * onSearchAction through start, end, automatic-search, confirm and cancel callbacks. The slot
 * tracks the field: empty shows acitonCancle, non-empty shows actionSearch, and a confirmed search
 * replaces the label with the menu_drawable image. Back is hidden while the field has focus, and
 * each confirm path hides the keyboard, drops focus and stops with a toast on an empty keyword.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;

public class CSearchBarView extends LinearLayout implements View.OnClickListener {
    /**
     * Called with search_iv and the current field text when the right-hand image is tapped.
     */
    private OnToSearchImageActionListon onToSearchImageActionListon;
    private OnToSearchTextActionListon onToSearchTextActionListon;
    public ImageView search_iv, clear;
    public TextView search_tv;
    public EditText content_et;
    /**
     * Label for the right-hand slot whenever the field has text; it is read at each text or focus
     * update.
     */
    public String actionSearch = "搜索";
    /**
     * Label for an empty field; onClick treats the slot as cancel only when its text equals this
     * value, so both must match for cancel to fire.
     */
    public String acitonCancle = "取消";
    /**
     * Image the right-hand slot switches to after a confirmed search; changing it through
     * setMenu_drawable affects later confirms only.
     */
    public int menu_drawable= R.drawable.more_icon_zhjy;

    public void setMenu_drawable(int menu_drawable) {
        this.menu_drawable = menu_drawable;
    }

    public void setOnToSearchImageActionListon(OnToSearchImageActionListon onToSearchImageActionListon) {
        this.onToSearchImageActionListon = onToSearchImageActionListon;
    }

    public void setOnToSearchTextActionListon(OnToSearchTextActionListon onToSearchTextActionListon) {
        this.onToSearchTextActionListon = onToSearchTextActionListon;
    }

    public interface OnToSearchImageActionListon {
        void toSearchAction(View view, String content);
    }

    public interface OnToSearchTextActionListon {
        void toSearchAction(View view, String content);
    }

    public CSearchBarView(Context context) {
        this(context, null);
    }

    public CSearchBarView(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Every constructor delegates here; field initializers have run after super, so initView sees
     * the labels and menu_drawable already set.
     */
    public CSearchBarView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Held to fetch the input method service whenever the keyboard is hidden.
     */
    public Context mcontext;
    public ImageView back;

    private void initView(final Context context) {
        this.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a null root the inflated header has no layout params until addView assigns
        // LinearLayout defaults, which the later cast depends on.
        final View view = LayoutInflater.from(context).inflate(R.layout.toolbar_mall_search_header, null);
        this.addView(view);
        mcontext = context;
        search_iv = (ImageView) findViewById(R.id.CSearchBar_action_image);
        search_tv = (TextView) findViewById(R.id.CSearchBar_action_text);
        content_et = (EditText) findViewById(R.id.CSearchBar_action_content);
        back = (ImageView) findViewById(R.id.CSearchBar_action_back);
        // Tapping back finishes the hosting screen, which requires an Activity context; any other
        // context fails the cast on tap.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
        clear = (ImageView) findViewById(R.id.CSearchBar_action_clear);
        // Hidden until the text watcher or focus listener sees text in the field.
        clear.setVisibility(GONE);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text runs onTextChanged, which hides this icon and puts the cancel
                // label back.
                content_et.setText("");
            }
        });

        // Safe to cast since addView gave the header LinearLayout params; setting both sides to
        // match parent lets it fill this view.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        // Listeners go in before the first setRightBat, so the starting state matches an empty
        // field: cancel label visible, image hidden.
        initContent_et();
        setRightBat(acitonCancle,0);
    }

    /**
     * Makes the text action visible and sends its taps to onClick.
     */
    public void setRightBarText(String text) {
        //显示文字，设置文字，文字可点击
        search_tv.setVisibility(VISIBLE);
        search_tv.setText(text);
        search_tv.setOnClickListener(this);
    }

    public void setRightBarImage(int resId) {
        //显示图片，设置图片，图片可点击
        search_iv.setVisibility(VISIBLE);
        search_iv.setBackgroundResource(resId);
        search_iv.setOnClickListener(this);
    }

    /**
     * Empty text hides the label and resId 0 hides the image, otherwise each is shown. Example:
     * (actionSearch, 0) shows the search label alone; ("", menu_drawable) shows only the menu
     * icon.
     */
    public void setRightBat(String Text, int resId) {
        if (!TextUtils.isEmpty(Text)) {
            setRightBarText(Text);
        } else {
            search_tv.setVisibility(GONE);
        }
        if (resId == 0) {
            search_iv.setVisibility(GONE);
        } else {
            setRightBarImage(resId);
        }
    }

    private void initContent_et() {
        //search_tv 为取消/搜索
        //search_iv 为“更多”


        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every change, including setText from setContent_et and the clear icon,
                // so each one produces an automatic-search callback.
                if (onSearchAction != null) {
                    onSearchAction.onAutomaticSearchListener(s.toString());
                }
                // Example: typing "a" turns the slot from acitonCancle to actionSearch and shows
                // the clear icon; clearing the field restores both.
                if (s.length() > 0) {

                    clear.setVisibility(VISIBLE);
                    //将右侧“更多”隐藏
                    setRightBat(actionSearch,0);
                } else {

                    clear.setVisibility(GONE);
                    //进行复位操作
                    setRightBat(acitonCancle,0);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        content_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus gain the clear icon and label are recomputed from the current text,
                // which also removes the menu image left by a confirmed search.
                if (hasFocus) {
                    // Back is hidden while editing and reappears on focus loss or after a
                    // confirmed search.
                    back.setVisibility(GONE);
                    if (content_et.length() > 0) {
                        clear.setVisibility(VISIBLE);
                    } else {
                        clear.setVisibility(GONE);
                    }

                    if (onSearchAction != null) {
                        onSearchAction.onToSearchStartActionListener();
                    }
                    if (content_et.getText().length() > 0) {
                        //将右侧“更多”隐藏
                        setRightBat(actionSearch,0);
                    } else {
                        //进行复位操作
                        setRightBat(acitonCancle,0);
                    }
                } else {
                    // Focus loss, also caused by clearFocus in the confirm paths, sends the end
                    // callback, shows back and hides clear, leaving the slot unchanged.
                    if (onSearchAction != null) {
                        onSearchAction.onToSearchEndActionListoner();
                    }
                    back.setVisibility(VISIBLE );
                    clear.setVisibility(GONE);
                }
            }
        });

        content_et.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Handling only the key-down of Enter gives one confirm per press; false is
                // returned on every path, so the field still processes the event.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //监听到回车搜索
                    InputMethodManager manager = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(content_et.getWindowToken(), 0);
                    }
                    // Dropping focus first runs the focus-loss branch, so the end callback
                    // precedes the confirm callback.
                    content_et.clearFocus();
                    if (content_et.getText().length() == 0) {
                        $.toast("关键词不能为空");
                        return false;
                    }
                    // Without a listener nothing is submitted and the label stays as it was.
                    if (onSearchAction != null) {
                        onSearchAction.onToSearchEnsureActionListener(content_et.getText().toString());
                        //点击搜索后，显示“更多”和返回键
                        setRightBat("",menu_drawable);
                        back.setVisibility(VISIBLE);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Submits a keyword from outside the bar. setText runs the text watcher first, firing the
     * automatic callback and setting actionSearch; then the keyboard is hidden, focus dropped, and
     * for non-empty text the confirm callback follows. Example: "shoes" ends with the menu icon
     * and back shown; "" gives the toast and the cancel label.
     */
    public void setContent_et(String word) {
        //外接搜索按钮
        content_et.setText(word);
        InputMethodManager manager = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(content_et.getWindowToken(), 0);
        }
        content_et.clearFocus();
        // Hidden directly because clearFocus triggers the focus-loss branch only if the field held
        // focus.
        clear.setVisibility(GONE);
        if (content_et.getText().length() == 0) {
            $.toast("关键词不能为空");
            return;
        }
        if (onSearchAction != null) {
            onSearchAction.onToSearchEnsureActionListener(content_et.getText().toString());
            //点击搜索后，显示“更多”和返回键
            setRightBat("",menu_drawable);
            back.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the right-hand image and text ids arrive here; the image branch forwards the field
        // text without checking it for emptiness.
        switch (v.getId()) {
            case R.id.CSearchBar_action_image:{
                if (onToSearchImageActionListon != null) {
                    onToSearchImageActionListon.toSearchAction(search_iv,content_et.getText().toString());
                }
                break;
            }
            case R.id.CSearchBar_action_text: {
                // Keyboard and focus go first, so even a tap rejected for an empty keyword ends
                // the search session.
                closeSearchAction();
                if (onSearchAction != null) {
                    // Chooses by the label shown: acitonCancle means the field was empty at the
                    // last text or focus update, and any other label is treated as a confirm.
                    if (search_tv.getText().equals(acitonCancle)) {
                        onSearchAction.onToSearchCancleActionListener();
                    }else {
                        if (content_et.getText().length() == 0) {
                            $.toast("关键词不能为空");
                            return;
                        }
                        onSearchAction.onToSearchEnsureActionListener(content_et.getText().toString());
                        //点击搜索后，显示“更多”和返回键
                        setRightBat("",menu_drawable);
                        back.setVisibility(VISIBLE);
                    }
                }

                break;
            }
        }
    }

    /**
     * No-op implementation of OnToSearchActionListener; since the setter takes this class, callers
     * subclass it and override only what they use.
     */
    public static class OnSearchAction implements OnToSearchActionListener {

        @Override
        public void onToSearchCancleActionListener() {

        }

        @Override
        public void onToSearchStartActionListener() {

        }

        @Override
        public void onToSearchEnsureActionListener(String content) {

        }

        @Override
        public void onToSearchEndActionListoner() {

        }

        @Override
        public void onAutomaticSearchListener(String content) {

        }
    }

    /**
     * Hides the keyboard and drops focus without submitting; the focus-loss branch still raises
     * the end callback and shows back.
     */
    public void closeSearchAction(){
        //关闭键盘显示
        InputMethodManager manager = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(content_et.getWindowToken(), 0);
        }
        content_et.clearFocus();
    }



    /**
     * Callbacks raised through onSearchAction: start on focus gain, automatic on each text change,
     * confirm from Enter, the text action or setContent_et, cancel from the text action, and end
     * on focus loss.
     */
    public interface OnToSearchActionListener {
        /**
         * 关闭搜索事件
         */
        void onToSearchCancleActionListener();

        /**
         * 开始搜索事件
         */
        void onToSearchStartActionListener();

        /**
         * 确定搜索事件
         *
         * @param content
         */
        void onToSearchEnsureActionListener(String content);

        /**
         * 结束搜索事件
         */
        void onToSearchEndActionListoner();

        /**
         * 自动搜索
         *
         * @param content
         */
        void onAutomaticSearchListener(String content);
    }

    /**
     * One receiver for every search callback; each call site checks it for null, so without it the
     * bar never confirms or cancels.
     */
    private OnSearchAction onSearchAction;

    public OnSearchAction getOnSearchAction() {
        return onSearchAction;
    }

    public void setOnSearchAction(OnSearchAction onSearchAction) {
        this.onSearchAction = onSearchAction;
    }
}
