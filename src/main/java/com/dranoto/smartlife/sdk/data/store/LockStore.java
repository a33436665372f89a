/*
 * One shared, eagerly created store over the lock table; it adds only the table name to BaseStore.
 */
package com.dranoto.smartlife.sdk.data.store;

import com.dranoto.smartlife.sdk.data.store.db.DatabaseHelper;

public class LockStore extends BaseStore {

    private static final LockStore instance = new LockStore();

    private LockStore() {
        super(DatabaseHelper.TABLE_LOCK);
    }

    public static LockStore getInstance() {
        return instance;
    }
}
