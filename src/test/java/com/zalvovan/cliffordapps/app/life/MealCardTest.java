/*
 * Walks the meal-card screens. The main list shows the card that is built into the code, and
 * tapping its first row opens the detail screen. The detail's pay button opens the recharge
 * screen, whose grid must hold five items.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.mealCard_recharge.MealCardRechargeDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.mealCard_recharge.MealCardRechargeMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.mealCard_recharge.MealCardRechargeToPayActivity;

import org.junit.Test;

/** 饭卡: the code's fixed cards → a card's detail → the recharge grid (the code calls no server and pays nothing). */
public class MealCardTest extends LifeTestBase {

    @Test
    public void cardOpensItsDetailAndRecharge() throws Exception {
        MealCardRechargeMainActivity main = start(MealCardRechargeMainActivity.class, new Intent());
        assertTrue(texts(main).toString(), showsSoon(main, "test") && texts(main).contains("123"));
        ListView cards = main.findViewById(R.id.meal_card_recharge_listView);
        // getChildAt(0) is the first laid-out row, which exists only because showsSoon above
        // waited for the list to fill.
        cards.performItemClick(cards.getChildAt(0), 0, 0);

        MealCardRechargeDetailActivity detail = next(main, MealCardRechargeDetailActivity.class);
        detail.findViewById(R.id.meal_card_recharge_detail_toPay).performClick();
        MealCardRechargeToPayActivity pay = next(detail, MealCardRechargeToPayActivity.class);
        // idle lets pending work on the recharge screen finish before the adapter's item count is
        // read.
        idle();
        assertEquals(5, ((RecyclerView) pay.findViewById(R.id.meal_card_recharge_topay_recyclerView)).getAdapter().getItemCount());
    }
}
