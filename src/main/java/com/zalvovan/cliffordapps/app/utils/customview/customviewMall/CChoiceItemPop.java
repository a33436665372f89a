/*
 * Compound view for a mall popup with three shortcuts: mall home, orders and shopping cart. The
 * layout is inflated into this view, and this view is registered as the click listener of each
 * text, so onClick is the single entry point. It translates the clicked view's id into a position
 * and forwards it to the listener set with setOnClickOnItemOnListen. With no listener set, clicks
 * do nothing.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

/**
 * 商城整块页面popupWindow页面
 */
public class CChoiceItemPop extends LinearLayout implements View.OnClickListener {


    /**
     * 到商城首页
     */
    private TextView toMallMain;

    /**
     * 到订单页面
     */
    private TextView toMallOrder;

    /**
     * 到购物车页面
     */
    private TextView toMallShoppingCart;


    private Context mcontext;

    public CChoiceItemPop(Context context) {
        this(context, null);
    }

    public CChoiceItemPop(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CChoiceItemPop(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating into this view makes the three texts searchable with findViewById right after.
        LayoutInflater.from(context).inflate(R.layout.popup_mall_search_view, this, true);

        //到商城首页
        toMallMain = findViewById(R.id.pop_mall_search_toMallMain);

        //到订单页面
        toMallOrder = findViewById(R.id.pop_mall_search_toMallOrder);

        //到购物车页面
        toMallShoppingCart = findViewById(R.id.pop_mall_search_toMallShoppingCart);

        toMallMain.setOnClickListener(this);
        toMallOrder.setOnClickListener(this);
        toMallShoppingCart.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Positions are fixed: home is 0, orders 1 and cart 2; a view with any other id matches no
        // case and is ignored.
        switch (v.getId()) {
            case R.id.pop_mall_search_toMallMain://到商城首页
                if (onClickOnItemOnListen != null) {
                    onClickOnItemOnListen.onClickOnItemOnListen(0);
                }
                break;
            case R.id.pop_mall_search_toMallOrder://到订单页面
                if (onClickOnItemOnListen != null) {
                    onClickOnItemOnListen.onClickOnItemOnListen(1);
                }
                break;
            case R.id.pop_mall_search_toMallShoppingCart://到购物车页面
                if (onClickOnItemOnListen != null) {
                    onClickOnItemOnListen.onClickOnItemOnListen(2);
                }
                break;
        }
    }


    /**
     * 选择 item监听事件
     */
    private OnClickOnItemOnListen onClickOnItemOnListen;


    /**
     * 选择 item监听事件
     */
    public interface OnClickOnItemOnListen {
        /**
         * 监听
         *
         * @param pos
         */
        void onClickOnItemOnListen(int pos);
    }

    /**
     * Returns null until a listener has been set.
     */
    public OnClickOnItemOnListen getOnClickOnItemOnListen() {
        return onClickOnItemOnListen;
    }


    /**
     * 设置监听事件
     *
     * @param onClickOnItemOnListen
     */
    public void setOnClickOnItemOnListen(OnClickOnItemOnListen onClickOnItemOnListen) {
        // Replaces any earlier listener; passing null turns the callbacks off.
        this.onClickOnItemOnListen = onClickOnItemOnListen;
    }

}
