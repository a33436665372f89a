/*
 * Base activity that hides the title bar, makes the status bar transparent whenever a layout is
 * set, and pushes the header down by the status-bar height. The header helpers find the back
 * button, title, right text and right icon inside a Toolbar with id toobar. These views are looked
 * up lazily on first use and cached in fields. The class also offers spinner, custom progress and
 * message dialogs, and each dismiss acts on the last dialog shown.
 */
package com.zalvovan.education;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.wiget.CustomProgressDialog;

public class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Cached from the toolbar by init; it stays null when the layout has no toobar.
     */
    protected TextView tvHeaderTopTitle;
    protected TextView tvHeaderTopRight;

    private ImageView iv_top_right;
    private RelativeLayout rl_top_right;

    private ProgressDialog progressDialog;
    private CustomProgressDialog customProgressDialog;

    private LinearLayout goback;

    /**
     * Null until init finds the toolbar. The helpers call init while it is null, so a layout
     * without a toolbar is searched again on every call.
     */
    private View toobar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.zhjyAppTheme);
        super.onCreate(savedInstanceState);
        // Requested before any content is set, since window features must be requested before
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated so that the header views below can be found.
        Tools.transparentStatusBar(BaseAppCompatActivity.this);
        //修改toobar的高度
        View viewById = findViewById(R.id.toobar);
        if (viewById != null) {
            Tools.addbarHeight(viewById);
        } else {
            initStateBarHeight();
        }
    }

    private void init() {
        // The toobar view must be a Toolbar, or this cast throws ClassCastException.
        toobar = (Toolbar) findViewById(R.id.toobar);
        if (toobar != null) {
            goback = (LinearLayout) toobar.findViewById(R.id.ll_back);
            tvHeaderTopTitle=(TextView)toobar.findViewById(R.id.tv_center_title);
            tvHeaderTopRight=(TextView)toobar.findViewById(R.id.tv_top_right);
            rl_top_right = (RelativeLayout)toobar.findViewById(R.id.rl_top_right);
            iv_top_right = (ImageView)toobar.findViewById(R.id.iv_top_right);
        }
    }

    public void gobackEnabled(boolean enabled) {
        if (toobar == null) {
            init();
        }
        if(goback==null){
            return;
        }
        // When enabled, back clicks go through onBackPressed, so any subclass override of it
        // applies; when disabled, the button is hidden completely.
        if(enabled){
            goback.setVisibility(View.VISIBLE);
            goback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseAppCompatActivity.this.onBackPressed();
                }
            });
        }else{
            goback.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     * @param str 如果为null 该控件隐藏
     * @return
     */
    public TextView setHeaderTopTitle(String str) {
        if(toobar==null){
            init();
        }
        if(tvHeaderTopTitle==null){
            return null;
        }

        // A null title hides the view, while any other string, even an empty one, shows it.
        if(str!=null){
            tvHeaderTopTitle.setVisibility(View.VISIBLE);
            tvHeaderTopTitle.setText(str+"");
        }else{
            tvHeaderTopTitle.setVisibility(View.GONE);
        }
        return tvHeaderTopTitle;
    }

    /**
     * 设置右侧文字
     * @param str 如果为null 该控件隐藏
     * @return
     */
    public TextView setHeaderTopRight(String str) {
        if(toobar==null){
            init();
        }
        if(tvHeaderTopRight==null){
            return null;
        }

        if(str!=null){
            tvHeaderTopRight.setVisibility(View.VISIBLE);
            tvHeaderTopRight.setText(str+"");
        }else{
            tvHeaderTopRight.setVisibility(View.GONE);
        }
        return tvHeaderTopRight;
    }

    /**
     * 设置右侧图标
     * @param icon 不大于0时 该控件隐藏
     * @return
     */
    public RelativeLayout setHeaderTopRight(int icon) {

        if(toobar==null){
            init();
        }
        // Icon ids above zero show the icon, and zero or negative hides the container. The
        // container is returned, and it is null when the toolbar lacks it.
        if(iv_top_right!=null&&rl_top_right!=null){
            if(icon>0){
                iv_top_right.setImageResource(icon);
                rl_top_right.setVisibility(View.VISIBLE);
            }else{
                rl_top_right.setVisibility(View.GONE);
            }
        }
        return rl_top_right;
    }
    //region show 显示处理
    /**
     * 显示菊花齿轮
     * @param context
     * @param msg
     */
    protected void showDefaultProgressDialog(Context context,String msg){
        // Overwrites the field. dismissDefaultProgressDialog reads it without a null check, so a
        // dismiss must follow a show.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    /**
     * 关闭齿轮
     */
    protected void dismissDefaultProgressDialog(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * show progressDialog
     * @param context
     * @param msg
     */
    protected void showCustomProgressDialog(Context context, String msg) {
        // Always creates a new dialog; unlike BaseActivity.showCustomProgressDialogX, it does not
        // check for a dialog already showing.
        customProgressDialog = CustomProgressDialog.createDialog(context);
        customProgressDialog.setMessage(msg);
        customProgressDialog.show();
    }

    /**
     * dismiss progressDialog
     */

    protected void dismissCustomProgressDialog(){
        if(customProgressDialog!=null&&customProgressDialog.isShowing()){
            customProgressDialog.dismiss();
        }
    }


    public void showMsgDialog(Context context, String msg) {
        // A local dialog that is closed only by the tv_update view in dialog_msg.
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
     * 根据状态栏高低进行数据设置
     */
    public void initStateBarHeight(){
        View viewById = findViewById(R.id.rlHeaderTop);
        if(viewById==null){
            return ;
        }
        int statusBarHeight = Tools.getStatusBarHeight(this);
        if(statusBarHeight==0){
            return;
        }
        // The height and the top padding both grow by the bar height, so content moves down
        // without shrinking; a bar height of zero leaves the view unchanged.
        viewById.getLayoutParams().height+=statusBarHeight;
        viewById.setPadding(0,statusBarHeight,0,0);
    }
}
