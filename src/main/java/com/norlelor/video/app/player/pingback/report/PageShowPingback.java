/*
 * PingbackCallbackFilter subclass that is built from two key lists and posts page-show events.
 * sendPingback starts from the common PingBackParams map with "t"=11 and a fixed "ct" value, then
 * lays the caller's params over it.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackCallbackFilter;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.Map;

public class PageShowPingback extends PingbackCallbackFilter
{
    private static final String[] showKeys = { "rpage", "e", "td", "localtime" };
    private static final String[] fallbackKeys = { "rpage", "e", "td", "localtime" };

    public PageShowPingback()
    {
        // The fallback and show lists hold the same four keys and are passed in that order.
        super( fallbackKeys, showKeys );
    }

    @Override
    public void sendPingback(Map<String, String> params)
    {
        Map<String, String> pingbackParams = new PingBackParams().add("t", "11")
                .add("ct", "150710_pageshow").build();

        // Merged after the fixed fields, so a caller-supplied "t" or "ct" replaces them.
        pingbackParams.putAll(params);

        PingBack.getInstance().postPingBackToLongYuan(pingbackParams);
    }
}
