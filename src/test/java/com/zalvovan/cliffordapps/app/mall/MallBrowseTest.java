/*
 * Exercises browsing in the mall. A category search opened by typeId lists only malls with goods
 * of that type. Tapping one opens its page, whose goods-type tabs switch the goods shown, along
 * with its info page and in-mall search. A second test checks the search's heat and sales sorting
 * and the invoice filter, using both the request parameters sent and the resulting order of the
 * two malls. A third sends a menu key through the app's dispatch, then searches the recommend
 * block tree for the first clickable image. The helpers search, settle, sent and first serve all
 * three tests.
 */
package com.zalvovan.cliffordapps.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallGoodsDetailsActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallNewMainActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallSearchActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallStoreDetialActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallStoreMainActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallStoreSearchActivity;
import com.zalvovan.cliffordapps.app.utils.$;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.List;

/** The mall tab's blocks and category jump; a goods category's malls; a mall's page, details and own search; a search sorted and filtered. */
public class MallBrowseTest extends MallTestBase {

    @Test
    public void aCategoryListsTheMallsWithItsGoodsAndOpensTheMall() throws Exception {
        // as the mall tab's category page (MallMainSortFragment) starts it for "新鲜水果"
        Intent byType = new Intent().putExtra("typeId", "11").putExtra("typeName", "新鲜水果");
        // typeId and typeName are the extras the category page passes; the search filters by type
        // with no typed word.
        MallSearchActivity search = start(MallSearchActivity.class, byType);
        waitFor(() -> texts(search).contains("山东红富士苹果 5斤装"));
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.contains("邻里生鲜超市") && shown.contains("山东红富士苹果 5斤装"));
        assertTrue(shown.toString(), !shown.contains("农家土鸡蛋 30枚") && !shown.contains("社区烘焙坊")); // other types

        // the mall's page: its notice, its own goods types, the first type's goods; another type
        tap(search.getWindow().getDecorView(), "邻里生鲜超市");
        MallStoreMainActivity store = next(search, MallStoreMainActivity.class);
        waitFor(() -> texts(store).contains("山东红富士苹果 5斤装"));
        shown = texts(store);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("邻里生鲜超市", "每日早8点到货，当日配送", "新鲜水果", "蛋品乳品")));
        assertTrue(shown.toString(), !shown.contains("农家土鸡蛋 30枚"));
        // Switching the type must replace the goods, not add to them, so the apple is checked
        // absent below.
        tap(store.getWindow().getDecorView(), "蛋品乳品");
        waitFor(() -> texts(store).contains("农家土鸡蛋 30枚"));
        assertTrue(texts(store).toString(), texts(store).contains("农家土鸡蛋 30枚") && !texts(store).contains("山东红富士苹果 5斤装"));

        store.findViewById(R.id.mall_store_main_info).performClick();
        MallStoreDetialActivity info = next(store, MallStoreDetialActivity.class);
        // The info page loads its own data, so one of its lines is awaited before the rest are
        // read.
        waitFor(() -> texts(info).contains("电话：0571-88880001"));
        assertTrue(texts(info).toString(), texts(info).containsAll(java.util.Arrays.asList("方式：商家自送", "地址：阳光花园商业街12号", "服务范围：阳光花园、翠湖小区")));

        // 搜索本店: the mall's goods with the word
        store.findViewById(R.id.mall_store_main_search).performClick();
        MallStoreSearchActivity own = next(store, MallStoreSearchActivity.class);
        search(own, "鸡蛋");
        waitFor(() -> texts(own).contains("农家土鸡蛋 30枚"));
        // The second check names goods containing the word that this mall's search must not list.
        assertTrue(texts(own).toString(), texts(own).contains("农家土鸡蛋 30枚") && !texts(own).contains("鸡蛋三明治"));
    }

    @Test
    public void aSearchIsSortedByHeatOrSalesAndFilteredToMallsWithInvoices() throws Exception {
        MallSearchActivity search = start(MallSearchActivity.class, new Intent());
        search(search, "鸡蛋");
        waitFor(() -> texts(search).contains("邻里生鲜超市"));
        View tabs = search.findViewById(R.id.item_mall_search_recycler_ctabView);
        tap(tabs, "热度");
        // settle lets the refresh started by the tab run before the list is checked.
        settle();
        // Both the request parameter and the new order are required, so a list left from the
        // earlier request cannot satisfy the wait.
        waitFor(() -> sent("sortType=1") && first(search).equals("社区烘焙坊"));
        assertEquals("社区烘焙坊", first(search)); // 120 before 80
        tap(tabs, "销量");
        settle();
        waitFor(() -> sent("sortType=2") && first(search).equals("邻里生鲜超市"));
        assertEquals("邻里生鲜超市", first(search)); // 320 before 150

        tap(tabs, "筛选");
        settle();
        // The filter list is a private field of the tab view, reached by reflection.
        android.widget.ListView filters = ReflectionHelpers.getField(tabs, "cFilterView");
        filters.setSelection(3); // scrolled to 其它
        settle();
        // The invoice choice sits under 其它, so it is tapped only after the list has scrolled and
        // been laid out.
        tap(filters, "可开发票");
        settle();
        // The filter drops 邻里生鲜超市, which leaves 社区烘焙坊 first.
        waitFor(() -> sent("supportInvoice=1") && !texts(search).contains("邻里生鲜超市"));
        assertEquals("社区烘焙坊", first(search));
        assertTrue(texts(search).toString(), !texts(search).contains("邻里生鲜超市"));
    }

    @Test
    public void aMenuJumpOpensItsCategoryAndTheMallTabsBlockOpensItsGoods() throws Exception {
        // a menu key "JumpToMallMain&3" (家居家电) through the app's dispatch, on a first start (no categories cached)
        $.jumpActivityOrHtml(RuntimeEnvironment.getApplication(), 0, "JumpToMallMain&3", "");
        MallNewMainActivity mall = start(MallNewMainActivity.class, new Intent());
        waitFor(() -> texts(mall).contains("厨房电器"));
        // 厨房电器 shown and 新鲜水果 absent together show that the jump selected category 3.
        assertTrue(texts(mall).toString(), texts(mall).contains("厨房电器") && !texts(mall).contains("新鲜水果"));

        // the recommend page's first block: goods 101
        ViewGroup blocks = mall.findViewById(R.id.dynamicTplLayout);
        waitFor(() -> blocks.getChildCount() > 0);
        // A breadth-first walk of the block layout, so the image found is the nearest and
        // earliest-added clickable one.
        ArrayDeque<View> todo = new ArrayDeque<>();
        todo.add(blocks);
        // The loop stops as soon as the head of the queue is an ImageView with a click listener;
        // children are queued in their layout order.
        while (!(todo.peek() instanceof ImageView && todo.peek().hasOnClickListeners())) {
            View v = todo.poll();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        // peek left that view at the head of the queue; clicking it should open the detail of
        // goods 101.
        todo.peek().performClick();
        MallGoodsDetailsActivity goods = next(mall, MallGoodsDetailsActivity.class);
        waitFor(() -> texts(goods).contains("山东红富士苹果 5斤装"));
        assertTrue(texts(goods).toString(), texts(goods).contains("山东红富士苹果 5斤装"));
    }

    /** Types a word into the screen's search bar and presses enter. */
    private static void search(android.app.Activity screen, String word) throws Exception {
        // The same search-bar text field id serves both search screens, so this helper works for
        // either one.
        EditText bar = screen.findViewById(R.id.CSearchBar_action_content);
        bar.setText(word);
        // Only the ACTION_DOWN of enter is sent, and the bar starts its search on it.
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** Lets the pull-to-refresh header's animation run on the main looper's clock. */
    private static void settle() {
        // Two seconds of looper time cover the header's animation, so the refresh completes
        // without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /**
     * True once any recorded search request carries the parameter; earlier requests count too,
     * which is why each wait pairs it with a list check.
     */
    private static boolean sent(String param) {
        return server.requests().stream().anyMatch(r -> r.contains("appSearchMallOrProduct") && r.contains(param));
    }

    /** The first of the two malls that the search shows. */
    private static String first(MallSearchActivity search) {
        // Returns whichever of the two malls comes first in the shown texts; while neither is
        // shown the result is a non-null string that matches neither name, so equals is safe
        // inside waits.
        return texts(search).stream().filter(t -> t.equals("社区烘焙坊") || t.equals("邻里生鲜超市")).findFirst().orElse("");
    }
}
