/*
 * Holds one eagerly created instance that hands out the key for customer-specific settings. The
 * key is the customer name from the app configuration, read on every call rather than cached here.
 */
package com.norlelor.video.app.epg.ui.setting;

import com.norlelor.video.lib.share.capability.AppCapabilityManager;

/**
 * The settings of the customer the app is built for: the setting services (such as the network
 * error dialog) are keyed by the customer's name.
 */
public class CustomSettingProvider {
    private static final CustomSettingProvider sInstance = new CustomSettingProvider();

    public static CustomSettingProvider getInstance() {
        return sInstance;
    }

    public String getSettingKey() {
        return AppCapabilityManager.getInstance().getAppConfig().getCustomerName();
    }
}
