/*
 * Process-wide static registry that maps each bundle uri to its version and to its package name.
 * Both maps are created lazily on the first set. Getters return an empty string before any value
 * has been set, and null for an unknown uri once the map exists.
 */
package net.jaltador.small.util;

import java.util.HashMap;
import java.util.Map;

public class BundlesInfo {
    private static Map<String, String> mVersionMap = null;
    private static Map<String, String> mPkgMap = null;

    public static void setBundleVersion(String uri, String version) {
        if (mVersionMap == null) {
            mVersionMap = new HashMap<String, String>();
        }
        mVersionMap.put(uri, version);
    }

    public static String getBundleVersion(String uri) {
        String version = "";
        if (mVersionMap != null) {
            version = mVersionMap.get(uri);
        }
        return version;
    }

    /**
     * Returns null until setBundleVersion has been called at least once.
     */
    public static Map<String, String> getBundleVersions() {
        return mVersionMap;
    }

    public static void setBundlePackageName(String uri, String pkgName) {
        if (mPkgMap == null) {
            mPkgMap = new HashMap<String, String>();
        }
        mPkgMap.put(uri, pkgName);
    }

    public static String getBundlePackageName(String uri) {
        String pkg = "";
        if (mPkgMap != null) {
            pkg = mPkgMap.get(uri);
        }
        return pkg;
    }
}
