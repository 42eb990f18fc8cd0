package com.norlelor.video.app.epg.appstore.sdk;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore.AppStoreListener;

/**
 * The app store of this app: one instance that keeps the app and channel it was started for and
 * the listener of the app pages.
 */
public class AppStoreSdk {
    private static final AppStoreSdk INSTANCE = new AppStoreSdk();

    private Context context;
    private String appId;
    private String channelId;
    private AppStoreListener listener;

    private AppStoreSdk() {
    }

    public static AppStoreSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String channelId) {
        LogUtils.d("AppStoreSdk", "init appId=" + appId + ", channelId=" + channelId);
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.channelId = channelId;
    }

    public void setListener(AppStoreListener listener) {
        this.listener = listener;
    }
}
