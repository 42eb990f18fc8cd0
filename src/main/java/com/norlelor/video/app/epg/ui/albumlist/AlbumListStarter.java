/*
 * Hands the child-mode play history off to AlbumPlayerLauncher with the caller's context.
 */
package com.norlelor.video.app.epg.ui.albumlist;

import android.content.Context;

/**
 * Opens the album list pages of the home screens.
 */
public class AlbumListStarter {

    /** The play history of child mode. */
    public static void startRecord(Context context) {
        // No page extras are passed; the launcher gets only the context.
        AlbumPlayerLauncher.launchFromStart(context);
    }
}
