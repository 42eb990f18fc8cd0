/*
 * Each getter resolves its key through InterfaceResolver and narrows the result to one interface.
 * The nested interfaces and the feedback getters use an instanceof check and return null when the
 * object does not match. getHomeStarter and getUpgradeProvider leave that decision to the
 * interface's own adapter method.
 */
package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.IHomeLauncher;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.UpgradeService;

/**
 * Finds the EPG module's helpers by key, as ServiceManager does for the services.
 */
public class InterfaceProvider {
    /** The network the device is on. */
    public interface NetworkService {
        String getNetworkType();
    }

    /** Turns a home item model into the EPG module's item data. */
    public interface ItemModelConverter {
        Object convert(ItemModel itemModel);
    }

    /** The interface the modules registered under the key, or null. */
    public static Object fetch(String key) {
        return InterfaceResolver.fetchInterface(key);
    }

    public static NetworkService getNetworkService() {
        // Yields null when nothing is registered under "NetworkProvider" or the object is not a
        // NetworkService.
        Object o = InterfaceResolver.fetchInterface("NetworkProvider");
        return o instanceof NetworkService ? (NetworkService) o : null;
    }

    public static ItemModelConverter getItemModelConverter() {
        Object o = InterfaceResolver.fetchInterface("ModelHelper");
        return o instanceof ItemModelConverter ? (ItemModelConverter) o : null;
    }

    public static IFeedbackResultCallback getFeedbackResultCallback() {
        Object o = InterfaceResolver.fetchInterface("FeedbackResultCallback");
        return o instanceof IFeedbackResultCallback ? (IFeedbackResultCallback) o : null;
    }

    public static IFeedbackController getFeedbackDialogController() {
        Object o = InterfaceResolver.fetchInterface("feedbackDialogController");
        return o instanceof IFeedbackController ? (IFeedbackController) o : null;
    }

    public static IHomeLauncher getHomeStarter() {
        // The conversion, including what happens when nothing is registered, is decided by
        // IHomeLauncher.Wrapper.asInterface, not by an instanceof check here.
        return IHomeLauncher.Wrapper.asInterface(InterfaceResolver.fetchInterface("EpgEntry"));
    }

    public static UpgradeService getUpgradeProvider() {
        // As with getHomeStarter, UpgradeServiceAdapter.cast decides what the resolved object
        // becomes.
        return UpgradeService.UpgradeServiceAdapter.cast(InterfaceResolver.fetchInterface("UpdateManager"));
    }
}
