/*
 * Shows the same kind of fee confirmation dialog as the other fee prompt, built from its own
 * layout and with fixed button labels. The single-argument constructor calls init, which inflates
 * the view, keeps the text and button references, sets the window to 72% of the screen width and
 * routes the button clicks to an optional OnClickDialogListener. setContent only changes the text
 * view, so it depends on init having run. Closing the dialog after a click is left to the
 * listener. The back key cancels the dialog and reports cancel, while touches outside are ignored.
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
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

/**
 * Payment fee prompt dialog
 */
public class PayFeePromptXDialog extends Dialog {
    public TextView content;
    /**
     * Set by init and cleared in dismiss.
     */
    private Context context;
    public TextView ensure;
    public TextView cancel;
    /**
     * May stay null; the click handlers then do nothing.
     */
    private OnClickDialogListener onClickDialogListeners = null;

    /**
     * Skips init, so content, ensure and cancel remain null unless init is called afterwards.
     */
    public PayFeePromptXDialog(Context context, int theme) {
        super(context, theme);
    }

    public PayFeePromptXDialog(Context context) {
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
        content.setText(contentStr);
    }


    /**
     * Casts the context to Activity to read the display size, so a non-Activity context fails
     * here. On a 720-pixel-wide display the window width is (int) 518.4 = 518.
     */
    public void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_fee_alert_x, null);
        content = (TextView) view.findViewById(R.id.mTVContent);
        setContentView(view);
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.72); // 宽度设置为屏幕的0.72
        dialogWindow.setAttributes(p);

        ensure = (TextView) view.findViewById(R.id.mBTEnsure);
        // Outside touches never dismiss this dialog, so a listener always sees either a button
        // press or a back press.
        setCanceledOnTouchOutside(false);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickDialogListeners) {
                    onClickDialogListeners.ensure();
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
        // These labels are set last, so they replace any button text given in the layout.
        cancel.setText("取消");
        ensure.setText("去支付");
    }

    @Override
    public void onBackPressed() {
        // When the dialog is cancelable this closes it first; the listener is notified afterwards
        // whether or not it closed.
        super.onBackPressed();
        if (onClickDialogListeners != null) {
            onClickDialogListeners.cancel();
        }
    }

    @Override
    public void dismiss() {
        // The stored context is released only after the base class has dismissed the window.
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
        void ensure();

        /**
         * cancel action
         */
        void cancel();
    }


}
