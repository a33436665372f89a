/*
 * Shows the meal-card bill list. onCreate sets the layout, title and back button, then init
 * attaches a CBaseAdapter to the ListView.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.mealCard_recharge;

import android.os.Bundle;
import android.widget.ListView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.education.utils.CBaseAdapter;

import java.util.ArrayList;

public class MealCardRechargeBillActivity extends CommonActivity {
    private ListView listView;
    private CBaseAdapter cBaseAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         设置页面
         和标题
         */
        setContentView(R.layout.activity_meal_card_recharge_bill);
        setTitle("账单");
        /*
         返回上一页
         */
        goBackEnable(true);
        /*
          初始化数据
           */
        init();
    }

    /**
     * Must run after setContentView, because findViewById searches the layout that call inflated.
     */
    private void init() {
        listView=(ListView)findViewById(R.id.meal_card_recharge_bill_listView);

        // Two empty strings make the list show two item_meal_card_recharge_bill rows. bindView
        // leaves each row's views as the layout defines them.
        ArrayList<String> list=new ArrayList<>();
        list.add("");list.add("");
        cBaseAdapter=new CBaseAdapter<String>(list,R.layout.item_meal_card_recharge_bill) {
            @Override
            public void bindView(CBaseAdapter.ViewHolder holder, String obj) {

            }
        };


        listView.setAdapter(cBaseAdapter);

    }
}
