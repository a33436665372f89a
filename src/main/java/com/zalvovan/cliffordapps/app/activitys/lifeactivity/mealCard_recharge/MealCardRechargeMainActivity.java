/*
 * Shows the list of meal cards. init fills a ListView from a CBaseAdapter and adds a rounded
 * footer button for adding a card. Tapping the footer button opens the add-card screen, and
 * tapping a row opens the card detail screen.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.mealCard_recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.education.utils.CBaseAdapter;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class MealCardRechargeMainActivity extends CommonActivity {

    private CBaseAdapter cBaseAdapter;
    private Button add_card_btn;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meal_card_recharge_main);
        /*
         返回按钮
         */
        goBackEnable(true);
        /*
        标题
         */
        setTitle("饭卡");
        /*
          初始化数据
         */
        init();
    }

    private void init() {

        listView=(ListView)findViewById(R.id.meal_card_recharge_listView);

        /*
        列表底部的添加饭卡按钮
         */
        Button btn=new Button(this);
        // AbsListView.LayoutParams is used because the button ends up inside a list footer. Its
        // height is 60dp converted to pixels.
        btn.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(60)));
        btn.setText( "+添加饭卡" );
        btn.setTextSize(14);
        btn.setBackgroundResource(R.color.white);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(MealCardRechargeMainActivity.this,MealCardRechargeAddCardActivity.class);
                startActivity(intent);

            }

        });
        // The button is wrapped in a CardView with 5dp corners, and the CardView is what becomes
        // the footer.
        CardView cardView=new CardView(this);
        cardView.setRadius(DensityUtil.dip2px(5));
        cardView.addView(btn);
        ArrayList<String> list=new ArrayList<>();
        // Two empty strings give two rows. bindView ignores the string and writes the same fixed
        // name and card number into each row.
        list.add("");list.add("");

        cBaseAdapter=new CBaseAdapter<String>(list,R.layout.item_meal_card_recharge_main) {
            @Override
            public void bindView(CBaseAdapter.ViewHolder holder, String obj) {
                ((TextView) holder.getView(R.id.meal_card_recharge_main_name)).setText("test");
                ((TextView) holder.getView(R.id.meal_card_recharge_main_cardNum)).setText("123");
            }
        };

        listView.setAdapter(cBaseAdapter);
        listView.addFooterView(cardView);
        // position and id are not used, so every row opens the same detail screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ac_context,MealCardRechargeDetailActivity.class);
                ac_context.startActivity(intent);
            }
        });
    }
}
