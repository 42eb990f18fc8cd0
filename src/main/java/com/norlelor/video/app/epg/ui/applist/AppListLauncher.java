/*
 * Builds an ACTION_ALL_APPS intent, puts the caller's from value under the extra "from" and opens
 * it through ScreenStarter.
 */
package com.norlelor.video.app.epg.ui.applist;

import android.content.Context;
import android.content.Intent;

import com.norlelor.video.app.epg.utils.ScreenStarter;

/**
 * Opens the list of the device's apps.
 */
public class AppListLauncher {

    public static void launch(Context context, String from) {
        Intent intent = new Intent(Intent.ACTION_ALL_APPS);
        intent.putExtra("from", from);
        ScreenStarter.start(context, intent);
    }
}
