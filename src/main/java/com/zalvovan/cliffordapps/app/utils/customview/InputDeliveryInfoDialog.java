/*
 * A centred dialog with two text fields, for a company and a number, and confirm and cancel
 * buttons whose clicks pass the field texts, or a cancel, to an optional OnClickDialogListeners
 * object. The one-argument constructor builds everything through init, and the buttons only notify
 * the listener, leaving dismissal to it.
 */
package com.zalvovan.cliffordapps.app.utils.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

import org.xutils.common.util.DensityUtil;

/**
 * 自定义Dialog
 *
 */
public class InputDeliveryInfoDialog extends Dialog {

    public EditText mEtCompany;
    public EditText mEtNumber;

    private interface OnClickDialogListener{
        public void ensure(String company,String number);
        public void cancel();
    }

    /**
     * A public no-op implementation of the private interface, so callers subclass it and override
     * only the callbacks they need.
     */
    public static class OnClickDialogListeners implements OnClickDialogListener{
        public void ensure(String company,String number){
        }
        public void cancel(){
        }
    }
    private OnClickDialogListeners onClickDialogListeners = null;

    public TextView title;//头部标题

    public Button ensure;

    private Context context;

    private Button cancel;

    public OnClickDialogListeners getOnClickDialogListeners() {
        return onClickDialogListeners;
    }

    public void setOnClickDialogListeners(OnClickDialogListeners onClickDialogListeners) {
        this.onClickDialogListeners = onClickDialogListeners;
    }

    /**
     * Makes the title visible before setting its text.
     */
    public void setTitleStr(String str){
        title.setVisibility(View.VISIBLE);
        title.setText(str);
    }

    /**
     * This constructor does not call init, so the view fields stay null until init is called.
     */
    public InputDeliveryInfoDialog(Context context, int themeResId){
        super(context, themeResId);
    }

    public InputDeliveryInfoDialog(Context context) {
        this(context, R.style.MyDialog);
        init(context);
    }

    public void init(Context context){
        this.context = context;
        LayoutInflater lif = LayoutInflater.from(context);
        View view = lif.inflate(R.layout.dialog_input_delivery_info, null);
        setContentView(view);
        title = (TextView) view.findViewById(R.id.dialog_title);
        ensure = (Button) view.findViewById(R.id.dialog_ensure);
        mEtCompany = (EditText) view.findViewById(R.id.mEtCompany);
        mEtNumber = (EditText) view.findViewById(R.id.mEtNumber);
        // The later setCanceledOnTouchOutside(true) at the end of init replaces this setting.
        this.setCanceledOnTouchOutside(false);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons never dismiss the dialog themselves, and with no listener set a
                // click does nothing.
                if (onClickDialogListeners != null) {
                    onClickDialogListeners.ensure(mEtCompany.getText().toString(),mEtNumber.getText().toString());
                }
            }
        });

        cancel = (Button) view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickDialogListeners != null)
                    onClickDialogListeners.cancel();
            }
        });
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Integer division runs first: a 1080-pixel screen gives 1080/4 = 270, times 3 = 810
        // pixels.
        lp.width = DensityUtil.getScreenWidth()/4*3;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setWindowAnimations(R.style.anim_backbround);

        this.onWindowAttributesChanged(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    public void setCompany(String str){
        // Null becomes an empty string, so the field is cleared instead.
        if (str == null){
            str = "";
        }
        mEtCompany.setText(str);
    }

    public void setNumber(String str){
        if (str == null){
            str = "";
        }
        mEtNumber.setText(str);
    }

    public void setEnsureString(String str){
        ensure.setText(str);
    }

    public void setCancelString(String str){
        cancel.setText(str);
    }

}
