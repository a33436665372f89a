/*
 * Wraps a YZDialog that shows the dialog_jd_mall_need_address_view layout. The dialog cannot be
 * cancelled by touching outside it or by setCancelable. The view is built in the constructor, so
 * setContent, show and dismiss can be called right after creating it. Taps on the content area and
 * on the confirm text go to one OnDialogClickListener. That listener is read at tap time, so it
 * may be set after construction.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.widget.YZDialog;

public class JDNotUserAddressDialog {
    public interface OnDialogClickListener {
        void OnInputContentListener();
        void onEnsureOnListener();
    }

    private OnDialogClickListener onDialogClickListener;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private YZDialog dialog;
    private View no_user_address_view;
    private TextView tv_ensure, tv_content;
    private View ll_content_layout;

    public JDNotUserAddressDialog(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public TextView getTv_ensure() {
        return tv_ensure;
    }

    /**
     * Empty hook that runs after the inner dialog's own back handling. A subclass can override it
     * to react to the back key.
     */
    public void onBackPressed() {
    }

    private void initView() {
        // An anonymous subclass forwards back-key presses from the dialog to this wrapper's
        // onBackPressed.
        dialog = new YZDialog(mContext) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                JDNotUserAddressDialog.this.onBackPressed();
            }
        };
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        layoutInflater = LayoutInflater.from(mContext);

        no_user_address_view = layoutInflater.inflate(R.layout.dialog_jd_mall_need_address_view, null);
        dialog.setContentView(no_user_address_view);

        tv_ensure = no_user_address_view.findViewById(R.id.dialog_jd_mall_no_user_addresss_ensure);
        tv_content = no_user_address_view.findViewById(R.id.dialog_jd_mall_no_user_addresss_content);
        ll_content_layout = no_user_address_view.findViewById(R.id.dialog_jd_mall_no_user_address_content_layout);

        // A tap anywhere in the content layout calls OnInputContentListener. It is ignored while
        // no listener is set.
        ll_content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JDNotUserAddressDialog.this.onDialogClickListener != null) {
                    onDialogClickListener.OnInputContentListener();
                }
            }
        });

        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JDNotUserAddressDialog.this.onDialogClickListener != null) {
                    onDialogClickListener.onEnsureOnListener();
                }
            }
        });
    }

    /**
     * Valid any time after construction, because initView has already found tv_content.
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }
}
