/*
 * Keeps a refresh level per page id in a concurrent map, and separately turns a level into a
 * reload period in milliseconds. Callers read a page's level and pass it to getRefreshInterval.
 */
package com.norlelor.video.lib.share.ifimpl.periodim;

import java.util.concurrent.ConcurrentHashMap;

/**
 * How often a page's data is reloaded: each page has a refresh level (1 unless set), and each
 * level a period, 30 minutes per level.
 */
public class DataRefreshPeriodism {
    private static final int MINUTES_PER_LEVEL = 30;
    private static final DataRefreshPeriodism sInstance = new DataRefreshPeriodism();
    private final ConcurrentHashMap<String, Integer> mLevels = new ConcurrentHashMap<String, Integer>();

    public static DataRefreshPeriodism getInstance() {
        return sInstance;
    }

    public int getRefreshLevel(String pageId) {
        Integer level = pageId == null ? null : mLevels.get(pageId);
        return level == null ? 1 : level;
    }

    public void setRefreshLevel(String pageId, int level) {
        mLevels.put(pageId, level);
    }

    /** The period of the level in milliseconds. */
    public int getRefreshInterval(int level) {
        // Levels below 1 count as 1, so level 2 gives 2 × 30 × 60 × 1000 = 3,600,000 ms; a level
        // of 1194 or more overflows int.
        return Math.max(1, level) * MINUTES_PER_LEVEL * 60 * 1000;
    }
}
