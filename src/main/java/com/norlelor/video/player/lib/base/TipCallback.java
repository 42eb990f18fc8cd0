/*
 * Reads and writes a tip type's show counts through one ShowCountStore: getCounts returns the
 * stored pair, and saveCounts replaces it with the given daily and total counts, keyed by the
 * type.
 */
package com.norlelor.video.player.lib.base;

import android.content.Context;

import com.norlelor.video.app.player.utils.ShowCountStore;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Reads and stores the show counts a tip request is checked against; the counts are those the
 * tip views record when a tip really shows.
 */
public class TipCallback {
    private final ShowCountStore store = new ShowCountStore();

    /**
     * {shown today, shown in all} for the tip type.
     */
    public int[] getCounts(Context context, String countKey, String type) {
        return store.getCount(context, type);
    }

    public void saveCounts(Context context, String type, int daily, int total, String countKey) {
        store.saveCount(context, type, daily, total);
    }

    /**
     * Only logs, and only when debug logging is on.
     */
    public void onTipSent() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Tip/TipCallback", "onTipSent");
        }
    }
}
