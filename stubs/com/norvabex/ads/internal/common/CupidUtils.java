// Stand-in for the ad SDK's com.norvabex.ads.internal.common.CupidUtils: only the members the project calls.
package com.norvabex.ads.internal.common;

public class CupidUtils {
    /** The text backwards. */
    public static String strReverse(String s) {
        return s == null ? "" : new StringBuilder(s).reverse().toString();
    }
}
