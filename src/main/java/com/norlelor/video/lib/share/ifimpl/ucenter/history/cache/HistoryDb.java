/*
 * Keeps play records in a SQLite table keyed by account cookie and album id. It mirrors the
 * current account's rows, newest first, in a list that readers on any thread query under its lock.
 * Every change and load is a message handled on one handler thread, so database work runs one
 * message at a time, and each change reloads the list from the table. Page loads are answered
 * through listeners registered first with addListener, whose id travels in the message.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.OpenApiReporterProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The play history: one row per album and account (cookie, "" when nobody is logged in) in a
 * SQLite table, and the current account's records in memory. Writes and loads run in order on the
 * history thread; messages: 1 load, 2 add, 3 clear all, 4 load a page, 5 clear the logged-in
 * users' records, 6 synchronize, 7 merge one account's records into another's, 8 refresh.
 */
class HistoryDb extends HandlerBase {
    private static final String TAG = "HistoryDb";
    private static final String TABLE = "history";
    // albums are stored field by field: some of Album's getters give another type than the field
    private static final SerializeConfig FIELDS_OUT = new SerializeConfig(true);
    /**
     * The same field-based mode is used for reading back, so a stored album is rebuilt from the
     * fields that FIELDS_OUT wrote.
     */
    private static final ParserConfig FIELDS_IN = new ParserConfig(true);

    private final DbHelper mHelper;
    /**
     * Guarded by this object's lock; an entry is removed when its page is delivered, so each id
     * answers one load.
     */
    private final SparseArray<HistoryLoadListener> mListeners = new SparseArray<HistoryLoadListener>();
    /**
     * Guarded by its own lock; its contents are replaced only in reload, on the history thread.
     */
    private final List<HistoryInfo> mCache = new ArrayList<HistoryInfo>();
    private int mNextListenerId = 1;

    /** A page of the history: page index from 1, page size, and 1 to keep only valid albums. */
    static class HistoryQuery {
        final int page;
        final int size;
        final int type;

        HistoryQuery(int page, int size, int type) {
            this.page = page;
            this.size = size;
            this.type = type;
        }
    }

    HistoryDb() {
        mHelper = new DbHelper(AppRuntimeEnv.get().getApplicationContext());
        HandlerThread thread = new HandlerThread("history-db");
        thread.start();
        handler = new WorkHandler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                HistoryDb.this.handle(msg);
            }
        };
        // The first load is queued on the new thread, so the list stays empty until that message
        // has run.
        dispatchEmpty(1);
    }

    synchronized int addListener(HistoryLoadListener listener) {
        // Ids start at 1 and only grow; the caller sends the id as arg1 of message 4.
        int id = mNextListenerId++;
        mListeners.put(id, listener);
        return id;
    }

    /** The record of the album with this id (qpId), or null. */
    HistoryInfo getHistory(String key) {
        synchronized (mCache) {
            for (HistoryInfo info : mCache) {
                // A null key matches nothing; the primary key allows one row per album for an
                // account, so at most one record matches.
                if (key != null && key.equals(info.getQpId())) {
                    return info;
                }
            }
        }
        return null;
    }

    /** The newest records that play as albums, at most count. */
    List<HistoryInfo> getHistoryList(int count) {
        List<HistoryInfo> out = new ArrayList<HistoryInfo>();
        synchronized (mCache) {
            for (HistoryInfo info : mCache) {
                // The limit counts only the records kept, so invalid records are skipped without
                // using up count.
                if (out.size() >= count) {
                    break;
                }
                if (HistoryInfoUtils.isValidHistory(info)) {
                    out.add(info);
                }
            }
        }
        return out;
    }

    /** The newest records, at most count. */
    List<HistoryInfo> getFullHistoryList(int count) {
        synchronized (mCache) {
            // Returns a copy, so later reloads leave the caller's list unchanged; count must not
            // be negative, since subList then throws.
            return new ArrayList<HistoryInfo>(mCache.subList(0, Math.min(count, mCache.size())));
        }
    }

    private static String cookie() {
        String cookie = ServiceManager.getAccountManager().getAuthCookie();
        // A null cookie maps to the empty string, the account used for records when nobody is
        // logged in.
        return cookie == null ? "" : cookie;
    }

    /**
     * Runs on the history thread; msg.obj must be of the type each case casts it to.
     */
    void handle(Message msg) {
        switch (msg.what) {
            case 1:
            case 8:
                reload();
                break;
            case 2:
                add((HistoryInfo) msg.obj);
                break;
            case 3:
                mHelper.getWritableDatabase().delete(TABLE, null, null);
                reload();
                notifyCleared();
                break;
            case 4:
                loadPage(msg.arg1, (HistoryQuery) msg.obj);
                break;
            case 5:
                // Keeps only the rows of the empty cookie and drops every logged-in account's
                // rows.
                mHelper.getWritableDatabase().delete(TABLE, "cookie <> ?", new String[]{""});
                reload();
                break;
            case 6:
                ContentValues uploaded = new ContentValues();
                uploaded.put("uploaded", 1);
                // Marks only the current account's rows as uploaded. The in-memory list is not
                // reloaded, so it shows the old upload states until the next reload.
                mHelper.getWritableDatabase().update(TABLE, uploaded, "cookie = ?", new String[]{cookie()});
                break;
            case 7:
                String[] cookies = (String[]) msg.obj;
                merge(cookies[0], cookies[1]);
                reload();
                break;
            default:
                break;
        }
    }

    private void reload() {
        List<HistoryInfo> list = new ArrayList<HistoryInfo>();
        // Reads only the current account's rows, newest first. The list is built outside the lock
        // and swapped in at the end, so readers never see it half filled.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"album", "add_time", "uploaded"},
                "cookie = ?", new String[]{cookie()}, null, null, "add_time DESC");
        try {
            while (cursor.moveToNext()) {
                Album album = JSON.parseObject(cursor.getString(0), Album.class, FIELDS_IN, 0);
                list.add(new HistoryInfo(album, cookie(), cursor.getLong(1), cursor.getInt(2)));
            }
        } finally {
            cursor.close();
        }
        synchronized (mCache) {
            mCache.clear();
            mCache.addAll(list);
        }
    }

    private void add(HistoryInfo info) {
        if (info == null || info.getAlbum() == null || info.getQpId() == null) {
            return;
        }
        // A record without its own cookie goes to the current account.
        String cookie = info.getCookie() == null ? cookie() : info.getCookie();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Deleting the album's row first makes the insert a replacement, since the cookie and
        // album id form the primary key.
        db.delete(TABLE, "cookie = ? AND qp_id = ?", new String[]{cookie, info.getQpId()});
        ContentValues values = new ContentValues();
        values.put("cookie", cookie);
        values.put("qp_id", info.getQpId());
        values.put("tv_qid", info.getTvId());
        // A time of zero or less is replaced by the current time.
        values.put("add_time", info.getAddTime() > 0 ? info.getAddTime() : System.currentTimeMillis());
        values.put("album", JSON.toJSONString(info.getAlbum(), FIELDS_OUT));
        values.put("uploaded", info.getUploadState());
        db.insert(TABLE, null, values);
        reload();
        OpenApiReporterProvider.getInstance().onAddPlayRecord(info.getAlbum());
        try {
            // A failing card listener is only logged, so the exception does not leave the message
            // handler.
            ServiceManager.getRecommendRecordController().getCardListener().onUploadRecord(info);
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "record card not told: ", e);
        }
    }

    private void notifyCleared() {
        OpenApiReporterProvider.getInstance().onDeleteAllPlayRecord();
        try {
            ServiceManager.getRecommendRecordController().getCardListener().onClearRecord();
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "record card not told: ", e);
        }
    }

    /** Moves the records of account from into account to; the newer record of an album stays. */
    private void merge(String from, String to) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Example: from holds A at 100 and B at 300, and to holds A at 200 and B at 200. This
        // statement drops from's A, since to's A is at least as new. In the subquery the bare
        // table name refers to the outer row being deleted.
        db.execSQL("DELETE FROM " + TABLE + " WHERE cookie = ? AND qp_id IN (SELECT qp_id FROM " + TABLE
                + " t WHERE t.cookie = ? AND t.add_time >= " + TABLE + ".add_time)", new Object[]{from, to});
        // Next, to's B is dropped because from still holds B, so from's B was newer. Without this
        // step, renaming from's rows would collide with the primary key. The update then leaves to
        // with A at 200 and B at 300.
        db.execSQL("DELETE FROM " + TABLE + " WHERE cookie = ? AND qp_id IN (SELECT qp_id FROM " + TABLE
                + " t WHERE t.cookie = ?)", new Object[]{to, from});
        ContentValues values = new ContentValues();
        values.put("cookie", to);
        db.update(TABLE, values, "cookie = ?", new String[]{from});
    }

    private void loadPage(int listenerId, HistoryQuery query) {
        HistoryLoadListener listener;
        synchronized (this) {
            listener = mListeners.get(listenerId);
            mListeners.remove(listenerId);
        }
        List<HistoryInfo> all = new ArrayList<HistoryInfo>();
        synchronized (mCache) {
            for (HistoryInfo info : mCache) {
                // With type 1 only valid albums are kept, and the total passed to the listener
                // counts only those.
                if (query.type != 1 || HistoryInfoUtils.isValidHistory(info)) {
                    all.add(info);
                }
            }
        }
        List<Album> page = new ArrayList<Album>();
        // Pages count from 1: page 2 of size 10 gives records 10 to 19. A page of 0 or less starts
        // at 0, and a page past the end is empty.
        int start = Math.max(0, (query.page - 1) * query.size);
        for (int i = start; i < all.size() && i < start + query.size; i++) {
            page.add(all.get(i).getAlbum());
        }
        // A listener id that was never added, or was already used, gets no answer.
        if (listener != null) {
            listener.onLoaded(page, all.size());
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (cookie TEXT NOT NULL, qp_id TEXT NOT NULL, tv_qid TEXT, "
                    + "add_time INTEGER, album TEXT, uploaded INTEGER DEFAULT 0, PRIMARY KEY (cookie, qp_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
