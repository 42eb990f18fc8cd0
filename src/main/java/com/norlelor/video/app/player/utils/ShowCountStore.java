/*
 * Per-type show counters stored under the keys type_day, type_daily and type_total in one
 * preferences file, with a day-scoped cache in front; every method synchronizes on the instance.
 */
package com.norlelor.video.app.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * How often each tip type was shown: {shown today, shown in all}. The daily count starts again
 * at 0 on a new day. Counts are kept on the device and cached in memory until clear() or the
 * next day.
 */
public class ShowCountStore {
    private static final String PREFS = "player_tip_show_count";
    private final Map<String, int[]> cache = new HashMap<String, int[]>();
    private String cacheDay;

    public synchronized int[] getCount(Context context, String type) {
        String today = today();
        // On the first call of a new day the whole cache is dropped, so yesterday's daily counts
        // are never returned.
        if (!today.equals(cacheDay)) {
            cache.clear();
            cacheDay = today;
        }
        int[] cached = cache.get(type);
        if (cached != null) {
            // Returns a copy, so callers cannot change the cached counts.
            return new int[]{cached[0], cached[1]};
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The daily count counts only if it was saved today. Saved yesterday with daily 3 and
        // total 7, it reads today as {0, 7}.
        int daily = today.equals(prefs.getString(type + "_day", "")) ? prefs.getInt(type + "_daily", 0) : 0;
        int total = prefs.getInt(type + "_total", 0);
        cache.put(type, new int[]{daily, total});
        return new int[]{daily, total};
    }

    public synchronized void saveCount(Context context, String type, int daily, int total) {
        cache.put(type, new int[]{daily, total});
        // apply() writes asynchronously, but the cache already holds the new values, so reads
        // right after see them.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(type + "_day", today())
                .putInt(type + "_daily", daily)
                .putInt(type + "_total", total)
                .apply();
    }

    public synchronized void clear() {
        cache.clear();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
