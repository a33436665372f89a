/*
 * One shared, eagerly created store over the community table; it adds only the table name to
 * BaseStore.
 */
package com.dranoto.smartlife.sdk.data.store;

import com.dranoto.smartlife.sdk.data.store.db.DatabaseHelper;

public class CommunityStore extends BaseStore {

    private static final CommunityStore instance = new CommunityStore();

    private CommunityStore() {
        super(DatabaseHelper.TABLE_COMMUNITY);
    }

    public static CommunityStore getInstance() {
        return instance;
    }
}
