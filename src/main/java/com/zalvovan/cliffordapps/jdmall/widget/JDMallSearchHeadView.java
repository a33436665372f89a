/*
 * Sort header with a default tab and a price tab whose up and down arrows toggle, reporting each
 * choice to OnClickItemListener as two strings. init shows the default state without calling the
 * listener, and start() replays a click on the default tab so that it does. The current choice is
 * kept only in the views' selected flags, which onClick reads back to decide the next state.
 */
package com.zalvovan.cliffordapps.jdmall.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

/**
 * 京东商城
 */

public class JDMallSearchHeadView extends LinearLayout implements View.OnClickListener {
    private TextView tv_price;
    private TextView tv_default;
    private View price_down;
    private View price_up;
    private View rl_price;
    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public JDMallSearchHeadView(Context context) {
        super(context);
        init();
    }

    public JDMallSearchHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JDMallSearchHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets the same look as the default branch of onClick, but no listener is called here.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.item_jd_mall_search_head,this);
        tv_price = (TextView) findViewById(R.id.mall_search_head_price);
        tv_default = (TextView) findViewById(R.id.mall_search_head_default);
        rl_price= findViewById(R.id.rl_mall_search_head_price);
        price_down = findViewById(R.id.mall_search_head_price_down);
        price_up = findViewById(R.id.mall_search_head_price_up);
        tv_default.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        tv_price.setSelected(false);
        price_up.setSelected(false);
        price_down.setSelected(false);
        tv_price.setTextColor(Color.BLACK);
        tv_default.setSelected(true);
        tv_default.setTextColor(Color.RED);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Selecting the default tab always resets the price arrows and reports ("0", "0").
        if (id == R.id.mall_search_head_default) {
                tv_price.setSelected(false);
                price_up.setSelected(false);
                price_down.setSelected(false);
                tv_price.setTextColor(Color.BLACK);
                tv_default.setSelected(true);
                tv_default.setTextColor(Color.RED);

                if(onClickItemListener!=null){
                    onClickItemListener.OnClick("0","0");
                }
        } else if (id == R.id.rl_mall_search_head_price) {
                tv_default.setSelected(false);
                tv_default.setTextColor(Color.BLACK);
                // The first tap on price selects it with the down arrow and reports ("1", "1").
                // Each later tap flips the arrows: the second tap gives up and ("0", "1"), the
                // third gives down and ("1", "1") again.
                if(tv_price.isSelected()){
                    if(price_up.isSelected()){
                        price_up.setSelected(false);
                        price_down.setSelected(true);
                    }else{
                        price_up.setSelected(true);
                        price_down.setSelected(false);
                    }
                }else{
                    tv_price.setSelected(true);
                    tv_price.setTextColor(Color.RED);
                    price_up.setSelected(false);
                    price_down.setSelected(true);
                }
                if(onClickItemListener!=null){
                    // The first argument follows the up arrow ("0" when up is selected, "1"
                    // otherwise); the second is always "1" for price.
                    onClickItemListener.OnClick(price_up.isSelected()?"0":"1","1");
                }
        }

    }

    /**
     * Runs onClick for the default tab, so the listener must be set before this call to receive
     * the ("0", "0") report.
     */
    public void start(){
        tv_default.performClick();
    }

    public interface  OnClickItemListener{
         void  OnClick(String type,String order);
    }
}
