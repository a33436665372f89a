/*
 * Tests the ticket feature on LifeTestBase helpers. A ticket is opened from the main list, its
 * count raised to two, and bought; the order left unpaid is then read on its order page. A second
 * test reaches the same order page from my tickets, where a paid order shows its uses.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.dynamic_paradise.dynamicParadiseGoodsActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.dynamic_paradise.dynamicParadiseMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.dynamic_paradise.dynamicParadiseMyOrderActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.dynamic_paradise.dynamicParadiseOrderActivity;

import org.junit.Test;

import java.util.Arrays;

/** 门票 (amusement park): a ticket on sale, two of it → the order, left unpaid → its page; my tickets and their uses. */
public class DynamicParadiseTest extends LifeTestBase {

    @Test
    public void twoTicketsAreOrderedUnpaid() throws Exception {
        dynamicParadiseMainActivity main = start(dynamicParadiseMainActivity.class, new Intent());
        assertTrue(texts(main).toString(), showsSoon(main, "欢乐谷成人票"));
        clickRow(main, "欢乐谷成人票");
        dynamicParadiseGoodsActivity goods = next(main, dynamicParadiseGoodsActivity.class);
        assertTrue(texts(goods).toString(), showsSoon(goods, "含全部游乐项目，当日有效。"));
        // The count starts at 1, so one tap on add makes it 2.
        goods.findViewById(R.id.dynamic_paradise_goods_add).performClick();
        assertEquals("2", ((TextView) goods.findViewById(R.id.dynamic_paradise_goods_count)).getText().toString());
        goods.findViewById(R.id.dynamic_paradise_goods_buy).performClick();
        // Two tickets come to 160.00 in total.
        payAndSeeItUnpaid("160.00");

        dynamicParadiseOrderActivity order = next(goods, dynamicParadiseOrderActivity.class);
        assertTrue(texts(order).toString(), showsSoon(order, "待支付"));
        // A new order has used none of its tickets: both are still unused.
        assertTrue(texts(order).toString(), texts(order).containsAll(Arrays.asList("AM101", "2张", "160.00元", "未使用：2张")));
    }

    @Test
    public void myTicketShowsItsUses() throws Exception {
        dynamicParadiseMainActivity main = start(dynamicParadiseMainActivity.class, new Intent());
        main.findViewById(R.id.llHeaderRight).performClick();
        dynamicParadiseMyOrderActivity mine = next(main, dynamicParadiseMyOrderActivity.class);
        assertTrue(texts(mine).toString(), showsSoon(mine, "欢乐谷成人票"));
        clickRow(mine, "欢乐谷成人票");
        dynamicParadiseOrderActivity order = next(mine, dynamicParadiseOrderActivity.class);
        // The gate name comes from the use record, so seeing it means the uses have loaded.
        assertTrue(texts(order).toString(), showsSoon(order, "南门闸机"));
        // One of the order's two tickets has been used and one has not.
        assertTrue(texts(order).toString(), texts(order).containsAll(Arrays.asList("已支付", "已使用：1张", "未使用：1张")));
    }
}
