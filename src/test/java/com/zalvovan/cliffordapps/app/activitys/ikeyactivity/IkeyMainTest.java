/*
 * Drives the door-key screen through Robolectric against the test server, counting that server's
 * requests by method and reading the screen's TextViews, dialogs and toasts. Every test starts
 * from bluetoothOnAndLocationAllowed, which resets the static and shadow state the screen checks
 * when it starts. Most tests then go through open(), which builds the activity, taps past the
 * first-use guide if it shows, and returns once keys are loaded or reported absent. The binding
 * test chains three activities by hand, handing each one's result back to the activity that
 * started it with receiveResult.
 */
package com.zalvovan.cliffordapps.app.activitys.ikeyactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoto.smartlife.sdk.device.SystemInfo;
import com.dranoto.smartlife.sdk.manager.LopeManager;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyAddressSelectActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyBindUserCardActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyMainActivity;
import com.zalvovan.cliffordapps.testsupport.StandInJobTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The door key (menu key IntelligenceKey): the bound households with the default one and its keys,
 * another household made the default, the door opened (Bluetooth is Robolectric's: no lock is ever
 * found), the lift called; an owner card bound through the community picker; a phone without BLE.
 */
public class IkeyMainTest extends StandInJobTest {

    /**
     * Runs before every test because SystemInfo.bleSupported is a static: the no-BLE test sets it
     * false, and without this reset the value would carry over into tests run after it.
     */
    @Before
    public void bluetoothOnAndLocationAllowed() {
        SystemInfo.bleSupported = true; // a test may have taken it away
        // Location permission is granted up front, as Android requires it for BLE scans.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow adapter is switched on and the BLE system feature is declared, so the phone
        // looks BLE-capable both to the Bluetooth API and to the package manager.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /** The screen as $.keyToActivity opens it, past the first-use guide, with its keys loaded. */
    private IkeyMainActivity open() throws Exception {
        // setup() takes the activity through create, start and resume, so the screen has begun
        // loading when it returns.
        IkeyMainActivity key = Robolectric.buildActivity(IkeyMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IkeyMainActivity.class)).setup().get();
        // The guide is tapped only when the latest dialog holds its button; if no dialog or a
        // different dialog is showing, nothing is clicked.
        Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null && guide.findViewById(R.id.ikey_firstloginBtn) != null) {
            guide.findViewById(R.id.ikey_firstloginBtn).performClick();
        }
        // the layout's own state text is the loaded one's: wait for the keys themselves
        waitFor(() -> !((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(key, "keys")).isEmpty()
                || text(key, R.id.ikey_main_state).equals("暂无可用的门禁钥匙"));
        // Reached once the private keys map, read by reflection, is non-empty, or once the state
        // text shows the no-keys message; callers assert which of the two happened.
        return key;
    }

    /**
     * Works only for ids bound to a TextView or a subclass such as EditText; any other view fails
     * the cast.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The user has three households, with 锦绣华庭5栋1502 as the default; picker item 0 is 阳光花园2栋0801,
     * so one tap changes the default, costing one setDefault and one more getDoorKey (1 → 2).
     */
    @Test
    public void theDefaultHouseholdIsShownAndAnotherCanBeMadeTheDefault() throws Exception {
        IkeyMainActivity key = open();
        assertEquals("锦绣华庭5栋1502", text(key, R.id.ikey_main_house));
        assertEquals("点击钥匙或摇一摇开门", text(key, R.id.ikey_main_state));
        // On failure the message prints every request the server received, so a wrong count shows
        // what was actually sent.
        assertTrue(server.requests().toString(), requestsWith("method=getDoorKey") == 1);

        key.findViewById(R.id.ikey_main_house).performClick();
        // The picker's list is found by position, as the first child of the content's first child;
        // wrapping or reordering that layout breaks the lookup.
        android.view.ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView houses = (ListView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(3, houses.getAdapter().getCount());
        shadowOf(houses).performItemClick(0);
        // Waits for the new name and the second key fetch together, so the assertions below see
        // both.
        waitFor(() -> text(key, R.id.ikey_main_house).equals("阳光花园2栋0801") && requestsWith("method=getDoorKey") == 2);
        assertEquals("阳光花园2栋0801", text(key, R.id.ikey_main_house));
        assertEquals(1, requestsWith("method=setDefault"));

        // the server keeps it: the screen opened again shows the new default
        assertEquals("阳光花园2栋0801", text(open(), R.id.ikey_main_house));
    }

    /**
     * Robolectric's Bluetooth never reports a lock, so the scan can only end by timing out.
     */
    @Test
    public void openingTheDoorWithNoLockNearbySaysSo() throws Exception {
        IkeyMainActivity key = open();
        key.findViewById(R.id.ikey_main_open).performClick();
        idle();
        // On failure the message lists Bluetooth state, the location permission result, any
        // activity started instead, and the latest toast: the things that decide whether a scan
        // began.
        assertEquals("bt " + BluetoothAdapter.getDefaultAdapter().isEnabled() + " perm "
                + key.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) + " next " + shadowOf(key).peekNextStartedActivity()
                + " toast " + lastToast(), "正在搜索门禁...", text(key, R.id.ikey_main_state));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the scan time is 5 s
        idle();
        // Six simulated seconds take the clock past the 5 s scan, so the state moves from
        // searching to no door nearby.
        assertEquals("附近没有可开的门禁", text(key, R.id.ikey_main_state));
        // Nothing was opened, so no open record is sent.
        assertEquals(0, requestsWith("method=addOpenRecord"));
    }

    /**
     * The default community has a lift, whose address comes from one getElevatorMac request.
     */
    @Test
    public void theLiftIsCalledWithTheCommunitysLift() throws Exception {
        IkeyMainActivity key = open();
        key.findViewById(R.id.ikey_main_lift).performClick();
        waitFor(() -> { // the broadcasts run on the looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return lastToast() != null;
        });
        assertEquals("呼梯成功", lastToast()); // Robolectric's Bluetooth takes the lift's advertisement
        assertEquals(1, requestsWith("method=getElevatorMac"));

        // a household whose community has no lift
        key.findViewById(R.id.ikey_main_house).performClick();
        android.view.ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Same positional lookup; item 0 is 阳光花园2栋0801, whose community has no lift, so the next
        // lift tap ends in a toast with no lift call.
        shadowOf((ListView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0)).performItemClick(0);
        waitFor(() -> text(key, R.id.ikey_main_house).equals("阳光花园2栋0801"));
        key.findViewById(R.id.ikey_main_lift).performClick();
        waitFor(() -> "本小区暂无可呼叫的电梯".equals(lastToast()));
        assertEquals("本小区暂无可呼叫的电梯", lastToast());
    }

    @Test
    public void withNoHouseholdTheUserIsAskedToBindOne() throws Exception {
        // User 7 has no household, so the screen asks for one to be bound instead of listing keys.
        logIn("7", "13900000007", "654321");
        IkeyMainActivity key = Robolectric.buildActivity(IkeyMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IkeyMainActivity.class)).setup().get();
        // Waits until the latest dialog is the one holding the ensure button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ikey_dialog_ensure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ikey_dialog_ensure).performClick();
        // getNextStartedActivityForResult removes the intent from the queue; the same intent is
        // passed to receiveResult later, which uses it to find the request code.
        Intent bind = shadowOf(key).getNextStartedActivityForResult().intent;
        assertEquals(IkeyBindUserCardActivity.class.getName(), bind.getComponent().getClassName());

        // the owner card form: house and card typed, the community not yet chosen
        IkeyBindUserCardActivity form = Robolectric.buildActivity(IkeyBindUserCardActivity.class, bind).setup().get();
        // The form asks for the community list once when created; the test waits for that request
        // before typing.
        waitFor(() -> requestsWith("method=findCommList") == 1);
        ((EditText) form.findViewById(R.id.ikey_bind_doorNum)).setText("1栋0602");
        ((EditText) form.findViewById(R.id.ikey_bind_cardNum)).setText("CH0000");
        form.findViewById(R.id.ikey_bindBtn).performClick();
        // House and card are filled in but no community is chosen, so the form refuses with a
        // toast.
        assertEquals("请选择所属小区", lastToast());

        // the picker: districts and their communities side by side
        form.findViewById(R.id.ikey_bind_address).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        IkeyAddressSelectActivity picker = Robolectric.buildActivity(IkeyAddressSelectActivity.class, pick).setup().get();
        // Idling lets the picker lay out its lists, so the positions and widths checked below are
        // real.
        idle();
        ListView districts = picker.findViewById(R.id.ikey_address_caption);
        ListView communities = picker.findViewById(R.id.ikey_address_column);
        assertEquals(2, districts.getAdapter().getCount());
        // The community list starts at or right of the district list's right edge and has a width,
        // so the two lists sit side by side; the third column stays GONE.
        assertTrue(communities.getLeft() >= districts.getRight() && communities.getWidth() > 0);
        assertEquals(View.GONE, picker.findViewById(R.id.ikey_address_column_child).getVisibility());
        // District 1 holds exactly one community, 翠湖小区.
        shadowOf(districts).performItemClick(1);
        assertEquals(1, communities.getAdapter().getCount());
        shadowOf(communities).performItemClick(0);
        // The picker's result code and intent are handed to the form by hand, the way the system
        // would return them.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("翠湖小区", text(form, R.id.ikey_bind_address));

        // a card that is not this house's is refused; the right one binds it
        Thread.sleep(600); // XClickTool drops a tap within 500 ms of the last
        form.findViewById(R.id.ikey_bindBtn).performClick();
        waitFor(() -> "业主卡号与房号不符".equals(lastToast()));
        assertEquals("业主卡号与房号不符", lastToast());
        ((EditText) form.findViewById(R.id.ikey_bind_cardNum)).setText("ch0602");
        Thread.sleep(600); // XClickTool drops a tap within 500 ms of the last
        form.findViewById(R.id.ikey_bindBtn).performClick();
        waitFor(form::isFinishing);
        assertEquals("绑定成功", lastToast());
        // The form's result goes back to the key screen, which then shows the community name
        // followed by the door number: 翠湖小区 + 1栋0602.
        shadowOf(key).receiveResult(bind, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> text(key, R.id.ikey_main_house).length() > 0);
        assertEquals("翠湖小区1栋0602", text(key, R.id.ikey_main_house));
    }

    @Test
    public void onAPhoneWithoutBleTheKeySaysSoAndTheLiftCallToo() throws Exception {
        SystemInfo.bleSupported = false; // as SystemInfo.init finds it on such a phone
        // Built directly rather than through open(), since the no-BLE state replaces the
        // loaded-keys text that open() waits for.
        IkeyMainActivity key = Robolectric.buildActivity(IkeyMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IkeyMainActivity.class)).setup().get();
        // Even without BLE the screen still fetches keys once before reporting the missing
        // feature.
        waitFor(() -> requestsWith("method=getDoorKey") == 1);
        idle();
        assertEquals("手机不支持低功耗蓝牙", text(key, R.id.ikey_main_state));

        // the SDK stays not ready (as a start on this phone leaves it, whatever an earlier test did)
        java.lang.reflect.Field ready = LopeManager.class.getDeclaredField("ready");
        ready.setAccessible(true);
        // LopeManager is a singleton, so its ready flag keeps whatever an earlier test left; it is
        // forced false here.
        ready.set(LopeManager.getInstance(), false);
        key.findViewById(R.id.ikey_main_lift).performClick();
        waitFor(() -> lastToast() != null);
        // With the SDK not ready, the lift call stops at a toast.
        assertEquals("智能钥匙未初始化", lastToast());
    }
}
