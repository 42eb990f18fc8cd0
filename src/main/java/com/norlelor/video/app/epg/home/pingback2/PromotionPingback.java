/*
 * Singleton that posts a click pingback for a promoted app, tagged with the promotion_app seat and
 * the app's package name.
 */
package com.norlelor.video.app.epg.home.pingback2;

import com.norlelor.video.lib.framework.core.pingback.PingBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Pingbacks of the promoted apps.
 */
public class PromotionPingback {
    private static final PromotionPingback INSTANCE = new PromotionPingback();

    public static PromotionPingback getInstance() {
        return INSTANCE;
    }

    public void sendAppClick(String packageName) {
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "promotion_app");
        // A null package is sent as an empty value rather than left out.
        params.put("r", packageName == null ? "" : packageName);
        PingBack.getInstance().postPingBackToLongYuan(params);
    }
}
