/*
 * Adds login-page events on top of AccountPingback's senders. Show events use t 21 and put "show"
 * in rseat, clicks use t 20 with an explicit block, and the page-show and error methods only
 * forward.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback;

/**
 * The pingbacks of the login pages.
 */
public class LoginPingback extends AccountPingback {
    /**
     * This instance is separate from AccountPingback's, but both post the same way.
     */
    private static final LoginPingback sInstance = new LoginPingback();

    public static LoginPingback getInstance() {
        return sInstance;
    }

    public void sendShowPingback(String rpage, String block, boolean show, String s1) {
        send("21", rpage, block, show ? "show" : "", s1);
    }

    public void sendClickPingback(String rpage, String block, String rseat, String s1) {
        send("20", rpage, block, rseat, s1);
    }

    public void sendLoginPageShow(String rpage, String block, boolean show, String s1) {
        sendShowPingback(rpage, block, show, s1);
    }

    public void sendLoginSuccessPingback(String block, String s1) {
        send("11", "login_success", block, "", s1);
    }

    public void sendErrorPingback(String block, String code, String api, Exception e) {
        sendErrorCode(block, code, api, e);
    }
}
