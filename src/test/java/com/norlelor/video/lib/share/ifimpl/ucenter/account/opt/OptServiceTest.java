/*
 * Tests OptService end to end: a local API server is started before each test and stopped after
 * it, the test sets the account cookie and starts the service with a device id, then polls the
 * application's recorded broadcasts for the login action. It checks both the decrypted token that
 * the broadcast carries and the exact query the service sent to the server. Polling is needed
 * because the broadcast may arrive after startCommand has returned.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lordaza.Utils;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

import tv.gitv.ptqy.security.fingerprint.FingerPrintManager;

/**
 * Another app starts the token service with its device id; the service asks the passport for a
 * login token with the user's cookie, this device's fingerprint and the app's agent type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptServiceTest {
    /**
     * A new server is started for each test, so its recorded requests hold only that test's calls.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        // Gives the app's runtime environment the Robolectric application before the account
        // manager or the service is used.
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theServiceAsksForATokenWithTheCallersDeviceAndTheFingerprint() throws Exception {
        // The cookie must be set before the service starts; it reappears as authcookie in the
        // expected query.
        ServiceManager.getAccountManager().setAuthCookie("user-cookie");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptService.class);
        intent.putExtra("device_id", "third-device-7");
        // create() and then startCommand(flags 0, startId 1) run onCreate and onStartCommand
        // directly, as a startService call would.
        Robolectric.buildService(OptService.class, intent).create().startCommand(0, 1);

        Intent sent = null;
        // Polls up to 200 times with 50 ms between misses, so the broadcast has about 10 seconds
        // to appear.
        for (int i = 0; i < 200 && sent == null; i++) {
            for (Intent broadcast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.happy.wonderland.login".equals(broadcast.getAction())) {
                    sent = broadcast;
                }
            }
            Thread.sleep(sent == null ? 50 : 0);
        }
        assertNotNull("no token broadcast", sent);
        // The token extra is encrypted, and decrypting it must give back text that holds the
        // server's token.
        assertTrue(Utils.decryptData(RuntimeEnvironment.getApplication(), sent.getStringExtra("token")).contains("standin-opt-token"));

        String fingerPrint = FingerPrintManager.getInstance().getFingerPrint(RuntimeEnvironment.getApplication(), null);
        assertNotNull(fingerPrint);
        String token = "/apis/opt/generate_token.action?";
        // Only the first request under the token path is compared, and its parameters must come in
        // exactly this order: the same values in another order still fail.
        assertEquals(token + "authcookie=user-cookie&dfp=" + URLEncoder.encode(fingerPrint, "UTF-8") + "&device_id=third-device-7&agenttype=28",
                server.requests().stream().filter(uri -> uri.startsWith(token)).findFirst().orElse(null));
    }
}
