package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

/**
 * 手动输入商品数量的对话框：setNum 填入当前数量，点确定时把输入的数字交给 onClick(int) 并关闭；
 * 没有输入时不回调。
 */
public abstract class CustomGoodsCountDialog extends Dialog {
    private TextView titleView;
    private EditText numberEdit;

    public CustomGoodsCountDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_goods_count, null);
        titleView = (TextView) viewGroup.findViewById(R.id.dialog_goods_count_title);
        numberEdit = (EditText) viewGroup.findViewById(R.id.dialog_goods_count_number);
        Button ensure = (Button) viewGroup.findViewById(R.id.dialog_goods_count_ensure);
        Button cancel = (Button) viewGroup.findViewById(R.id.dialog_goods_count_cancel);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = numberEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                int num;
                try {
                    num = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    return;
                }
                hideKeyboard();
                dismiss();
                CustomGoodsCountDialog.this.onClick(num);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });
        setContentView(viewGroup);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_VERTICAL;
        params.width = ActionBar.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(params);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 点确定时回调输入的数量
     */
    protected abstract void onClick(int num);

    /**
     * 输入框里的初始数量（光标放在末尾）
     */
    public void setNum(String num) {
        numberEdit.setText(num);
        numberEdit.setSelection(numberEdit.getText().length());
    }

    /**
     * 标题，null 或空时用默认的“修改购买数量”
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(numberEdit.getWindowToken(), 0);
        }
    }
}
