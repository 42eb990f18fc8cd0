/*
 * Each static getter resolves its interface anew on every call through
 * InterfaceResolver.getInterface with a fixed key. It then passes the result to that interface's
 * own adapter: Wrapper.asInterface, Base.asInterface, Stub.asInterface or cast. Many getters are
 * aliases that call a primary getter, so several names share one key and one object. Only the
 * lifecycle dispatcher is held here rather than resolved.
 */
package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.lib.share.data.lifecycle.LifecycleDispatcher;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.background.IBackgroundManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.business.IBusinessService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.IHomeStateManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.IPageRouter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.ICarouselHistoryCacheManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.IClickPingbackUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.IHomePingbackFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.IWebDataManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.IWebEntry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.IErrorCodeProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.fingerprint.IFingerPrintHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.mode.IHomeModeHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerConfigProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerFeature;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPluginUpgradeManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerFeatureProxy;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.plugin.PluginPreloader;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.promotion.IPromotionConfig;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.IInitTaskManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.IStartupDataLoader;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IHistoryCacheManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ILoginProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ISubscribeProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IUserInfoProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.recommendRecord.IRecommendRecordController;
import com.norlelor.video.lib.share.uikit2.action.ActionLauncher;

/**
 * How every module finds every other: each getter resolves its business interface by key through
 * InterfaceResolver (the module factories registered in InterfaceFetcher, or this module's own
 * implementations) and returns it as the interface the callers use.
 */
public class ServiceManager {
    /**
     * Eager singleton. getInstance is the way to reach the non-static getDynamicResult,
     * getDynamicConfig and getDynamicDataProvider.
     */
    private static final ServiceManager sInstance = new ServiceManager();
    /**
     * Created once at class load and shared by every caller of getLifecycleDispatcher; it never
     * goes through InterfaceResolver.
     */
    private static final LifecycleDispatcher sLifecycleDispatcher = new LifecycleDispatcher();

    public static ServiceManager getInstance() {
        return sInstance;
    }

    // account, login, user info
    public static IGalaAccountManager getAccountManager() {
        // The key string is the only link to the registering module, so renaming it on either side
        // alone breaks the lookup. Nothing is cached, so a replaced registration is seen on the
        // next call.
        return IGalaAccountManager.Wrapper.asInterface(InterfaceResolver.getInterface("galaccountmanager"));
    }

    /**
     * Alias of getAccountManager. Changing the key there changes what every alias returns.
     */
    public static IGalaAccountManager getAccountService() {
        return getAccountManager();
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return IUserInfoProvider.Wrapper.asInterface(InterfaceResolver.getInterface("userinfoprovider"));
    }

    public static IUserInfoProvider getUserProvider() {
        return getUserInfoProvider();
    }

    public static ILoginProvider getLoginProvider() {
        return ILoginProvider.Wrapper.asInterface(InterfaceResolver.getInterface("loginProvider"));
    }

    /**
     * getLoginManager, getLoginService, getLoginStrategyProvider and getUserService all return the
     * same "loginProvider" object.
     */
    public static ILoginProvider getLoginManager() {
        return getLoginProvider();
    }

    public static ILoginProvider getLoginService() {
        return getLoginProvider();
    }

    public static ILoginProvider getLoginStrategyProvider() {
        return getLoginProvider();
    }

    public static ILoginProvider getUserService() {
        return getLoginProvider();
    }

    public static IHistoryCacheManager getHistoryCacheManager() {
        // getFavRecordManager returns this same "historycachemanager" interface.
        return IHistoryCacheManager.Wrapper.asInterface(InterfaceResolver.getInterface("historycachemanager"));
    }

    public static IHistoryCacheManager getFavRecordManager() {
        return getHistoryCacheManager();
    }

    public static IRecommendRecordController getRecommendRecordController() {
        // getRecommendRecordProvider and getDataServices both return this "recommend_record"
        // controller.
        return IRecommendRecordController.Wrapper.asInterface(InterfaceResolver.getInterface("recommend_record"));
    }

    public static IRecommendRecordController getRecommendRecordProvider() {
        return getRecommendRecordController();
    }

    public static IRecommendRecordController getDataServices() {
        return getRecommendRecordController();
    }

    public static ISubscribeProvider getSubscribeService() {
        return ISubscribeProvider.Wrapper.asInterface(InterfaceResolver.getInterface("subscribeprovider"));
    }

    // dynamic settings from the server
    public static IDynamicService getDynamicProvider() {
        // Primary getter for the "dynamicqdataprovider" key. Four aliases and the four result
        // getters below all start from it.
        return IDynamicService.Wrapper.asInterface(InterfaceResolver.getInterface("dynamicqdataprovider"));
    }

    public static IDynamicService getDynamicConfigProvider() {
        return getDynamicProvider();
    }

    public static IDynamicService getConfigService() {
        return getDynamicProvider();
    }

    public static IDynamicService getDailyService() {
        return getDynamicProvider();
    }

    public IDynamicResult getDynamicResult() {
        // Dereferences the resolved provider at once, so it needs that provider to be resolvable.
        // getDynamicDataProvider returns the same getDynamicResult value.
        return getDynamicProvider().getDynamicResult();
    }

    public IDynamicResult getDynamicConfig() {
        // Unlike getDynamicResult, this reads the provider's getDynamicConfig.
        return getDynamicProvider().getDynamicConfig();
    }

    public IDynamicResult getDynamicDataProvider() {
        return getDynamicProvider().getDynamicResult();
    }

    public static IDynamicResult getConfigProvider() {
        // Static, unlike its three neighbours, and reads the provider's getConfig.
        return getDynamicProvider().getConfig();
    }

    public static IErrorCodeProvider getErrorCodeProvider() {
        return IErrorCodeProvider.Wrapper.asInterface(InterfaceResolver.getInterface("errorcode"));
    }

    public static IErrorCodeProvider getErrorCodeService() {
        return getErrorCodeProvider();
    }

    public static ILogRecordProvider getLogRecordProvider() {
        return ILogRecordProvider.Wrapper.asInterface(InterfaceResolver.getInterface("logrecord"));
    }

    public static IMsgService getImsgService() {
        return IMsgService.Wrapper.asInterface(InterfaceResolver.getInterface("imsg"));
    }

    public static IMsgService getMsgCenterManager() {
        return getImsgService();
    }

    public static IBackgroundManager getBackgroundManager() {
        // Adapted with IBackgroundManager.Base rather than a Wrapper; each interface brings its
        // own adapter class.
        return IBackgroundManager.Base.asInterface(InterfaceResolver.getInterface("backgroundmanager"));
    }

    public static IFingerPrintHelper getFingerPrintHelper() {
        return IFingerPrintHelper.Base.asInterface(InterfaceResolver.getInterface("fingerPrint"));
    }

    public static IFingerPrintHelper getFingerPrintProvider() {
        return getFingerPrintHelper();
    }

    public static IBusinessService getBusinessService() {
        return IBusinessService.Wrapper.asInterface(InterfaceResolver.getInterface("active_state_dispatcher"));
    }

    public static IBusinessService getActiveStateMonitor() {
        return getBusinessService();
    }

    public static IPromotionConfig getPromotionTextProvider() {
        // getApiParamsProvider returns this same "confs" object.
        return IPromotionConfig.Base.asInterface(InterfaceResolver.getInterface("confs"));
    }

    public static IPromotionConfig getApiParamsProvider() {
        return getPromotionTextProvider();
    }

    public static IInitTaskManager getInitTaskManager() {
        return IInitTaskManager.Wrapper.asInterface(InterfaceResolver.getInterface("init"));
    }

    public static LifecycleDispatcher getLifecycleDispatcher() {
        // Returns the shared static instance without any lookup.
        return sLifecycleDispatcher;
    }

    // served by the EPG module's factory
    public static ScreenSaverController getScreenSaverController() {
        // ScreenSaverControllerBase.cast decides what the resolved object becomes.
        // getScreenSaverService and getInterfaceProvider both alias this getter.
        return ScreenSaverController.ScreenSaverControllerBase.cast(InterfaceResolver.getInterface("screensaver"));
    }

    public static ScreenSaverController getScreenSaverService() {
        return getScreenSaverController();
    }

    public static ScreenSaverController getInterfaceProvider() {
        return getScreenSaverController();
    }

    public static IWebEntry getWebEntry() {
        // Six aliases, from getWebService to getWebManager, all return this "WebEntry" interface.
        return IWebEntry.Wrapper.asInterface(InterfaceResolver.getInterface("WebEntry"));
    }

    public static IWebEntry getWebService() {
        return getWebEntry();
    }

    public static IWebEntry getWebPageStarter() {
        return getWebEntry();
    }

    public static IWebEntry getVipPageStarter() {
        return getWebEntry();
    }

    public static IWebEntry getWebCapability() {
        return getWebEntry();
    }

    public static IWebEntry getWebViewDataFactory() {
        return getWebEntry();
    }

    public static IWebEntry getWebManager() {
        return getWebEntry();
    }

    public static IWebDataManager getWebDataManager() {
        return IWebDataManager.Wrapper.asInterface(InterfaceResolver.getInterface("WebData"));
    }

    public static ActionLauncher getActionRouter() {
        // Uses ActionLauncherBase.asLauncher, the launcher's own adapter.
        return ActionLauncher.ActionLauncherBase.asLauncher(InterfaceResolver.getInterface("ActionRouter"));
    }

    public static IPageRouter getPageRouter() {
        // getActivationRouter and the five getters after it all return this "PageRouter" object.
        return IPageRouter.Wrapper.asInterface(InterfaceResolver.getInterface("PageRouter"));
    }

    public static IPageRouter getActivationRouter() {
        return getPageRouter();
    }

    public static IPageRouter getAgreementHelper() {
        return getPageRouter();
    }

    public static IPageRouter getCouponDialogManager() {
        return getPageRouter();
    }

    public static IPageRouter getActivityStarter() {
        return getPageRouter();
    }

    public static IPageRouter getAdClickHandler() {
        return getPageRouter();
    }

    public static IPageRouter getAppRestarter() {
        return getPageRouter();
    }

    public static IStartupDataLoader getStartupDataLoader() {
        return IStartupDataLoader.Wrapper.asInterface(InterfaceResolver.getInterface("startupDataLoader"));
    }

    public static IAlbumInfoHelper getAlbumInfoHelper() {
        return IAlbumInfoHelper.BaseHelper.asInterface(InterfaceResolver.getInterface("AlbumInfoHelper"));
    }

    public static IAlbumInfoHelper getAlbumTextProvider() {
        return getAlbumInfoHelper();
    }

    public static IAlbumInfoHelper getSubjectProvider() {
        return getAlbumInfoHelper();
    }

    public static IHomeModeHelper getHomeModeManager() {
        // Reads the same "HomeModeHelper" key that ModuleServices narrows to ChildModeService.
        return IHomeModeHelper.Wrapper.asInterface(InterfaceResolver.getInterface("HomeModeHelper"));
    }

    public static IHomeModeHelper getHomeModeProvider() {
        return getHomeModeManager();
    }

    public static IHomeModeHelper getModeHelper() {
        return getHomeModeManager();
    }

    public static ICarouselHistoryCacheManager getCarouselHistoryCacheManager() {
        return ICarouselHistoryCacheManager.Wrapper.asInterface(InterfaceResolver.getInterface("CarouselHistoryCacheManager"));
    }

    public static IClickPingbackUtils getPingbackHelper() {
        return IClickPingbackUtils.Wrapper.asInterface(InterfaceResolver.getInterface("ClickPingbackUtils2 "));
    }

    public static IClickPingbackUtils getClickPingbackSender() {
        return getPingbackHelper();
    }

    public static IHomePingbackFactory getPingbackFactory() {
        return IHomePingbackFactory.Wrapper.asInterface(InterfaceResolver.getInterface("HomePingback"));
    }

    public static PluginPreloader getPluginPreloader() {
        return PluginPreloader.Stub.asInterface(InterfaceResolver.getInterface("PluginPreloader"));
    }

    public static IHomeStateManager getHomeStateManager() {
        // Primary for the "HomeStateManager" key. Fourteen alias getters below return this same
        // object.
        return IHomeStateManager.Wrapper.asInterface(InterfaceResolver.getInterface("HomeStateManager"));
    }

    public static IHomeStateManager getIdleMonitor() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getInfoProvider() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getKeyEventDispatcher() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getPageStateManager() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getPlaceholderConfig() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getPreloadManager() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getTagManager() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getTipProvider() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getTrialProvider() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getUcenterManager() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getVipPageConfig() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getAuthorizationHandler() {
        return getHomeStateManager();
    }

    public static IHomeStateManager getAppStateManager() {
        return getHomeStateManager();
    }

    public static boolean isExitNotifyEnabled() {
        // Resolves the home state manager and calls it straight away, so the manager must be
        // resolvable whenever this is asked.
        return getHomeStateManager().isExitNotifyEnabled();
    }

    // served by the player module's factory
    public static PlayerFeatureProxy getPlayerFeatureProxy() {
        // Resolves the "playerFeatureProxy" registration, which getPlayerFeature then asks for the
        // feature.
        return PlayerFeatureProxy.Wrapper.asInterface(InterfaceResolver.getInterface("playerFeatureProxy"));
    }

    public static IPlayerFeature getPlayerFeature() {
        // Goes through the proxy on every call, so each call yields the proxy's current feature.
        return getPlayerFeatureProxy().getPlayerFeature();
    }

    public static IPlayerProvider getPlayerProvider() {
        // Primary for the "playerPage" key. getDataProvider and the ten aliases below all start
        // from it.
        return IPlayerProvider.Wrapper.asInterface(InterfaceResolver.getInterface("playerPage"));
    }

    public static IPlayerProvider.DataProvider getDataProvider() {
        // Dereferences the resolved provider, so the player provider must be resolvable when this
        // is called.
        return getPlayerProvider().getDataProvider();
    }

    public static IPlayerProvider getPlayerLauncher() {
        return getPlayerProvider();
    }

    public static IPlayerProvider getPlayerPageManager() {
        return getPlayerProvider();
    }

    public static IPlayerProvider getPlayerPageProvider() {
        return getPlayerProvider();
    }

    public static IPlayerProvider getPlayerPageRouter() {
        return getPlayerProvider();
    }

    public static IPlayerProvider getAlbumDetailManager() {
        return getPlayerProvider();
    }

    public static IPlayerProvider getAlbumDetailProvider() {
        return getPlayerProvider();
    }

    public static IPlayerProvider getPlayService() {
        return getPlayerProvider();
    }

    public static IPlayerProvider getPlayListLauncher() {
        return getPlayerProvider();
    }

    public static IPlayerProvider getPlayerPluginManager() {
        return getPlayerProvider();
    }

    public static IPlayerConfigProvider getPlayerConfigProvider() {
        return IPlayerConfigProvider.Base.asInterface(InterfaceResolver.getInterface("playerConfig"));
    }

    public static PlayerFactory getPlayerFactory() {
        // Uses PlayerFactory.Stub.asInterface for the "playergenerator" key.
        return PlayerFactory.Stub.asInterface(InterfaceResolver.getInterface("playergenerator"));
    }

    public static IAIWatchController getAIWatchController() {
        // AIWatchControllerAdapter.cast decides what the resolved "PlayerAIWatchController" object
        // becomes.
        return IAIWatchController.AIWatchControllerAdapter.cast(InterfaceResolver.getInterface("PlayerAIWatchController"));
    }

    public static IPluginUpgradeManager getPluginPlayerUpgradeManager() {
        // Adapted through IPluginUpgradeManager.Base for the "PluginPlayerUpgradeManager" key.
        return IPluginUpgradeManager.Base.asInterface(InterfaceResolver.getInterface("PluginPlayerUpgradeManager"));
    }
}
