/*
 * Appends a skin suffix to a style name at most once; an empty style or suffix, or a name already
 * ending in it, returns style unchanged.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import android.text.TextUtils;

/**
 * Names of item styles for a page skin.
 */
public class SkinStyleUtils {

    /** The style of the skin: the style name with the page's skin ending, e.g. "a" + "_dark". */
    public static String getSkinStyle(String style, String skinEndsWith) {
        if (TextUtils.isEmpty(style) || TextUtils.isEmpty(skinEndsWith) || style.endsWith(skinEndsWith)) {
            return style;
        }
        return style + skinEndsWith;
    }
}
