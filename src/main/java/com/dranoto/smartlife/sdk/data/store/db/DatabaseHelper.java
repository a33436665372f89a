/*
 * Opens lope.db at version 1 and, on first creation, makes the same three-column table for every
 * name in TABLES. Stores reach it through the static instance that init sets.
 */
package com.dranoto.smartlife.sdk.data.store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK 数据库. Every store keeps its entries in its own table of key, value and time of writing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_LOCK = "lock";
    public static final String TABLE_CARD = "card";
    public static final String TABLE_USER = "user";
    public static final String TABLE_COMMUNITY = "community";
    public static final String TABLE_RECORD = "record";
    public static final String TABLE_DEVICE = "device";

    public static final String COLUMN_KEY = "k";
    public static final String COLUMN_VALUE = "v";
    public static final String COLUMN_TIME = "time";

    /**
     * onCreate walks this list, so a table for a new store must be added here too.
     */
    private static final String[] TABLES = {TABLE_LOCK, TABLE_CARD, TABLE_USER, TABLE_COMMUNITY,
            TABLE_RECORD, TABLE_DEVICE};

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "lope.db", null, 1);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity; later calls
            // keep the first instance.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
    }

    public static DatabaseHelper getInstance() {
        // Null until init has run.
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // The key column is the primary key, which is what lets BaseStore's CONFLICT_REPLACE
            // insert replace a row with the same key.
            db.execSQL("CREATE TABLE " + table + " (" + COLUMN_KEY + " TEXT PRIMARY KEY, "
                    + COLUMN_VALUE + " TEXT NOT NULL, " + COLUMN_TIME + " INTEGER NOT NULL)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
