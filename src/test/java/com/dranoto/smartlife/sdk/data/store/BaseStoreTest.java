/*
 * Writes one device twice under the same MAC, reloads the store, and checks that the later write
 * is what remains, in a single database row.
 */
package com.dranoto.smartlife.sdk.data.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.data.store.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseStoreTest {

    @Test
    public void entriesSurviveReloadAndLaterWriteReplaces() {
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        DeviceStore store = DeviceStore.getInstance();
        store.init();
        Lock lock = new Lock();
        lock.setMac("AA:BB:CC:DD:EE:FF");
        lock.setSsid("first");
        store.put(lock);
        lock.setSsid("second");
        store.put(lock);

        // Reinitialising between write and read is what tests survival across a reload.
        store.init();

        String json = store.get("AA:BB:CC:DD:EE:FF");
        assertTrue(json, json.contains("\"ssid\":\"second\""));
        // Counts rows for this key directly in the device table: one means the second put replaced
        // the first.
        assertEquals(1, DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getReadableDatabase(),
                DatabaseHelper.TABLE_DEVICE, "k = ?", new String[]{"AA:BB:CC:DD:EE:FF"}));
    }
}
