/*
 * Strips HTML by parsing the text and keeping only its plain content, so "<b>Hi</b> " becomes
 * "Hi"; null gives an empty string.
 */
package com.norlelor.video.app.player.utils;

import android.text.Html;

/**
 * Error and album texts from the server may carry HTML markup; the panels show them as plain
 * text.
 */
public class AlbumTextHelper {
    public static String getDisplayText(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text).toString().trim();
    }
}
