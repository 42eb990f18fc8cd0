/*
 * Sends free-ad statistics pingbacks through the shared PingBack instance. Display pingbacks use
 * t=21 with qtcurl and block set to one name, and send qpid and c1 empty. Click pingbacks use t=20
 * with rpage, block and rseat set to one name, and send c1 and r empty. forwardGiftPingBack builds
 * no parameters; it passes its message string to the gift pingback utility.
 */
package com.norlelor.video.app.epg.home.newuser.freead;

import com.norlelor.video.app.epg.home.newuser.gift.GiftPingbackUtils;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

public class FreeAdPingBack {
    /**
     * Sent by the presenter once the first-day dialog reports it was shown.
     */
    public static void sendAdSkipPingBack() {
        PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "21");
        pingBackParams.add("qtcurl", "adskip");
        pingBackParams.add("block", "adskip");
        pingBackParams.add("qpid", "");
        pingBackParams.add("c1", "");
        // Each method builds a fresh PingBackParams, so parameters never carry over from one
        // pingback to the next.
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
    }

    public static void sendAdSkipEntPingBack() {
        PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "21");
        pingBackParams.add("qtcurl", "adskipent");
        pingBackParams.add("block", "adskipent");
        pingBackParams.add("qpid", "");
        pingBackParams.add("c1", "");
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
    }

    /**
     * Sent by the presenter once the exceed dialog reports it was shown.
     */
    public static void sendAdSkipVipPingBack() {
        PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "21");
        pingBackParams.add("qtcurl", "adskipvip");
        pingBackParams.add("block", "adskipvip");
        pingBackParams.add("qpid", "");
        pingBackParams.add("c1", "");
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
    }

    public static void sendAdSkipEntClickPingBack() {
        PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "20");
        pingBackParams.add("rpage", "adskipent");
        pingBackParams.add("block", "adskipent");
        pingBackParams.add("rseat", "adskipent");
        pingBackParams.add("c1", "");
        pingBackParams.add("r", "");
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
    }

    /**
     * Sent from the exceed dialog's action, after the free-ad web page has been opened.
     */
    public static void sendAdSkipVipClickPingBack() {
        PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "20");
        pingBackParams.add("rpage", "adskipvip");
        pingBackParams.add("block", "adskipvip");
        pingBackParams.add("rseat", "adskipvip");
        pingBackParams.add("c1", "");
        pingBackParams.add("r", "");
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
    }

    /**
     * FreeAdEventSender uses this to report the free-ad totals string.
     */
    public static void forwardGiftPingBack(String str) {
        GiftPingbackUtils.sendRcvMsgPingback(str);
    }
}
