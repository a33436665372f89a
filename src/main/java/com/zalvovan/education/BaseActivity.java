/*
 * Base AppCompat activity that applies the app theme, the saved language and a half-transparent
 * status bar on create. It gives subclasses shared helpers: progress, success and message dialogs;
 * a header bar with back button, centered title and right text or icon, looked up by fixed view
 * ids; a pull-to-refresh setup; and padding of header views by the status-bar height. The dialog
 * helpers keep the most recently created dialog in a field, so each dismiss acts only on that one.
 * The back and text helpers return null when the current layout lacks the expected view, so they
 * only take effect after setContentView.
 */
package com.zalvovan.education;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.util.Util;
import com.zalvovan.education.utils.LanguageUtil;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.wiget.CustomProgressDialog;
import com.zalvovan.education.wiget.pulltorefresh.PtrClassicFrameLayout;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set only by showDefaultProgressDialog. dismissDefaultProgressDialog reads it without a null
     * check, so a dismiss must follow a show.
     */
    private ProgressDialog progressDialog;

    /**
     * The most recent custom progress dialog; the show, dismiss and cancel helpers all act on this
     * one field.
     */
    private CustomProgressDialog customProgressDialog;
    private Toast toast;
    //Language Util
    protected LanguageUtil lu;
    /**
     * The last success dialog, kept so that dismissSuccessfulDialog can close it.
     */
    private AlertDialog sucDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window the superclass sets
        // up.
        setTheme(R.style.zhjyAppTheme);
        super.onCreate(savedInstanceState);
        // Passes the saved language back to changeAppLanguage on every creation, before subclasses
        // load their layouts.
        lu = new LanguageUtil(this);
        lu.changeAppLanguage(lu.getLanguage());
        Tools.setHalfTransparentStatusBar(BaseActivity.this);
    }


    //show Default ProgressDialog
    protected void showDefaultProgressDialog(Context context, String msg) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    protected void dismissDefaultProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //show CustomProgressDialog
    protected void showCustomProgressDialog(Context context, String msg) {
        // Unlike showCustomProgressDialogX, this always creates a new dialog and overwrites the
        // field, even while an earlier one is showing.
        customProgressDialog = CustomProgressDialog.createDialog(context);
        customProgressDialog.setMessage(msg);
        customProgressDialog.show();
    }

    protected void showCustomProgressDialogX(Context context, String msg) {
        // Returns early while a dialog is already showing, so overlapping requests leave one
        // dialog on screen instead of stacking them.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            return;
        }
        customProgressDialog = CustomProgressDialog.createDialog(context);
        customProgressDialog.setMessage(msg);
        customProgressDialog.show();
    }

    protected void dismissCustomProgressDialog() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    /**
     * Only affects a dialog already created by a show call, so call it after showing. Touches
     * outside no longer cancel the dialog, but a back-key cancel finishes the given context, which
     * must be an Activity or the cast fails.
     */
    public void setOnCancelFinish(final Context context) {
        if (customProgressDialog != null) {
            customProgressDialog.setCanceledOnTouchOutside(false);
            customProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((Activity) context).finish();
                }
            });
        }
    }

    /**
     * 取消监听  在dismiss之前
     *
     * @param listener
     */

    public void setOnCancel(DialogInterface.OnCancelListener listener) {
        // Applies only to the current dialog; a later show creates a new dialog without this
        // listener.
        if (customProgressDialog != null) {
            customProgressDialog.setOnCancelListener(listener);
        }
    }

    public void showSuccessfulDialog(String str) {
        // A touch outside closes this dialog, unlike the message dialog below.
        sucDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        sucDialog.setCanceledOnTouchOutside(true);
        sucDialog.show();
        Window window = sucDialog.getWindow();
        // The layout is set on the window after show(), and tv_str is looked up in it, so the
        // layout must contain that id.
        window.setContentView(R.layout.dialog_collection_success);
        //text_view
        TextView tv_str = (TextView) window.findViewById(R.id.tv_str);
        // Appending an empty string turns a null argument into the text "null" instead of passing
        // null to setText.
        tv_str.setText(str + "");
    }

    public void dismissSuccessfulDialog() {
        if (sucDialog != null && sucDialog.isShowing())
            sucDialog.dismiss();
    }

    //my own msgDialog
    public void showMsgDialog(Context context, String msg) {
        // Kept local rather than in a field, so only its own tv_update view can close it.
        final Dialog msgDialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        msgDialog.setCanceledOnTouchOutside(false);
        msgDialog.show();
        Window window = msgDialog.getWindow();
        window.setContentView(R.layout.dialog_msg);
        //text_view
        TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
        TextView tv_update = (TextView) window.findViewById(R.id.tv_update);
        //content
        tv_msg.setText(msg);
        //dismiss
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }
        });
    }

    /**
     * Shows the back button, which finishes this activity when clicked
     *
     * @return
     */
    protected View canBack() {
        // ll_back must be in the current layout; without it nothing is shown and null is returned.
        final View goback = findViewById(R.id.ll_back);
        if (goback == null) {
            return null;
        }
        goback.setVisibility(View.VISIBLE);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
        return goback;
    }

    /**
     * Sets the centered title text
     *
     * @param title
     * @return
     */
    protected TextView setCTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_center_title);
        if (tvTitle == null) {
            return null;
        }
        tvTitle.setText(title);
        return tvTitle;
    }

    protected TextView setCTitle(int title) {
        // The resource id is resolved to text first and then handled by the String overload, which
        // may return null.
        String string = getResources().getText(title).toString();
        return setCTitle(string);
    }

    protected TextView setRightTitle(String title) {
        TextView tvRight = (TextView) findViewById(R.id.tv_top_right);
        if (tvRight == null) {
            return null;
        }
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(title);//set text
        return tvRight;
    }

    protected ImageView setRightICon(int res) {
        View light_top_right = findViewById(R.id.rl_top_right);
        // There is no null check here, so the layout must contain rl_top_right with iv_top_right
        // inside it.
        light_top_right.setVisibility(View.VISIBLE);
        ImageView iv_top_right = (ImageView) light_top_right.findViewById(R.id.iv_top_right);
        iv_top_right.setImageResource(res);
        return iv_top_right;
    }

    protected TextView setRightTitle(int right) {
        String string = getResources().getText(right).toString();
        return setRightTitle(string);
    }


    public PtrClassicFrameLayout initPtrClassicFramLayout() {
        // Turns load-more on but hides its view; the layout must contain mPullRefreshView.
        PtrClassicFrameLayout mPullRefreshView = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setLoadMoreEnable(true);
        mPullRefreshView.setShowLoadView(false);
        return mPullRefreshView;
    }

    /**
     * Extends the title view by the status bar height
     */
    public void initStateBarHeight() {
        View view = findViewById(R.id.rlHeaderTop);
        if (view == null) {
            return;
        }
        // A height of zero means there is nothing to extend, so the view is left as it is.
        int barHeight = Tools.getStatusBarHeight(this);
        if (barHeight == 0)
            return;
        // Grows the height and pads the top by the same amount, so the content keeps its size and
        // sits below the status bar. For example, a 48 high header with a bar of 24 becomes 72
        // high with 24 of top padding. Calling this twice adds the bar height twice, and
        // setPadding also sets the left, right and bottom padding to zero.
        view.getLayoutParams().height += barHeight;
        view.setPadding(0, barHeight, 0, 0);
    }

    /**
     * Extends the given view by the status bar height
     *
     * @param view
     */
    public void initStateBarHeight(View view) {
        if (view == null) {
            return;
        }
        int barHeight = Tools.getStatusBarHeight(this);
        if (barHeight == 0) {
            return;
        }
        view.getLayoutParams().height += barHeight;
        view.setPadding(0, barHeight, 0, 0);
    }

    /**
     * Extends the given toolbar by the status bar height
     *
     * @param toolbar
     */
    public void initStateBarHeight(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        // The bar height is taken from the toolbar's context, which must be an Activity for the
        // cast to work.
        int barHeight = Tools.getStatusBarHeight((Activity) toolbar.getContext());
        if (barHeight == 0) {
            return;
        }
        toolbar.getLayoutParams().height += barHeight;
        toolbar.setPadding(0, barHeight, 0, 0);
    }

    public void showToast(String msg) {
        // Delegates to Util.showToast.
        Util.showToast(msg);
    }

    public Context getContext() {
        // Returns the activity itself so that subclasses and their inner classes can reach it as a
        // Context.
        return this;
    }
}
