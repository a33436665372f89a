/*
 * Tests the search page in its two modes. With an empty intent it shows hot words and searches the
 * typed word when Enter is pressed. With the activity, classId and className extras it lists one
 * category. order measures which of two products comes first in the page's texts, so the price
 * sort can be checked without reading any prices.
 */
package com.zalvovan.cliffordapps.jdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallGoodsDetailActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallSearchActivity;

import org.junit.Test;

import java.util.List;

/** Product search (the home and sort tabs' search bar) and category listing (key "JDGoodsSort"). */
public class JDMallSearchTest extends JdTestBase {

    @Test
    public void aTypedWordListsTheMatchingProducts() throws Exception {
        JDMallSearchActivity search = start(JDMallSearchActivity.class, new Intent());
        // the start page: the stand-in's hot words
        List<String> hot = waitForText(search, "洗衣液");
        assertTrue(hot.toString(), hot.contains("大米"));

        EditText input = search.findViewById(R.id.CSearchBar_action_content);
        input.setText("大米");
        // Only the Enter key's ACTION_DOWN is dispatched; the search starts on it, with no key-up
        // needed.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        List<String> shown = waitForText(search, "金龙鱼 东北大米 5kg");
        // The oil and the detergent are missing, so the results are filtered by the word and not
        // the whole catalogue.
        assertFalse(shown.toString(), shown.contains("福临门 大豆油 5L") || shown.contains("蓝月亮 洗衣液 3kg"));

        tap(search, "金龙鱼 东北大米 5kg");
        assertEquals("100001", startedBy(search, JDMallGoodsDetailActivity.class).getStringExtra("skuId"));
    }

    @Test
    public void aCategoryIsListedAndSortedByPrice() throws Exception {
        // $.keyToActivity for "JDGoodsSort&1311&米面粮油"
        Intent key = new Intent().putExtra("activity", "JDGoodsSort").putExtra("classId", "1311").putExtra("className", "米面粮油");
        JDMallSearchActivity search = start(JDMallSearchActivity.class, key);
        List<String> shown = waitForText(search, "福临门 大豆油 5L");
        assertTrue(shown.toString(), shown.contains("金龙鱼 东北大米 5kg") && !shown.contains("蓝月亮 洗衣液 3kg"));

        // price, first tap: dearest first; second tap: cheapest first
        tap(search, "价格");
        // A negative order means the oil at 59.90 comes before the rice at 39.90, that is, the
        // highest price first.
        waitFor(() -> order(search) < 0);
        assertTrue(texts(search).toString(), order(search) < 0);
        tap(search, "价格");
        waitFor(() -> order(search) > 0);
        assertTrue(texts(search).toString(), order(search) > 0);
    }

    /** Where the rice (39.90) shows relative to the oil (59.90): negative when the oil comes first. */
    private static int order(JDMallSearchActivity search) {
        List<String> t = texts(search);
        // indexOf gives -1 for a missing name, so the difference means something only once both
        // are listed. Rice at index 4 and oil at index 2 give 2 - 4 = -2.
        return t.indexOf("福临门 大豆油 5L") - t.indexOf("金龙鱼 东北大米 5kg");
    }
}
