package com.norlelor.video.app.epg.appstore.detail.ui;

import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.tvos.appmanager.IAppManager;

/**
 * The app store's detail page; it holds the device's app manager that the store's package checks
 * ask for (none until the device hands one in).
 */
public class AppStoreDetailActivity extends QBaseActivity {
    private static IAppManager appManager;

    public static IAppManager getAppManager() {
        return appManager;
    }
}
