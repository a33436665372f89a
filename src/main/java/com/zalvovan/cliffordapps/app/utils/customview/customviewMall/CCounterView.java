/*
 * Compound quantity picker made of minus and plus buttons around a number that can be tapped for
 * direct input. The constructor inflates the layout, registers this view for all three clicks and
 * reads an optional starting number from XML. Button taps and the input dialog all go through
 * count, which applies the maxNum and minNum bounds and either updates number itself or, when an
 * OnAddOrReduceListen is set, only reports the proposed value so the listener can commit it with
 * setNumber. Every count call ends by copying number into the middle text.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

public class CCounterView extends LinearLayout implements View.OnClickListener {
    //ADD
    public static int ADD = 0;
    //REDUCE
    public static int REDUCE = 1;
    //CHANGE
    public static int CHANGE = 2;
    //点击“+”“-”监听
    private CCounterView.OnAddOrReduceListen onAddOrReduceListen;
    //点击中间数字监听
    private CCounterView.OnStartListen onStartListen;
    // “+”View
    private ImageView add;
    // “-”View
    private ImageView reduce;
    // 中间的View
    private TextView number_tv;

    /**
     * Current value shown in the middle text; starts at 1 unless the ccv_number attribute or a
     * setter changes it.
     */
    private Integer number = 1;
    public String title;
    /**
     * Upper bound checked by count for ADD; see count for how 0 is treated.
     */
    public int maxNum = 0;
    /**
     * Lower bound for REDUCE: the minus button can reach this value but not go below it; defaults
     * to 0.
     */
    public int minNum = 0;

    public CCounterView(Context context) {
        this(context, null);
    }

    public CCounterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CCounterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.custom_counter_view, this, true);

        add = findViewById(R.id.custom_counter_add);
        reduce = findViewById(R.id.custom_counter_reduce);
        number_tv = findViewById(R.id.custom_counter_view_number);


        add.setOnClickListener(this);
        reduce.setOnClickListener(this);
        number_tv.setOnClickListener(this);


        TypedArray array =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.CCounterView, defStyleAttr, 0);

        int indexCount = array.getIndexCount();

        for (int i = 0; i < indexCount; i++) {
            int attr = array.getIndex(i);

            // 初始数字
            if (attr == R.styleable.CCounterView_ccv_number) {
                // The default 0 is never used here, since only attributes that were set are
                // visited.
                number = array.getInteger(attr, 0);
                number_tv.setText(String.valueOf(number));
            }

        }

        array.recycle();
    }


    /*****************************************对外属性**********************************************************/

    /**
     * 获取OnAddOrReduceListen
     *
     * @return
     */
    public CCounterView.OnAddOrReduceListen getOnAddOrReduceListen() {
        return onAddOrReduceListen;
    }

    /**
     * 设置OnAddOrReduceListen
     *
     * @param onAddOrReduceListen
     */
    public void setOnAddOrReduceListen(CCounterView.OnAddOrReduceListen onAddOrReduceListen) {
        this.onAddOrReduceListen = onAddOrReduceListen;
    }

    /**
     * 设置OnStartListen
     *
     * @param onStartListen
     */
    public void setOnStartListen(OnStartListen onStartListen) {
        this.onStartListen = onStartListen;
    }

    /**
     * 设置number
     *
     * @param number
     */
    public void setNumber(Integer number) {
        // Text and value are set together; count reads the value, not the text.
        number_tv.setText(String.valueOf(number));
        this.number = number;
    }

    /**
     * 最小值
     *
     * @param minNum
     */
    public void setMinNum(int minNum) {
        // Also resets the current value and text to the new minimum, so call it before setNumber
        // when both are set.
        this.minNum = minNum;
        number_tv.setText(String.valueOf(minNum));
        this.number = minNum;
    }

    /**
     * 最大值
     *
     * @param maxNum
     */
    public void setMaxNum(int maxNum) {
        // The current value is not clamped; a number already above the new maximum stays until
        // reduced.
        this.maxNum = maxNum;
    }

    /**
     * 获取number
     *
     * @return
     */
    public Integer getNumber() {
        return number;
    }

    /**
     * 获取NumberView
     *
     * @return
     */
    public TextView getNumber_tv() {
        return number_tv;
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        // Shown as the title of the input dialog opened by tapping the number.
        this.title = title;
    }


    /*****************************************接口**********************************************************/
    public interface OnAddOrReduceListen {
        /**
         * "+"，“-”，“修改”监听事件
         *
         * @param type   参照CCounterView参数设置
         * @param number 点击“+”“-”后的number
         */
        void onAddOrReduceListen(int type, int number);
    }

    public interface OnStartListen {
        /**
         * 点击中间数字之后监听事件
         */
        void onStart();
    }

    /**************************************对外属性end*******************************************************/

    @Override
    public void onClick(View v) {
        // count 计算 修改 number_tv
        // onAddOrReduceListen 监听事件
        switch (v.getId()) {

            case R.id.custom_counter_view_number://自定义输入框
                if (onStartListen != null) {
                    // Fires before the dialog is built, whether or not a value is entered
                    // afterwards.
                    onStartListen.onStart();
                }


                // The dialog reports the entered value through count as CHANGE; without an
                // OnAddOrReduceListen that value is dropped and the display stays at number.
                final CustomGoodsCountDialog countDialog = new CustomGoodsCountDialog(getContext()) {
                    @Override
                    protected void onClick(int num) {
                        count(CCounterView.CHANGE, num);
                    }
                };
                // Pre-fills the dialog with the current value as text.
                countDialog.setNum(number + "");
                countDialog.setTitle(title);
                countDialog.show();

                break;
            case R.id.custom_counter_add://添加
                count(CCounterView.ADD, 0);

                break;
            case R.id.custom_counter_reduce://减少
                count(CCounterView.REDUCE, 0);

                break;

        }
    }

    /**
     * Example without a listener, maxNum 5 and minNum 0: number 4 plus gives 5 and a further plus
     * is refused; number 1 minus gives 0 and the next minus does nothing. With a listener the same
     * taps only report 5 and 0 and leave number unchanged.
     */
    private void count(int type, int num) {
        // 添加
        if (type == ADD) {
            // A maxNum of 0 or less means no upper bound.
            if (maxNum > 0 && number >= maxNum) {
                // At the maximum nothing happens and no callback fires.
            } else if ((onAddOrReduceListen != null)) {
                // The listener receives the proposed value number + 1; number itself changes only
                // if the listener calls setNumber.
                onAddOrReduceListen.onAddOrReduceListen(CCounterView.ADD, number + 1);
            } else {
                number += 1;
            }
        }
        // 减少
        else if (type == REDUCE) {

            // The strict comparison lets the value reach minNum but never pass it, for example
            // minNum 1 stops at 1.
            if (number > minNum) {
                if ((onAddOrReduceListen != null)) {
                    onAddOrReduceListen.onAddOrReduceListen(CCounterView.REDUCE, number - 1);
                } else {
                    number -= 1;
                }
            }
        }

        // 输入更改
        else if (type == CHANGE) {
            // Without a listener, a value typed in the dialog is ignored.
            if ((onAddOrReduceListen != null)) {
                onAddOrReduceListen.onAddOrReduceListen(CCounterView.CHANGE, num);
            }


        }
        // Reached on every path; after a listener-only branch this redraws the unchanged value
        // unless the listener has already called setNumber.
        number_tv.setText(String.valueOf(number));


    }
}
