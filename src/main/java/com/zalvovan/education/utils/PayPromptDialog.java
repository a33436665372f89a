/*
 * Shows HTML in a WebView inside a dialog with one confirm button, sized to a fraction of the
 * screen. init inflates the layout, wires the views and sizes the window. setContent loads the
 * markup and sends clicked http links to a separate activity instead of navigating inside the
 * dialog. The confirm button and the back key report to an optional OnClickDialogListener.
 */
package com.zalvovan.education.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.zalvovan.education.R;

public class PayPromptDialog extends Dialog {
    private Context context;
    public WebView content;
    public Button ensure;
    public ImageView mIMTop;

    /**
     * Optional; the confirm click and the back key both check it for null before calling it.
     */
    private OnClickDialogListener onClickDialogListeners = null;

    public PayPromptDialog(Context context, int theme) {
        super(context, theme);
    }

    public PayPromptDialog(Context context) {
        this(context, R.style.MyDialog);
        // Only this constructor calls init, which assigns content, ensure and mIMTop; setContent
        // and setSelected depend on them.
        init(context);
    }


    public OnClickDialogListener getOnClickDialogListeners() {
        return onClickDialogListeners;
    }

    public void setOnClickDialogListeners(OnClickDialogListener onClickDialogListeners) {
        this.onClickDialogListeners = onClickDialogListeners;
    }

    /**
     * The argument is loaded as HTML markup in UTF-8, not fetched as a URL.
     */
    public void setContent(String stringUrl) {
        //显示html网页内容
        content.loadDataWithBaseURL(null, stringUrl, "text/html", "UTF-8", null);

        content.setWebChromeClient(new WebChromeClient());
        // Both shouldOverrideUrlLoading overloads apply the same rule, because which one the
        // WebView calls depends on the platform version; returning true stops the WebView from
        // loading the link itself.
        content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //当一个url被点击的时候，如果是"http..."开头的，不调用系统级的应用，而是直接跳转显示相关内容
                if (url.startsWith("http")) {
                    // Any link starting with "http", including https, opens an activity named by a
                    // fixed class string, with the link under the extra key "uurl"; other schemes
                    // such as mailto: get the default handling.
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName(getContext(),
                            "com.zalvovan.cliffordapps.app.utils.webview.CommonWebActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("uurl", url);
                    getContext().startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.getUrl().toString().startsWith("http")) {
                        Intent intent = new Intent();
                        ComponentName componentName = new ComponentName(getContext(),
                                "com.zalvovan.cliffordapps.app.utils.webview.CommonWebActivity");
                        intent.setComponent(componentName);
                        intent.putExtra("uurl", request.getUrl().toString());
                        getContext().startActivity(intent);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        });
    }


    public void setSelected(boolean isSelected) {
        ensure.setSelected(isSelected);
    }

    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_pay_prompt_two, null);
        content = (WebView) view.findViewById(R.id.mWVContent);
        setContentView(view);

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes(); //获取对话框当前的参数值
        // The context must be an Activity for this cast; a 1080×1920 display gives a 777×1152
        // window, since the int casts truncate 777.6.
        p.width = (int) (d.getWidth() * 0.72); //宽度为屏幕宽度的0.72
        p.height = (int) (d.getHeight() * 0.6);//高度为屏幕高度的的0.6
        this.getWindow().setAttributes(p); //设置生效

        mIMTop = (ImageView) view.findViewById(R.id.mIMTop);
        ensure = (Button) view.findViewById(R.id.btEnsure);
        // Selection is only a view state: clicks still reach the listener whether or not it is
        // selected.
        ensure.setSelected(true);
        setCanceledOnTouchOutside(true);

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always passes true, and does not close the dialog here.
                if (onClickDialogListeners != null) {
                    onClickDialogListeners.ensure(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The dialog is cancelled first, then the listener gets cancel(); a touch outside also
        // cancels it but never reaches cancel().
        super.onBackPressed();
        if (onClickDialogListeners != null) {
            onClickDialogListeners.cancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The link handlers use getContext(), the dialog's own context, so clearing this field
        // does not affect them.
        context = null;
    }

    public interface OnClickDialogListener {
        void ensure(boolean isChecked);

        void cancel();
    }
}
