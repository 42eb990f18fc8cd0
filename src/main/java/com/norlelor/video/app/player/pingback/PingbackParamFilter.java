/*
 * Reuses the parent's key filtering, then drops every empty entry before sending with type 20.
 */
package com.norlelor.video.app.player.pingback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A click pingback (t=20): like the key filter, but a key without a value is left out instead of
 * sent empty.
 */
public class PingbackParamFilter extends PingbackKeyFilter {
    public PingbackParamFilter(String[] keys) {
        super(keys);
    }

    @Override
    public Map<String, String> filter(Map<String, String> params) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : super.filter(params).entrySet()) {
            // Drops a value sent as an empty string as well as a missing one: keys {a, b} with {a:
            // 1, b: ""} give {a: 1}.
            if (e.getValue().length() > 0) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    @Override
    protected String getType() {
        return "20";
    }
}
