/*
 * Shows the add-meal-card form. onCreate sets the layout, back button and title, then init looks
 * up the card-number and student-name inputs and the confirm button and gives the button a click
 * listener.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.mealCard_recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;

public class MealCardRechargeAddCardActivity extends CommonActivity {

    protected EditText input_card_num_et;
    protected EditText input_student_name_et;
    protected Button ensure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_card_recharge_add_card);
        /*
              返回上一页
         */
        goBackEnable(true);
        /*
              标题
         */
        setTitle("添加饭卡");
        init();
    }

    /**
     * Runs after setContentView because findViewById only searches the layout that has been
     * inflated; called any earlier, the fields would be null.
     */
    private void init() {
        input_card_num_et=(EditText) findViewById(R.id.meal_card_recharge_addCard_input_card_num);
        input_student_name_et=(EditText)findViewById(R.id.meal_card_recharge_addCard_input_student_name);
        ensure=(Button) findViewById(R.id.meal_card_recharge_addCard_ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
