package com.zalvovan.cliffordapps.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.MallFoodCourtActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallStoreMainActivity;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.MallFoodCourtAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** 美食天地 (key MallFoodCourt, no extras): the food malls, narrowed by the filter's consumption type, then a mall's page. */
@RunWith(RobolectricTestRunner.class)
public class MallFoodCourtTest extends MallTestBase {

    @Test
    public void listsTheFoodMallsAndFiltersThemByConsumptionType() throws Exception {
        MallFoodCourtActivity food = start(MallFoodCourtActivity.class, new Intent());
        waitFor(() -> listed(food).size() == 3);
        assertEquals(Arrays.asList("老街牛肉面", "湘味小厨", "禾丰茶餐厅"), listed(food));
        assertTrue(texts(food).toString(), texts(food).containsAll(Arrays.asList("老街牛肉面", "满30免配送费", "新客立减5元")));

        // the filter: "到店" (tag 2)
        food.findViewById(R.id.btnPromotionCodeFilter).performClick();
        PopupWindow filter = ReflectionHelpers.getField(food, "popupWindow");
        filter.getContentView().findViewById(R.id.rbComsumeType_2).performClick();
        waitFor(() -> listed(food).size() == 1);
        assertEquals(Arrays.asList("禾丰茶餐厅"), listed(food));

        tap(food.getWindow().getDecorView(), "禾丰茶餐厅");
        Intent store = shadowOf(food).getNextStartedActivity();
        assertEquals(MallStoreMainActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("13", store.getStringExtra("mallid"));
    }

    /** The malls the list holds (a small screen shows the first rows only). */
    private static List<String> listed(MallFoodCourtActivity food) {
        android.widget.ListView list = food.findViewById(R.id.mListView);
        MallFoodCourtAdapter adapter = (MallFoodCourtAdapter) list.getAdapter();
        return adapter.list.stream().map(m -> m.getMallname()).collect(Collectors.toList());
    }
}
