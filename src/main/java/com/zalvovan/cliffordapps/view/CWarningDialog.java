/*
 * A modal warning dialog built from dialog_warning_view, with a title, a text body, an extra
 * content area and ensure and cancel buttons. The one-argument constructor applies
 * R.style.MyDialog and runs init, which finds the views and wires the buttons; the setters use
 * those views, so they need init to have run. A single OnClickDialogListeners receives the
 * outcome. Each button closes the dialog through dismissWithoutCallback and then reports ensure()
 * or cancel(), while any other close goes through dismiss(), which reports cancel() first. Both
 * close paths drop the stored context afterwards.
 */
package com.zalvovan.cliffordapps.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.util.Util;

public class CWarningDialog extends Dialog {

    /**
     * Held for the dp-to-px conversion in setHeight and cleared when the dialog closes.
     */
    private Context context;
    public LinearLayout content_layout;
    public TextView title, content;
    public Button ensure;
    private Button cancel;
    private View line;

    private OnClickDialogListeners onClickDialogListeners = null;

    public CWarningDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CWarningDialog(Context context) {
        this(context, R.style.MyDialog);
        init(context);
    }

    public OnClickDialogListeners getOnClickDialogListeners() {
        return onClickDialogListeners;
    }

    public void setOnClickDialogListeners(OnClickDialogListeners onClickDialogListeners) {
        this.onClickDialogListeners = onClickDialogListeners;
    }

    public void setContent(String str) {
        content.setText(str);
    }

    public void setTitleStr(String str) {
        title.setVisibility(View.VISIBLE);
        title.setText(str);
    }



    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_warning_view, null);
        setContentView(contentView);

        title = (TextView) contentView.findViewById(R.id.dialog_warning_title);

        ensure = (Button) contentView.findViewById(R.id.dialog_warning_ensure);
        line = contentView.findViewById(R.id.dialog_warning_line);
        // Outside touches do nothing, so a close comes from a button or from the back key, which
        // reaches dismiss() and reports cancel().
        setCanceledOnTouchOutside(false);
        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The buttons close the window without dismiss()'s cancel() call, so each button
                // reports only its own callback.
                dismissWithoutCallback();
                if (onClickDialogListeners != null) {
                    onClickDialogListeners.ensure();
                }
            }
        });
        cancel = (Button) contentView.findViewById(R.id.dialog_warning_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWithoutCallback();
                if (onClickDialogListeners != null) {
                    onClickDialogListeners.cancel();
                }
            }
        });

        content = (TextView) contentView.findViewById(R.id.dialog_warning_text);

        // Looked up on the dialog rather than on contentView; this finds it because setContentView
        // already ran above.
        content_layout = (LinearLayout) findViewById(R.id.dialog_warning_content_layout);
    }

    public void setHeight(int dp) {
        ViewGroup.LayoutParams linearParams = content.getLayoutParams();
        // Converts dp to pixels with Util.dip2px, so this needs the context that closing the
        // dialog clears.
        linearParams.height = Util.dip2px(context, dp);
        content.setLayoutParams(linearParams);

    }

    /**
     * Same as setHeight, but takes the height in pixels with no conversion.
     */
    public void setHeight2(int h) {
        ViewGroup.LayoutParams linearParams = content.getLayoutParams();
        linearParams.height = h;
        content.setLayoutParams(linearParams);
    }

    /**
     * The value goes straight to TextView.setMaxHeight, which reads it as pixels.
     */
    public void setMaxHeight(int dp) {
        content.setMaxHeight(dp);
    }

    /**
     * Lets the body text scroll when it is longer than a height fixed by setHeight, setHeight2 or
     * setMaxHeight.
     */
    public void canScroll() {
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setEnsureString(String str) {
        ensure.setText(str);
    }

    public void setCancelString(String str) {
        cancel.setText(str);
    }

    /**
     * Hides the separator together with the cancel button, which leaves ensure as the only button.
     */
    public void setHideCancel(){
        line.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
    }

    public void addView(View view, LinearLayout.LayoutParams params) {
        content_layout.addView(view, params);
    }

    /**
     * Every dismissal other than the ensure and cancel buttons notifies cancel().
     */
    @Override
    public void dismiss() {
        if (onClickDialogListeners != null) {
            onClickDialogListeners.cancel();
        }
        super.dismiss();
        context = null;
    }

    private void dismissWithoutCallback() {
        super.dismiss();
        context = null;
    }

    private interface OnClickDialogListener {
        void willDismiss();
        void ensure();
        void cancel();
    }


    /**
     * Every callback is empty here, so callers subclass and override only the ones they need.
     */
    public static class OnClickDialogListeners implements OnClickDialogListener {
        @Override
        public void willDismiss() {
        }

        @Override
        public void ensure() {

        }

        @Override
        public void cancel() {

        }
    }

}
