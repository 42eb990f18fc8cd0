/*
 * Reacts to any broadcast it is registered for: it logs the intent's data and asks the top bar
 * resource provider to show its local store data again. It ignores the action and does no
 * filtering.
 */
package com.norlelor.video.app.epg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.app.epg.home.data.cache.TopBarResourceProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * An app was installed: the top bar's resource is checked again, since a recommended app that is
 * now installed is no longer shown.
 */
public class AppAddReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("AppAddReceiver", "package added: " + intent.getData());
        TopBarResourceProvider.getInstance().showLocalStoreData();
    }
}
