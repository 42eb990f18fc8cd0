// Stand-in for the outside class com.norvabex.ads.internal.common.Logger: only the members the project calls.
package com.norvabex.ads.internal.common;

public class Logger {
    public static void d(String arg0) {}

}
