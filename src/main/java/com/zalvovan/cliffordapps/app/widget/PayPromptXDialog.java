/*
 * Shows a payment notice as HTML in a WebView, with a checkbox row, and passes the checkbox state
 * to the listener when the user confirms. It uses its own layout and has no top image or selector
 * helper. The single-argument constructor calls init, which sets the window to 72% of the screen
 * width and 60% of its height, starts the ensure button unselected and wires the checkbox, ensure
 * and cancel handlers. The checkbox image and the ensure button share one selected state, kept in
 * step by the row tap and by setSelected. Closing the dialog after a button press is left to the
 * listener.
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

/**
 * Payment prompt dialog
 */
public class PayPromptXDialog extends Dialog {
    public WebView content;
    /**
     * Stored in init and cleared on dismiss.
     */
    private Context context;
    public TextView ensure;
    public TextView cancel;
    public ImageView mIMCheckBox;
    public View mLLCheckBox;
    /**
     * May be null, in which case the button and back callbacks are skipped.
     */
    private OnClickDialogListener onClickDialogListeners = null;

    /**
     * init is not called here, so the view fields are null until the caller runs it.
     */
    public PayPromptXDialog(Context context, int theme) {
        super(context, theme);
    }

    public PayPromptXDialog(Context context) {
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
        // Loads the string as UTF-8 HTML with a null base URL.
        content.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
    }

    /**
     * sets the selection of the checkbox and the ensure button
     *
     * @param same selected state
     */
    public void setSelected(boolean same) {
        // Gives the checkbox and the button the same state that the row tap would.
        mIMCheckBox.setSelected(same);
        ensure.setSelected(same);
    }

    /**
     * The context must be an Activity for the cast below; for example, a 720 × 1280 display gives
     * a 518 × 768 window.
     */
    public void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_prompt_x, null);
        content = (WebView) view.findViewById(R.id.mWVContent);
        setContentView(view);
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.72); // 宽度设置为屏幕的0.72
        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        dialogWindow.setAttributes(p);
        mLLCheckBox = view.findViewById(R.id.mLLCheckBox);
        mIMCheckBox = (ImageView) view.findViewById(R.id.mIMCheckBox);
        ensure = (TextView) view.findViewById(R.id.mBTEnsure);
        // Both views start unselected, since a newly inflated checkbox is not selected either.
        ensure.setSelected(false);
        // Tapping outside closes the dialog without any listener callback.
        setCanceledOnTouchOutside(true);
        mLLCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the checkbox before it flips, so the button gets the new state. For
                // example, a ticked box (true) sets ensure to false, then the checkbox also
                // becomes false.
                ensure.setSelected(!mIMCheckBox.isSelected());
                mIMCheckBox.setSelected(!mIMCheckBox.isSelected());
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickDialogListeners) {
                    // Reports the tick state on every press; an unticked box still reaches the
                    // listener, with false.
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
        // Cancels through the base class when cancelable, then always reports cancel.
        super.onBackPressed();
        if (onClickDialogListeners != null) {
            onClickDialogListeners.cancel();
        }
    }

    @Override
    public void dismiss() {
        // The context is released only after the base dismissal.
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
