/*
 * Shows the refund request screen. onCreate sets its layout, back button and title, then init
 * looks up the amount, service-charge, net-amount and refund-type text views and the confirm
 * button.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.mealCard_recharge;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;

public class MealCardRechargeApplyRefundActivity extends CommonActivity {

    private TextView refund_amt_tv,refund_service_charge_tv,refund_real_amt_tv,refund_type_tv;
    private Button ensure_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_card_recharge_apply_refund);
        /*
              返回上一页
         */
        goBackEnable(true);
        /*
              标题
         */
        setTitle("申请退款");
        init();
    }

    /**
     * Called after setContentView, so the lookups find views in
     * activity_meal_card_recharge_apply_refund; called earlier, they would return null.
     */
    private void init(){
        refund_amt_tv=(TextView)findViewById(R.id.meal_card_recharge_apply_refund_amt);
        refund_service_charge_tv=(TextView)findViewById(R.id.meal_card_recharge_apply_refund_service_charge);
        refund_real_amt_tv=(TextView)findViewById(R.id.meal_card_recharge_apply_refund_real_amt);
        refund_type_tv=(TextView)findViewById(R.id.meal_card_recharge_apply_refund_refund_type);
        ensure_btn=(Button)findViewById(R.id.meal_card_recharge_apply_refund_ensure);
    }
}
