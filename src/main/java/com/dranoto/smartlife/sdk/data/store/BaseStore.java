/*
 * Mirrors one SQLite table in an insertion-ordered map: init reloads every row sorted by write
 * time, put writes the row and then the map, and get reads only the map. The methods share the
 * store's lock, so the map and the table change together. DatabaseHelper.init must have run before
 * any of them.
 */
package com.dranoto.smartlife.sdk.data.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranoto.smartlife.sdk.data.store.db.DatabaseHelper;
import com.dranoto.smartlife.sdk.device.Clock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A store of one table: entries are kept in memory in the order written and in the database,
 * where a later entry under the same key replaces the earlier one.
 */
public abstract class BaseStore {

    private final String table;

    private final Map<String, String> cache = new LinkedHashMap<>();

    protected BaseStore(String table) {
        this.table = table;
    }

    /** 从数据库载入 (replaces whatever is in memory) */
    public synchronized void init() {
        cache.clear();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query(table, new String[]{DatabaseHelper.COLUMN_KEY, DatabaseHelper.COLUMN_VALUE},
                null, null, null, null, DatabaseHelper.COLUMN_TIME);
        try {
            while (cursor.moveToNext()) {
                cache.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }

    protected synchronized void put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_KEY, key);
        values.put(DatabaseHelper.COLUMN_VALUE, value);
        values.put(DatabaseHelper.COLUMN_TIME, Clock.now());
        DatabaseHelper.getInstance().getWritableDatabase()
                .insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Removing first moves a rewritten key to the end; put alone would leave it in its old
        // place.
        cache.remove(key);
        cache.put(key, value);
    }

    protected synchronized String get(String key) {
        return cache.get(key);
    }
}
