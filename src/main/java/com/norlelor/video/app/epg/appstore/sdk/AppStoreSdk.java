/*
 * init must run before the store's requests. It keeps the application context, falling back to the
 * given one when that is null, passes it to AppContext and records the ids. It rebuilds
 * DetailRequestManager only when none exists or the base URL differs from the last one built with,
 * releasing the old manager first. buildRequestManager reads the fields init has just set, so a
 * later init with another channel but the same URL keeps the manager built for the earlier
 * channel.
 */
package com.norlelor.video.app.epg.appstore.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.video.app.epg.appstore.detail.context.AppContext;
import com.norlelor.video.app.epg.appstore.detail.request.DetailRequestManager;
import com.norlelor.video.app.epg.appstore.detail.util.PackageUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore.AppStoreListener;

/**
 * The app store of this app: one instance that keeps the app and channel it was started for and
 * the listener of the app pages. Its init builds the store's request manager on the store API at the
 * API's base URL (the setting "universalapi.base_url"), again when that setting has changed.
 */
public class AppStoreSdk {
    /** The TV platform, its version and the product, as the store's CodeResolver knows them. */
    private static final String PLATFORM = "2";
    private static final String PLATFORM_VERSION = "21";
    private static final String PRODUCT = "212";

    private static final AppStoreSdk INSTANCE = new AppStoreSdk();

    private Context context;
    private String appId;
    private String channelId;
    private AppStoreListener listener;
    private String storeUrl;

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
        AppContext.setContext(this.context);
        String store = JAPIGroup.baseUrl();
        if (DetailRequestManager.getInstance() == null || !store.equals(storeUrl)) {
            DetailRequestManager.release();
            storeUrl = store;
            buildRequestManager();
        }
    }

    private void buildRequestManager() {
        PackageInfo info = PackageUtils.getPackageInfo(context);
        // Version is "0" without package info, else versionName, or versionCode as text when the
        // name is empty: code 105 with no name gives "105".
        String version = info == null ? "0" : TextUtils.isEmpty(info.versionName) ? String.valueOf(info.versionCode) : info.versionName;
        DetailRequestManager.Builder builder = new DetailRequestManager.Builder()
                .setPlatform(PLATFORM, PLATFORM_VERSION)
                .setProduct(PRODUCT, version)
                .setPackageName(context.getPackageName())
                .setAppVersion(version)
                .setOsVersion(String.valueOf(Build.VERSION.SDK_INT))
                .setUrls(storeUrl, storeUrl, storeUrl, storeUrl, storeUrl, storeUrl, storeUrl);
        String mac = DeviceUtils.getMacAddr();
        // Device and channel ids are set only when non-empty, otherwise they are left unset here.
        if (!TextUtils.isEmpty(mac)) {
            builder.setDeviceId(mac);
        }
        if (!TextUtils.isEmpty(channelId)) {
            builder.setChannelId(channelId);
        }
        // The built manager is not kept here; init's next check reads
        // DetailRequestManager.getInstance instead.
        builder.build();
    }

    public void setListener(AppStoreListener listener) {
        this.listener = listener;
    }
}
