/*
 * Copies the caller's map, adds "t"="20" if that key is absent, and posts the copy, so the
 * caller's map is left unchanged here.
 */
package com.norlelor.video.lib.share.pingback;

import com.norlelor.video.lib.framework.core.pingback.PingBack;

import java.util.HashMap;

/**
 * Sends the click pingback of an item.
 */
public class PingBackSender {
    public static void sendItemClick(HashMap<String, String> map) {
        HashMap<String, String> params = new HashMap<String, String>(map);
        if (!params.containsKey("t")) {
            params.put("t", "20");
        }
        PingBack.getInstance().postPingBackToLongYuan(params);
    }
}
