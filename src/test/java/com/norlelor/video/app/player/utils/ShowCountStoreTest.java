/*
 * Writes tip show counts for one key with one store object and reads them back with new ones, so
 * only what is kept in the "player_tip_show_count" preferences can carry them over. getCount
 * returns the daily count, then the total. Rewriting the key's "_day" entry makes the stored day
 * differ from today.
 */
package com.norlelor.video.app.player.utils;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * How often a tip showed: the counts outlive the store object, and a new day starts the daily
 * count again while the total stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowCountStoreTest {
    @Test
    public void countsAreKeptAndTheDayCountRestarts() {
        Context context = RuntimeEnvironment.getApplication();
        new ShowCountStore().saveCount(context, "skipad", 2, 5);
        assertArrayEquals(new int[]{2, 5}, new ShowCountStore().getCount(context, "skipad"));

        context.getSharedPreferences("player_tip_show_count", Context.MODE_PRIVATE).edit()
                .putString("skipad_day", "20000101").apply();
        assertArrayEquals(new int[]{0, 5}, new ShowCountStore().getCount(context, "skipad"));
        // A key that was never saved reads as zero for both counts.
        assertArrayEquals(new int[]{0, 0}, new ShowCountStore().getCount(context, "login"));
    }
}
