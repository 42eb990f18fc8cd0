/*
 * Maps ad card-type codes to ad-client card kinds and pingback ri values, forwards show, click and
 * error events to one shared AdsClient, and caches page cursors per card type. cacheAd fills a
 * two-level cache keyed by card type and then show-card id. getCachedAds reads that cache across
 * all types, and clearAdCache empties one type. Show and error events can be queued with the
 * addPending methods and later replayed by sendCachedAdPingbacks through the same send methods.
 */
package com.norlelor.video.lib.share.ifimpl.ads;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.uikit2.loader.data.PageCursor;
import com.norvabex.ads.AdsClient;
import com.norvabex.ads.constants.AdCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsClientUtils {
    /**
     * Card-type codes looked up first; their tv_banner entries report as the tab banner.
     */
    private static Map<String, String> primaryCardTypes = new HashMap(8);
    /**
     * Consulted only when a code is absent from primaryCardTypes; its tv_banner entries report as
     * the detail banner.
     */
    private static Map<String, String> secondaryCardTypes;
    /**
     * Maps card type to show-card id to cursors; every access in this class locks on this map.
     */
    private static Map<String, Map<Integer, List<PageCursor>>> adListCache;
    /**
     * Queued by the addPending methods and emptied only by sendCachedAdPingbacks.
     */
    private static List<Integer> pendingShowAdIds;
    private static List<PageCursor> pendingErrorAds;
    private static boolean adsEnabled = false;

    /**
     * Returns the same client as getAdsClient; the holder class builds it on the first call to
     * either.
     */
    public static AdsClient getInstance() {
        return getAdsClient();
    }

    public static AdsClient getAdsClient() {
        return AdsClientHolder.client;
    }

    static {
        primaryCardTypes.put("613", "tv_banner");
        primaryCardTypes.put("614", "tv_banner");
        primaryCardTypes.put("615", "tv_banner");
        primaryCardTypes.put("619", "tv_block");
        primaryCardTypes.put("620", "tv_block");
        primaryCardTypes.put("621", "tv_block");
        primaryCardTypes.put("622", "tv_block");
        primaryCardTypes.put("602", "mobile_focus");
        secondaryCardTypes = new HashMap(8);
        secondaryCardTypes.put("616", "tv_banner");
        secondaryCardTypes.put("617", "tv_banner");
        secondaryCardTypes.put("618", "tv_banner");
        adListCache = new HashMap(1);
        pendingShowAdIds = new ArrayList(1);
        pendingErrorAds = new ArrayList(1);
    }

    /**
     * Looks a code up in the primary map, then in the secondary map. Any code found in neither, or
     * with an unrecognised type, falls back to AD_CARD_TV_BANNER. For example, "619" gives
     * AD_CARD_TV_BLOCK and "616" gives AD_CARD_TV_BANNER.
     */
    private static AdCard getAdCard(String cardType) {
        String type = primaryCardTypes.get(cardType);
        if (type != null) {
            if (type.equals("tv_banner")) {
                return AdCard.AD_CARD_TV_BANNER;
            } else if (type.equals("mobile_focus")) {
                return AdCard.AD_CARD_MOBILE_FLOW;
            } else if (type.equals("tv_block")) {
                return AdCard.AD_CARD_TV_BLOCK;
            }
            return AdCard.AD_CARD_TV_BANNER;
        }
        type = secondaryCardTypes.get(cardType);
        if (type != null) {
            if (type.equals("tv_banner")) {
                return AdCard.AD_CARD_TV_BANNER;
            } else if (type.equals("mobile_focus")) {
                return AdCard.AD_CARD_MOBILE_FLOW;
            } else if (type.equals("tv_block")) {
                return AdCard.AD_CARD_TV_BLOCK;
            }
            return AdCard.AD_CARD_TV_BANNER;
        }
        return AdCard.AD_CARD_TV_BANNER;
    }

    /**
     * Uses the same two-map lookup as getAdCard, but the banner value depends on the map: "613"
     * gives ad_banner_tab while "616" gives ad_banner_detail. Unknown codes yield an empty string,
     * which goes into the ri field unchanged.
     */
    private static String getAdRiCode(String cardType) {
        String type = primaryCardTypes.get(cardType);
        if (type != null) {
            if (type.equals("tv_banner")) {
                return "ad_banner_tab";
            } else if (type.equals("mobile_focus")) {
                return "ad_focus";
            } else if (type.equals("tv_block")) {
                return "ad_block";
            }
            return "";
        }
        type = secondaryCardTypes.get(cardType);
        if (type != null) {
            if (type.equals("tv_banner")) {
                return "ad_banner_detail";
            } else if (type.equals("mobile_focus")) {
                return "ad_focus";
            } else if (type.equals("tv_block")) {
                return "ad_block";
            }
            return "";
        }
        return "";
    }

    /**
     * The card-type code picks the ri value, while tm is sent as td and eventCode as st, both as
     * decimal strings.
     */
    public static void sendAdPingback(String fallCode, int eventCode, int tm) {
        PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "11");
        pingBackParams.add("ct", "150619_request");
        pingBackParams.add("ri", getAdRiCode(fallCode));
        pingBackParams.add("td", String.valueOf(tm));
        pingBackParams.add("st", String.valueOf(eventCode));
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
    }

    public static void sendAdClickPingback(int adId) {
        LogUtils.d("AdsClientUtils", "sendAdClickPingback-adId-" + adId);
        getAdsClient().onAdClicked(adId);
    }

    /**
     * Appends the cursor under cardType and showCardId, creating either level on first use;
     * repeated calls with the same pair grow one list and keep duplicates.
     */
    public static void cacheAd(String cardType, int showCardId, PageCursor cursor) {
        synchronized (adListCache) {
            Map<Integer, List<PageCursor>> cachedItemMap = adListCache.get(cardType);
            if (cachedItemMap == null) {
                cachedItemMap = new HashMap(1);
                List<PageCursor> cachedItems = new ArrayList(1);
                cachedItems.add(cursor);
                cachedItemMap.put(Integer.valueOf(showCardId), cachedItems);
                adListCache.put(cardType, cachedItemMap);
            } else {
                List<PageCursor> cachedItems2 = cachedItemMap.get(Integer.valueOf(showCardId));
                if (cachedItems2 == null) {
                    cachedItems2 = new ArrayList(1);
                }
                cachedItems2.add(cursor);
                cachedItemMap.put(Integer.valueOf(showCardId), cachedItems2);
                adListCache.put(cardType, cachedItemMap);
            }
        }
    }

    /**
     * Reports the card as shown to the ad client, with azt choosing the card kind and no
     * properties passed.
     */
    public static void sendAdErrorPingback(int cleanUpOnly, int cardId, String azt) {
        LogUtils.e("AdsClientUtils", "sendAdErrorPingback-azt-" + azt);
        getAdsClient().onAdCardShowWithProperties(cardId, getAdCard(azt), null);
    }

    /**
     * Returns the first non-empty list found for showCardId under any card type, or null if none
     * exists. HashMap order decides which type wins when several hold the id. The list returned is
     * the cached one itself.
     */
    public static List<PageCursor> getCachedAds(int showCardId) {
        List<PageCursor> cachedItems;
        synchronized (adListCache) {
            for (Map<Integer, List<PageCursor>> cachedItemMap : adListCache.values()) {
                cachedItems = cachedItemMap.get(Integer.valueOf(showCardId));
                if (cachedItems != null && cachedItems.size() > 0) {
                    return cachedItems;
                }
            }
            cachedItems = null;
        }
        return cachedItems;
    }

    public static void sendAdShowPingback(int adId) {
        LogUtils.d("AdsClientUtils", "sendAdShowPingback-adId-" + adId);
        getAdsClient().onAdStarted(adId);
    }

    /**
     * Empties the inner map but keeps the card-type key, so a later cacheAd for that type reuses
     * the same map.
     */
    public static void clearAdCache(String cardType) {
        synchronized (adListCache) {
            Map<Integer, List<PageCursor>> cache = adListCache.get(cardType);
            if (cache != null) {
                cache.clear();
            }
        }
    }

    public static void addPendingShowAdId(int showCardId) {
        pendingShowAdIds.add(Integer.valueOf(showCardId));
    }

    public static void addPendingErrorAd(PageCursor cursor) {
        pendingErrorAds.add(cursor);
    }

    /**
     * Replays queued show events first, then queued error events using each cursor's cardId and
     * azt. It then empties both queues so nothing is sent twice.
     */
    public static void sendCachedAdPingbacks() {
        LogUtils.d("AdsClientUtils", "sendCacheAdPingback");
        if (!ListUtils.isEmpty(pendingShowAdIds)) {
            for (Integer adId : pendingShowAdIds) {
                sendAdShowPingback(adId.intValue());
            }
        }
        if (!ListUtils.isEmpty(pendingErrorAds)) {
            for (PageCursor cursor : pendingErrorAds) {
                sendAdErrorPingback(0, cursor.cardId, cursor.azt);
            }
        }
        pendingShowAdIds.clear();
        pendingErrorAds.clear();
    }

    public static void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    // Lazily creates the shared AdsClient on first access
    static class AdsClientHolder {
        /**
         * Built from the passport device id, the app version string, the MD5-formatted MAC address
         * and the VRS UUID; the JVM initialises this field once, on first use of the holder.
         */
        static final AdsClient client = new AdsClient(TVApi.getTVApiProperty().getPassportDeviceId(),
                AppCapabilityManager.getInstance().getAppInfo().getVersionString(), DeviceUtils.getMd5FormatMacAddr(),
                AppCapabilityManager.getInstance().getAppInfo().getVrsUUID());
    }
}
