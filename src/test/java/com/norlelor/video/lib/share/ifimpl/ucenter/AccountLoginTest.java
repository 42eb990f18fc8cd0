/*
 * Drives login and account state through ServiceManager, with a local ApiStandInServer started
 * before each test and stopped after. Result adapts LoginCallback to a latch, so a test can wait
 * up to 20 seconds for either outcome and then read user or error. The first test logs in by phone
 * and checks the cookie, login state, phone number, listener and user type. The second stops the
 * server to force a failure. The third sets VIP info directly and logs out, needing no server.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.universalapi.server.ApiStandInServer;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.login.LoginManager;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.manager.GalaAccountProvider;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.LoginCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Login and the account store, reached through ServiceManager as the login pages reach them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginTest {
    private ApiStandInServer server;

    /**
     * Each callback writes its field before countDown, so once await returns the test thread sees
     * the value that ended the login.
     */
    static class Result implements LoginCallback {
        final CountDownLatch done = new CountDownLatch(1);
        UserInfoBean user;
        ApiException error;

        @Override
        public void onSuccess(UserInfoBean userInfoBean) {
            user = userInfoBean;
            done.countDown();
        }

        @Override
        public void onFail(ApiException e) {
            error = e;
            done.countDown();
        }

        /**
         * Fails the test instead of hanging when neither callback arrives within 20 seconds.
         */
        void await() throws InterruptedException {
            assertTrue("login did not end", done.await(20, TimeUnit.SECONDS));
        }
    }

    @Before
    public void setUp() throws Exception {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        server = ApiStandInServer.startLocal();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneLoginKeepsTheAccountAndTellsTheListeners() throws Exception {
        final String[] loggedIn = new String[1];
        // Only onLogin matters here: it marks loggedIn when the successful login notifies
        // listeners.
        LoginManager.getInstance().addLoginListener(new LoginManager.LoginListener() {
            @Override
            public void onLogin(String uid) {
                loggedIn[0] = "in";
            }

            @Override
            public void onLogout(String uid) {
            }
        });
        Result result = new Result();
        // The outcome comes back through result, which the test waits on before any check.
        ServiceManager.getUserService().login("13800000000", "", "1234", result);
        result.await();

        assertNotNull("login failed", result.user);
        assertEquals("standin-cookie", ServiceManager.getAccountManager().getAuthCookie());
        assertTrue(ServiceManager.getLoginProvider().isLogin(RuntimeEnvironment.getApplication()));
        assertEquals("13800000000", ServiceManager.getAccountManager().getPhoneNumber());
        assertEquals("in", loggedIn[0]);
        // without VIP data the user's kind is not known yet
        assertEquals(IGalaAccountManager.UserType.UNKNOWN, ServiceManager.getAccountManager().getUserType());
    }

    @Test
    public void aFailedLoginLeavesTheUserLoggedOut() throws Exception {
        // With the server stopped the login request cannot be answered, so onFail must fire and no
        // account state is kept.
        server.stop();
        Result result = new Result();
        ServiceManager.getUserService().login("13800000000", "", "1234", result);
        result.await();

        assertNotNull(result.error);
        assertFalse(ServiceManager.getAccountManager().isLogin());
        assertFalse(ServiceManager.getAccountManager().isVip());
    }

    @Test
    public void vipStateFollowsThePassportAnswer() {
        // A cookie is set before the VIP info; logout later clears it back to an empty string.
        ServiceManager.getAccountManager().setAuthCookie("cookie-1");
        // an active main membership
        ServiceManager.getUserInfoProvider().putVipInfo(
                "{\"data\":{\"main_vip_info\":{\"vipType\":\"1\",\"status\":\"1\"}}}");
        // vipType 1 with status 1 makes the account VIP. Changing only status to 0 below gives
        // EXPIRED_VIP rather than a plain user.
        assertTrue(ServiceManager.getAccountManager().isVip());
        assertEquals(IGalaAccountManager.UserType.VIP, ServiceManager.getAccountManager().getUserType());

        // the same membership lapsed
        ServiceManager.getUserInfoProvider().putVipInfo(
                "{\"data\":{\"main_vip_info\":{\"vipType\":\"1\",\"status\":\"0\"}}}");
        assertFalse(ServiceManager.getAccountManager().isVip());
        assertEquals(IGalaAccountManager.UserType.EXPIRED_VIP, ServiceManager.getAccountManager().getUserType());

        // logging out forgets both
        GalaAccountProvider.getInstance().logout();
        assertFalse(ServiceManager.getAccountManager().isVip());
        assertEquals("", ServiceManager.getAccountManager().getAuthCookie());
    }
}
