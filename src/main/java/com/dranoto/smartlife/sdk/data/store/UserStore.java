/*
 * One shared, eagerly created store over the user table; it adds only the table name to BaseStore.
 */
package com.dranoto.smartlife.sdk.data.store;

import com.dranoto.smartlife.sdk.data.store.db.DatabaseHelper;

public class UserStore extends BaseStore {

    private static final UserStore instance = new UserStore();

    private UserStore() {
        super(DatabaseHelper.TABLE_USER);
    }

    public static UserStore getInstance() {
        return instance;
    }
}
