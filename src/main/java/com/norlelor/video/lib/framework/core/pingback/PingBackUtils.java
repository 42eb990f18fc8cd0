package com.norlelor.video.lib.framework.core.pingback;

import java.util.Map;
import java.util.UUID;

/**
 * Pingback helpers: the source tab of the current page, event ids and the A/B test string.
 */
public class PingBackUtils {
    /**
     * Volatile, so a tab set on one thread is seen by pingbacks built on another; never null,
     * because the setter stores "" instead.
     */
    private static volatile String sTabSrc = "";

    public static void setTabSrc(String tabSrc) {
        sTabSrc = tabSrc == null ? "" : tabSrc;
    }

    public static String getTabSrc() {
        return sTabSrc;
    }

    /** The tab's name: the tab source without its "tab_" prefix. */
    public static String getTabName() {
        String src = sTabSrc;
        // "tab_home" gives "home"; a source without the prefix is returned unchanged.
        return src.startsWith("tab_") ? src.substring(4) : src;
    }

    /** A new id for one event, unique across sessions. */
    public static String createEventId() {
        // A random UUID with its four hyphens removed: 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The A/B test buckets as type:bucket pairs joined by commas. */
    public static String getAbTest() {
        StringBuilder sb = new StringBuilder();
        // Reads the live init params on every call, in the map's insertion order;
        // {"a":"1","b":"2"} gives "a:1,b:2", and an empty map gives "".
        for (Map.Entry<String, String> e : PingBack.getInstance().getPingbackInitParams().abTestParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }
}
