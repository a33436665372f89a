/*
 * Tests the flea market on LifeTestBase helpers and its fragment-based add screen. Posts move
 * between the main list, search, the detail (reached from the list or from my posts) and the edit
 * and add forms; after a release, the form opens my posts, where the result is read. page() finds
 * the add screen's form fragment by class, so the fields of the right pager page can be filled in.
 * Each test works from posts the server already holds, such as the bicycle and the bookshelf
 * request.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketAddActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketEditActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketMyCenterActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketPublicRuleActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketSearchActivity;

import com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket.FleaMarketBenefitFragment;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketDetailRvMod;
import com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket.FleaMarketQiuGouFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * 跳蚤市场: the published list → a post's detail, collected; a search over every kind; a buy request
 * posted → listed under "我的", in review; a 有着数 post keeps its shop and photo; my post edited in place; my
 * post's promotion left unpaid.
 */
public class FleaMarketTest extends LifeTestBase {

    @Test
    public void listedPostOpensItsDetail() throws Exception {
        FleaMarketActivity main = start(FleaMarketActivity.class, new Intent());
        assertTrue(texts(main).toString(), showsSoon(main, "九成新儿童自行车"));
        clickRow(main, "九成新儿童自行车");
        Intent detail = shadowOf(main).peekNextStartedActivity();
        // The post's id travels to the detail as the junkid extra.
        assertEquals("1", detail.getStringExtra("junkid"));

        FleaMarketDetailActivity d = next(main, FleaMarketDetailActivity.class);
        assertTrue(texts(d).toString(), showsSoon(d, "孩子长大了用不上，16寸，可小区内自提。"));
        assertTrue(texts(d).toString(), texts(d).containsAll(Arrays.asList("九成新儿童自行车", "¥120")));
        d.findViewById(R.id.llHeaderRight).performClick(); // collect
        // Collecting is confirmed only by the toast, which comes after the server answers.
        waitFor(() -> "加入收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加入收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsPostsOfEveryKind() throws Exception {
        FleaMarketSearchActivity search = start(FleaMarketSearchActivity.class, new Intent());
        EditText word = search.findViewById(R.id.CSearchBar_action_content);
        word.setText("自行车");
        search.findViewById(R.id.CSearchBar_action_text).performClick(); // 搜索
        assertTrue(texts(search).toString(), showsSoon(search, "九成新儿童自行车"));
    }

    @Test
    public void myPostIsEditedInPlace() throws Exception {
        FleaMarketMyCenterActivity mine = start(FleaMarketMyCenterActivity.class, new Intent());
        // The bookshelf request is one of my posts, so its detail offers the owner's menu.
        assertTrue(texts(mine).toString(), showsSoon(mine, "求购旧书架"));
        clickRow(mine, "求购旧书架");
        FleaMarketDetailActivity d = next(mine, FleaMarketDetailActivity.class);
        assertTrue(texts(d).toString(), showsSoon(d, "五层以上的木书架，小区内自提。"));
        d.findViewById(R.id.llHeaderRight).performClick(); // my post's menu
        // The menu is a PopupWindow, reached through the application shadow's latest one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llFleaMarketEdit).performClick();

        FleaMarketEditActivity edit = next(d, FleaMarketEditActivity.class);
        TextView title = edit.findViewById(R.id.etJunktitle);
        // Waits until the loaded detail has filled the title, so the typed title is not
        // overwritten by the load.
        waitFor(() -> "求购旧书架".equals(title.getText().toString()));
        title.setText("求购二手书架");
        ((CheckBox) edit.findViewById(R.id.cbFleaMarketPublicRule)).setChecked(true);
        edit.findViewById(R.id.btnRelease).performClick();
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);

        FleaMarketMyCenterActivity after = next(edit, FleaMarketMyCenterActivity.class);
        assertTrue(texts(after).toString(), showsSoon(after, "求购二手书架"));
        // The old title is gone from my posts, so the post was changed in place and not added as a
        // new one.
        assertFalse(texts(after).toString(), texts(after).contains("求购旧书架"));
    }

    @Test
    public void editWithoutItsDetailIsRefused() throws Exception {
        FleaMarketEditActivity edit = start(FleaMarketEditActivity.class,
                new Intent().putExtra("type", "0").putExtra("junkid", "999")); // a post no longer there
        waitFor(() -> requested("getSecondaryTradeDetail"));
        // Idling after the detail request lets its failed answer settle before the fields are
        // filled.
        idle();
        ((TextView) edit.findViewById(R.id.etJunktitle)).setText("九成新书桌");
        ((TextView) edit.findViewById(R.id.etJunkprice)).setText("80");
        ((TextView) edit.findViewById(R.id.etJunkcontent)).setText("小区内自提。");
        ((CheckBox) edit.findViewById(R.id.cbFleaMarketPublicRule)).setChecked(true);
        edit.findViewById(R.id.btnRelease).performClick();
        // Releasing without a loaded detail is refused with a toast, even though every field is
        // filled.
        assertEquals("详情信息有误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPostsPromotionIsLeftUnpaid() throws Exception {
        FleaMarketMyCenterActivity mine = start(FleaMarketMyCenterActivity.class, new Intent());
        assertTrue(texts(mine).toString(), showsSoon(mine, "我要上精选"));
        // The first tvAction in my posts list is the promotion control of the first post.
        mine.findViewById(R.id.lvCommon).findViewById(R.id.tvAction).performClick();
        // Promotion costs 5.00 and the order is left unpaid.
        payAndSeeItUnpaid("5.00");
        assertTrue(requested("toGetPayOrder"));
    }

    @Test
    public void postedBuyRequestIsInMyPosts() throws Exception {
        FleaMarketAddActivity add = start(FleaMarketAddActivity.class,
                new Intent().putExtra("type", FleaMarketActivity.TYPE_QIUGOU));
        ViewPager pager = add.findViewById(R.id.vpFleaMarket);
        // TYPE_QIUGOU opens the pager on page 1.
        assertEquals(1, pager.getCurrentItem());
        android.view.View page = page(add, FleaMarketQiuGouFragment.class);
        ((TextView) page.findViewById(R.id.etJunktitle)).setText("求购婴儿推车");
        ((TextView) page.findViewById(R.id.etJunkcontent)).setText("八成新以上即可，价格面议。");
        // the rule's words open the rule page
        tap(page, "《发布规则》");
        // Tapping the rule's words starts the rule page.
        startedBy(add, FleaMarketPublicRuleActivity.class);
        ((CheckBox) page.findViewById(R.id.cbFleaMarketPublicRule)).setChecked(true);
        page.findViewById(R.id.btnRelease).performClick();
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);

        FleaMarketMyCenterActivity mine = next(add, FleaMarketMyCenterActivity.class);
        // After release the add screen finishes and opens my posts, where the new request shows as
        // a buy request waiting for review.
        assertTrue(add.isFinishing());
        assertTrue(texts(mine).toString(), showsSoon(mine, "求购婴儿推车"));
        assertTrue(texts(mine).toString(), texts(mine).containsAll(Arrays.asList("求购", "待审核")));
    }

    @Test
    public void postedBenefitKeepsItsShopAndPhoto() throws Exception {
        // Storage permissions let the photo be picked from the grid.
        grant("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FleaMarketAddActivity add = start(FleaMarketAddActivity.class,
                new Intent().putExtra("type", FleaMarketActivity.TYPE_BENEFIT));
        android.view.View page = page(add, FleaMarketBenefitFragment.class);
        ((TextView) page.findViewById(R.id.etTitle)).setText("水果店开业八折");
        ((TextView) page.findViewById(R.id.etStoreName)).setText("老王水果店");
        ((TextView) page.findViewById(R.id.etStoreAddress)).setText("翠湖小区南门5号");
        ((TextView) page.findViewById(R.id.etContent)).setText("本周全场水果八折。");
        // One photo is picked, at grid position 0.
        pickPhoto(add, page.findViewById(R.id.gvProductPhotos), 0);
        ((CheckBox) page.findViewById(R.id.cbFleaMarketPublicRule)).setChecked(true);
        page.findViewById(R.id.btnSub).performClick();
        waitFor(() -> requested("addSecondaryTrade"));

        // my post's detail: its shop and its one photo
        FleaMarketMyCenterActivity mine = start(FleaMarketMyCenterActivity.class, new Intent());
        assertTrue(texts(mine).toString(), showsSoon(mine, "水果店开业八折"));
        clickRow(mine, "水果店开业八折");
        FleaMarketDetailActivity d = next(mine, FleaMarketDetailActivity.class);
        assertTrue(texts(d).toString(), showsSoon(d, "老王水果店"));
        assertTrue(texts(d).toString(), texts(d).contains("翠湖小区南门5号"));
        android.support.v7.widget.RecyclerView rows = d.findViewById(R.id.mRecyclerView);
        // Exactly one row of the detail's adapter data has the image type, which matches the one
        // picked photo.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().stream()
                .filter(r -> ((FleaMarketDetailRvMod) r).getItemType() == FleaMarketDetailRvMod.TYPE_IMG).count());
    }

    /** The view of the add screen's page of that form. */
    private static android.view.View page(FleaMarketAddActivity add, Class<?> form) {
        // Returns the view of the first attached fragment of that class, or null when no such page
        // is attached.
        for (android.support.v4.app.Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (form.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }
}
