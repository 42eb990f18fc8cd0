/*
 * One test follows a first launch from the application Robolectric builds through to the home
 * screen. It checks that the start info holds this same application and that the init ran, then
 * builds HomeActivity and reads its private binder and proxy by reflection; this is the one-APK
 * path.
 */
package com.norlelor.video.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.norlelor.video.HostApp;
import com.norlelor.video.R;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.startup.StartupConfig;
import com.norlelor.video.app.stub.inner.OutifManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HostApp, as Robolectric builds it from the manifest, loads HostAppLogic, which picks the
 * one-APK application binder on a first launch and runs the app's init; HomeActivity then binds
 * the home proxy through HomeActivityBinder.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void hostAppRunsTheAppInitAndHomeActivityBindsTheHomeProxy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application itself, so no attach by hand is needed,
        // unlike PluginUpgradeTest.startAgain.
        assertTrue(app instanceof HostApp);
        assertEquals(app, OutifManager.getStartUpInfo().getApplication());
        // A timestamp above zero is the only trace of the init that the test reads.
        assertTrue("GalaApplication.init ran", StartupConfig.appStartTimestamp > 0);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Object binder = field(home, "activityBinder");
        assertEquals("com.norlelor.video.binder.HomeActivityBinder", binder.getClass().getName());
        // A non-null proxy shows the binder created the home proxy during setup.
        assertNotNull("home proxy created", field(binder, "proxy"));
        // R here is the host app's, so root is a view of the host layout.
        FrameLayout root = home.findViewById(R.id.root);
        assertTrue("home screen attached to the root view", root.getChildCount() > 0);
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
