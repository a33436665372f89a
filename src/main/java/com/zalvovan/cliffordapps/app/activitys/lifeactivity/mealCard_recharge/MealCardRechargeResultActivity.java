/*
 * Shows the payment result screen. onCreate sets activity_meal_card_recharge_result as the layout,
 * enables the back button, sets the title and then calls init.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.mealCard_recharge;

import android.os.Bundle;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;

public class MealCardRechargeResultActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_card_recharge_result);
        /*
              返回上一页
         */
        goBackEnable(true);
        /*
              标题
         */
        setTitle("支付结果");
        init();
    }

    private void init(){

    }

}
