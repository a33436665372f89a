/*
 * Shows a consent dialog that cannot be cancelled, whose text contains two clickable titles and
 * which has cancel and agree buttons. show creates and shows an AlertDialog, then replaces its
 * window content with a custom layout. It marks the first and last bracketed titles in the fixed
 * text as clickable spans, and each span reports its own key through OnClickListener.jump. Both
 * buttons dismiss the dialog before calling the listener, and each callback is skipped when the
 * listener is null.
 */
package com.zalvovan.cliffordapps.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

public class SecrecyDialog {
    /**
     * The listener may be null; the links and buttons then only dismiss, or do nothing.
     */
    public static void show(final Context context, final OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // With both flags off, neither the back key nor an outside touch closes the dialog; only
        // the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Set after show(), once the dialog has built its own window content, so this layout
            // replaces that content.
            window.setContentView(R.layout.dialog_text);
            window.setGravity(Gravity.CENTER);
            TextView mTVContent = (TextView) window.findViewById(R.id.tv_content);
            TextView mTVCancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView mTVAgree = (TextView) window.findViewById(R.id.tv_agree);

            //spannable string
            String content = "请你务必审慎阅读，充分理解《用户协议》和《隐私政策》各项条款，包括但不限于：为了方便为你推荐社区生活服务，我们可能会使用你的位置信息，需要你的手机设备信息，操作日志等个人信息。如你同意，请点击“同意”开始接受我们的服务。";
            SpannableStringBuilder red = new SpannableStringBuilder();
            red.append(content);
            // The reference the button handlers use to dismiss.
            final AlertDialog finalDialog = dialog;

            // The span covers the 6 characters from the first "《", which must match the length of
            // the bracketed title. Here the mark is at index 13, so the span runs from 13 to 19;
            // editing the text before it moves these offsets.
            int startAphEnterCode = content.indexOf("《");
            red.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (onClickListener != null) {
                        onClickListener.jump("useragreements");
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links are shown in the blue_2 color with no underline instead of the default
                    // link style.
                    ds.setColor(ContextCompat.getColor(context, R.color.blue_2));
                    ds.setUnderlineText(false);
                }
            }, startAphEnterCode, startAphEnterCode + 6, 0);
            // The second span starts at the last "《", which is index 20 here, and again covers 6
            // characters (20 to 26).
            int endAphEnterCode = content.lastIndexOf("《");
            red.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (onClickListener != null) {
                        onClickListener.jump("privacypolicy");
                    }

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, R.color.blue_2));
                    ds.setUnderlineText(false);
                }
            }, endAphEnterCode, endAphEnterCode + 6, 0);

            // Without LinkMovementMethod the text view would not pass taps to the clickable spans.
            mTVContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTVContent.setText(red, TextView.BufferType.SPANNABLE);

            mTVCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so the listener runs with the
                    // dialog already closed.
                    finalDialog.dismiss();
                    if (onClickListener != null) {
                        onClickListener.cancel();
                    }
                }
            });

            mTVAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, as cancel does, then reports agreement.
                    finalDialog.dismiss();
                    if (onClickListener != null) {
                        onClickListener.agree();
                    }
                }
            });
        }
    }

    /**
     * jump receives a fixed key for the title that was tapped, not the tapped text.
     */
    public interface OnClickListener {
        void jump(String url);

        void agree();

        void cancel();
    }
}
