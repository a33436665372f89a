/*
 * Builds a centered refund dialog from an inflated layout that shows a fee and collects a
 * free-text reason. Construction inflates the view, wires both buttons and sizes the window to
 * three quarters of the screen width; callers then set the fee text with setTvFeel and show the
 * dialog. The confirm button passes the typed reason to the subclass's OnClickEnsure and does not
 * dismiss the dialog itself, while cancel, the back key or a touch outside dismiss it.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customFleaMarket;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public abstract class CustomFleaMarkRefundDialog extends Dialog {

    private Context context;
    private ViewGroup viewGroup;
    private Button ensure;
    private Button cancel;
    private ArrayList<String> data;
    private EditText tvRefundReason;
    private TextView tvFeel;

    public CustomFleaMarkRefundDialog(@NonNull final Context context) {
        this(context, R.style.MyDialog);
        initView(context);
    }

    public CustomFleaMarkRefundDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    protected CustomFleaMarkRefundDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Inflated with a null parent, so the root's own layout parameters are not applied; the window
     * attributes set below decide the size instead.
     */
    private void initView(Context context) {
        data = new ArrayList<>();
        this.context = context;
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_flea_market_refund, null);

        tvFeel = viewGroup.findViewById(R.id.flea_market_fee);
        tvRefundReason = viewGroup.findViewById(R.id.flea_market_refundReason);

        ensure = viewGroup.findViewById(R.id.ensure);
        cancel = viewGroup.findViewById(R.id.cancel);
        //确定
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text is passed on unchanged, so an empty field reaches OnClickEnsure as
                // an empty string.
                String refundReason = tvRefundReason.getText().toString();
                OnClickEnsure(refundReason);
            }
        });
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.setContentView(viewGroup);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Integer division happens first: a 1080-pixel-wide screen gives 1080 / 4 = 270, then 270
        // * 3 = 810 pixels.
        layoutParams.width = DensityUtil.getScreenWidth() / 4 * 3;
        // Pushes the edited attributes to the window so the new gravity and width take effect.
        onWindowAttributesChanged(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    /**
     * 设置初始的费用
     *
     * @param fee
     */
    public void setTvFeel(String fee) {
        // The fee view exists from construction, so this can be called before or after the dialog
        // is shown.
        this.tvFeel.setText(fee);
    }

    /**
     * 确定按钮执行的函数
     *
     * @param reason
     */
    public abstract void OnClickEnsure(String reason);

}
