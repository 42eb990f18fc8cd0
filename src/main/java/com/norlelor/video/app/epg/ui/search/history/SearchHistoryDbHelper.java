/*
 * SQLiteOpenHelper creates the table the first time the database is opened and calls onUpgrade
 * when VERSION is raised. The upgrade drops the table, losing all stored history, and then creates
 * it again empty.
 */
package com.norlelor.video.app.epg.ui.search.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the search history: one table of the words searched, newest with the highest id.
 */
public class SearchHistoryDbHelper extends SQLiteOpenHelper {
    private static final String NAME = "search_history.db";
    private static final int VERSION = 1;

    public SearchHistoryDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade reuse this statement right after the drop.
        db.execSQL("CREATE TABLE IF NOT EXISTS searchhistory (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, qpid TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS searchhistory");
        onCreate(db);
    }
}
