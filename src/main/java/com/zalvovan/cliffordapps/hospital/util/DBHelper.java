/*
 * Wraps SQLite calls so that errors come back as values instead of exceptions. The write helpers
 * return "ok" or the exception's text, the query helpers return null on failure, and isTableExist
 * checks sqlite_master. onCreate and onUpgrade do nothing, so tables are created by passing DDL to
 * execSQL on a database opened by path with getDatabase or openOrCreateDatabase.
 */
package com.zalvovan.cliffordapps.hospital.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public DBHelper(Context context) {
        // A null name makes SQLiteOpenHelper use an in-memory database; version 2 matters only to
        // onUpgrade, which is empty.
        super(context, null, null, 2);
    }
    public DBHelper(Context context,String disPath)
    {
        super(context,disPath,null, 2);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
    }
    public SQLiteDatabase getDatabase(String disPath){
        // Opens an existing file read-write; unlike openOrCreateDatabase, it fails when the path
        // does not exist.
        return SQLiteDatabase.openDatabase(disPath,null,SQLiteDatabase.OPEN_READWRITE);
    }
    public SQLiteDatabase openOrCreateDatabase(String disPath){
        return SQLiteDatabase.openOrCreateDatabase(disPath,null);
    }
    //创建表结构
    public String execSQL(SQLiteDatabase db, String CREATE_TABLE_SQL){
        try {
            db.execSQL(CREATE_TABLE_SQL);
            // Callers compare the return value with "ok"; anything else is the error text.
            return "ok";
        } catch (Exception e) {
            return e.toString();
        }
    }
    //插入数据
    public String insert(SQLiteDatabase db,String table,ContentValues values){
        try {
            db.insert(table, null, values);
            return "ok";
        } catch (Exception e) {
            return e.toString();
        }
    }
    //查询方法
    public Cursor query(SQLiteDatabase db,String table,String[] columns, String selection,String[] selectionArgs, String groupBy, String having,String orderBy){
        try {
            return db.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy);
        } catch (Exception e) {
            // Callers must check for null before reading the cursor.
            return null;
        }
    }
    //根据sql语句查询
    public Cursor rawQuery(SQLiteDatabase db,String sql,String[] selectionArgs){
        try {
            return db.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            return null;
        }
    }
    //删除方法whereClause
    public String delete(SQLiteDatabase db,String table,String whereClause,String args[]){
        try {
            db.delete(table, whereClause, args);
            return "ok";
        } catch (Exception e) {
            return e.toString();
        }
    }
    //关闭数据库
    public void close(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }
    // 判断某张表是否存在
    public boolean isTableExist(SQLiteDatabase db,String tableName) {
        // A null name returns false without querying.
        if (tableName == null) {
            return false;
        }
        boolean result = false;
        try {
            Cursor cursor = null;
            // Counts table rows in sqlite_master with the name bound as an argument; a count above
            // 0 means the table exists, and any exception leaves the answer false.
            String sql = "select count(*) as c from sqlite_master  where type='table' and name=?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
        }
        return result;
    }

}
