/*
 * Checks how KillSystemActivity reacts to the restart mark kept under "plugin_auto_restart_state"
 * in the "plugin_auto_restart_markable" preferences. Each test sets the mark, or leaves it unset,
 * before building the activity, then reads the mark back through the same PreferenceHelper.
 */
package com.norlelor.video.app.player.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The page a plugin upgrade opens to restart the app. Without a pending restart mark it
 * just closes; with one (1) it moves the mark to 2 before the process ends, so the next start
 * does not end it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KillSystemActivityTest {
    /**
     * The tests and the activity must use this same preference name, or the mark written here
     * would not be seen.
     */
    private static PreferenceHelper marks() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication(), "plugin_auto_restart_markable");
    }

    @Test
    public void withoutAMarkThePageJustCloses() {
        KillSystemActivity activity = Robolectric.buildActivity(KillSystemActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        // A missing mark reads as the default 0, and the activity leaves it at 0.
        assertEquals(0, marks().getInt("plugin_auto_restart_state", 0));
    }

    @Test
    public void aPendingMarkIsConsumedBeforeTheRestart() {
        // The mark is written before the activity is built, so its setup finds the pending value
        // 1.
        marks().commitInt("plugin_auto_restart_state", 1);
        KillSystemActivity activity = Robolectric.buildActivity(KillSystemActivity.class).setup().get();
        // Not finishing shows that the activity took the restart path instead of just closing.
        assertFalse(activity.isFinishing());
        assertEquals(2, marks().getInt("plugin_auto_restart_state", 0));
    }
}
