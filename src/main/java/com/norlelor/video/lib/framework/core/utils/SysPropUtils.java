package com.norlelor.video.lib.framework.core.utils;

import java.lang.reflect.Method;

/**
 * Reads the device's system properties (android.os.SystemProperties), used as debug switches.
 */
public class SysPropUtils {
    public static String get(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class, String.class);
            return (String) m.invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static int getInt(String key, int def) {
        return StringUtils.parse(get(key, null), def);
    }

    public static boolean getBoolean(String key, boolean def) {
        String v = get(key, null);
        if (StringUtils.isEmpty(v)) {
            return def;
        }
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }
}
