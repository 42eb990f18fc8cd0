/*
 * send filters the values down to the fixed key list, then posts them with t set from getType,
 * which subclasses override.
 */
package com.norlelor.video.app.player.pingback;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A show pingback (t=21) that carries exactly the keys it is built with: send keeps those keys of
 * the given values and gives an absent key an empty value.
 */
public class PingbackKeyFilter {
    private final String[] keys;

    public PingbackKeyFilter(String[] keys) {
        this.keys = keys;
    }

    public Map<String, String> filter(Map<String, String> params) {
        // LinkedHashMap keeps the keys in the array's order, and a key listed twice appears once.
        // Example: keys {a, b} with values {a: 1, c: 3} give {a: 1, b: ""}.
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (String key : keys) {
            // Null values mean every key goes out empty.
            String value = params == null ? null : params.get(key);
            out.put(key, value == null ? "" : value);
        }
        return out;
    }

    public void send(Map<String, String> params) {
        sendPingback(filter(params));
    }

    protected String getType() {
        return "21";
    }

    /**
     * The filtered values are copied over the defaults, so they may replace t.
     */
    public void sendPingback(Map<String, String> params) {
        Map<String, String> pingbackParams = new PingBackParams().add("t", getType()).build();
        pingbackParams.putAll(params);
        PingBack.getInstance().postPingBackToLongYuan(pingbackParams);
    }
}
