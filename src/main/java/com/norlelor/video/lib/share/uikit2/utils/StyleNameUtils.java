/*
 * Concatenates a card style onto a part's base name with no separator; an empty or null card style
 * returns baseName unchanged.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import android.text.TextUtils;

/**
 * Names of the styles of an item's parts.
 */
public class StyleNameUtils {

    /** The part's style for the card style: "historycontent" with "_child" gives "historycontent_child". */
    public static String getStyleName(String baseName, String cardStyle) {
        return TextUtils.isEmpty(cardStyle) ? baseName : baseName + cardStyle;
    }
}
