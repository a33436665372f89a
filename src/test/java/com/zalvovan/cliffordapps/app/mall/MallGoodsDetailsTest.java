/*
 * Drives the product detail for product 201. It checks the name, price and mall, adds the loaf to
 * the cart twice while following the cart bar's total and count, then checks that the pay button
 * starts the order screen for mall 2. Clearing the cart through its popup and warning dialog sends
 * one more cart update. A cart screen started afterwards no longer lists the loaf. Request counts
 * on the server pin down how many updates each step sent.
 */
package com.zalvovan.cliffordapps.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallGoodsDetailsActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallOrderEnsureActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallShoppingCartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Product detail (key MallGoodsDetail, extra productid): the product shown, added to the cart, the cart total, on to the order. */
public class MallGoodsDetailsTest extends MallTestBase {

    @Test
    public void showsTheProductAddsItToTheCartAndGoesToTheOrder() throws Exception {
        MallGoodsDetailsActivity detail = start(MallGoodsDetailsActivity.class, new Intent().putExtra("productid", "201"));
        TextView name = detail.findViewById(R.id.mall_goods_detail_name);
        waitFor(() -> "全麦吐司".equals(name.getText().toString()));
        assertEquals("全麦吐司", name.getText().toString());
        // The sale price shows without decimals while the cart total below shows one, so the exact
        // strings are compared.
        assertEquals("¥12", ((TextView) detail.findViewById(R.id.mall_goods_detail_salePrice)).getText().toString());
        assertEquals("社区烘焙坊", ((TextView) detail.findViewById(R.id.mall_goods_detail_store)).getText().toString());

        // two taps on "add to cart": the stand-in's cart of mall 2 holds 2 loaves, 24 yuan
        TextView total = detail.findViewById(R.id.item_mall_store_topay_total);
        detail.findViewById(R.id.mall_goods_detail_addShoppingCart).performClick();
        // Each tap waits for its own total, 12.0 then 24.0, so the second add starts only after
        // the first has shown.
        waitFor(() -> "¥12.0".equals(total.getText().toString()));
        detail.findViewById(R.id.mall_goods_detail_addShoppingCart).performClick();
        waitFor(() -> "¥24.0".equals(total.getText().toString()));
        assertEquals("¥24.0", total.getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.item_mall_store_topay_number)).getText().toString());
        // Two adds sent two update requests.
        assertEquals(2, count("appUpdateCartData"));

        detail.findViewById(R.id.item_mall_store_topay_icon_btn).performClick();
        // The started intent is only recorded by Robolectric; it is inspected here, not launched.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MallOrderEnsureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("mallid"));
        // Only the presence of cartType is checked, not its value.
        assertTrue(next.hasExtra("cartType"));

        // the cart's list, 清空, confirmed: the cart is empty
        detail.findViewById(R.id.item_mall_store_topay_icon).performClick();
        detail.findViewById(R.id.mall_shopping_cart_popview_clear).performClick();
        // dialog_warning_ensure confirms the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_ensure).performClick();
        // Either a count of 0 or a hidden count shows that the cart was cleared.
        waitFor(() -> "0".equals(((TextView) detail.findViewById(R.id.item_mall_store_topay_number)).getText().toString())
                || !detail.findViewById(R.id.item_mall_store_topay_number).isShown());
        // Clearing sent one more update, three in all.
        assertEquals(3, count("appUpdateCartData"));
        // The load count is taken first, so the wait below sees the cart screen's own fetch.
        int loads = count("appGetShoppingCartData");
        MallShoppingCartActivity cart = start(MallShoppingCartActivity.class, new Intent());
        waitFor(() -> count("appGetShoppingCartData") > loads);
        idle();
        assertTrue(texts(cart).toString(), !texts(cart).contains("全麦吐司"));
    }
}
