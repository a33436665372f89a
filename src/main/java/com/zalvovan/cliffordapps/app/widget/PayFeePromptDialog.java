/*
 * Shows a fee confirmation dialog whose text is set through setContent and whose two buttons pass
 * their clicks to an OnClickDialogListener. Only the single-argument constructor runs init. init
 * inflates the layout, keeps the text and button views, makes the window 72% of the screen width
 * and wires the click handlers, so setContent needs init to have run first. The buttons never
 * close the dialog themselves; the listener decides that. The back key cancels the dialog and also
 * reports cancel, while touching outside the dialog does nothing.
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
public class PayFeePromptDialog extends Dialog {
    public TextView content;
    /**
     * Stored by init and cleared by dismiss.
     */
    private Context context;
    public TextView ensure;
    public TextView cancel;
    /**
     * Optional: every callback site checks it for null, so with no listener the buttons do
     * nothing.
     */
    private OnClickDialogListener onClickDialogListeners = null;

    /**
     * Does not call init, so the public view fields stay null until init is called explicitly.
     */
    public PayFeePromptDialog(Context context, int theme) {
        super(context, theme);
    }

    public PayFeePromptDialog(Context context) {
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
     * The context must be an Activity, because its window manager is reached through a cast; any
     * other context throws ClassCastException. For example, on a display 1080 pixels wide the
     * width becomes (int) 777.6 = 777, and the height is left as the theme sets it.
     */
    public void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_fee_alert, null);
        content = (TextView) view.findViewById(R.id.mTVContent);
        setContentView(view);
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.72); // 宽度设置为屏幕的0.72
        dialogWindow.setAttributes(p);

        ensure = (TextView) view.findViewById(R.id.mBTEnsure);
        // With outside touches ignored, the two buttons and the back key are the only ways to
        // react.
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
    }

    @Override
    public void onBackPressed() {
        // The base class cancels the dialog only when it is cancelable, but the listener's cancel
        // below runs in either case.
        super.onBackPressed();
        if (onClickDialogListeners != null) {
            onClickDialogListeners.cancel();
        }
    }

    @Override
    public void dismiss() {
        // The context is cleared only after the base dismissal finishes; calling init again would
        // set it again.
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
