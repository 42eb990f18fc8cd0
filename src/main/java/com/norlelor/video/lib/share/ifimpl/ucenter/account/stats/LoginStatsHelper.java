/*
 * Forwards page-show and click events unchanged to the LoginPingback instance, so show events go
 * out with t 21 and clicks with t 20; it keeps no state.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.stats;

import com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback.LoginPingback;

/**
 * Counts the login pages shown and the clicks on them, as pingbacks.
 */
public class LoginStatsHelper {
    private static final LoginStatsHelper sInstance = new LoginStatsHelper();

    public static LoginStatsHelper getInstance() {
        return sInstance;
    }

    public void sendPageEvent(String rpage, String block, boolean show, String s1) {
        LoginPingback.getInstance().sendShowPingback(rpage, block, show, s1);
    }

    public void sendClickEvent(String rpage, String block, String rseat, String s1) {
        LoginPingback.getInstance().sendClickPingback(rpage, block, rseat, s1);
    }
}
