/*
 * An AlertDialog subclass that is only built and shown through its Builder, which sets the title,
 * message and up to two buttons, calls show(), and then restyles the views the platform created.
 * The restyling has to come after show() because until then the dialog's layout is not inflated
 * and findViewById returns null. All view lookups are null-checked, so layouts without a given
 * view are skipped rather than failing. The getters and setters stay usable on the returned dialog
 * for further changes.
 */
package com.zalvovan.cliffordapps.app.utils.ywxdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

/**
 * The app's alert dialog (the later form of YwxAlertDialogBuilderXX): a centred grey title, the
 * message with padding, and the buttons side by side in equal parts with divider lines. Built with
 * YwxAlertDialog.Builder; the views can be changed once it is shown.
 */
public class YwxAlertDialog extends AlertDialog {

    /**
     * Protected, so instances come from Builder or subclasses.
     */
    protected YwxAlertDialog(@NonNull Context context) {
        super(context);
    }

    public TextView getMessageView() {
        // Null until the dialog has been shown; the public setters check for this.
        return (TextView) findViewById(android.R.id.message);
    }

    public View getIconView() {
        return findViewById(android.R.id.icon);
    }

    public void setMessageAlign(int gravity) {
        if (getMessageView() != null) {
            getMessageView().setGravity(gravity);
        }
    }

    public void setMessagePadding(int left, int top, int right, int bottom) {
        if (getMessageView() != null) {
            getMessageView().setPadding(left, top, right, bottom);
        }
    }

    private TextView getTitleView() {
        return (TextView) findViewById(R.id.alertTitle);
    }

    private LinearLayout getTitleLayout() {
        return (LinearLayout) findViewById(R.id.title_template);
    }

    /**
     * The look after show(): title, message, then the buttons in equal parts with dividers.
     */
    private void applyYwxStyle(int titleAlign, int messageAlign) {
        // Every call adds new divider views, so it runs once per dialog, right after show(), from
        // the Builder's show methods.
        TextView title = getTitleView();
        if (title != null) {
            title.setTextSize(15);
            title.setTextColor(getContext().getResources().getColor(R.color.grgray));
            title.setGravity(titleAlign);
        }
        setMessageAlign(messageAlign);
        // Padding values are in pixels, so the 100 px above and below the message looks different
        // across screen densities.
        setMessagePadding(0, 100, 0, 100);
        View icon = getIconView();
        if (icon != null && icon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
            // Removing the icon's margins lets the title row or column line it up with the title
            // text.
            params.setMargins(0, 0, 0, 0);
            icon.setLayoutParams(params);
        }
        View spacer = findViewById(R.id.spacer);
        if (spacer != null) {
            spacer.setVisibility(View.GONE);
        }
        int[] buttons = {BUTTON_NEUTRAL, BUTTON_POSITIVE, BUTTON_NEGATIVE};
        for (int which : buttons) {
            // Zero width with weight 1 gives each button an equal share of the bar, hidden ones
            // included.
            getButton(which).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        getButton(BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(R.color.dark_gray));

        int lineColor = getContext().getResources().getColor(R.color.line);
        ViewGroup panel = (ViewGroup) findViewById(R.id.parentPanel);
        // A 1 px full-width line goes in as the fourth child of parentPanel, which needs at least
        // three children already.
        if (panel != null && panel.getChildCount() >= 3) {
            View line = new View(getContext());
            line.setBackgroundColor(lineColor);
            panel.addView(line, 3, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The vertical divider is added only when both negative and positive buttons are visible;
        // it is placed at the positive button's index, so it sits just before that button in the
        // spacer's parent bar.
        if (spacer != null && getButton(BUTTON_NEGATIVE).getVisibility() == View.VISIBLE
                && getButton(BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
            ViewGroup bar = (ViewGroup) spacer.getParent();
            View divider = new View(getContext());
            divider.setBackgroundColor(lineColor);
            bar.addView(divider, bar.indexOfChild(getButton(BUTTON_POSITIVE)),
                    new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private int titleAlign = Gravity.CENTER_HORIZONTAL;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Gravity of the title text (Gravity.CENTER_HORIZONTAL when not set). */
        public Builder setTitleAlign(int align) {
            this.titleAlign = align;
            return this;
        }

        private YwxAlertDialog create() {
            // The title and message are set before show(), so the platform lays them out in its
            // usual views.
            YwxAlertDialog dialog = new YwxAlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // A button is added only when its text was given; the listener may be null.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }

        /**
         * Shows the dialog: title and message centred, buttons side by side.
         */
        public YwxAlertDialog showYwx() {
            YwxAlertDialog dialog = create();
            dialog.show();
            // The message is always centred horizontally; only the title alignment can be changed.
            dialog.applyYwxStyle(titleAlign, Gravity.CENTER_HORIZONTAL);
            return dialog;
        }

        /**
         * Like showYwx, with the icon (set afterwards with setIcon) above the title.
         */
        public YwxAlertDialog showVerticalIconYwx() {
            YwxAlertDialog dialog = create();
            dialog.show();
            dialog.applyYwxStyle(titleAlign, Gravity.CENTER_HORIZONTAL);
            // title_template exists only after show(); making it vertical and centred stacks an
            // icon above the title.
            LinearLayout titleLayout = dialog.getTitleLayout();
            if (titleLayout != null) {
                titleLayout.setOrientation(LinearLayout.VERTICAL);
                titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            return dialog;
        }
    }
}
