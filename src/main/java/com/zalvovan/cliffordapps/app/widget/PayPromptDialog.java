/*
 * Shows a payment notice as HTML in a WebView, with a tappable checkbox row whose state is sent
 * along when the user confirms. The single-argument constructor runs init, which sizes the window
 * to 72% × 60% of the screen, keeps the views, starts the ensure button unselected and wires the
 * handlers. The checkbox row and setSelected keep the checkbox image and the ensure button in the
 * same selected state. The ensure button always passes the checkbox state to
 * OnClickDialogListener.ensure, even when the box is unticked. Cancel and back report cancel,
 * while touching outside closes the dialog without any callback.
 */
package com.zalvovan.cliffordapps.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.SelectorUtil;

/**
 * Payment prompt dialog
 */
public class PayPromptDialog extends Dialog {
    public WebView content;
    private Context context;
    public TextView ensure;
    public TextView cancel;
    public ImageView mIMTop;
    /**
     * Its selected flag is the checkbox state that ensure reports.
     */
    public ImageView mIMCheckBox;
    public View mLLCheckBox;
    /**
     * Optional; every click handler checks it for null before calling it.
     */
    private OnClickDialogListener onClickDialogListeners = null;

    /**
     * Does not run init, so every view field stays null until init is called.
     */
    public PayPromptDialog(Context context, int theme) {
        super(context, theme);
    }

    public PayPromptDialog(Context context) {
        this(context, R.style.MyDialog);
        init(context);
    }

    public OnClickDialogListener getOnClickDialogListeners() {
        return onClickDialogListeners;
    }

    public void setOnClickDialogListeners(OnClickDialogListener onClickDialogListeners) {
        this.onClickDialogListeners = onClickDialogListeners;
    }

    /**
     * set content
     *
     * @param contentStr content
     */
    public void setContent(String contentStr) {
        // Renders the string as HTML in UTF-8 with no base URL, so the markup should not depend on
        // relative links.
        content.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
    }

    /**
     * sets the selection of the checkbox and the ensure button
     *
     * @param same selected state
     */
    public void setSelected(boolean same) {
        // Sets both views together, matching what a tap on the checkbox row does.
        mIMCheckBox.setSelected(same);
        ensure.setSelected(same);
    }

    /**
     * Needs an Activity context because of the window-manager cast below.
     */
    public void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_prompt, null);
        content = (WebView) view.findViewById(R.id.mWVContent);
        setContentView(view);
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.72); // 宽度设置为屏幕的0.72
        // On a 1080 × 1920 display this gives 777 × 1152 pixels, since each product is cut down to
        // an int.
        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        dialogWindow.setAttributes(p);
        mLLCheckBox = view.findViewById(R.id.mLLCheckBox);
        mIMCheckBox = (ImageView) view.findViewById(R.id.mIMCheckBox);
        mIMTop = (ImageView) view.findViewById(R.id.mIMTop);
        ensure = (TextView) view.findViewById(R.id.mBTEnsure);
        ensure.setSelected(false);
        // Passes the grey and red color resources and the ensure button to the shared helper after
        // the button has been set unselected.
        SelectorUtil.addSelectorColorSelect(context, R.color.grey, R.color.red, ensure);
        // An outside touch cancels the dialog without calling the listener, so the caller gets
        // neither ensure nor cancel in that case.
        setCanceledOnTouchOutside(true);
        mLLCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is set from the checkbox state before the flip, so both end up with
                // the same new value. For example, unticked (false) gives ensure true, then the
                // checkbox becomes true. Swapping these two lines would give the button the old
                // state.
                ensure.setSelected(!mIMCheckBox.isSelected());
                mIMCheckBox.setSelected(!mIMCheckBox.isSelected());
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickDialogListeners) {
                    // Runs whether or not the box is ticked; the listener must check the flag
                    // itself.
                    onClickDialogListeners.ensure(mIMCheckBox.isSelected());
                }
            }
        });
        cancel = (TextView) view.findViewById(R.id.mBTCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickDialogListeners != null) {
                    onClickDialogListeners.cancel();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The base class cancels the dialog if it is cancelable; cancel is reported after that in
        // every case.
        super.onBackPressed();
        if (onClickDialogListeners != null) {
            onClickDialogListeners.cancel();
        }
    }

    @Override
    public void dismiss() {
        // The context is cleared after the window is gone; any later use of this field would find
        // null.
        super.dismiss();
        //落实回收操作
        context = null;
    }

    /**
     * dialog click listener
     */
    public interface OnClickDialogListener {
        /**
         * ensure action
         */
        void ensure(boolean same);

        /**
         * cancel action
         */
        void cancel();
    }


}
