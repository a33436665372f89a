/*
 * Exercises the product detail page. open seeds a default address, starts the page with a skuId
 * extra, and waits for both the cart badge and the price line, because they load separately. The
 * tests then drive the sku board dialog for add to cart and buy now, and the area picker dialog
 * for the delivery area. One area test picks through 选择其他地址. The other starts without any address,
 * so the page itself asks for an area.
 */
package com.zalvovan.cliffordapps.jdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallGoodsDetailActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallOrderSubActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A product's detail, the sku board, add to cart and buy now; the delivery area, also for a user without addresses. */
public class JDMallGoodsDetailTest extends JdTestBase {

    private JDMallGoodsDetailActivity open(String skuId) throws Exception {
        defaultAddress();
        // JDMainGoodsListAdapter / JDMallSearchResultFragment: extra skuId
        JDMallGoodsDetailActivity detail = start(JDMallGoodsDetailActivity.class, new Intent().putExtra("skuId", skuId));
        TextView badge = detail.findViewById(R.id.tv_jd_mall_goods_detail_shoppingCart_count);
        // contentEquals compares the CharSequence from getText directly, with no toString needed.
        waitFor(() -> "3".contentEquals(badge.getText())); // the seeded cart: 2 + 1
        waitFor(() -> texts(detail).stream().anyMatch(t -> t.startsWith("万响价"))); // the product, loaded apart
        return detail;
    }

    @Test
    public void addToCartSendsTheChosenNumberAndTheBadgeFollows() throws Exception {
        JDMallGoodsDetailActivity detail = open("100002");
        List<String> shown = texts(detail);
        // endsWith lets the title view carry other text before the product name.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("福临门 大豆油 5L")) && shown.contains("万响价:¥ 59.90"));

        // the first press opens the sku board; the user takes 2 and adds them
        detail.findViewById(R.id.btn_jd_mall_goods_detail_add).performClick();
        idle();
        Dialog board = ShadowDialog.getLatestDialog();
        // One press of the counter's add button gives a chosen number of 2: the badge goes from 3
        // to 3 + 2 = 5.
        board.findViewById(R.id.custom_jd_counter_add).performClick();
        board.findViewById(R.id.btn_jd_sku_add_shopping_cart).performClick();
        TextView badge = detail.findViewById(R.id.tv_jd_mall_goods_detail_shoppingCart_count);
        waitFor(() -> "5".contentEquals(badge.getText()));
        assertEquals("5", badge.getText().toString());
        // the count stands beside 购物车, not over it
        Rect cart = new Rect();
        Rect count = new Rect();
        detail.findViewById(R.id.btn_jd_mall_goods_detail_goShoppingCart).getGlobalVisibleRect(cart);
        badge.getGlobalVisibleRect(count);
        // Rect.intersects compares strictly, so rectangles that only touch at an edge do not count
        // as overlapping.
        assertFalse(cart + " " + count, Rect.intersects(cart, count));
    }

    @Test
    public void aUserWithoutAddressesSetsTheDeliveryAreaToSeeTheProduct() throws Exception {
        // The seeded address is removed before the page starts, so the page's first load finds no
        // address.
        deleteTheOnlyAddress();

        // no address, no location: the page asks for a delivery area
        JDMallGoodsDetailActivity detail = start(JDMallGoodsDetailActivity.class, new Intent().putExtra("skuId", "100001"));
        // pickTheAreaWhenAsked returns the dialog it answered, kept here to check that it has
        // closed after the pick.
        Dialog ask = pickTheAreaWhenAsked();
        List<String> shown = waitForText(detail, "万响价:¥ 39.90");
        assertTrue(shown.toString(), shown.contains("(上海黄浦区外滩)") && !ask.isShowing());
    }

    @Test
    public void aDeliveryAreaWithoutTownsIsPicked() throws Exception {
        JDMallGoodsDetailActivity detail = open("100001");
        // 配送至: the saved addresses first, then the area lists (外滩 has no towns)
        detail.findViewById(R.id.ll_jd_mall_goods_detail_address).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens on the saved addresses, and 选择其他地址 switches it to the area lists that
        // pickAreas walks.
        tap(picker.getWindow().getDecorView(), "选择其他地址");
        pickAreas(picker.getWindow().getDecorView(), "上海", "黄浦区", "外滩");
        // The picker closes itself once the last level is chosen, and the chosen area then shows
        // beside 配送至.
        waitFor(() -> !picker.isShowing());
        assertFalse(picker.isShowing());
        TextView address = detail.findViewById(R.id.iv_jd_mall_goods_detail_address);
        assertEquals("(上海黄浦区外滩)", address.getText().toString());
    }

    @Test
    public void buyNowOpensTheOrderWithTheCartItemAndAddress() throws Exception {
        JDMallGoodsDetailActivity detail = open("100001");
        detail.findViewById(R.id.btn_jd_mall_goods_detail_topay).performClick();
        idle();
        // The page's buy-now button only opens the sku board; the board's own pay button is what
        // launches the order page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_jd_sku_topay).performClick();
        // Shadows is written out in full because this file does not import shadowOf statically.
        waitFor(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Intent order = startedBy(detail, JDMallOrderSubActivity.class);
        // the rice is item 1 of the seeded cart; the default address is address 1
        assertEquals("1", order.getStringExtra("itemIds"));
        assertEquals("1", order.getStringExtra("addrId"));
        assertEquals("2799", order.getStringExtra("addrId3"));
    }
}
