/*
 * Shared base for the life-service screen tests: it logs in the seeded user of community 1 at
 * start and gives helpers that act on screens as a user would. fromMenu reaches a screen through
 * the app's own menu dispatch, clickRow and pickPhoto act on list rows and the photo grid,
 * payAndSeeItUnpaid walks the pay-type sheet to the failed-payment toast, and webText reads what a
 * web view was given. Helpers that wait on async work poll with waitFor and then assert the same
 * condition, so a timeout fails with the value that was actually seen.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.testsupport.StandInJobTest;

import org.robolectric.Robolectric;

/** Life-service tests: the stand-in backend for a test class, the seeded user of community 1 logged in, and small helpers. */
public abstract class LifeTestBase extends StandInJobTest {
    /** The clock moves on too: postDelayed work runs. */
    protected LifeTestBase() {
        super(StandIn.PER_CLASS, Seen.VISIBLE, 40, 40);
    }

    /** The seeded user 13800138000/123456 of community 1, logged in as the login screen leaves it. */
    @Override
    protected void logInAtStart() {
        UserInfoMod user = user("1", USER, PASSWORD);
        // The community is set on the user before MyApplication gets it, so screens that read the
        // stored user info see community 1.
        user.setCommunityId("1");
        MyApplication.getInstance().setUserInfo(user, null);
    }

    /** The screen that a life menu of that key opens, tapped through the app's dispatch ($.jumpActivityOrHtml). */
    protected static <T extends Activity> T fromMenu(String key, Class<T> type) {
        // A bare Activity that is fully set up serves as the launching tab. jumpActivityOrHtml
        // starts the menu's screen from it, and next takes that started screen as type T.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        com.zalvovan.cliffordapps.app.utils.$.jumpActivityOrHtml(tab, 0, key, null);
        return next(tab, type);
    }

    /**
     * The pay-type sheet of MallPayTool (CustomToPayTypesDialog): checks it shows the amount, taps
     * pay with the type chosen, and waits for the stand-in's "not paid" answer to be told.
     */
    protected static void payAndSeeItUnpaid(String amount) throws Exception {
        // The sheet opens only after the order request answers, so the latest dialog is polled
        // until it is the pay-type sheet; the assert then names whatever dialog was there instead.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no pay sheet: " + sheet, sheet instanceof com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog);
        TextView price = sheet.findViewById(com.zalvovan.cliffordapps.app.R.id.toPay_price);
        // For an amount of "220.00" the sheet's price must read exactly "220.00元".
        assertEquals(amount + "元", price.getText().toString());
        Thread.sleep(600); // a user's tap, past the 500 ms double-tap guard of the pay button
        sheet.findViewById(com.zalvovan.cliffordapps.app.R.id.topay_Btn).performClick();
        waitFor(() -> "支付失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Taps the list row (the child of a RecyclerView) that shows the text. */
    protected static void clickRow(Activity a, String text) {
        clickRow(a.getWindow().getDecorView(), text);
    }

    protected static void clickRow(View root, String text) {
        View row = row(root, text);
        assertNotNull("no row shows " + text, row);
        row.performClick();
    }

    /** One photo from the album for the photo grid's tile at position (the tile's 从相册选择), handed back to the screen a. */
    protected static void pickPhoto(Activity a, android.widget.GridView photos, int position) throws Exception {
        // The adapter makes the tile's view fresh (no convert view), so the click does not depend
        // on the grid having laid out its children. idle then lets the chooser dialog show before
        // it is searched.
        photos.performItemClick(photos.getAdapter().getView(position, null, photos), position, 0);
        idle();
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // The album pick was started for a result. Its intent is kept so that the result below is
        // routed back under the same request code.
        android.content.Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // A real 60×60 JPEG is written to the cache dir, so the returned file URI points to an
        // image that can be read.
        java.io.File photo = new java.io.File(a.getCacheDir(), "photo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(60, 60, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
    }

    /** The text that the screen's web view was handed (loadData or loadDataWithBaseURL), once it is. */
    protected static String webText(Activity a) throws Exception {
        WebView web = find(a.getWindow().getDecorView(), WebView.class, w -> true);
        assertNotNull("no web view", web);
        waitFor(() -> loaded(web) != null);
        return loaded(web);
    }

    /**
     * Data given to loadData wins over loadDataWithBaseURL. The result is null while the view has
     * been given neither, which keeps webText's wait polling.
     */
    private static String loaded(WebView web) {
        return shadowOf(web).getLastLoadData() != null ? shadowOf(web).getLastLoadData().data
                : shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
