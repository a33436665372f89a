/*
 * Checks the food court list and its filter. All three food malls load, and each choice made in
 * the filter popup reloads the list. The list is read straight from the adapter, because a small
 * screen draws only some rows. Choices build on one another, so a promotion tag and a consumption
 * type apply together, and the last check counts fetches to know that the reload finished. Tapping
 * the remaining mall opens its page with its mallid.
 */
package com.zalvovan.cliffordapps.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.MallFoodCourtActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallStoreMainActivity;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.MallFoodCourtAdapter;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** 美食天地 (key MallFoodCourt, no extras): the food malls, narrowed by the filter's promotion and consumption type, then a mall's page. */
public class MallFoodCourtTest extends MallTestBase {

    @Test
    public void listsTheFoodMallsAndFiltersThemByPromotionAndConsumptionType() throws Exception {
        MallFoodCourtActivity food = start(MallFoodCourtActivity.class, new Intent());
        // The wait uses the adapter's size, not the drawn rows, because the list may draw fewer
        // rows than it holds.
        waitFor(() -> listed(food).size() == 3);
        assertEquals(Arrays.asList("老街牛肉面", "湘味小厨", "禾丰茶餐厅"), listed(food));
        assertTrue(texts(food).toString(), texts(food).containsAll(Arrays.asList("老街牛肉面", "满30免配送费", "新客立减5元")));

        // the filter: "满减优惠" (tag 2); then "折扣优惠" (tag 3) and "到店" (tag 2) together
        choose(food, R.id.rbPromotionCode_2);
        waitFor(() -> listed(food).size() == 1);
        assertEquals(Arrays.asList("湘味小厨"), listed(food));
        // Promotion 3 replaces promotion 2, leaving only 禾丰茶餐厅.
        choose(food, R.id.rbPromotionCode_3);
        waitFor(() -> listed(food).equals(Arrays.asList("禾丰茶餐厅")));
        choose(food, R.id.rbComsumeType_2);
        // Adding the consumption type leaves the list unchanged, so the wait counts the fourth
        // fetch (first load plus three choices) instead of a changed list.
        waitFor(() -> count("appNewFoodToGetMallInfo") == 4);
        assertEquals(Arrays.asList("禾丰茶餐厅"), listed(food));

        // its page: the notice and its goods
        tap(food.getWindow().getDecorView(), "禾丰茶餐厅");
        MallStoreMainActivity store = next(food, MallStoreMainActivity.class);
        // mallid 13 is the id the list passes for 禾丰茶餐厅.
        assertEquals("13", store.getIntent().getStringExtra("mallid"));
        waitFor(() -> texts(store).contains("港式菠萝包"));
        assertTrue(texts(store).toString(), texts(store).containsAll(Arrays.asList("禾丰茶餐厅", "午市8.8折", "茶点", "港式菠萝包")));
    }

    /** Opens the filter and taps a choice; the list's pull-to-refresh runs on the looper's clock. */
    private static void choose(MallFoodCourtActivity food, int choice) {
        food.findViewById(R.id.btnPromotionCodeFilter).performClick();
        // The popup is a private field of the activity, read by reflection once the button has
        // shown it.
        PopupWindow filter = ReflectionHelpers.getField(food, "popupWindow");
        filter.getContentView().findViewById(choice).performClick();
        // Two seconds on the looper clock let the refresh finish without real sleeping.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** The malls the list holds (a small screen shows the first rows only). */
    private static List<String> listed(MallFoodCourtActivity food) {
        android.widget.ListView list = food.findViewById(R.id.mListView);
        MallFoodCourtAdapter adapter = (MallFoodCourtAdapter) list.getAdapter();
        // Mapping the adapter's list to names checks both order and content in one comparison.
        return adapter.list.stream().map(m -> m.getMallname()).collect(Collectors.toList());
    }
}
