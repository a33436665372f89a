/*
 * Drives the mall cart screen under Robolectric for the user that MallTestBase logs in. Each test
 * starts the cart and waits until a known line title shows, because the cart loads asynchronously
 * and the expandable list has no rows before then. Only after that does it read the total, tick a
 * line or press the order button. The eggs and typeEggs helpers find the egg row by its title and
 * set its count through the count dialog. The limit test ends by typing 1 again, because the
 * backend is kept for the whole class and other tests expect the seeded count.
 */
package com.zalvovan.cliffordapps.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallGoodsDetailsActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallOrderEnsureActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallShoppingCartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The cart (MyHomeActivity, MallSearchActivity start it with no extras): lines per mall, the total of the selected ones. */
public class MallShoppingCartTest extends MallTestBase {

    @Test
    public void showsTheCartTotalOfTheSelectedLinesAndGoesToTheOrder() throws Exception {
        MallShoppingCartActivity cart = start(MallShoppingCartActivity.class, new Intent());
        // Waiting for the egg title means both goods lines are bound before the texts are
        // compared.
        waitFor(() -> texts(cart).contains("农家土鸡蛋 30枚"));
        assertTrue(texts(cart).toString(), texts(cart).containsAll(java.util.Arrays.asList("邻里生鲜超市", "山东红富士苹果 5斤装", "农家土鸡蛋 30枚")));
        // 2 apples selected (2 x 29.9), the eggs not
        TextView total = cart.findViewById(R.id.item_mall_to_pay_total);
        // Only the ticked apple line counts here: 2 x 29.9 = 59.8, with the eggs left out.
        assertEquals("59.8", total.getText().toString());

        // the user ticks the eggs: the total counts them too
        ExpandableListView list = cart.findViewById(R.id.mall_shopping_cart_expandable_list);
        // Only the list's current child views are scanned. Rows without a goods title view give
        // null and are skipped. If the egg row is not laid out, eggs stays null and the click
        // below throws.
        View eggs = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_mall_goods_title);
            if (title != null && "农家土鸡蛋 30枚".equals(title.getText().toString())) {
                eggs = list.getChildAt(i);
            }
        }
        eggs.findViewById(R.id.item_mall_goods_select_btn).performClick();
        // With the single egg line now ticked the total becomes 59.8 + 32.5 = 92.3. The wait
        // covers the update, which does not appear at once after the click.
        waitFor(() -> "92.3".equals(((TextView) cart.findViewById(R.id.item_mall_to_pay_total)).getText().toString()));
        assertEquals("92.3", ((TextView) cart.findViewById(R.id.item_mall_to_pay_total)).getText().toString());

        cart.findViewById(R.id.item_mall_to_pay_btn).performClick();
        // getNextStartedActivity consumes the recorded intent, so a later call would not return
        // this one again.
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(MallOrderEnsureActivity.class.getName(), next.getComponent().getClassName());
        // The order screen gets the id of the mall whose lines are ticked, here "1".
        assertEquals("1", next.getStringExtra("mallid"));

        // a user with nothing in the cart is told so
        logIn("2", "13900139000", PASSWORD);
        // A new cart activity is needed because the first one already holds the first user's
        // lines.
        MallShoppingCartActivity empty = start(MallShoppingCartActivity.class, new Intent());
        waitFor(() -> shows(empty, "购物车是空的"));
        assertTrue(texts(empty).toString(), shows(empty, "购物车是空的"));
    }

    @Test
    public void anEmptyCartListsTheGoodsAddedLater() throws Exception {
        logIn("2", "13900139000", PASSWORD);
        ActivityController<MallShoppingCartActivity> ctl = Robolectric.buildActivity(MallShoppingCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallShoppingCartActivity.class)).setup();
        MallShoppingCartActivity cart = ctl.get();
        waitFor(() -> shows(cart, "购物车是空的"));
        ctl.pause();

        // a loaf added from its page, then back to the cart
        MallGoodsDetailsActivity detail = start(MallGoodsDetailsActivity.class, new Intent().putExtra("productid", "201"));
        TextView total = detail.findViewById(R.id.item_mall_store_topay_total);
        waitFor(() -> "全麦吐司".equals(((TextView) detail.findViewById(R.id.mall_goods_detail_name)).getText().toString()));
        detail.findViewById(R.id.mall_goods_detail_addShoppingCart).performClick();
        waitFor(() -> "¥12.0".equals(total.getText().toString()));
        ctl.resume();
        waitFor(() -> texts(cart).contains("全麦吐司"));
        assertTrue(texts(cart).toString(), texts(cart).contains("全麦吐司") && !shows(cart, "购物车是空的"));

        // and deleted again: the cart is empty
        cart.findViewById(R.id.tvHeaderRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_ensure).performClick();
        waitFor(() -> shows(cart, "购物车是空的"));
        assertTrue(texts(cart).toString(), shows(cart, "购物车是空的") && !texts(cart).contains("全麦吐司"));
    }

    @Test
    public void plusStopsAtTheLimitOfTheLine() throws Exception {
        MallShoppingCartActivity cart = start(MallShoppingCartActivity.class, new Intent());
        waitFor(() -> texts(cart).contains("农家土鸡蛋 30枚"));
        // the eggs are limited to 50 (限购50件): the user types 50, then taps +
        typeEggs(cart, "50");
        // The baseline is taken after typing 50, so the count measures only the effect of the +
        // tap.
        int updates = count("appUpdateCartNum");
        eggs(cart).findViewById(R.id.custom_counter_add).performClick();
        // Two idle passes run any queued work before the request count is compared.
        idle();
        idle();

        // An unchanged count shows that no quantity update was sent at the limit.
        assertEquals(updates, count("appUpdateCartNum"));
        // The row still shows 50, so + did not raise it past the line's limit.
        assertEquals("50", ((TextView) eggs(cart).findViewById(R.id.custom_counter_view_number)).getText().toString());
        typeEggs(cart, "1"); // back to the seeded line for the other case
    }

    /**
     * Clicking the number opens the count dialog. The typed value is confirmed there, then the
     * method waits until the row shows it, so callers see the new count. The row is looked up
     * again each time because list rows can be rebound.
     */
    private static void typeEggs(MallShoppingCartActivity cart, String number) throws Exception {
        eggs(cart).findViewById(R.id.custom_counter_view_number).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_goods_count_number)).setText(number);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_goods_count_ensure).performClick();
        waitFor(() -> number.equals(((TextView) eggs(cart).findViewById(R.id.custom_counter_view_number)).getText().toString()));
    }

    /**
     * Returns the first visible child whose goods title is the egg line, or null when no such row
     * is laid out.
     */
    private static View eggs(MallShoppingCartActivity cart) {
        ExpandableListView list = cart.findViewById(R.id.mall_shopping_cart_expandable_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_mall_goods_title);
            if (title != null && "农家土鸡蛋 30枚".equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
