/*
 * Logs in through the page on a new install, then opens the flea market and finds the floating
 * gift image by its size: a square a third of the screen wide. It waits for the gift's loaded
 * picture, taps it to show the box dialog, and opens the box. The test then checks the prize in
 * the dialog that replaces the box.
 */
package com.zalvovan.cliffordapps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.common.util.DensityUtil;

/**
 * The festival lottery (widget/Christmas) over the flea market, right after a new install's first login (a class of
 * its own: each class runs in a fresh process, whose xUtils tables are new).
 */
public class FestivalLotteryTest extends AppJobs {
    @Test
    public void theFloatingGiftOpensTheBoxAndTheDrawWinsThePrize() throws Exception {
        AppJobs.logInThroughThePage(); // the first login of this install: no user tables yet
        FleaMarketActivity flea = start(FleaMarketActivity.class, new Intent(RuntimeEnvironment.getApplication(), FleaMarketActivity.class));
        // the floating gift: a square image a third of the screen wide, laid over the page
        ImageView gift = find(flea.getWindow().getDecorView(), ImageView.class,
                v -> v.getLayoutParams() != null && v.getLayoutParams().width == DensityUtil.getScreenWidth() / 3 && v.getLayoutParams().height == v.getLayoutParams().width);
        // While the image still holds a ColorDrawable it shows the placeholder; any other drawable
        // means the lot's picture has been loaded.
        waitFor(() -> gift.isShown() && gift.getDrawable() != null && !(gift.getDrawable() instanceof ColorDrawable));
        assertTrue("the lot's art, not the placeholder", gift.isShown() && gift.getDrawable() instanceof BitmapDrawable);

        gift.performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        box.findViewById(R.id.btnChristmasBoxOpen).performClick();
        // The draw's answer shows a new dialog, so the wait ends only when the latest dialog is a
        // different object from the box.
        waitFor(() -> ShadowDialog.getLatestDialog() != box);

        TextView prize = ShadowDialog.getLatestDialog().findViewById(R.id.tvLotMoney);
        // The prize text is the amount from the draw's answer, with the currency sign appended.
        assertEquals("8.88元", prize.getText().toString());
    }
}
