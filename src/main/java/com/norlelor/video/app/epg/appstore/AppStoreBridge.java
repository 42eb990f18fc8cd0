/*
 * Implements AppStoreApi by passing initialization and listener registration, with their arguments
 * unchanged, to the shared AppStoreSdk singleton. It keeps no state of its own.
 */
package com.norlelor.video.app.epg.appstore;

import android.content.Context;

import com.norlelor.video.app.epg.appstore.sdk.AppStoreSdk;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore.AppStoreListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore.api.AppStoreApi;

public class AppStoreBridge extends AppStoreApi {

    @Override
    public void init(Context context, String appId, String channelId) {
        AppStoreSdk.getInstance().init(context, appId, channelId);
    }

    @Override
    public void setListener(AppStoreListener listener) {
        AppStoreSdk.getInstance().setListener(listener);
    }

}
