/*
 * A quantity stepper built from an inflated layout with minus, value and plus text views, all
 * clicked through this view's onClick. Plus and minus clicks, and a value entered in the dialog
 * opened by tapping the number, all go through count. count changes the stored number, clamps it
 * with isMin, then either writes it to the label or hands type and number to the registered
 * OnAddOrReduceListen. setNumber sets the value from outside, and OnStartListen is told just
 * before the dialog opens.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomGoodsCountDialog;

/**
 * JD Custom 加减器
 */

public class JDCounterView extends LinearLayout implements View.OnClickListener {
    /**
     * Current quantity, starting at 1; isMin raises it to 1 after every change.
     */
    private Integer number = 1;
    public static int ADD = 0, REDUCE = 1,CHANGE = 2;
    public TextView add, reduce;
    private TextView number_tv;
    private OnAddOrReduceListen onAddOrReduceListen;
    /**
     * Lower bound checked by the minus button only; all other changes are clamped to 1 by isMin
     * regardless of this value.
     */
    public int minNum = 1;
    private OnStartListen onStartListen;

    public JDCounterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view so the three children can be found by id; the one- and
        // two-argument constructors reach this one too.
        LayoutInflater.from(context).inflate(R.layout.custom_jd_counter_view, this, true);
        add = (TextView) findViewById(R.id.custom_jd_counter_add);
        reduce = (TextView) findViewById(R.id.custom_jd_counter_reduce);
        number_tv = (TextView) findViewById(R.id.custom_jd_counter_view_number);

        add.setOnClickListener(this);
        reduce.setOnClickListener(this);
        number_tv.setOnClickListener(this);
    }

    public OnAddOrReduceListen getOnAddOrReduceListen() {
        return onAddOrReduceListen;
    }

    public void setOnAddOrReduceListen(OnAddOrReduceListen onAddOrReduceListen) {
        this.onAddOrReduceListen = onAddOrReduceListen;
    }

    public void setOnStartListen(OnStartListen onStartListen) {
        this.onStartListen = onStartListen;
    }

    public JDCounterView(Context context) {
        this(context, null);
    }

    public JDCounterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置数量
     */
    public void setNumber(Integer num) {
        number_tv.setText(String.valueOf(num));
        number = num;
        // Refreshes the minus button colour for the new value.
        isMin();
    }

    public Integer getNumber() {
        return number;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_jd_counter_add:
                count(ADD,0);
                break;
            case R.id.custom_jd_counter_reduce:
                count(REDUCE,0);
                break;
            case R.id.custom_jd_counter_view_number:
                if (onStartListen!=null){
                    onStartListen.onStart();
                }
                // The dialog starts with the current number, and its confirmed value comes back
                // through onClick(int) as a CHANGE.
                CustomGoodsCountDialog customGoodsCountDialog = new CustomGoodsCountDialog(getContext()) {
                    @Override
                    protected void onClick(int num) {
                        JDCounterView.this.count(JDCounterView.CHANGE,num);
                    }
                };
                customGoodsCountDialog.setNum(number + "");
                customGoodsCountDialog.show();
                break;
        }
    }

    /**
     * type selects the change and num is used only for CHANGE. E.g. number 3 with minNum 1: REDUCE
     * gives 2; number 1: REDUCE leaves it at 1; CHANGE with 0 stores 0, then isMin raises it to 1.
     */
    private void count(int type,int num) {
        if (type==ADD){
            number ++;
        }
        else if (type==REDUCE){
            if (number >minNum)
                number--;
        }
        else if(type==CHANGE){
            number= num;
        }
        isMin();
        // With a listener set, only the field changes here and the label keeps its old text until
        // setNumber is called.
        if (onAddOrReduceListen == null) {
            number_tv.setText(String.valueOf(number));
        } else onAddOrReduceListen.onAddOrReduceListen(type, number);
    }

    private void isMin() {
        // Values of 1 or less are forced to 1 and grey out the minus button; above 1 the minus
        // text turns black.
        if (number<=1) {
            number = 1;
            reduce.setTextColor(ContextCompat.getColor(getContext(),R.color.LightGray));
        }
        else reduce.setTextColor(Color.BLACK);
    }

    public interface OnAddOrReduceListen {
        void onAddOrReduceListen(int type, int nowNumber);
    }

    public interface OnStartListen {
        void onStart();
    }
}
