/*
 * Maps business interface keys to this module's implementations, giving null for any other key.
 * Some keys return a new object on every call and others return a getInstance result, so callers
 * must not expect one kind of lifetime from every key.
 */
package com.norlelor.video.app.epg.init;

import com.norlelor.video.app.epg.HomeIntentLauncher;
import com.norlelor.video.app.epg.aiwatch.AIWatchBusinessImpl;
import com.norlelor.video.app.epg.apkupgrade.UpdateManager;
import com.norlelor.video.app.epg.appstore.AppStoreBridge;
import com.norlelor.video.app.epg.feedback.FeedbackFactory;
import com.norlelor.video.app.epg.feedback.FeedbackResultCallback;
import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.home.HomeStateManager;
import com.norlelor.video.app.epg.home.PageExitHandler;
import com.norlelor.video.app.epg.home.data.ModelHelper;
import com.norlelor.video.app.epg.home.data.cache.CarouselHistoryCacheManager;
import com.norlelor.video.app.epg.home.data.StartupDataLoader;
import com.norlelor.video.app.epg.home.data.pingback.ClickPingbackUtils;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.app.epg.home.newuser.freead.FreeAdManager;
import com.norlelor.video.app.epg.openBroadcast.OpenBroadcastActionProvider;
import com.norlelor.video.app.epg.playback.ActionRouter;
import com.norlelor.video.app.epg.ui.PageRouter;
import com.norlelor.video.app.epg.ui.albumlist.AlbumInfoHelperImpl;
import com.norlelor.video.app.epg.web.WebEntry;
import com.norlelor.video.app.epg.web.WebViewBridge;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.factory.EpgInterfaceFactory.BaseEpgInterfaceFactory;

/**
 * The EPG module's business interfaces by key, as InterfaceResolver asks for them; a key this
 * module has no implementation of gives null.
 */
public class EpgInterfaceFactory extends BaseEpgInterfaceFactory {

    /**
     * Keys are matched exactly with equals, so case and spacing must agree; a null key matches
     * nothing and gives null.
     */
    @Override
    public BaseBusinessInterface findInterface(String key) {
        if ("HomeModeHelper".equals(key)) {
            // Keys answered through getInstance give that class's shared object; keys answered
            // with new give a fresh object on each lookup.
            return HomeModeManager.getInstance();
        }
        if ("ActionRouter".equals(key)) {
            return new ActionRouter();
        }
        if ("HomePingback".equals(key)) {
            return HomePingbackFactory.getInstance();
        }
        if ("AlbumInfoHelper".equals(key)) {
            return new AlbumInfoHelperImpl();
        }
        if ("WebEntry".equals(key)) {
            return new WebEntry();
        }
        if ("WebBridge".equals(key)) {
            return new WebViewBridge();
        }
        if ("appStoreManager".equals(key)) {
            return new AppStoreBridge();
        }
        if ("EpgEntry".equals(key)) {
            return new HomeIntentLauncher();
        }
        if ("startupDataLoader".equals(key)) {
            return StartupDataLoader.getInstance();
        }
        if ("HomeStateManager".equals(key)) {
            return HomeStateManager.getInstance();
        }
        if ("PageRouter".equals(key)) {
            return new PageRouter();
        }
        if ("FeedbackResultCallback".equals(key)) {
            return new FeedbackResultCallback();
        }
        if ("PluginPreloader".equals(key)) return new com.norlelor.video.app.epg.plugin.PluginPreloaderImpl();
        if ("screensaver".equals(key)) return com.norlelor.video.app.epg.fade.ScreenSaverImpl.getInstance();
        if ("HomeFocusImageAdProvider".equals(key)) return com.norlelor.video.app.epg.home.ads.focus.FocusImageAdController.getInstance();
        if ("ClickPingbackUtils2 ".equals(key)) {
            return new ClickPingbackUtils();
        }
        if ("ModelHelper".equals(key)) {
            return new ModelHelper();
        }
        if ("UpdateManager".equals(key)) {
            return UpdateManager.getInstance();
        }
        if ("openBroadcastActionEPG".equals(key)) {
            return new OpenBroadcastActionProvider();
        }
        if ("CarouselHistoryCacheManager".equals(key)) {
            return CarouselHistoryCacheManager.getInstance();
        }
        if ("ControlInterface".equals(key)) {
            return new PageExitHandler();
        }
        if ("aiWatchManager".equals(key)) {
            return new AIWatchBusinessImpl();
        }
        if ("FreeAdManager".equals(key)) {
            return FreeAdManager.getInstance();
        }
        // "feedback" builds a feedback object, while the two keys below build a feedback
        // controller.
        if ("feedback".equals(key)) {
            return FeedbackFactory.createFeedback();
        }
        // Both keys lead to the same factory call.
        if ("FeedbackFactory".equals(key) || "feedbackDialogController".equals(key)) {
            return FeedbackFactory.createFeedbackController();
        }
        // Keys not listed here give null, so callers have to check the result.
        return null;
    }
}
