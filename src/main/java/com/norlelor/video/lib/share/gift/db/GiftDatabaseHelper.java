/*
 * Defines the gift.db schema at version 2 and gives the dao a way to reach the shared connection
 * kept by GiftDatabaseManager.
 */
package com.norlelor.video.lib.share.gift.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GiftDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_GIFT = "gift";

    private static final  String DATABASE_NAME = "gift.db";
    static final int DATABASE_VERSION = 2;


    public GiftDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets data_type and data directly at version 2, so the column adds in
        // alterTable are not needed there.
        String SQL_CREATE_GIFT = "CREATE TABLE IF NOT EXISTS " + TABLE_GIFT + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "data_type INTEGER, " +
                "time VARCHAR(32), " +
                "data VARCHAR(32));";
        db.execSQL(SQL_CREATE_GIFT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs alterTable for any older version, whatever oldVersion and newVersion are.
        alterTable(db);
    }

    private void alterTable(SQLiteDatabase db) {
        // The transaction makes the column adds and the UPDATE commit together; if any statement
        // throws, the exception is printed and rethrown, endTransaction rolls all of them back, and the table
        // keeps its previous columns.
        db.beginTransaction();
        try {
            String sql = "ALTER TABLE " + TABLE_GIFT + " ADD data VARCHAR(256);";
            db.execSQL(sql);
            sql = "ALTER TABLE " + TABLE_GIFT + " ADD data_type int;";
            db.execSQL(sql);
            // Every existing row gets data_type 1, and its data is copied from the
            // GiftActivityDetailResult column.
            sql = "UPDATE " + TABLE_GIFT + " SET data = GiftActivityDetailResult, data_type = 1";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The rethrow fails the open that triggered the upgrade; getDatabase catches it and
            // returns null.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns null when opening fails. Each call raises the manager's open count by one.
     */
    public SQLiteDatabase getDatabase() {
        SQLiteDatabase database = null;
        try {
            database = GiftDatabaseManager.getInstance().openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }
}
