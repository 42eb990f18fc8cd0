/*
 * Checks the player adapter settings page against its stored options. The first test writes every
 * key in OPTIONS to DebugOptionsCache's preferences and then builds the page; clicking the debug
 * check box unlocks the spinners, and a second page shows that the switch was kept. The second
 * test runs the full home start under HostApp so that the player feature, and with it the SDK's
 * white list, is loaded before the page opens. The plain Application on the class keeps the first
 * test out of HostApp's start.
 */
package com.norlelor.video.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.norlelor.testutil.HomeStart;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.HostApp;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.app.player.utils.debug.DebugOptionsCache;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The player adapter settings page. Saved options are shown as saved; they stay locked
 * until debug mode is switched on, and the switch is kept, so the page opens unlocked the next
 * time. The page is opened as for a user who has saved every option before; on a fresh install
 * (nothing saved, nothing played) it shows the values of the player SDK's white list, which the
 * player loaded at the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerAdapterSettingActivityTest {
    /**
     * Preference keys, spelled exactly as the page reads them; the first test saves each one as 1.
     */
    private static final String[] OPTIONS = {"codec_type", "player_type", "enable_4kh211", "enable_4kh264",
            "enable_hdr10", "enable_dolby_version", "enable_dolby_audio", "enable_player_rate_maxdefinition",
            "kKeySupportSmoothSwitchBitStream", "enable_uniplayerdata_config_ad", "localserver_type",
            "surface_fortmat", "update_surfaceview_after_start", "set_fixed_size", "force_video_size_mode",
            "pause_before_seek", "pause_before_seek_second", "enable_need_filter_discontinuty",
            "enable_need_filter_stop"};

    @Test
    public void debugModeUnlocksTheOptionsAndIsKept() {
        // Under the plain Application nothing sets up AppRuntimeEnv, so it is initialised here
        // before DebugOptionsCache is used.
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        // The onLine_or_User key is written with the value as it stands, in the same commit as the
        // options.
        SharedPreferences.Editor saved = DebugOptionsCache.getSharedPreferences().edit().putString("onLine_or_User", "onItemSelected");
        for (String key : OPTIONS) {
            saved.putInt(key, 1);
        }
        // codec_type is overwritten with 0 after the loop so that it differs from the other
        // options; spinner position 0 then shows that stored values are read. commit writes
        // synchronously, so the page built next sees them.
        saved.putInt("codec_type", 0).commit();
        PlayerAdapterSettingActivity page = Robolectric.buildActivity(PlayerAdapterSettingActivity.class).setup().get();
        CheckBox debugSwitch = page.findViewById(R.id.cb_debug_switch);
        Spinner codecType = page.findViewById(R.id.sp_codec_type);
        assertEquals(0, codecType.getSelectedItemPosition());
        assertFalse(debugSwitch.isChecked());
        assertFalse(codecType.isEnabled());

        // One click enables the options and stores debug mode.
        debugSwitch.performClick();
        assertTrue(codecType.isEnabled());
        assertTrue(DebugOptionsCache.isDebugMode());

        // A new page reads the stored switch and opens unlocked.
        PlayerAdapterSettingActivity again = Robolectric.buildActivity(PlayerAdapterSettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_debug_switch)).isChecked());
        assertTrue(again.findViewById(R.id.sp_codec_type).isEnabled());
    }

    @Test
    @Config(application = HostApp.class)
    public void opensOnAFreshInstallWithThePlayersWhiteList() throws Exception {
        ApiStandInServer.startLocal();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeStart.pastStartScreen(home);
        // nothing is played: the start's idle task, 30 s on, loads the player
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(Waits.until(() -> ServiceManager.getPlayerFeatureProxy().isPlayerFeatureReady()));

        // Nothing was saved in this test, so the page shows the white list's values.
        PlayerAdapterSettingActivity page = Robolectric.buildActivity(PlayerAdapterSettingActivity.class).setup().get();
        // the SDK's surface format 0 (from the package config) shows as the second choice
        assertEquals(1, ((Spinner) page.findViewById(R.id.sp_support_surface_format)).getSelectedItemPosition());
        assertFalse(((CheckBox) page.findViewById(R.id.cb_debug_switch)).isChecked());
    }
}
