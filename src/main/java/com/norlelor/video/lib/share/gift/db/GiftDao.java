/*
 * Stores and reads text records in the gift table, keyed by an integer data type, and reports
 * failure through -1, null or an empty string instead of throwing. Each method rejects a negative
 * type first. It then gets the connection shared by GiftDatabaseManager through
 * GiftDatabaseHelper.getDatabase, and it prints and swallows any exception. Building the dao opens
 * that database at once, so table creation or upgrade happens then.
 */
package com.norlelor.video.lib.share.gift.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

public class GiftDao {
    /**
     * This is used only to reach getDatabase; the connection itself comes from the manager's own
     * helper instance.
     */
    private GiftDatabaseHelper helper;

    public GiftDao(Context context) {
        helper = new GiftDatabaseHelper(context);
        checkUpgrade();
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 for a negative type, empty data, a
     * null database or an exception. Rows with the same data_type are not replaced, so repeated
     * inserts add more rows.
     */
    public long insert(int dataType, String data) {
        long rowId = -1;
        if (dataType < 0 || StringUtils.isEmpty(data)) {
            LogUtils.d("ProcessDao", "insert: dataType -> " + dataType);
            return rowId;
        }
        LogUtils.d("ProcessDao", "insert: dataType -> " + dataType + ", data -> " + data);

        try {
            SQLiteDatabase database = helper.getDatabase();
            if (database != null) {
                ContentValues cv = new ContentValues();
                cv.put("data", data);
                cv.put("data_type", dataType);
                rowId = database.insert(GiftDatabaseHelper.TABLE_GIFT, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Rewrites data on every row whose data_type matches and returns how many rows changed, not a
     * row id. A result of 0 means no row has that type, and nothing is created.
     */
    public long update(int dataType, String data) {
        long rowId = -1;
        if (dataType < 0 || StringUtils.isEmpty(data)) {
            LogUtils.d("ProcessDao", "update: dataType -> " + dataType);
            return rowId;
        }
        LogUtils.d("ProcessDao", "update: dataType -> " + dataType + ", data -> " + data);

        try {
            SQLiteDatabase database = helper.getDatabase();
            if (database != null) {
                ContentValues cv = new ContentValues();
                cv.put("data", data);
                cv.put("data_type", dataType);
                rowId = database.update(GiftDatabaseHelper.TABLE_GIFT, cv, "data_type=?", new String[] {String.valueOf(dataType)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    public long delete(int dataType) {
        long rowId = -1;
        LogUtils.d("ProcessDao", "delete: dataType -> " + dataType);
        if (dataType < 0) {
            return rowId;
        }

        try {
            SQLiteDatabase database = helper.getDatabase();
            // Returns the number of deleted rows; a null database or any other failure lands in
            // the catch and leaves -1.
            rowId = database.delete(GiftDatabaseHelper.TABLE_GIFT, "data_type=?", new String[] {String.valueOf(dataType)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }


    // Returns null for a negative data type and "" when no row could be read.
    public String query(int dataType) {
        LogUtils.d("ProcessDao", "query: dataType -> " + dataType);
        if (dataType < 0) {
            return null;
        }

        String data = "";

        Cursor cursor = null;
        try {
            SQLiteDatabase database = helper.getDatabase();
            if (database == null) return data;

            String sql = "SELECT * FROM " + GiftDatabaseHelper.TABLE_GIFT + " WHERE data_type = " + dataType;
            cursor = database.rawQuery(sql, new String[]{});
            // moveToLast reads only the last row the cursor yields, so when inserts have stored
            // several rows for one type, just one of them comes back.
            if (cursor != null && cursor.moveToLast()) {
                data = cursor.getString(cursor.getColumnIndex("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * The boolean from needUpgrade is ignored; opening the database here is what makes
     * SQLiteOpenHelper run onCreate or onUpgrade.
     */
    private void checkUpgrade() {
        try {
            helper.getDatabase().needUpgrade(GiftDatabaseHelper.DATABASE_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
