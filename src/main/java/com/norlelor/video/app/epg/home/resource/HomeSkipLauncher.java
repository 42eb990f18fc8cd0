/*
 * Builds an intent to HomeActivity that carries the channel id as an extra, and starts it through
 * ActivityUtils.
 */
package com.norlelor.video.app.epg.home.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ActivityUtils;

/**
 * Brings the home to the front at the tab of a channel; the running home gets the channel id in
 * onNewIntent ("home_target_channel") and selects that channel's tab.
 */
public class HomeSkipLauncher {
    private static final String TAG = "home/HomeSkipLauncher";

    public static void skipToChannel(Context context, String channelId) {
        LogUtils.d(TAG, "skipToChannel, channelId=" + channelId);
        Intent intent = new Intent(context, HomeActivity.class);
        // An activity started from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
        // so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The home below is kept and receives the intent in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The channel id is put as given; a null id is passed on as null.
        intent.putExtra("home_target_channel", channelId);
        ActivityUtils.startActivity(context, intent);
    }
}
