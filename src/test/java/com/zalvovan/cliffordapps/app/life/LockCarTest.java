/*
 * Drives the one-tap car lock screen from start to end. The verified car's row must show its plate
 * and car park without wrapping. Its state icon must go from unlocked to locked after the row is
 * tapped and the confirm dialog accepted.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.lock_card.LockCarActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 一键锁车: my verified car shows unlocked → tapped and confirmed → locked. Text measured as drawn (native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockCarTest extends LifeTestBase {

    @Test
    public void unlockedCarIsLocked() throws Exception {
        LockCarActivity a = start(LockCarActivity.class, new Intent());
        assertTrue(texts(a).toString(), showsSoon(a, "粤A12345"));
        // the plate and the car park show whole, each on its line
        for (int id : new int[] {R.id.tvCarNo, R.id.tvParkingLotName}) {
            // findViewById on the list returns the first match, so this checks the first row. Its
            // single line must fit the view's width, or the text would be clipped.
            TextView t = a.findViewById(R.id.rvCarList).findViewById(id);
            assertTrue(t.getText() + " " + t.getWidth(), t.getLineCount() == 1 && t.getLayout().getLineWidth(0) <= t.getWidth());
        }
        waitFor(() -> icon(a) == R.drawable.unlock_icon);
        assertEquals(R.drawable.unlock_icon, icon(a));

        // Tapping the row opens a confirm AlertDialog, and its positive button sends the lock
        // request.
        clickRow(a, "粤A12345");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "锁车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("锁车成功", ShadowToast.getTextOfLatestToast());
        // idle lets pending main-looper work run before the icon is read again.
        idle();
        assertEquals(R.drawable.lock_icon, icon(a));
    }

    /**
     * Gives the resource id the state icon was loaded from, or 0 while the row or its drawable is
     * not there yet, so waitFor can poll it without a null pointer.
     */
    private static int icon(LockCarActivity a) {
        ImageView state = a.findViewById(R.id.rvCarList).findViewById(R.id.ivCarState);
        return state == null || state.getDrawable() == null ? 0 : shadowOf(state.getDrawable()).getCreatedFromResId();
    }
}
