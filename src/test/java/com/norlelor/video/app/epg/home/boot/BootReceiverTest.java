/*
 * Sends the boot-completed broadcast into the running test app and reads back which activity, if
 * any, it started. The first test walks the auto-start and shield switches in order, since each
 * boot reads their current values. The second test logs a user in through the home, then checks
 * that the boot sends that user's id to the message API.
 */
package com.norlelor.video.app.epg.home.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.norlelor.testutil.HomeStart;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.home.HomeModeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Boot auto-start: the boot broadcast reaches the manifest's BootReceiver in the started
 * app; it starts nothing while the user has not turned auto start on, and opens the home screen
 * once it is on, unless the boot is shielded. Once the message centre is on line, the boot
 * asks the API for the personal messages of the user logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    /**
     * Setting the package makes the broadcast explicit, so the receiver declared in the manifest
     * gets it; idling the main looper lets onReceive run before the result is read.
     * getNextStartedActivity removes the intent it returns and gives null when nothing was
     * started, so each call sees only what its own boot started.
     */
    private static Intent boot(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootOpensHomeOnlyWhenUserTurnedAutoStartOn() {
        Application app = RuntimeEnvironment.getApplication();
        // This must run before setUserBoot, because the null depends on auto start not yet being
        // on in this process.
        assertNull("auto start is off by default", boot(app));

        BootManager.setUserBoot(app, true);
        Intent home = boot(app);
        assertNotNull("the boot broadcast starts the home screen", home);
        // Resolving through the package manager checks the intent against the manifest's filters
        // rather than trusting a class name in the intent.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(home, 0);
        assertNotNull("the manifest resolves the home action", resolved);
        assertEquals("com.norlelor.video.app.epg.HomeActivity", resolved.activityInfo.name);

        // User boot is still on here, so the null that follows comes from the shield alone.
        BootManager.setShieldBoot(app, true);
        assertNull("a shielded boot starts nothing", boot(app));
    }

    /** A user logged in through the home's check-in guide; the device boots: its uid goes as passportId. */
    @Test
    public void bootAsksForTheLoggedInUsersMessages() throws Exception {
        ApiStandInServer server = ApiStandInServer.startLocal();
        HomeModeManager.getInstance().setProxyType(HomeModeManager.NORMAL_TYPE);
        HomeStart.loggedIn(Robolectric.buildActivity(HomeActivity.class).setup());
        // the user info after the scan login carries the agent type of the scan login's own calls
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/apis/qrcode/is_token_login.action?agenttype=28&")));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/apis/user/info.action?agenttype=28&")));
        boot(RuntimeEnvironment.getApplication());
        // The message request is polled for rather than checked at once. It must carry passportId
        // 10001 as a middle parameter, as the ampersands on both sides require.
        assertTrue(Waits.until(() -> server.requests().stream()
                .anyMatch(r -> r.startsWith("/api/recMessage?") && r.contains("&passportId=10001&"))));
        server.stop();
    }
}
