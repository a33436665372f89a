/*
 * One shared instance holds a single key-to-object map: one screen puts values under keys, a later
 * screen reads them back by the same keys, and getInstanceNullData empties the map before handing
 * it out.
 */
package com.zalvovan.cliffordapps.app.utils;

import java.util.HashMap;

/**
 * Hands objects from one screen to the next in memory (the traffic fine agency steps).
 */
public class DataTransmitUtil {

    private static final DataTransmitUtil instance = new DataTransmitUtil();

    private final HashMap<String, Object> data = new HashMap<>();

    public static DataTransmitUtil getInstance() {
        return instance;
    }

    /**
     * The instance with everything put before removed: the start of a new flow.
     */
    public static DataTransmitUtil getInstanceNullData() {
        instance.clear();
        return instance;
    }

    public void putData(String key, Object value) {
        data.put(key, value);
    }

    /**
     * Null both for a key never put and for a key stored with null.
     */
    public Object getData(String key) {
        return data.get(key);
    }

    public void clear() {
        data.clear();
    }
}
