package com.norlelor.video.app.player.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPluginUpgradeManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerFeatureProxy;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverController;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Job 17: once a plugin upgrade is ready (turnKillTaskOn, the app's "PluginPlayerUpgradeManager"),
 * the app that goes idle at night after a day up offers a restart; taking it marks the restart
 * and opens the kill page.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUpgradeManagerTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void anIdleNightAfterAnUpgradeRestartsTheAppThroughTheKillPage() throws InterruptedException {
        // the clock at 3 o'clock, a day and more after the start
        int hoursToThree = (3 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        TimeZone.setDefault(new SimpleTimeZone((hoursToThree > 12 ? hoursToThree - 24 : hoursToThree) * 3600000, "night"));
        IPluginUpgradeManager manager = ServiceManager.getPluginPlayerUpgradeManager();
        ShadowSystemClock.advanceBy(Duration.ofDays(2));

        // the player is loaded (its settings decide whether the restart may end the process)
        PlayerFeatureProxy player = ServiceManager.getPlayerFeatureProxy();
        player.loadPlayerFeatureAsync(RuntimeEnvironment.getApplication(), null, false);
        for (int i = 0; i < 200 && !player.isPlayerAlready(); i++) {
            Thread.sleep(50);
        }
        manager.turnKillTaskOn("upgrade");
        // the home page, once resumed, is the page the manager shows its dialog on
        ActivityController<HomeActivity> page = Robolectric.buildActivity(HomeActivity.class).setup();
        ScreenSaverController saver = ServiceManager.getScreenSaverController();
        saver.setActivity(page.get());
        saver.show();
        // the app goes idle: its last page stops
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(saver.isShowing());
        dialog.getConfirmButton().performClick();
        assertEquals(1, PreferenceHelper.getInstance(page.get(), "plugin_auto_restart_markable")
                .getInt("plugin_auto_restart_state", 0));
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KillSystemActivity.class.getName(), next.getComponent().getClassName());
    }
}
