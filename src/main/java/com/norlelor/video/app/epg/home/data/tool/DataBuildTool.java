/*
 * One static helper that sizes image urls by editing the text of the url; it keeps no state.
 */
package com.norlelor.video.app.epg.home.data.tool;

import android.text.TextUtils;

/**
 * Builds image urls of the sizes the screens ask for.
 */
public class DataBuildTool {

    /**
     * Puts the size suffix (e.g. "_354_490") before the file extension: ".../a.jpg" becomes
     * ".../a_354_490.jpg". A url without an extension gets the suffix at its end.
     */
    public static String getImageUrlWithSize(String url, String size) {
        // An empty url or size returns the url unchanged, so a null url comes back as null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(size)) {
            return url;
        }
        int slash = url.lastIndexOf('/');
        int dot = url.lastIndexOf('.');
        if (dot <= slash) {
            return url + size;
        }
        return url.substring(0, dot) + size + url.substring(dot);
    }
}
