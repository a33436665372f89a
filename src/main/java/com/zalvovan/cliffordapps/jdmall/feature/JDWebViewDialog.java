/*
 * Shows a modal dialog whose body is a WebView filled with HTML, under a title and above an ensure
 * button and an optional cancel button. The one-argument constructor inflates the layout through
 * init and wires both buttons; setters then change texts, heights and extra views. setDictRemark
 * fetches a remark by code and pushes it into the WebView. All closing paths report to the one
 * OnClickDialogListeners field, and each close reaches that listener only once: ensure() or
 * cancel() from the buttons, cancel() from dismiss().
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;

import org.xutils.common.util.DensityUtil;

public class JDWebViewDialog extends Dialog {
    public TextView title;
    public Button ensure;
    private Context context;
    private View line;
    private Button cancel;
    public WebView content;
    public LinearLayout content_layout;

    /**
     * Does not call init, so with this constructor the views stay null until init(context) is
     * called, and every setter and both buttons depend on them.
     */
    public JDWebViewDialog(Context context, int theme) {
        super(context, theme);
    }

    public JDWebViewDialog(Context context) {
        // Chains to the themed constructor with R.style.MyDialog, then builds the views, so a
        // dialog made this way is ready to use.
        this(context, R.style.MyDialog);
        init(context);
    }

    /**
     * Names the three callbacks; it is private, so callers reach it only through the
     * OnClickDialogListeners class below.
     */
    private interface OnClickDialogListener {
        public void ensure();

        public void willDismiss();
        public void cancel();
    }

    /**
     * Null until set; every call site checks for null, so a dialog with no listener still closes
     * normally.
     */
    private OnClickDialogListeners onClickDialogListeners = null;

    public OnClickDialogListeners getOnClickDialogListeners() {
        return onClickDialogListeners;
    }

    public void setOnClickDialogListeners(OnClickDialogListeners onClickDialogListeners) {
        this.onClickDialogListeners = onClickDialogListeners;
    }

    /**
     * Gives empty bodies for all three callbacks, so a caller can subclass it and override only
     * the ones it needs.
     */
    public static class OnClickDialogListeners implements OnClickDialogListener {

        @Override
        public void ensure() {
        }

        @Override
        public void willDismiss() {
        }

        @Override
        public void cancel() {
        }
    }

    public void setContent(String content) {
        // Loaded with its encoding, so non-ASCII text is read as UTF-8 and '#' or '%' stay text.
        this.content.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    public void setTitleStr(String title) {
        // The view is made visible before its text is set, so the title shows even if the layout
        // starts with it hidden.
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
    }


    /**
     * Inflates dialog_webview_view with a null parent and makes it the dialog's content; it must
     * run once before any other method here, since all of them use the views it looks up.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_webview_view, null);
        setContentView(v);
        title = (TextView) v.findViewById(R.id.dialog_webview_title);
        ensure = (Button) v.findViewById(R.id.dialog_webview_ensure);
        line = v.findViewById(R.id.dialog_webview_line);
        // Touching outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);

        // The buttons close the window without dismiss()'s cancel() call, so each button reports
        // only its own callback.
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithoutCallback();
                if (onClickDialogListeners != null) {
                    onClickDialogListeners.ensure();
                }
            }
        });
        cancel = (Button) v.findViewById(R.id.dialog_webview_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithoutCallback();
                if (onClickDialogListeners != null) {
                    onClickDialogListeners.cancel();
                }
            }
        });
        content = (WebView) v.findViewById(R.id.dialog_webview_content_webview);
        // Looked up through the dialog rather than v, which works because setContentView has
        // already attached the layout.
        content_layout= (LinearLayout) findViewById(R.id.dialog_webview_content_layout);

    }

    /**
     * Takes the height in dp and converts it with DensityUtil.dip2px; for example 100 on a screen
     * of density 2 gives 200 px.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams vlp = content.getLayoutParams();
        vlp.height = DensityUtil.dip2px(height);
        content.setLayoutParams(vlp);
    }

    /**
     * Same as setHeight, but the value is used as pixels unchanged.
     */
    public void setHeight2(int height) {
        ViewGroup.LayoutParams vlp = content.getLayoutParams();
        vlp.height = height;
        content.setLayoutParams(vlp);
    }

    public void setEnsureString(String str) {
        ensure.setText(str);
    }
    public void setCancelString(String str) {
        cancel.setText(str);
    }

    /**
     * Hides the divider line along with the cancel button, leaving ensure as the only action.
     */
    public void setHideCancel() {
        line.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
    }

    public void addView(View view, LinearLayout.LayoutParams layoutParams) {
        content_layout.addView(view, layoutParams);
    }

    /**
     * Sends dictCode as both dictType and dictKey; only a reply whose head status is "1" changes
     * the WebView, otherwise the content stays as it was.
     */
    public void setDictRemark(String dictCode) {

        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", dictCode);
        params.addBodyParameter("dictKey", dictCode);

        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod headCommomMod, String msg) {
                super.onResult(headCommomMod, msg);
                if (headCommomMod.getHead().getStatus().equals("1")) {
                    // Turns each newline into <br/> because HTML ignores plain line breaks; for
                    // example "a\nb" shows as two lines.
                    JDWebViewDialog.this.setContent(headCommomMod.getBody().getContent().replaceAll("\n", "<br/>"));
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    public void dismiss() {
        // Every way of closing the dialog other than the ensure and cancel buttons reaches the
        // listener's cancel() here, before the window goes.
        if (onClickDialogListeners != null) {
            onClickDialogListeners.cancel();
        }
        super.dismiss();
        context = null;
    }

    /**
     * Calls super.dismiss() directly so the override above is bypassed, and clears context the
     * same way dismiss() does.
     */
    private void dismissWithoutCallback() {
        super.dismiss();
        context = null;
    }
}
