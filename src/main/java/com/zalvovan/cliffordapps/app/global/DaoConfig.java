/*
 * Builds one xUtils DbManager.DaoConfig, made on first use behind a synchronized getInstance, so
 * every caller shares the same database name, version and upgrade listener. That listener is the
 * only migration: when xUtils reports a version change, it drops each listed table, and the tables
 * are made again on their next use.
 */
package com.zalvovan.cliffordapps.app.global;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * The one xUtils database of the app, holding the tables "user" (UserInfoMod), "user_ext"
 * (UserExt) and "lot" (db.Lot). xUtils creates each table on its first use; a new database
 * version drops them so that they are made again with the current columns.
 */
public class DaoConfig {

    private static final String DB_NAME = "cliffordapps.db";
    private static final int DB_VERSION = 1;
    /**
     * These names must match the table names of the mapped classes, or an upgrade leaves a table
     * with its old columns.
     */
    private static final String[] TABLES = {"user", "user_ext", "lot"};

    private static DaoConfig instance;

    private final DbManager.DaoConfig daoConfig;

    private DaoConfig() {
        daoConfig = new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbVersion(DB_VERSION)
                .setAllowTransaction(true)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        for (String table : TABLES) {
                            try {
                                // The name is quoted as an SQL identifier, and IF EXISTS makes a
                                // table that was never created a no-op.
                                db.execNonQuery("DROP TABLE IF EXISTS \"" + table + "\"");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public static synchronized DaoConfig getInstance() {
        if (instance == null) {
            instance = new DaoConfig();
        }
        return instance;
    }

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }
}
