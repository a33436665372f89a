/*
 * Full-screen dialog that pairs a password entry panel with a custom numeric keypad and reports
 * the finished password to an OnInputlitener. Every constructor runs init, which builds the view
 * tree, connects the keypad to mySimpleSixPasswordHelper and sizes the window. When entry
 * completes, the listener receives the password string first, and then dismiss runs cleanPassword.
 * WalletTranferInfoActivity calls setInfoAndSum before each show.
 */
package com.zalvovan.cliffordapps.app.activitys.walletactivity.wallet_password;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

public class myPasswordDialog extends Dialog {

    private Context context;
    public RelativeLayout rl;//根布局
    private mySimpleSixPasswordHelper simpleSixPasswordHelper;//密码布局
    private myPasswordkeybord passwordKeybord;//键盘布局布局
    private OnInputlitener onInputlitener;
    public TextView info;//金额用途
    public TextView sum;//金额
    public myPasswordDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    protected myPasswordDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    public myPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }
    public void setOnInputlitener(OnInputlitener onInputlitener){
        this.onInputlitener = onInputlitener;
    }

    /**
     * The amount gets a ￥ prefix, so "12.5" becomes ￥12.5; the concatenation turns a null info
     * into the text "null".
     */
    public void setInfoAndSum(String info,String sum){
        this.info.setText(""+info);
        this.sum.setText("￥"+sum);
    }
    public void setTitle(String title){
       // Looks up the title view inside the root layout, which holds the inflated panel.
       TextView textView = (TextView) rl.findViewById(R.id.wallet_transfer_passward_dialog_title);
        textView.setText(""+title);
    }
    public void cleanPassword(){
        simpleSixPasswordHelper.initPassword();
    }
    private void init(){
        //外层容器
        rl = new RelativeLayout(context);
        rl.setLayoutParams(new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        View sixPasswordMain = LayoutInflater.from(context).inflate(R.layout.wallet_password, null);
        info = (TextView) sixPasswordMain.findViewById(R.id.wallet_transfer_passward_dialog_info);
        sum = (TextView) sixPasswordMain.findViewById(R.id.wallet_transfer_passward_dialog_sum);
        // Clickable so that taps on the panel are consumed and do not reach the root layout's
        // dismissing click listener.
        sixPasswordMain.setClickable(true);

        sixPasswordMain.findViewById(R.id.wallet_transfer_passward_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //6位密码输入布局
        passwordKeybord = new myPasswordkeybord(context);
        simpleSixPasswordHelper = new mySimpleSixPasswordHelper(sixPasswordMain);
        // The helper receives every key press, and the keypad's listeners call it directly, so it
        // is set here right after the keypad is built.
        passwordKeybord.setiPasswordKeybord(simpleSixPasswordHelper);
        //监听输入完成
        simpleSixPasswordHelper.setInputPasswordFinsh(new mySimpleSixPasswordHelper.InputPasswordFinsh() {
            @Override
            public void finshed() {
                if (onInputlitener != null) {
                    // Read before dismiss, because dismiss runs cleanPassword on the helper.
                    onInputlitener.inputfinshed(simpleSixPasswordHelper.getPasswordString());
                }
                myPasswordDialog.this.dismiss();
            }
        });

        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        l.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The keypad view gets this id so the panel can be placed above it.
        passwordKeybord.passwordKeybord.setId(R.id.passWord_view);

        l.addRule(RelativeLayout.ABOVE, R.id.passWord_view);
        // Layout margins are in pixels, so this 70 does not scale with screen density.
        l.bottomMargin = 70;

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //添加键盘布局
        rl.addView(passwordKeybord.passwordKeybord, p);
        //添加主布局
        rl.addView(sixPasswordMain, l);

        setContentView(rl);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.anim_backbround);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The window fills the screen, so the root layout and its outside-tap listener cover the
        // whole display.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        onWindowAttributesChanged(lp);
    }

    @Override
    public void dismiss() {
        // Every dismissal, whether from the close button, an outside tap or finished entry, runs
        // cleanPassword first.
        cleanPassword();
        super.dismiss();
    }

    public interface OnInputlitener{
        public void inputfinshed(String password);
    }
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Passing true installs a dismissing click listener on the root layout before the base
        // setting is applied.
        if(cancel)
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        super.setCanceledOnTouchOutside(cancel);
    }


    @Override
    public void show() {

        super.show();
    }
}
