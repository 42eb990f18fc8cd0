package com.norlelor.video.app.epg.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19, Android TV integration: the boot broadcast of the manifest starts the recommendations'
 * RepoService; other broadcasts start nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootRecommendationsTest {

    @Before
    public void setUp() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bootStartsRepoServiceOtherActionsDoNot() {
        Application app = RuntimeEnvironment.getApplication();
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the manifest's boot receiver starts the recommendations", started);
        assertEquals(RepoService.class.getName(), started.getComponent().getClassName());
    }
}
