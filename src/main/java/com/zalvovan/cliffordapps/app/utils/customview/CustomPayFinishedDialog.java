/*
 * A centered dialog with a close icon, a go-use button and an info line that the caller fills via
 * setInfo. Every constructor runs init, which wires both views to this class's onClick and sizes
 * the window to its content. Any click handled there closes the dialog. The go-use button first
 * notifies the listener registered with setGoUseOnClickOnListen.
 */
package com.zalvovan.cliffordapps.app.utils.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

public class CustomPayFinishedDialog extends Dialog implements View.OnClickListener {
    private ImageView ivClose;
    private TextView tvTitile;
    private TextView tvTime;
    private TextView btGoUse;

    private goUseOnClickOnListen goUseOnClickOnListen;

    public CustomPayFinishedDialog(Context context) {
        this(context, R.style.my_dialog);

    }

    public CustomPayFinishedDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public CustomPayFinishedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }


    public void setGoUseOnClickOnListen(CustomPayFinishedDialog.goUseOnClickOnListen goUseOnClickOnListen) {
        this.goUseOnClickOnListen = goUseOnClickOnListen;
    }

    /**
     * Writes into the view with id ticket_finished_dialog_usefully_time. Every constructor builds
     * that view, so this can be called right after construction.
     */
    public void setInfo(String info) {
        tvTime.setText(info);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_topay_finish, null);
        ivClose = (ImageView) view.findViewById(R.id.ticket_finished_dialog_close);
        tvTitile = (TextView) view.findViewById(R.id.ticket_finished_dialog_title);
        tvTime = (TextView) view.findViewById(R.id.ticket_finished_dialog_usefully_time);
        btGoUse = (TextView) view.findViewById(R.id.ticket_finished_dialog_btn_go_use);
        ivClose.setOnClickListener(this);
        btGoUse.setOnClickListener(this);
        this.setContentView(view);

        Window dialogWindow = this.getWindow();//获取Dialog所在的窗体
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗体的属性
        lp.gravity = Gravity.CENTER;//设置Dialog在窗体中居中
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;//设置窗体的宽
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置窗体的高
        this.setCanceledOnTouchOutside(true);
        // The gravity and size set above take effect only once they are pushed to the window here.
        this.onWindowAttributesChanged(lp);//将属性设置给窗体
        this.setCancelable(true);

    }


    @Override
    public void onClick(View v) {
        // Only the go-use button has a case. The close icon falls through to the shared dismiss.
        switch (v.getId()){
            case R.id.ticket_finished_dialog_btn_go_use:
                if (goUseOnClickOnListen!=null){
                    // The listener runs before dismiss. If no listener is set, the button only
                    // closes the dialog.
                    goUseOnClickOnListen.goUse();
                }
                break;
        }
        dismiss();
    }


    /**
     * Callback for the go-use button. Only one listener is held, and setting a new one replaces
     * the old.
     */
    public interface goUseOnClickOnListen {
        public void goUse();
    }
}
