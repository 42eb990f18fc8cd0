/*
 * Helpers for message actions: an extra read from a message, and whether the app is out of the
 * foreground, the negation of isHomeVisible.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.helper;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

/**
 * What a message action needs: its extras, and whether the user is outside the app.
 */
public class MsgHelper {
    /** The package of the app in front when a message was opened from outside, or null. */
    public static volatile String outsidePackageName;

    public static String getExtra(IMsgContent content, String key) {
        String value = content == null ? null : content.getExtraData(key);
        // Callers get an empty string, never null, for a null message or a missing key.
        return value == null ? "" : value;
    }

    public static boolean isAppOutside(Context context) {
        return !IMsgUtils.isHomeVisible(context);
    }
}
