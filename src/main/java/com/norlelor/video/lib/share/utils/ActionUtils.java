/*
 * Every method returns its argument unchanged, null included: buildAction and getActionName go
 * through getAction, which returns the page class name itself.
 */
package com.norlelor.video.lib.share.utils;

/**
 * The intent action that opens a page: the page's class name.
 */
public class ActionUtils {
    public static String getAction(String pageClass) {
        return pageClass;
    }

    public static String buildAction(String pageClass) {
        return getAction(pageClass);
    }

    public static String getActionName(String pageClass) {
        return getAction(pageClass);
    }
}
