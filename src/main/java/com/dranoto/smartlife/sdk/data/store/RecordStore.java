/*
 * Appends one JSON record of MAC, result and time to the record table for each call to add.
 */
package com.dranoto.smartlife.sdk.data.store;

import com.dranoto.smartlife.sdk.data.store.db.DatabaseHelper;
import com.dranoto.smartlife.sdk.device.Clock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开门记录: one entry per open attempt, keyed by MAC and time.
 */
public class RecordStore extends BaseStore {

    private static final RecordStore instance = new RecordStore();

    private RecordStore() {
        super(DatabaseHelper.TABLE_RECORD);
    }

    public static RecordStore getInstance() {
        return instance;
    }

    /**
     * @param result 0 成功, 否则为错误码
     */
    public void add(String mac, int result) {
        long time = Clock.now();
        JSONObject record = new JSONObject();
        try {
            record.put("mac", mac);
            record.put("result", result);
            record.put("time", time);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The key joins MAC and milliseconds, e.g. "AA:BB:CC:DD:EE:FF_12345". Two adds for one MAC
        // in the same millisecond share a key, and the later replaces the earlier.
        put(mac + "_" + time, record.toString());
    }
}
