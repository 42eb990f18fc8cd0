// Stand-in for the outside class com.norvabex.ads.internal.common.CupidUtils: only the members the project calls.
package com.norvabex.ads.internal.common;

public class CupidUtils {
    public static String strReverse(String arg0) { return ""; }

}
