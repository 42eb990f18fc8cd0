/*
 * Builds pingback parameter maps and posts them through PingBack. Every event carries a type code
 * t; page events fill rpage, block, rseat and s1, while error events fill block, ec, api and msg.
 * Null values are sent as empty strings, so every key is always present. The public methods only
 * choose the t code and which argument lands in which field, and the protected senders are shared
 * with LoginPingback.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback;

import com.norlelor.video.lib.framework.core.pingback.PingBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The pingbacks of the account pages: clicks, successes and errors, each with the page (rpage),
 * the element (rseat / block) and where the user came from (s1).
 */
public class AccountPingback {
    private static final AccountPingback sInstance = new AccountPingback();

    public static AccountPingback getInstance() {
        return sInstance;
    }

    protected AccountPingback() {
    }

    protected void send(String t, String rpage, String block, String rseat, String s1) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", t);
        map.put("rpage", rpage == null ? "" : rpage);
        map.put("block", block == null ? "" : block);
        map.put("rseat", rseat == null ? "" : rseat);
        map.put("s1", s1 == null ? "" : s1);
        PingBack.getInstance().postPingBackToLongYuan(map);
    }

    protected void sendErrorCode(String block, String code, String api, Exception e) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", "0");
        map.put("block", block == null ? "" : block);
        map.put("ec", code == null ? "" : code);
        map.put("api", api == null ? "" : api);
        // An exception without a message is sent as the text "null", because String.valueOf turns
        // a null reference into that word; only a null exception sends an empty msg.
        map.put("msg", e == null ? "" : String.valueOf(e.getMessage()));
        PingBack.getInstance().postPingBackToLongYuan(map);
    }

    /** A click; show tells whether the page was shown by the click. */
    public void sendClick(String rpage, String rseat, boolean show, String s1) {
        // Here the show flag goes into block, and rseat carries the clicked element.
        send("20", rpage, show ? "show" : "", rseat, s1);
    }

    public void sendSuccess(String block, String account) {
        // The account travels in the s1 field, while rpage and rseat stay empty.
        send("11", "", block, "", account);
    }

    public void sendLoginSuccess(String loginType, String s1) {
        send("11", "login_success", loginType, "", s1);
    }

    public void sendLoginError(String block, String code, String api, Exception e) {
        sendErrorCode(block, code, api, e);
    }

    public void sendError(String block, String code, String api, Exception e) {
        sendErrorCode(block, code, api, e);
    }
}
