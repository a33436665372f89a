/*
 * Keeps one shared store over the device table, whose only writer turns a Lock into JSON.
 */
package com.dranoto.smartlife.sdk.data.store;

import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.data.store.db.DatabaseHelper;
import com.google.gson.Gson;

/**
 * 扫描到的设备, keyed by MAC; a later scan of the same device replaces the entry.
 */
public class DeviceStore extends BaseStore {

    private static final DeviceStore instance = new DeviceStore();

    private final Gson gson = new Gson();

    private DeviceStore() {
        super(DatabaseHelper.TABLE_DEVICE);
    }

    public static DeviceStore getInstance() {
        return instance;
    }

    public void put(Lock lock) {
        // The whole Lock is stored as Gson's JSON text, and its map entry moves last on each
        // write.
        put(lock.getMac(), gson.toJson(lock));
    }
}
