/*
 * One shared, eagerly created store over the card table; it adds only the table name to BaseStore.
 */
package com.dranoto.smartlife.sdk.data.store;

import com.dranoto.smartlife.sdk.data.store.db.DatabaseHelper;

public class CardStore extends BaseStore {

    private static final CardStore instance = new CardStore();

    private CardStore() {
        super(DatabaseHelper.TABLE_CARD);
    }

    public static CardStore getInstance() {
        return instance;
    }
}
