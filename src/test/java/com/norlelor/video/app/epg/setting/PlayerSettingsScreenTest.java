/*
 * Checks that QPlayerSettingsActivity writes each clicked choice into SystemConfig and reads it
 * back when created. Three radio buttons are clicked on one instance and the stored values are
 * asserted. A second, fresh instance must then show the same buttons checked and their
 * alternatives unchecked. AppRuntimeEnv is initialised before each test because the screen runs
 * with a bare Application, not the app's own.
 */
package com.norlelor.video.app.epg.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.RadioButton;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.system.preference.setting.SystemConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The player settings screen: each choice is stored in the system config and the screen
 * shows the stored choices when it is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class PlayerSettingsScreenTest {

    @Before
    public void setUp() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void choicesAreStoredAndShownAgain() {
        Context context = RuntimeEnvironment.getApplication();
        QPlayerSettingsActivity activity = Robolectric.buildActivity(QPlayerSettingsActivity.class).setup().get();
        activity.findViewById(R.id.epg_setting_no_jump).performClick();
        activity.findViewById(R.id.epg_stream_720p).performClick();
        activity.findViewById(R.id.epg_full_screen).performClick();
        assertFalse(SystemConfig.isJumpEnabled(context));
        // Clicking the 720p button stores stream type 4, as asserted here.
        assertEquals(4, SystemConfig.getStreamType(context));
        assertTrue(SystemConfig.isForceFullScreen(context));

        // A new activity carries no state from the first one, so its checked buttons can only come
        // from the stored config.
        QPlayerSettingsActivity again = Robolectric.buildActivity(QPlayerSettingsActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.epg_setting_no_jump)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.epg_setting_jump)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.epg_stream_720p)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.epg_stream_1080p)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.epg_full_screen)).isChecked());
    }
}
