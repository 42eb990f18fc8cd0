/*
 * Builds the one JAPIGroup behind these endpoints and registers every item in it.
 * ensureInitialized runs once under the instance lock: it picks a host and scheme from
 * PlatformManager and TVApiConfig, sets a JSON Content-Type on the group config, creates the
 * group, then calls each register method, which pairs a name from ApiNames with a path template, a
 * request type and a callback. The non-null group field marks that all of this has happened, and
 * getGroup returns it as is.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.util.CertUtil;
import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType.APIRequestType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Overrides getGroup and ensureInitialized from ApiBase; the callbacks in this package call
 * ApiBase.buildRequestId statically, so they need no reference to an instance of this class.
 */
public final class TvApiGroup extends ApiBase {  
	
	/**
	 * Null until ensureInitialized creates it, and set before the register calls because every
	 * register method calls createAPIItem on it.
	 */
	private JAPIGroup group;
	private String domain;
	public TvApiGroup(){
	}
	
	@Override
	public final JAPIGroup getGroup(){
		return group;
	}
	
	@Override
	protected final synchronized void ensureInitialized(){
		// After the first successful run every later call ends here, so the host and scheme are
		// fixed for the life of this object.
		if(group!=null){
			return;
		}
		// Default host, kept unless the TW platform branch rewrites it; the staging and test
		// branches do not use it at all.
		String host = "api.tvservice.example";
		if(PlatformManager.isTWPlatform()){
			// String.replace swaps the literal suffix for the configured domain, so the host
			// becomes "tw.i" followed by whatever TVApiConfig.get().getDomain() returns.
			String TUrl="tw.ivendor.example";
			host = TUrl.replace("vendor.example",
					TVApiConfig.get().getDomain());
		}
		// Every branch of the chain below assigns it, so the commonHeader assignment after the
		// chain always has a config to write to.
		JAPIGroupConfig groupConfig  = null;
		// Matched by substring and in this order: a server name containing "staging" wins over
		// "test", and both use a fixed address over plain http regardless of the host or the https
		// setting.
		if(TVApiConfig.get().getServer().contains("staging")){
			groupConfig = new JAPIGroupConfig("10.16.94.198", "http", false, "",
				2, 10000, 15000);
		}else if(TVApiConfig.get().getServer().contains("test")){
			groupConfig = new JAPIGroupConfig("10.16.94.199", "http", false, "",
					2, 10000, 15000);
		}else if(!TVApiConfig.get().isHttps()){
			// The trailing 2, 10000, 15000 are repeated in all five constructors, so changing them
			// in one branch leaves the other branches on the old values.
			groupConfig = new JAPIGroupConfig(host, "http", false, "",
					2, 10000, 15000);
		}else{
			// https is chosen only when CertUtil reports a certificate file, whose path goes into
			// the config; otherwise the request falls back to plain http to the same host and the
			// missing file is logged.
			if (CertUtil.isCertExists()) {
				groupConfig = new JAPIGroupConfig(host, "https", true,CertUtil.getCertPath(),
						2, 10000, 15000);
				TvApiLog.log("ITVUniversalApi", "cert file exists");
			} else {
				TvApiLog.log("ITVUniversalApi", "cert file not exists");
				groupConfig = new JAPIGroupConfig(host, "http", false, "",
						2, 10000, 15000);
			}
		}
		
		// Assigned to the config before the JAPIGroup is built from it, so the group is created
		// with the Content-Type header already in place.
		Map<String, String> commonHeaderMap = new HashMap<String, String>(1);
		commonHeaderMap.put("Content-Type", "application/json");
		groupConfig.commonHeader = commonHeaderMap;
		// The group has to exist before the register calls below, each of which dereferences it;
		// the second constructor argument is passed as null.
		group = new JAPIGroup(groupConfig, null, getInitData());
		//register api
		registerFuncs();
		// Every item name comes from ApiNames except check_device, registered last with a literal;
		// search and search_intent, like the three page render items, share a path but stay
		// separate items under distinct names.
		registerPageInfo();
		registerActivityDetail();
		registerGetGift();
		registerSign();
		registerEpisodeList();
		registerPageInfoPreview();
		registerNewDevice();
		registerDynamicConfig();
		registerChnList();
		registerRelationCard();
		registerPageInfoDetail();
        registerEpgInfo();
        registerEpisodeVideo();
        registerAlbumList();
        registerSearch();
        registerSearchIntent();
        registerResource();
        registerPls();
        registerStarVideos();
        registerHotWords();
        registerSuggest();
        registerRecMessage();
        registerHostUpdate();
        registerPluginUpdate();
        registerConfs();
        registerPrePic();
        registerRecommend();
        registerImgDocs();
        registerEpgUpdates();
        registerHostUpdateOta();
        registerPluginUpdateOta();
        registerWatchAsYouLike();
        registerTinyurl();
        registerAbtest();
        registerRefreshTime();
        registerPlayCheck();
        registerChildrenMode();
        registerChildrenSuggest();
        registerCheckDevice();
	}

	/** Whether a device that asks to open something here (another app's broadcast) may do so. */
	private void registerCheckDevice() {
		// The one item named by a literal rather than an ApiNames field, with a single device
		// slot; its callback is a PassThroughCallback instead of one of the header-building
		// classes in this package.
		group.createAPIItem("check_device", new JAPIItemConfig("api/checkDevice?device=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, false), new PassThroughCallback());
	}


	/**
	 * One qipuIds slot; its last constructor flag is true, as for the page render items, img_docs,
	 * tinyurl, play_check and both children items, while the remaining items pass false there.
	 */
	private void registerEpgUpdates() {
		JAPIItemConfig epgUpdatesApiConfig = new JAPIItemConfig(
				"api/epgUpdates?qipuIds=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, true);
		EpgUpdatesCallback epgUpdatesCallback = new EpgUpdatesCallback();
		group.createAPIItem(ApiNames.epgUpdates, epgUpdatesApiConfig, epgUpdatesCallback);
	}


	/**
	 * api/funcs has no slots, and FuncsCallback returns null from buildUrlParameters; this config
	 * and pre_pic's are the only ones here with false as the third boolean after the 0.
	 */
	private final void registerFuncs(){
		JAPIItemConfig funcsApiConfig = new JAPIItemConfig("api/funcs",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				false, false);
		FuncsCallback funcsCallback = new FuncsCallback();
		group.createAPIItem(ApiNames.funcs, funcsApiConfig, funcsCallback);
		
	}
	
	/**
	 * No slots either, and ImgDocsCallback also returns null for its URL parameters.
	 */
	private final void registerImgDocs(){
		JAPIItemConfig imgDocsApiConfig = new JAPIItemConfig(
				"api/imgDocs", APIRequestType.APIRequestType_GET,
				false, false, 0, true, true, true, true);
		ImgDocsCallback imgDocsCallback = new ImgDocsCallback();
		group.createAPIItem(ApiNames.imgDocs, imgDocsApiConfig, imgDocsCallback);
	}
	
	/**
	 * Ten slots, pageId through drmEnabled; the same leading fields reappear in pageinfo_detail
	 * and pageinfo_preview.
	 */
	private final void registerPageInfo(){
		JAPIItemConfig pageInfoApiConfig = new JAPIItemConfig("api/page/render?pageId=%s&pageNo=%s&pageSize=%s&u=%s&pu=%s&local=%s&deviceId=%s&area=%s&playPlatform=%s&drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, true);
		PageInfoCallback pageInfoCallback = new PageInfoCallback();
		group.createAPIItem(ApiNames.pageInfo, pageInfoApiConfig, pageInfoCallback);
	}
	
	/**
	 * Extends the render template to 21 slots; recEntitySource and recPayType are fixed in the
	 * string, so callers supply values only for the %s fields around them.
	 */
	private final void registerPageInfoDetail(){
		JAPIItemConfig pageInfoDetailApiConfig = new JAPIItemConfig(
				"api/page/render?pageId=%s&pageNo=%s&pageSize=%s&u=%s&pu=%s&local=%s&deviceId=%s&area=%s&playPlatform=%s&drmEnabled=%s&recPlayPlatform=%s&recSrc=%s&recEntitySource=ppc&recPayType=7&recCid=%s&recUid=%s&recPpuid=%s&recLocationMode=%s&recZebraQipuId=%s&recBeeQipuId=%s&personQipuId=%s&episodeQipuId=%s&collectionQipuId=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, true);
		PageInfoDetailCallback pageInfoDetailCallback = new PageInfoDetailCallback();
		group.createAPIItem(ApiNames.pageInfoDetail, pageInfoDetailApiConfig, pageInfoDetailCallback);
	}
	
	/**
	 * Also api/page/render, but its 21 slots drop pageNo, pageSize and area and add
	 * cardRelationId, dataPos and dataNum; the recommendation and qipu id tail matches
	 * pageinfo_detail.
	 */
	private final void registerRelationCard(){
		JAPIItemConfig relationCardApiConfig = new JAPIItemConfig(
				"api/page/render?pageId=%s&u=%s&pu=%s&local=%s&deviceId=%s&playPlatform=%s&drmEnabled=%s&cardRelationId=%s&dataPos=%s&dataNum=%s&recPlayPlatform=%s&recSrc=%s&recEntitySource=ppc&recPayType=7&recCid=%s&recUid=%s&recPpuid=%s&recLocationMode=%s&recZebraQipuId=%s&recBeeQipuId=%s&personQipuId=%s&episodeQipuId=%s&collectionQipuId=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, true);
		RelationCardCallback relationCardCallback = new RelationCardCallback();
		group.createAPIItem(ApiNames.relationCard, relationCardApiConfig, relationCardCallback);
	}
	
	/**
	 * The longest template, 30 slots: pageinfo's ten, the three card position fields, the eleven
	 * recommendation and qipu id fields, then ip through branchId.
	 */
	private final void registerPageInfoPreview(){
		JAPIItemConfig pageInfoPreviewApiConfig = new JAPIItemConfig("api/page/preview?pageId=%s&pageNo=%s&pageSize=%s&u=%s&pu=%s&local=%s&deviceId=%s&area=%s&playPlatform=%s&drmEnabled=%s&cardRelationId=%s&dataPos=%s&dataNum=%s&recPlayPlatform=%s&recSrc=%s&recEntitySource=ppc&recPayType=7&recCid=%s&recUid=%s&recPpuid=%s&recLocationMode=%s&recZebraQipuId=%s&recBeeQipuId=%s&personQipuId=%s&episodeQipuId=%s&collectionQipuId=%s&ip=%s&clientVersion=%s&uuid=%s&modId=%s&siteId=%s&branchId=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, true);
		PageInfoPreviewCallback pageInfoPreviewCallback = new PageInfoPreviewCallback();
		group.createAPIItem(ApiNames.pageInfoPreview, pageInfoPreviewApiConfig, pageInfoPreviewCallback);
	}
	
	/**
	 * Four slots; like getgift, sign, star_videos, hot_words, suggest, rec_message and confs, it
	 * passes false as the first boolean after the 0 where the other items pass true.
	 */
	private final void registerActivityDetail(){
		JAPIItemConfig activitydetailApiConfig = new JAPIItemConfig("api/activitydetail?uid=%s&deviceId=%s&activityType=%s&signType=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, false, true,
				true, false);
		ActivityDetailCallback activitydetailCallback = new ActivityDetailCallback();
		group.createAPIItem(ApiNames.activityDetail, activitydetailApiConfig, activitydetailCallback);
	}
	
	/**
	 * A POST, yet all seven values sit in the query template and GetGiftCallback does not override
	 * buildPostParameters.
	 */
	private final void registerGetGift(){
		JAPIItemConfig getgiftApiConfig = new JAPIItemConfig("api/getgift?code=%s&uid=%s&deviceId=%s&giftId=%s&agenttype=%s&activityType=%s&signType=%s",
				APIRequestType.APIRequestType_POST, false, false, 0, false, true,
				true, false);
		GetGiftCallback getgiftCallback = new GetGiftCallback();
		group.createAPIItem(ApiNames.getGift, getgiftApiConfig, getgiftCallback);
	}
	
	/**
	 * Also a POST carrying its eight values in the query, the last being a t slot; SignCallback
	 * does not override buildPostParameters either.
	 */
	private final void registerSign(){
		JAPIItemConfig signApiConfig = new JAPIItemConfig("api/sign?code=%s&uid=%s&deviceId=%s&type=%s&agenttype=%s&activityType=%s&signType=%s&t=%s",
				APIRequestType.APIRequestType_POST, false, false, 0, false, true,
				true, false);
		SignCallback signCallback = new SignCallback();
		group.createAPIItem(ApiNames.sign, signApiConfig, signCallback);
	}
	
	/**
	 * The first of the five slots is in the path segment itself, ahead of the pos, num, status and
	 * drmEnabled query slots.
	 */
	private final void registerEpisodeList(){
		JAPIItemConfig episodeListApiConfig = new JAPIItemConfig("api/episodeList/%s?pos=%s&num=%s&status=%s&drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		EpisodeListCallback episodeListCallback = new EpisodeListCallback();
		group.createAPIItem(ApiNames.episodeList, episodeListApiConfig, episodeListCallback);
	}
	
	/**
	 * Same shape as episode_list, with purchaseType where that item has status.
	 */
	private final void registerEpisodeVideo(){
		JAPIItemConfig episodeVideoApiConfig = new JAPIItemConfig(
				"api/episodeVideo/%s?pos=%s&num=%s&purchaseType=%s&drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		EpisodeVideoCallback episodeVideoCallback = new EpisodeVideoCallback();
		group.createAPIItem(ApiNames.episodeVideo, episodeVideoApiConfig, episodeVideoCallback);
	}
	
	/** The server's dynamic settings (DynamicServiceImpl's "dynamic_config"). */
	private final void registerDynamicConfig(){
		// No slots.
		JAPIItemConfig dynamicConfigApiConfig = new JAPIItemConfig("api/dynamic_config",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		// A plain JAPIItemCallback is used here, so none of the header building in this package's
		// callback subclasses runs for this item.
		group.createAPIItem(ApiNames.dynamicConfig, dynamicConfigApiConfig, new JAPIItemCallback());
	}

	private final void registerNewDevice(){
		JAPIItemConfig newDeviceApiConfig = new JAPIItemConfig("api/isNewDev?devNo=%s&prodNo=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		NewDeviceCallback newDeviceCallback = new NewDeviceCallback();
		group.createAPIItem(ApiNames.newDevice, newDeviceApiConfig, newDeviceCallback);
	}
	
	/**
	 * pos and num page the channel list, the same pair used by episode_list, episode_video,
	 * resource and pls.
	 */
	private final void registerChnList(){
		JAPIItemConfig chnListApiConfig = new JAPIItemConfig("api/chnList?pos=%s&num=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		ChnListCallback chnListCallback = new ChnListCallback();
		group.createAPIItem(ApiNames.chnList, chnListApiConfig, chnListCallback);
	}
	
	private final void registerEpgInfo(){
		JAPIItemConfig epgInfoApiConfig = new JAPIItemConfig("api/epgInfo/%s?drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		EpgInfoCallback epgInfoCallback = new EpgInfoCallback();
		group.createAPIItem(ApiNames.epgInfo, epgInfoApiConfig, epgInfoCallback);
	}
	
	/**
	 * Ten slots, paged with pn and ps rather than pos and num.
	 */
	private final void registerAlbumList(){
		JAPIItemConfig albumListApiConfig = new JAPIItemConfig("api/albumList?u=%s&pu=%s&tagValues=%s&fromChnId=%s&chnId=%s&isPurchase=%s&purchaseType=%s&pn=%s&ps=%s&drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		AlbumListCallback albumListCallback = new AlbumListCallback();
		group.createAPIItem(ApiNames.albumList, albumListApiConfig, albumListCallback);
	}
	
	/**
	 * Nine slots, with key third after u and pu.
	 */
	private final void registerSearch(){
		JAPIItemConfig searchApiConfig = new JAPIItemConfig("api/search?u=%s&pu=%s&key=%s&chnId=%s&isPurchase=%s&purchaseType=%s&pn=%s&ps=%s&drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		SearchCallback searchCallback = new SearchCallback();
		group.createAPIItem(ApiNames.search, searchApiConfig, searchCallback);
	}
	
	/**
	 * Same api/search path as search but a separate item: key is gone and mode, type and kv are
	 * appended, giving eleven slots.
	 */
	private final void registerSearchIntent(){
		JAPIItemConfig searchIntentApiConfig = new JAPIItemConfig("api/search?u=%s&pu=%s&chnId=%s&isPurchase=%s&purchaseType=%s&pn=%s&ps=%s&drmEnabled=%s&mode=%s&type=%s&kv=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		SearchIntentCallback searchIntentCallback = new SearchIntentCallback();
		group.createAPIItem(ApiNames.searchIntent, searchIntentApiConfig, searchIntentCallback);
	}
	
	/**
	 * resId is the first of five slots, followed by the same paging, purchaseType and drmEnabled
	 * fields as pls.
	 */
	private final void registerResource(){
		JAPIItemConfig resourceApiConfig = new JAPIItemConfig("api/res?resId=%s&pos=%s&num=%s&purchaseType=%s&drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		ResourceCallback resourceCallback = new ResourceCallback();
		group.createAPIItem(ApiNames.resource, resourceApiConfig, resourceCallback);
	}
	
	private final void registerPls(){
		JAPIItemConfig plsApiConfig = new JAPIItemConfig("api/pls/%s?pos=%s&num=%s&purchaseType=%s&drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		PlsCallback plsCallback = new PlsCallback();
		group.createAPIItem(ApiNames.pls, plsApiConfig, plsCallback);
	}
	
	/**
	 * qipuId and chnIds come before the pn and ps paging slots.
	 */
	private final void registerStarVideos(){
		JAPIItemConfig starVideosApiConfig = new JAPIItemConfig("api/starVideos?qipuId=%s&chnIds=%s&pn=%s&ps=%s&drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, false, true,
				true, false);
		StarVideosCallback starVideosCallback = new StarVideosCallback();
		group.createAPIItem(ApiNames.starVideos, starVideosApiConfig, starVideosCallback);
	}
	
	private final void registerHotWords(){
		JAPIItemConfig hotWordsApiConfig = new JAPIItemConfig("api/hotWords?u=%s&pu=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, false, true,
				true, false);
		HotWordsCallback hotWordsCallback = new HotWordsCallback();
		group.createAPIItem(ApiNames.hotWords, hotWordsApiConfig, hotWordsCallback);
	}
	
	/**
	 * u, pu and key, the first three fields of search.
	 */
	private final void registerSuggest(){
		JAPIItemConfig suggestApiConfig = new JAPIItemConfig("api/suggest?u=%s&pu=%s&key=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, false, true,
				true, false);
		SuggestCallback suggestCallback = new SuggestCallback();
		group.createAPIItem(ApiNames.suggest, suggestApiConfig, suggestCallback);
	}
	
	/**
	 * Five slots; deviceId and passportId lead, the same start as watch_as_you_like.
	 */
	private final void registerRecMessage(){
		JAPIItemConfig recMessageApiConfig = new JAPIItemConfig("api/recMessage?deviceId=%s&passportId=%s&playPlatform=%s&purchaseType=%s&drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, false, true,
				true, false);
		RecMessageCallback recMessageCallback = new RecMessageCallback();
		group.createAPIItem(ApiNames.recMessage, recMessageApiConfig, recMessageCallback);
	}

	/**
	 * host_update and host_update_ota share an identical seven-slot list and callbacks of the same
	 * shape; only the path differs.
	 */
	private final void registerHostUpdateOta(){
		JAPIItemConfig hostUpdateOtaApiConfig = new JAPIItemConfig("api/ota/upgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&apkVer=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		HostUpdateOtaCallback hostUpdateOtaCallback = new HostUpdateOtaCallback();
		group.createAPIItem(ApiNames.hostUpdateOta,hostUpdateOtaApiConfig, hostUpdateOtaCallback);
	}
	
	private final void registerHostUpdate(){
		JAPIItemConfig hostUpdateApiConfig = new JAPIItemConfig("api/upgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&apkVer=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		HostUpdateCallback hostUpdateCallback = new HostUpdateCallback();
		group.createAPIItem(ApiNames.hostUpdate, hostUpdateApiConfig, hostUpdateCallback);
	}
	
	/**
	 * Eight slots: the host update list with pluginKeys inserted before apkVer.
	 */
	private final void registerPluginUpdate(){
		JAPIItemConfig pluginUpdateApiConfig = new JAPIItemConfig("api/pluginupgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&pluginKeys=%s&apkVer=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		PluginUpdateCallback pluginUpdateCallback = new PluginUpdateCallback();
		group.createAPIItem(ApiNames.pluginUpdate, pluginUpdateApiConfig, pluginUpdateCallback);
	}
	
	/**
	 * The ota counterpart of plugin_update, with the same eight slots under api/ota/pluginupgrade.
	 */
	private final void registerPluginUpdateOta(){
		JAPIItemConfig pluginUpdateOtaApiConfig = new JAPIItemConfig(
				"api/ota/pluginupgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&pluginKeys=%s&apkVer=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		PluginUpdateOtaCallback pluginUpdateOtaCallback = new PluginUpdateOtaCallback();
		group.createAPIItem(ApiNames.pluginUpdateOta, pluginUpdateOtaApiConfig, pluginUpdateOtaCallback);
	}
	
	private final void registerConfs(){
		JAPIItemConfig confsApiConfig = new JAPIItemConfig("api/confs?deviceId=%s&uid=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, false, true,
				true, false);
		ConfsCallback confsCallback = new ConfsCallback();
		group.createAPIItem(ApiNames.confs, confsApiConfig, confsCallback);
	}
	
	/**
	 * A single qipuId slot; shares the false third boolean with funcs.
	 */
	private final void registerPrePic(){
		JAPIItemConfig prePicApiConfig = new JAPIItemConfig("api/prePic?qipuId=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				false, false);
		PrePicCallback prePicCallback = new PrePicCallback();
		group.createAPIItem(ApiNames.prePic, prePicApiConfig, prePicCallback);
	}
	
	/**
	 * One path slot and ten query slots; entitySource is fixed in the template, so it takes no
	 * caller value.
	 */
	private final void registerRecommend(){
		JAPIItemConfig recommendApiConfig = new JAPIItemConfig("api/recommend/%s?area=%s&playPlatform=%s&entitySource=ppc&payType=%s&cid=%s&uid=%s&ppuid=%s&recLocationMode=%s&purchaseType=%s&num=%s&drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		RecommendCallback recommendCallback = new RecommendCallback();
		group.createAPIItem(ApiNames.recommend, recommendApiConfig, recommendCallback);
	}
	
	/**
	 * Nine slots, the last four being requestType, sessionId, userActions and selectedTags.
	 */
	private final void registerWatchAsYouLike(){
		JAPIItemConfig watchAsYouLikeApiConfig = new JAPIItemConfig(
				"api/watchAsYouLike?deviceId=%s&passportId=%s&playPlatform=%s&purchaseType=%s&drmEnabled=%s&requestType=%s&sessionId=%s&userActions=%s&selectedTags=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		WatchAsYouLikeCallback watchAsYouLikeCallback = new WatchAsYouLikeCallback();
		group.createAPIItem(ApiNames.watchAsYouLike, watchAsYouLikeApiConfig, watchAsYouLikeCallback);
	}

    /**
     * A POST with no slots: TinyurlCallback returns null for URL parameters and builds the JSON
     * body itself from two post values.
     */
    private final void registerTinyurl(){
        JAPIItemConfig tinyurlApiConfig = new JAPIItemConfig(
                "api/tinyurl",
                APIRequestType.APIRequestType_POST, false, false, 0, true, true,
                true, true);
        TinyurlCallback callback = new TinyurlCallback();
        group.createAPIItem(ApiNames.tinyurl, tinyurlApiConfig, callback);
    }


    /**
     * Two slots, deviceId and type.
     */
    private final void registerAbtest() {
		JAPIItemConfig abConfig = new JAPIItemConfig(
				"api/abtest?deviceId=%s&type=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		AbtestCallback asyncCallback = new AbtestCallback();
		group.createAPIItem(ApiNames.abtest, abConfig, asyncCallback);
	}

	/**
	 * No slots; RefreshTimeCallback still returns the vector it is given.
	 */
	private final void registerRefreshTime() {
		JAPIItemConfig abConfig = new JAPIItemConfig(
				"api/refreshTime",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, false);
		RefreshTimeCallback asyncCallback = new RefreshTimeCallback();
		group.createAPIItem(ApiNames.refreshTime, abConfig, asyncCallback);
	}

	/**
	 * qipuId and drmEnabled slots, with the last flag true like the page render items.
	 */
	private final void registerPlayCheck() {
		JAPIItemConfig abConfig = new JAPIItemConfig(
				"api/playCheck?qipuId=%s&drmEnabled=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, true);
		PlayCheckCallback asyncCallback = new PlayCheckCallback();
		group.createAPIItem(ApiNames.playCheck, abConfig, asyncCallback);
	}

	/**
	 * Six slots, ending with currentMode and lastPopTimestamp.
	 */
	private void registerChildrenMode() {
		JAPIItemConfig abConfig = new JAPIItemConfig(
				"api/children/mode?deviceId=%s&passportId=%s&playPlatform=%s&timing=%s&currentMode=%s&lastPopTimestamp=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, true);
		ChildrenModeCallback callback = new ChildrenModeCallback();
		group.createAPIItem(ApiNames.childrenMode, abConfig, callback);
	}

	private void registerChildrenSuggest() {
		JAPIItemConfig abConfig = new JAPIItemConfig(
				"api/childrenSuggest?key=%s",
				APIRequestType.APIRequestType_GET, false, false, 0, true, true,
				true, true);
		ChildrenSuggestCallback callback = new ChildrenSuggestCallback();
		group.createAPIItem(ApiNames.childrenSuggest, abConfig, callback);
	}


	/**
	 * Item names passed to createAPIItem; the fields are private, so only TvApiGroup's register
	 * methods read them, and each value is distinct and used by exactly one register method.
	 */
	public static final class ApiNames{
		private static String prePic = "pre_pic";
		private static String recommend = "recommend";
		private static String epgUpdates = "epg_updates";
		private static String hostUpdateOta = "host_update_ota";
		private static String pluginUpdateOta = "plugin_update_ota";
		private static String watchAsYouLike = "watch_as_you_like";
        private static String tinyurl="tinyurl";
		private static String abtest = "abtest";
		private static String refreshTime = "refresh_time";
		private static String playCheck = "play_check";
		private static String childrenMode = "children_mode";
		private static String childrenSuggest = "children_suggest";

		private static String pageInfo = "pageinfo";
		private static String activityDetail = "activitydetail";
		private static String getGift = "getgift";
		private static String sign = "sign";
		private static String episodeList = "episode_list";
		private static String episodeVideo = "episode_video";
		private static String pageInfoPreview = "pageinfo_preview";
		private static String newDevice = "new_device";
		private static String dynamicConfig = "dynamic_config";
		private static String chnList = "chn_list";
		private static String relationCard = "relation_card";
		private static String pageInfoDetail = "pageinfo_detail";
		private static String epgInfo = "epginfo";
		private static String funcs = "funcs";
		private static String imgDocs = "img_docs";
		private static String albumList = "album_list";
		private static String search = "search";
		private static String searchIntent = "search_intent";
		private static String resource = "resource";
		private static String pls = "pls";
		private static String starVideos = "star_videos";
		private static String hotWords = "hot_words";
		private static String suggest = "suggest";
		private static String recMessage = "rec_message";
		private static String hostUpdate = "host_update";
		private static String pluginUpdate = "plugin_update";
		private static String confs = "confs";
	}

}
