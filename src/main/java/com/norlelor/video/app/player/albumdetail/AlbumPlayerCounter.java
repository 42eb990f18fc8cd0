/*
 * Keeps a process-wide record of the album detail page and the player page, at most one entry of
 * each type, in the order they were last added. A page can then ask whether it is the oldest
 * tracked page. Pages are matched by their hash code, so each call must pass the same instance
 * that was added. All methods except clearEntries take the instance lock.
 */
package com.norlelor.video.app.player.albumdetail;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.video.app.player.PlayerActivity;

import java.util.LinkedList;

public class AlbumPlayerCounter {
    private final String tag = "AlbumPlayerCounter";
    /**
     * Created lazily inside the synchronized getInstance, so only one instance exists in the
     * process.
     */
    private static AlbumPlayerCounter instance = null;

    /**
     * These type tags are only compared with each other; their values carry no other meaning.
     */
    private static int albumType = 1;
    private static int playerType = 2;
    /**
     * The head is the oldest tracked page, and the list never holds two entries with the same type
     * tag.
     */
    private LinkedList<Entry> entries = new LinkedList<Entry>();

    private class Entry {
        protected int type;
        protected String activityId;

        public Entry(int type, String id) {
            this.activityId = id;
            this.type = type;
        }
    }

    private AlbumPlayerCounter() {
    }

    public static synchronized AlbumPlayerCounter getInstance() {
        if(instance == null) {
            instance = new AlbumPlayerCounter();
        }
        return instance;
    }

    /**
     * Activities of any other class are ignored. Example: adding album A, then player P, then
     * album B gives [P, B], because A is dropped before B is appended.
     */
    public synchronized void addActivity(Activity activity) {
        if(activity == null) {
            return;
        }

        // The id is the decimal string of hashCode, so the same instance gives the same id on
        // later calls to remove or check.
        String id = String.valueOf(activity.hashCode());
        if(TextUtils.isEmpty(id)) {
            return;
        }
        if(activity instanceof AlbumDetailActivity) {
            removeEntriesByType(albumType);
            Entry entry = new Entry(albumType, id);
            entries.add(entry);
        } else if(activity instanceof PlayerActivity) {
            removeEntriesByType(playerType);
            Entry entry = new Entry(playerType, id);
            entries.add(entry);
        }
    }

    /**
     * Called only from addActivity, which already holds the lock.
     */
    private void removeEntriesByType(int type) {
        if(entries.size() > 0) {
            for(Entry entry : entries) {
                if(entry.type == type) {
                    entries.remove(entry);
                }
            }
        }
    }

    /**
     * Removes at most the first entry whose id matches; an untracked activity leaves the list
     * unchanged.
     */
    public synchronized void removeActivity(Activity activity) {
        if(activity == null) {
            return;
        }
        String id = String.valueOf(activity.hashCode());
        if(entries.size() > 0) {
            for(Entry entry : entries) {
                if(entry.activityId != null) {
                    if(entry.activityId.equals(id)) {
                        entries.remove(entry);
                        break;
                    }
                }
            }
        }
    }

    public void clearEntries() {
        Log.i(tag, "remove removeAllEntry");
        entries.clear();
    }

    /**
     * Returns true only for the head entry. With [P, B], P is first and B is not; an empty list
     * gives false.
     */
    public synchronized boolean isFirstActivity(Activity activity) {
        if(activity == null) {
            return false;
        }
        String id = String.valueOf(activity.hashCode());
        if(entries.size() > 0) {
            if(entries.get(0).activityId != null) {
                if(entries.get(0).activityId.equals(id)) {
                    return true;
                }
            }
        }

        return false;
    }
}
