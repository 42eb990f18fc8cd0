/*
 * Picks one operational entry for the home top bar from a list of EPG items, keeps it in the disk
 * cache, and posts it, or null when nothing qualifies, on the shared event bus as a
 * TopBarResEvent. An entry qualifies only if its item type is supported, it has a display name and
 * a TV icon, and it passes the gates for carousel, recommend-app, points, live and minimum
 * version. updateTopBarResource handles a fresh list, showLocalStoreData re-checks the cached
 * entry against current settings, and clearLocalStoreData drops it. recommendAppMessage is filled
 * in as a side effect of checking a RECOMMEND_APP entry and is read later by sendTopEntryPingback,
 * so that check has to run before the pingback for such an entry.
 */
package com.norlelor.video.app.epg.home.data.cache;

import static com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType.ALBUM;
import static com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType.H5;
import static com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType.LIVE;
import static com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType.LIVE_CHANNEL;
import static com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType.PERSON;
import static com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType.PLAY_LIST;
import static com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType.RECOMMEND_APP;
import static com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType.VIDEO;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.appdownload.util.AppInstallUtils;
import com.norlelor.video.app.epg.home.data.ResourceOperatePingbackModel;
import com.norlelor.video.app.epg.home.data.pingback.HomeDataPingbackHelper;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.app.epg.home.data.tool.ItemTypeTool;
import com.norlelor.video.app.epg.home.event.TopBarResEvent;
import com.norlelor.video.app.epg.home.promotion.cache.PromotionCache;
import com.norlelor.video.app.epg.home.resource.OperateHelper;
import com.norlelor.video.lib.framework.core.cache.CacheHelper;
import com.norlelor.video.lib.framework.core.cache.type.CacheTypes;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.bus.ShareEventBus;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionAppInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionMessage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.lib.share.integral.point.PointSystemProvider;
import com.norlelor.video.lib.share.utils.PromotionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TopBarResourceProvider {

    /**
     * The holder class is loaded, and INSTANCE created, on the first getInstance call; JVM class
     * initialization makes concurrent first calls see the same instance.
     */
    private static class SingletonHolder {
        private static TopBarResourceProvider INSTANCE = new TopBarResourceProvider();
    }

    public static TopBarResourceProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Item types that may appear in the top bar; an entry of any other type is rejected by
     * isValidResource before its other checks.
     */
    public final static ItemDataType[] SUPPORTED_ITEM_TYPES = new ItemDataType[]{
        ALBUM, VIDEO, LIVE, LIVE_CHANNEL, PERSON,
        PLAY_LIST, H5, RECOMMEND_APP
    };
    /**
     * Promotion message looked up for the most recent RECOMMEND_APP entry checked. It is replaced
     * on each lookup, even when that entry is later rejected, and may be null if its appkey is not
     * in the promotion cache.
     */
    private PromotionMessage recommendAppMessage;

    /**
     * The first valid entry wins and replaces the cache; when none is valid the cache is removed.
     * The event is posted in both cases, so listeners receive null when nothing qualifies. epgList
     * must not be null, because findValidEpgData iterates it directly.
     */
    public void updateTopBarResource(List<EPGData> epgList) {
        LogUtils.d("StartTopBarResourceProvider", "epgList size -> " + ListUtils.getCount(epgList));
        // Example: for [null, H5 without icon, valid ALBUM, valid VIDEO] the null and the
        // icon-less H5 fail, so the ALBUM is returned and the VIDEO is never checked.
        EPGData epgResData = findValidEpgData(epgList);
        LogUtils.d("StartTopBarResourceProvider", "epgResData -> " + epgResData);
        if (epgResData != null) {
            writeEpgDataToCache(epgResData);
        } else {
            removeEpgDataCache();
        }

        ShareEventBus.getDefault().post(new TopBarResEvent(epgResData));
    }

    private EPGData findValidEpgData(List<EPGData> epgList) {
        EPGData epgData = null;
        for (EPGData data : epgList) {
            if (isValidResource(data)) {
                epgData = data;
                break;
            }
        }
        return epgData;
    }

    /**
     * Applies the gates in a fixed order and returns true only if all of them pass; a null entry
     * returns false. The point and child switches are read on every call, so the result can change
     * as configuration changes.
     */
    private boolean isValidResource(EPGData epgData) {
        LogUtils.d("StartTopBarResourceProvider", "filter epgdata.");
        if (epgData != null) {
            //判断系统配置的积分开关
            boolean enablePoint = PointSystemProvider.getInstance().isPointEnabled();
            LogUtils.d("StartTopBarResourceProvider", "enable point -> " + enablePoint);
            boolean enableChild = isChildSupported();
            LogUtils.d("StartTopBarResourceProvider", "enable child -> " + enableChild);
            ItemDataType dataType = ItemTypeTool.getItemType(epgData);
            LogUtils.d("StartTopBarResourceProvider", "item data type -> " + dataType);
            if (Arrays.asList(SUPPORTED_ITEM_TYPES).contains(dataType)) {
                String iconUrl = getIconUrl(epgData);
                String resName = getResourceName(epgData);
                LogUtils.d("StartTopBarResourceProvider", "res icon -> " + iconUrl + "," + resName);
                // Name and icon come from getResourceName and getIconUrl; the entry is dropped
                // when StringUtils treats this pair as empty.
                boolean isIllegalResource = StringUtils.isEmpty(resName, iconUrl);
                if (!isIllegalResource) {
                    // Live-channel entries are shown only while the dynamic config has carousel
                    // turned on.
                    if (dataType == LIVE_CHANNEL) {
                        boolean isOpenCarousel = AppCapabilityManager.getInstance().getDynamicConfig().isOpenCarousel();
                        if (!isOpenCarousel) {
                            return false;
                        }
                    }
                    // Recommend-app entries need device support and a child app URL, plus complete
                    // promotion data for the app; this check also sets recommendAppMessage.
                    if (dataType == RECOMMEND_APP) {
                        LogUtils.d("StartTopBarResourceProvider", "enable child -> " + enableChild);
                        if (!enableChild) {
                            return false;
                        }
                        if (!isRecommendAppNotInstalled(epgData)) {
                            return false;
                        }
                    }
                    boolean isPointData = OperateHelper.isPointData(epgData);
                    LogUtils.d("StartTopBarResourceProvider", "is point data -> " + isPointData);
                    // Point entries pass only when the point system is enabled; entries that are
                    // not point data always pass this gate.
                    if (enablePoint || !OperateHelper.isPointData(epgData)) {

                        boolean verLive = OperateHelper.checkLive(epgData);
                        LogUtils.d("StartTopBarResourceProvider", "check live -> " + verLive);
                        // Only LIVE entries go through checkLive; all other types skip straight to
                        // the minimum-version check.
                        if (dataType != LIVE || OperateHelper.checkLive(epgData)) {
                            boolean verMin = OperateHelper.checkMinVersion(epgData);
                            LogUtils.d("StartTopBarResourceProvider", "check min version -> " + verMin);
                            if (OperateHelper.checkMinVersion(epgData)) {
                                return true;
                            }
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * Returns true only when kvPairs is present, the promotion cache is non-empty, a message is
     * stored under kvPairs.appkey with app info, and the entry document, download URL and package
     * name are all non-empty. An empty or null promotion cache returns false before
     * recommendAppMessage is touched.
     */
    private boolean isRecommendAppNotInstalled(EPGData epgData) {
        EPGData.KvPairs kvPairs = epgData.kvPairs;
        if (kvPairs != null) {
            HashMap<String, PromotionMessage> promotionCache = PromotionCache.getInstance().loadCache();
            if (promotionCache == null || promotionCache.isEmpty()) {
                return false;
            }
            recommendAppMessage = promotionCache.get(kvPairs.appkey);
            PromotionAppInfo appInfo = PromotionUtils.getPromotionAppInfo(recommendAppMessage);
            LogUtils.d("StartTopBarResourceProvider", "recommAppInfo -> " + appInfo);
            return (appInfo != null && !isAnyEmpty(PromotionUtils.getPromotionDocument(recommendAppMessage).getEntryDocument(),
                appInfo.getAppDownloadUrl(), appInfo.getAppPckName()));
        }
        return false;
    }

    public PromotionMessage getRecommendAppMessage() {
        return recommendAppMessage;
    }

    /**
     * Returns the first non-empty of resDesc, resName, shortName and name, or null if all are
     * empty or epgData is null. Example: resDesc "" and resName "Movies" gives "Movies".
     */
    public String getResourceName(EPGData epgData) {
        String name = null;
        if (epgData != null) {
            if (!StringUtils.isEmpty(epgData.resDesc)) {
                name = epgData.resDesc;
            } else if (!StringUtils.isEmpty(epgData.resName)) {
                name = epgData.resName;
            } else if (!StringUtils.isEmpty(epgData.shortName)) {
                name = epgData.shortName;
            } else if (!StringUtils.isEmpty(epgData.name)) {
                name = epgData.name;
            }
        }
        return name;
    }

    /**
     * The icon is kvPairs.tvIcon; null when epgData or kvPairs is null.
     */
    public String getIconUrl(EPGData epgData) {
        String iconUrl = null;
        if (epgData != null && epgData.kvPairs != null) {
            iconUrl = epgData.kvPairs.tvIcon;
        }
        return iconUrl;
    }

    /**
     * Re-checks the cached entry because the switches may have changed since it was stored. A
     * missing entry reads as null and fails isValidResource, so the remove call also runs when
     * nothing was cached; listeners then get null.
     */
    public void showLocalStoreData() {
        LogUtils.d("StartTopBarResourceProvider", "show local store data.");
        EPGData epgResData = readEpgDataFromCache();
        if (!isValidResource(epgResData)) {
            epgResData = null;
            removeEpgDataCache();
        }

        ShareEventBus.getDefault().post(new TopBarResEvent(epgResData));
    }

    /**
     * Removes the cache and posts a null event without checking anything first.
     */
    public void clearLocalStoreData() {
        LogUtils.d("StartTopBarResourceProvider", "clear local store data.");
        removeEpgDataCache();
        ShareEventBus.getDefault().post(new TopBarResEvent(null));
    }

    /**
     * Requires both the device flag and a child app URL that PromotionUtils accepts as valid.
     */
    private boolean isChildSupported() {
        boolean isSupportRecommendApp = AppCapabilityManager.getInstance().getDeviceConfig().isSupportRecommendApp();
        LogUtils.d("StartTopBarResourceProvider", "is child supported = " + isSupportRecommendApp);
        return isSupportRecommendApp && PromotionUtils.isValidValue(
            ServiceManager.getInstance().getDynamicDataProvider().getChildAppUrl());
    }

    /**
     * True as soon as any one of the three strings is empty.
     */
    private boolean isAnyEmpty(String value1, String value2, String value3) {
        return (StringUtils.isEmpty(value1) || StringUtils.isEmpty(value2) || StringUtils.isEmpty(
            value3));
    }

    /**
     * Stores the entry as a one-element list because readEpgDataFromCache reads a list and takes
     * its first element. All three cache methods lock this instance, so they never interleave with
     * each other. A failed write is only logged, and updateTopBarResource still posts its event.
     */
    private synchronized void writeEpgDataToCache(EPGData obj) {
        LogUtils.d("StartTopBarResourceProvider", "write epg data to cache.");
        try {
            List<EPGData> datas = new ArrayList<>();
            datas.add(obj);
            CacheHelper.getDiskCache().put("home/home_cache/topbar_operate.dem", datas);
        } catch (Exception e) {
            LogUtils.e("StartTopBarResourceProvider", "write epg data failed", e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the first element of the cached list, or null when the key is missing, the list is
     * empty, or the read throws. The cast to List<EPGData> is unchecked.
     */
    private synchronized EPGData readEpgDataFromCache() {
        LogUtils.d("StartTopBarResourceProvider", "get local epg data.");
        EPGData epgData = null;
        try {
            Class typeOfT = CacheTypes.getListClass();
            List<EPGData> epgDataList = (List) CacheHelper.getDiskCache()
                .get("home/home_cache/topbar_operate.dem", typeOfT);
            if (epgDataList != null && epgDataList.size() > 0) {
                epgData = epgDataList.get(0);
            }
        } catch (Exception e) {
            LogUtils.e("StartTopBarResourceProvider", "read epg data failed", e);
        }
        return epgData;
    }

    /**
     * Removes the key only if it exists; errors are logged and not passed to the caller.
     */
    private synchronized void removeEpgDataCache() {
        LogUtils.d("StartTopBarResourceProvider", "remove local epg data.");
        try {
            if (CacheHelper.getDiskCache().contains("home/home_cache/topbar_operate.dem")) {
                CacheHelper.getDiskCache().remove("home/home_cache/topbar_operate.dem");
            }
        } catch (Exception e) {
            LogUtils.e("StartTopBarResourceProvider", "remove data failed", e);
        }
    }

    /**
     * For RECOMMEND_APP the pingback also carries install state and count, both taken from
     * recommendAppMessage as it was set by the last validation; other types send only rpage,
     * block, rseat and r. rseat and r both use the resolved resource name.
     */
    public void sendTopEntryPingback(EPGData epgData) {
        LogUtils.d("StartTopBarResourceProvider", "send top entry pingback.");
        ItemDataType itemType = ItemTypeTool.getItemType(epgData);
        if (itemType == RECOMMEND_APP) {
            // Install state is checked by the package name in the stored message's app info and is
            // sent as "installed" or "uninstalled".
            String isInstalled =
                AppInstallUtils.isAppInstalled(AppRuntimeEnv.get().getApplicationContext(),
                    recommendAppMessage.getDocument().getAppInfo().getAppPckName()) ? "installed"
                    : "uninstalled";
            String rseat = recommendAppMessage.getDocument().getEntryDocument();
            HomePingbackFactory.getInstance()
                .createPingback(HomePingbackType.ClickPingback.ACTION_BAR_CLICK_PINGBACK).addItem("r",
                getResourceName(epgData)).addItem("rpage",
                "tab_" + HomeDataPingbackHelper.getInstance().getTabName())
                .addItem("block", "top").addItem(
                "rseat", getResourceName(epgData)).addItem("state",
                isInstalled).addItem("count",
                HomeDataPingbackHelper.getInstance().getCount()).build().post();
        } else {
            HomePingbackFactory.getInstance()
                .createPingback(HomePingbackType.ClickPingback.ACTION_BAR_CLICK_PINGBACK).addItem(
                "rpage",
                "tab_" + HomeDataPingbackHelper.getInstance().getTabName())
                .addItem("block", "top").addItem(
                "rseat", getResourceName(epgData)).addItem("r",
                getResourceName(epgData)).build().post();
        }
    }

    /**
     * Entries other than RECOMMEND_APP get s2 "top_tab", enter type 13 and incomesrc "others"; for
     * RECOMMEND_APP the model is returned with none of these set here.
     */
    public com.norlelor.video.app.epg.home.data.ResourceOperatePingbackModel getTopEntryPingbackModel(
        EPGData epgData) {
        LogUtils.d("StartTopBarResourceProvider", "get top entry resource pingback.");
        ResourceOperatePingbackModel pingbackModel = new ResourceOperatePingbackModel();
        ItemDataType itemType = ItemTypeTool.getItemType(epgData);
        if (itemType != RECOMMEND_APP) {
            pingbackModel.setS2("top_tab");
            pingbackModel.setEnterType(13);
            pingbackModel.setIncomesrc("others");
        }
        return pingbackModel;
    }
}
