/*
 * Starts the search screen from other parts of the app and checks the network before a search.
 * Both start methods build an Intent for QSearchActivity, swap it for an action-string Intent
 * naming the Taiwan search activity when the build config says so, add extras, and hand it to
 * ActivityUtils. A null context makes every method do nothing, and checkNetwork then returns
 * false.
 */
package com.norlelor.video.app.epg.ui.search;

import android.content.Context;
import android.content.Intent;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.utils.ActivityUtils;

public class SearchLauncher {

    public static void startChannelSearch(Context context, int channelId, String srcId, int flag) {
        if (context != null) {
            Intent intent = new Intent(context, QSearchActivity.class);
            if (AppCapabilityManager.getInstance().getBuildConfig().isOttTaiwanVersion()) {
                // The swap happens before any extras are added, so the extras below land on
                // whichever Intent is actually started.
                intent = new Intent("com.norlelor.video.app.epg.search.QSearch4TWActivity");
            }
            intent.putExtra("channel_id", channelId);
            // The same srcId value is sent as both the channel name and the search source.
            intent.putExtra("channel_name", srcId);
            intent.putExtra("tvsrchsource", srcId);
            // setFlags replaces all existing flags with flag, so a value of 0 starts the activity
            // with no flags.
            intent.setFlags(flag);
            ActivityUtils.startActivity(context, intent);
        }
    }

    public static void startSearch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, QSearchActivity.class);
            if (AppCapabilityManager.getInstance().getBuildConfig().isOttTaiwanVersion()) {
                intent = new Intent("com.norlelor.video.app.epg.search.QSearch4TWActivity");
            }
            // The general entry point always reports "tab" as its source and leaves the flags
            // unset.
            intent.putExtra("tvsrchsource", "tab");
            ActivityUtils.startActivity(context, intent);
        }
    }

    /**
     * Returns true only for a non-null context with the network up; a down network also shows a
     * toast, passing 2000 as its duration.
     */
    public static boolean checkNetwork(Context context) {
        if (context != null) {
            if (NetworkUtils.isNetworkAvaliable()) {
                return true;
            }
            ToastUtils.showToast(context, R.string.result_no_net, 2000);
            return false;
        }
        return false;
    }
}
