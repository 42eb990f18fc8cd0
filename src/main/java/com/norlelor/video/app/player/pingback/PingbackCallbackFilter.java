/*
 * Chooses between two key filters on each call: if any show key is present the show keys are used,
 * otherwise the fallback's. Both send with this class's type.
 */
package com.norlelor.video.app.player.pingback;

import java.util.Map;

/**
 * A pingback with two key lists: the show keys when the values carry any of them, else the
 * fallback keys.
 */
public class PingbackCallbackFilter extends PingbackKeyFilter {
    private final PingbackKeyFilter fallback;
    private final String[] showKeys;

    public PingbackCallbackFilter(String[] fallbackKeys, String[] showKeys) {
        super(showKeys);
        this.showKeys = showKeys;
        this.fallback = new PingbackKeyFilter(fallbackKeys);
    }

    @Override
    public Map<String, String> filter(Map<String, String> params) {
        if (params != null) {
            for (String key : showKeys) {
                if (params.containsKey(key)) {
                    return super.filter(params);
                }
            }
        }
        // Null values also end here, giving every fallback key an empty value.
        return fallback.filter(params);
    }
}
