/*
 * Shares one writable SQLiteDatabase across the process behind a lazily created singleton. It
 * counts opens so that the first open fetches the connection and the count falling back to zero
 * closes it.
 */
package com.norlelor.video.lib.share.gift.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.util.concurrent.atomic.AtomicInteger;

public class GiftDatabaseManager {
    // Number of callers holding the database open; it is closed when this drops to zero.
    private AtomicInteger openCount = new AtomicInteger();
    private static GiftDatabaseManager instance;
    private static SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    private synchronized static void init(SQLiteOpenHelper helper){
        instance = new GiftDatabaseManager();
        GiftDatabaseManager.helper = helper;
    }

    /**
     * The first call builds the helper from the application context; later calls reuse the same
     * instance.
     */
    public synchronized static GiftDatabaseManager getInstance() {
        if (instance == null)
            init(new GiftDatabaseHelper(
                    AppRuntimeEnv.get().getApplicationContext()));
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // When the count goes from 0 to 1 a connection is fetched; when it goes from 1 to 2 the
        // same object is returned.
        if (openCount.incrementAndGet() == 1)
            database = helper.getWritableDatabase();
        return database;
    }

    public synchronized void closeDatabase() {
        // Closes only on the call that takes the count from 1 to 0, so each call must follow a
        // matching openDatabase.
        if (openCount.decrementAndGet() == 0)
            database.close();
    }

    public synchronized void close() {
        closeDatabase();
    }
}
