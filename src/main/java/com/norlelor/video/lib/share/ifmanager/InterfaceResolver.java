/*
 * Resolves a string key to a business interface object, always checking the shared
 * InterfaceFetcher singleton first. On a miss, the key goes to one of two module factories (EPG or
 * player) or to a fixed provider or factory call in this module. getInterface stores the resolved
 * wrapper back in the fetcher, while fetchInterface handles a different key set and leaves the
 * fetcher unchanged. Both return the wrapper's getInterface() result rather than the wrapper
 * itself. The EPG and player factories are read from the fetcher under "epgInterfaceFactory" and
 * "playerInterfaceFactory", so those must be registered before any key routed to them is first
 * requested.
 */
package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.share.ifimpl.business.BusinessFactory;
import com.norlelor.video.lib.share.ifimpl.ads.AdApiProvider;
import com.norlelor.video.lib.share.ifimpl.ads.AdsServiceProvider;
import com.norlelor.video.lib.share.ifimpl.api.GiftApiFactory;
import com.norlelor.video.lib.share.ifimpl.background.BackgroundManagerFactory;
import com.norlelor.video.lib.share.ifimpl.promotion.PromotionConfigProvider;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicServiceFactory;
import com.norlelor.video.lib.share.ifimpl.errorcode.ErrorCodeFactory;
import com.norlelor.video.lib.share.ifimpl.fingerprint.FingerPrintFactory;
import com.norlelor.video.lib.share.ifimpl.imsg.ImsgProvider;
import com.norlelor.video.lib.share.ifimpl.startup.StartupInterfaceFactory;
import com.norlelor.video.lib.share.ifimpl.interaction.ActionManagerFactory;
import com.norlelor.video.lib.share.ifimpl.logrecord.LogRecordProvider;
import com.norlelor.video.lib.share.ifimpl.small.SmallInterfaceFactory;
import com.norlelor.video.lib.share.ifimpl.ucenter.LoginProvider;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.manager.GalaAccountProvider;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.manager.UserInfoProvider;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.store.AccountApiFactory;
import com.norlelor.video.lib.share.ifimpl.ucenter.history.cache.HistoryCacheFactory;
import com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord.RecommendRecordControllerFactory;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.SubscribeProvider;
import com.norlelor.video.lib.share.ifimpl.data.DataInterfaceFactory;
import com.norlelor.video.lib.share.ifimpl.web.config.WebConfigProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.factory.EpgInterfaceFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.OpenApiReporterProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.proxy.PlayerProxy;

class InterfaceResolver {
	/**
	 * Reads the EPG module factory, which must already be in the fetcher under
	 * "epgInterfaceFactory". ErrorReporter.report is called when that entry is missing or when its
	 * getInterface result does not convert to an EpgInterfaceFactory.
	 */
	private static EpgInterfaceFactory getEpgFactory() {
		BaseBusinessInterface baseFactory = InterfaceFetcher.getInstance().get("epgInterfaceFactory");

		if (baseFactory == null) {
			ErrorReporter.report("fetcher must be initialized epgInterfaceFactory before getting!");
		}

		// The fetcher holds wrappers, so it is the wrapper's getInterface() result that gets
		// narrowed to the factory type here.
		EpgInterfaceFactory factory = EpgInterfaceFactory.BaseEpgInterfaceFactory.asInterface(baseFactory.getInterface());
		if (factory == null) {
			ErrorReporter.report("IEpgInterfaceFactory is null!");
		}

		return factory;
	}

	/**
	 * Same lookup as getEpgFactory, but for the player module under "playerInterfaceFactory",
	 * narrowing through PlayerProxy.PlayerProxyBase.cast.
	 */
	private static PlayerProxy getPlayerFactory() {
		BaseBusinessInterface baseFactory = InterfaceFetcher.getInstance().get("playerInterfaceFactory");

		if (baseFactory == null) {
			ErrorReporter.report("fetcher must be initialized playerInterfaceFactory before getting!");
		}

		PlayerProxy factory = PlayerProxy.PlayerProxyBase.cast(baseFactory.getInterface());
		if (factory == null) {
			ErrorReporter.report("IPlayerInterfaceFactory is null!");
		}

		return factory;
	}

	/**
	 * Returns the object for key from the fetcher, or on a miss resolves it and stores the
	 * wrapper. For example, the first request for "jsconfig" finds nothing, takes
	 * WebConfigProvider.getInstance(), puts it under "jsconfig" and returns its getInterface(); a
	 * second request finds it at the first lookup.
	 */
	static Object getInterface(String key) {
		BaseBusinessInterface baseinterface = InterfaceFetcher.getInstance().get(key);

		// A key already in the fetcher is never routed, so anything registered there in advance
		// takes precedence over every branch below.
		if (baseinterface == null) {
			// These are keys the EPG module's factory supplies; its findInterface picks the one
			// matching key.
			if ("feedback".equals(key)
					|| "CarouselHistoryCacheManager".equals(key)
					|| "startupDataLoader".equals(key)
					|| "AlbumInfoHelper".equals(key)
					|| "CornerProvider".equals(key)
					|| "WebData".equals(key)
					|| "HomeModeHelper".equals(key)
					|| "MultiSubjectViewFactory".equals(key)
					|| "UICreator".equals(key)
					|| "WebEntry".equals(key)
					|| "openapiCommandEPG".equals(key)
					|| "screensaver".equals(key)
					|| "ActionRouter".equals(key)
					|| "ClickPingbackUtils2 ".equals(key)
					|| "HomePingback".equals(key)
					|| "HomeFocusImageAdRequestTask".equals(key)
					|| "HomeFocusImageAdProvider".equals(key)
					|| "HomeConstants".equals(key)
					|| "GiftManager".equals(key)
					|| "FreeAdManager".equals(key)
					|| "PageRouter".equals(key)
					|| "HomeStateManager".equals(key)
					|| "PluginPreloader".equals(key)) {
				// This goes through getEpgFactory, so the EPG factory must be registered before
				// any of these keys is first requested.
				baseinterface = getEpgFactory().findInterface(key);
				if (baseinterface == null) {
					ErrorReporter.report("epg interface factory not match the interface. key=" + key);
				}
			}
			else if ("playerConfig".equals(key)
					|| "playerProvider".equals(key)
					|| "playerPage".equals(key)
					|| "playerFeatureProxy".equals(key)
					|| "PluginPlayerUpgradeManager".equals(key)
					|| "openapiCommandPlayer".equals(key)
					|| "playergenerator".equals(key)
					|| "playerHCDN".equals(key)
					|| "PlayerPlayTimeHelper".equals(key)
					|| "PlayerAIWatchController".equals(key)
					|| "playerProfileCreator".equals(key)) {
				// Player-module keys go through the player factory's findInterface in the same
				// way, with the same ordering requirement on "playerInterfaceFactory".
				baseinterface = getPlayerFactory().findInterface(key);
				if (baseinterface == null) {
					ErrorReporter.report("player interface factory not match the interface. key=" + key);
				}
			}
			else if ("jsconfig".equals(key)) {
				// Each remaining key maps one to one onto a provider instance or factory call in
				// this module, with no module factory lookup.
				baseinterface = WebConfigProvider.getInstance();
			}
			else if ("logrecord".equals(key)) {
				baseinterface = LogRecordProvider.getInstance();
			}
			else if ("imsg".equals(key)) {
				baseinterface = ImsgProvider.getInstance();
			}
			else if ("dynamicqdataprovider".equals(key)) {
				baseinterface = DynamicServiceFactory.create();
			}
			else if ("backgroundmanager".equals(key)) {
				baseinterface = BackgroundManagerFactory.create();
			}
			else if ("adapi".equals(key)) {
				baseinterface = AdApiProvider.getInstance();
			}
			else if ("adProcessing".equals(key)) {
				baseinterface = AdsServiceProvider.getAdsService();
			}
			else if ("galaccountmanager".equals(key)) {
				baseinterface = GalaAccountProvider.getInstance();
			}
			else if ("userinfoprovider".equals(key)) {
				baseinterface = UserInfoProvider.getInstance();
			}
			else if ("galavipmanager".equals(key)) {
				baseinterface = AccountApiFactory.createAccountApi();
			}
			else if ("historycachemanager".equals(key)) {
				baseinterface = HistoryCacheFactory.create();
			}
			else if ("recommend_record".equals(key)) {
				baseinterface = RecommendRecordControllerFactory.create();
			}
			else if ("subscribeprovider".equals(key)) {
				baseinterface = SubscribeProvider.getInstance();
			}
			else if ("actionmanager".equals(key)) {
				baseinterface = ActionManagerFactory.createActionManager();
			}
			else if ("errorcode".equals(key)) {
				baseinterface = ErrorCodeFactory.create();
			}
			else if ("init".equals(key)) {
				baseinterface = StartupInterfaceFactory.create();
			}
			else if ("active_state_dispatcher".equals(key)) {
				baseinterface = BusinessFactory.create();
			}
			else if ("loginProvider".equals(key)) {
				baseinterface = LoginProvider.getInstance();
			}
			else if ("openapi_reporter_manager".equals(key)) {
				baseinterface = OpenApiReporterProvider.getInstance();
			}
			else if ("fingerPrint".equals(key)) {
				baseinterface = FingerPrintFactory.create();
			}
			else if("confs".equals(key)){
				baseinterface = PromotionConfigProvider.getPromotionConfig();
			}
			else {
				// A key that matches no branch is reported here.
				ErrorReporter.report("fetcher must be initialized interfaceWrapper before getting!");
			}
			// Storing the wrapper lets the next call for this key return at the first fetcher
			// lookup instead of routing again.
			InterfaceFetcher.getInstance().put(key, baseinterface);
		}

		// Callers get the wrapped object from getInterface(), not the BaseBusinessInterface
		// wrapper.
		return baseinterface.getInterface();
	}

	/**
	 * Resolves a second key set the same way as getInterface but never puts the result into the
	 * fetcher, so each call that misses the first lookup routes the key again.
	 */
	static Object fetchInterface(String key) {
		BaseBusinessInterface baseinterface = InterfaceFetcher.getInstance().get(key);

		if (baseinterface == null) {
			// Several keys, such as "HomeModeHelper", "GiftManager", "FreeAdManager" and
			// "openapiCommandEPG", also appear in getInterface's EPG list and reach the same
			// factory through either method.
			if ("GetAlbum".equals(key)
					|| "DeviceCheckProxy".equals(key)
					|| "feedbackDialogController".equals(key)
					|| "NetworkProvider".equals(key)
					|| "EpgPingback".equals(key)
					|| "EpgEntry".equals(key)
					|| "HomeModeHelper".equals(key)
					|| "LiveCornerFactory".equals(key)
					|| "MultiSubjectInfoModel".equals(key)
					|| "FeedbackResultCallback".equals(key)
					|| "WebRole".equals(key)
					|| "FeedbackFactory".equals(key)
					|| "ModelHelper".equals(key)
					|| "GroupDetailHelper".equals(key)
					|| "ChannelProviderProxy".equals(key)
					|| "MultiSubjectUtils".equals(key)
					|| "BannerAdProvider".equals(key)
					|| "openapiCommandEPG".equals(key)
					|| "openBroadcastActionEPG".equals(key)
					|| "BuildInterface".equals(key)
					|| "ConfigInterfaceBase".equals(key)
					|| "ControlInterface".equals(key)
					|| "UpdateManager".equals(key)
					|| "AppDownloadManager".equals(key)
					|| "PromotionCache".equals(key)
					|| "WebBridge".equals(key)
					|| "GiftManager".equals(key)
					|| "appStoreManager".equals(key)
					|| "aiWatchManager".equals(key)
					|| "FreeAdManager".equals(key)) {
				baseinterface = getEpgFactory().findInterface(key);
				if (baseinterface == null) {
					ErrorReporter.report("epg interface factory not match the interface. key=" + key);
				}
			}
			else if ("VoiceCommon".equals(key)) {
				// "VoiceCommon", "small_helper" and "TVApi" each map directly onto one factory
				// create call rather than a module factory.
				baseinterface = DataInterfaceFactory.create();
			}
			else if ("small_helper".equals(key)) {
				baseinterface = SmallInterfaceFactory.create();
			}
			else if ("openapiCommandPlayer".equals(key)
					|| "openBroadcastAcitonPlayer".equals(key)
					|| "playerMultiEventHelper".equals(key)
					|| "PlayerExitHelper".equals(key)) {
				// "openapiCommandPlayer" is also routed to the player factory by getInterface.
				baseinterface = getPlayerFactory().findInterface(key);
				if (baseinterface == null) {
					ErrorReporter.report("player interface factory not match the interface. key=" + key);
				}
			}
			else if ("TVApi".equals(key)) {
				baseinterface = GiftApiFactory.create();
			}
			else {
				ErrorReporter.report("fetcher must be initialized interfaceWrapper before getting!");
			}
		}

		return baseinterface.getInterface();
	}
}
