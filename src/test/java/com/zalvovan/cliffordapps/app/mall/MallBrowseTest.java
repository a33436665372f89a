package com.zalvovan.cliffordapps.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallSearchActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallStoreMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A goods category (key GoodsSort, the mall tab's category page): the malls selling it with their goods, then a mall's page. */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseTest extends MallTestBase {

    @Test
    public void aCategoryListsTheMallsWithItsGoodsAndOpensTheMall() throws Exception {
        // as the mall tab's category page (MallMainSortFragment) starts it for "新鲜水果"
        Intent byType = new Intent().putExtra("typeId", "11").putExtra("typeName", "新鲜水果");
        MallSearchActivity search = start(MallSearchActivity.class, byType);
        waitFor(() -> texts(search).contains("山东红富士苹果 5斤装"));
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.contains("邻里生鲜超市") && shown.contains("山东红富士苹果 5斤装"));
        assertTrue(shown.toString(), !shown.contains("农家土鸡蛋 30枚") && !shown.contains("社区烘焙坊")); // other types

        tap(search.getWindow().getDecorView(), "邻里生鲜超市");
        Intent store = shadowOf(search).getNextStartedActivity();
        assertEquals(MallStoreMainActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("mallid"));
    }
}
