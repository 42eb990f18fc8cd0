/*
 * Keeps one process-wide instance whose reads and writes go to a private SharedPreferences file
 * once init has run. Before init, or after init with a null context, every getter returns its
 * default (false or the empty string) and every setter is silently dropped. Every method that
 * touches mPrefs is synchronized on the instance, so a late init cannot race a read.
 */
package com.norlelor.video.lib.share.sdk.player.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How the play list goes on, as the user set it (kept in the "playlist_settings" preferences):
 * loop one video (and which), repeat, loop the list, and whether the player resumes by itself
 * (off unless set: the app then starts a video at its history or given start point).
 */
public class PlaylistSettings {
    private static final String PREFS = "playlist_settings";
    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still get one
     * object.
     */
    private static PlaylistSettings sInstance;

    private SharedPreferences mPrefs;

    public static synchronized PlaylistSettings getInstance() {
        if (sInstance == null) {
            sInstance = new PlaylistSettings();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            // Uses the application context so the singleton never holds an activity. Calling init
            // again reopens the same file and keeps the stored values.
            mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    private synchronized boolean get(String key, boolean defaultValue) {
        return mPrefs != null ? mPrefs.getBoolean(key, defaultValue) : defaultValue;
    }

    public boolean isSingleVideoLoop() {
        return get("single_video_loop", false);
    }

    public boolean isSingleRepeat() {
        return get("single_repeat", false);
    }

    public boolean isLoopMode() {
        return get("loop_mode", false);
    }

    public boolean isResumeEnabled() {
        return get("resume_enabled", false);
    }

    public boolean isUseSingleMovieLoop() {
        return get("use_single_movie_loop", false);
    }

    public synchronized void setUseSingleMovieLoop(boolean use) {
        if (mPrefs != null) {
            // apply updates memory at once and writes to disk in the background, so a later read
            // in this process already sees the new value.
            mPrefs.edit().putBoolean("use_single_movie_loop", use).apply();
        }
    }

    /** The tv id the single video loop is for ("" when none). */
    public synchronized String getSingleLoopTvId() {
        return mPrefs != null ? mPrefs.getString("single_loop_tvid", "") : "";
    }

    public synchronized void setSingleLoopTvId(String tvId) {
        if (mPrefs != null) {
            // A null id is stored as the empty string, so this setter never stores null.
            mPrefs.edit().putString("single_loop_tvid", tvId == null ? "" : tvId).apply();
        }
    }
}
