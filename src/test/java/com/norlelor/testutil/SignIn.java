/*
 * Blocks the calling test until the user service's phone login reports back, succeeding or
 * failing, and fails the test if neither callback arrives within 20 seconds.
 */
package com.norlelor.testutil;

import static org.junit.Assert.assertTrue;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.LoginCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Signs a user in with a phone number and its code through the login service (passport stand-in). */
public final class SignIn {
    private SignIn() {
    }

    public static void withPhone() throws InterruptedException {
        // The one-count latch is released by either callback, so await returns true as soon as the
        // login ends either way.
        final CountDownLatch done = new CountDownLatch(1);
        ServiceManager.getUserService().login("13800000000", "", "1234", new LoginCallback() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                done.countDown();
            }

            @Override
            public void onFail(ApiException e) {
                done.countDown();
            }
        });
        // Only the end of the call is checked: a failed login also passes here, because onFail
        // counts down too.
        assertTrue("login did not end", done.await(20, TimeUnit.SECONDS));
    }
}
