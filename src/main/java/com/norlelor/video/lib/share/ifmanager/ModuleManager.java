/*
 * Resolves EPG helpers by key and narrows them with the generic fetch. Three different interfaces
 * are read from the same "ControlInterface" key. Each getter returns the registered object only
 * when it implements that getter's interface, and null otherwise.
 */
package com.norlelor.video.lib.share.ifmanager;

import android.app.Activity;

import com.norlelor.video.lib.share.common.model.TabDataItem;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.IAppDownloadManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appstore.api.AppStoreApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.DailyLabelModel;

/**
 * Finds the EPG module's page helpers by key.
 */
public class ModuleManager {
    /** Told when the app is left. */
    public interface ExitNotifier {
        void notifyExit(Activity activity);
    }

    /** Leaves the app from a page that was opened from outside it. */
    public interface OutsideExitHandler {
        void onExit(Activity activity, boolean fromOutside);
    }

    /** Leaves a page opened for a coupon. */
    public interface PageIOApi {
        void couponOut(Activity activity, boolean finish);
    }

    /** Turns a daily label into the tab item that shows it. */
    public interface TabDataConverter {
        TabDataItem toTabDataItem(DailyLabelModel model);
    }

    /**
     * Class.isInstance is false for null, so a missing registration and a wrong type both give
     * null. Example: an object under "ControlInterface" that implements ExitNotifier but not
     * PageIOApi is returned by getExitNotifier and gives null from getPageIOApi.
     */
    private static <T> T fetch(String key, Class<T> type) {
        Object o = InterfaceResolver.fetchInterface(key);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    public static AppStoreApi getAppStoreManager() {
        return fetch("appStoreManager", AppStoreApi.class);
    }

    public static IAppDownloadManager getAppDownloadManager() {
        return fetch("AppDownloadManager", IAppDownloadManager.class);
    }

    public static ExitNotifier getExitNotifier() {
        // The three getters share the "ControlInterface" key, so changing that registration
        // affects all three at once.
        return fetch("ControlInterface", ExitNotifier.class);
    }

    public static OutsideExitHandler getOutsideExitHandler() {
        return fetch("ControlInterface", OutsideExitHandler.class);
    }

    public static PageIOApi getPageIOApi() {
        return fetch("ControlInterface", PageIOApi.class);
    }

    public static TabDataConverter getTabDataConverter() {
        // Also reached through ModuleServices.getDailyNewsService, which returns the same
        // converter.
        return fetch("GroupDetailHelper", TabDataConverter.class);
    }

    public static InterfaceProvider.ItemModelConverter getItemModelConverter() {
        // Delegates to InterfaceProvider, which looks up the "ModelHelper" key.
        return InterfaceProvider.getItemModelConverter();
    }
}
