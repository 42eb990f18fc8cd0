/*
 * Keeps message-centre messages in one SQLite table keyed by message id, reached through a lazily
 * opened helper behind a single process-wide instance. Each message is stored twice over: as
 * columns (type, read flag, times) for filtering and counting, and as the whole object in fastjson
 * text, which query() parses back. The read-flag column is the authority, because setRead changes
 * only that column and query() copies it onto each parsed object.
 */
package com.norlelor.video.lib.share.ifimpl.imsg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's store: one row per message id with its read state and the message as
 * JSON, newest first.
 */
public class DbManager {
    private static final String TABLE = "imsg";
    private static DbManager sInstance;
    private Helper mHelper;

    public static synchronized DbManager getInstance() {
        if (sInstance == null) {
            sInstance = new DbManager();
        }
        return sInstance;
    }

    /**
     * Opens the helper on first use and again after close(), so later calls still work after a
     * close; synchronized so two threads cannot build two helpers.
     */
    private synchronized SQLiteDatabase db() {
        if (mHelper == null) {
            mHelper = new Helper(AppRuntimeEnv.get().getApplicationContext());
        }
        return mHelper.getWritableDatabase();
    }

    /** Stores the message, replacing one with the same id; false when it has no id. */
    public boolean insert(IMsgContent content) {
        // An id of 0 is treated as no id, and such a message is never stored.
        if (content == null || content.msg_id == 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("msg_id", content.msg_id);
        values.put("msg_type", content.msg_type);
        values.put("is_read", content.isRead ? 1 : 0);
        // A local time already set on the message is kept, so storing it again does not move it in
        // the newest-first order; otherwise the time of this insert is used.
        values.put("local_time", content.localTime > 0 ? content.localTime : System.currentTimeMillis());
        values.put("valid_till", content.valid_till);
        values.put("content", JSON.toJSONString(content));
        // REPLACE drops the old row with the same id and writes this one, so the stored read flag
        // becomes whatever this object carries; SQLite returns -1 when the write fails.
        return db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public boolean exists(long msgId) {
        Cursor cursor = db().query(TABLE, new String[]{"msg_id"}, "msg_id = ?", new String[]{String.valueOf(msgId)}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void delete(long msgId) {
        db().delete(TABLE, "msg_id = ?", new String[]{String.valueOf(msgId)});
    }

    public void setRead(long msgId, boolean read) {
        ContentValues values = new ContentValues();
        values.put("is_read", read ? 1 : 0);
        db().update(TABLE, values, "msg_id = ?", new String[]{String.valueOf(msgId)});
    }

    public int getUnreadCount() {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE is_read = ?", new String[]{"0"});
        try {
            // COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** All messages, newest first. */
    public List<IMsgContent> query() {
        List<IMsgContent> list = new ArrayList<IMsgContent>();
        Cursor cursor = db().query(TABLE, new String[]{"content", "is_read"}, null, null, null, null, "local_time DESC");
        try {
            while (cursor.moveToNext()) {
                IMsgContent content = JSON.parseObject(cursor.getString(0), IMsgContent.class);
                // The JSON may hold an old read state, because setRead updates only the column;
                // the column wins.
                content.isRead = cursor.getInt(1) == 1;
                list.add(content);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void close() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "imsg.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (msg_id INTEGER PRIMARY KEY, msg_type INTEGER, is_read INTEGER DEFAULT 0, "
                    + "local_time INTEGER, valid_till INTEGER, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
