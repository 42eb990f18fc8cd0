/*
 * Collects the options for one page load in a mutable object. Callers start from create() or the
 * constructor and fill it through chained setters, each of which returns the same instance. String
 * ids start as empty strings, retryCount starts at 3, and the other numbers and flags start at
 * zero or false. The only computed answer is isNeedLoad, which combines the cache and home-request
 * flags with two switches read from the shared dynamic config. setResourceGroupId also writes
 * pageId, so whichever of it and setPageId runs last decides the page id.
 */
package com.norlelor.video.lib.share.uikit2.loader.data;

import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class PageRequestParams {
    private String albumId;
    private boolean autoRefresh;
    private boolean enableCache;
    private String episodeVideoId;
    private boolean fromCache;
    private boolean homeRequest;
    private boolean keepAlive;
    private boolean needPreload;
    private boolean needRetry;
    private boolean needUpdate;
    private int pageIndex;
    private String pageId;
    private int pageSize;
    private int pageType;
    private String platform;
    private String recBeeVideoId;
    private String recZebraVideoId;
    /**
     * Starts at 3; setRetryCount stores whatever it is given, with no range check.
     */
    private int retryCount = 3;
    private boolean showLoading;
    private boolean showPlaceholder;
    private boolean useHistory;
    private String detailId;
    private String tagId;
    private String channelId;
    private String collectionQipuId;
    /**
     * Backing field for getCollectionQipuId and setCollectionQipuId, and the value toString prints
     * after the collection label.
     */
    private String collectionQipuIdValue;
    private int engineId;
    private int from;
    private String resourceGroupId;
    private boolean needCache;
    private boolean childMode;
    private boolean vip;
    private int cardId;

    /**
     * String ids start as "" rather than null, so getters and toString give empty text until a
     * setter runs; resourceGroupId is not assigned here and stays null. platform gets a fixed
     * default and has no getter or setter in this class.
     */
    public PageRequestParams() {
        this.pageId = "";
        this.channelId = "";
        this.albumId = "";
        this.collectionQipuId = "";
        this.recBeeVideoId = "";
        this.episodeVideoId = "";
        this.recZebraVideoId = "";
        this.platform = "TV_IQIYI";
        this.detailId = "";
        this.tagId = "";
        this.collectionQipuIdValue = "";
    }

    public boolean isEnableCache() {
        return this.enableCache;
    }

    public PageRequestParams setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
        return this;
    }

    public boolean isUseHistory() {
        return this.useHistory;
    }

    public PageRequestParams setUseHistory(boolean useHistory) {
        this.useHistory = useHistory;
        return this;
    }

    public boolean isNeedPreload() {
        return this.needPreload;
    }

    public PageRequestParams setNeedPreload(boolean needPreload) {
        this.needPreload = needPreload;
        return this;
    }

    public boolean isShowLoading() {
        return this.showLoading;
    }

    public PageRequestParams setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public PageRequestParams setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    public boolean isKeepAlive() {
        return this.keepAlive;
    }

    public PageRequestParams setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    public int getPageType() {
        return this.pageType;
    }

    public PageRequestParams setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public PageRequestParams setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public PageRequestParams setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public PageRequestParams setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getPageId() {
        return this.pageId;
    }

    public PageRequestParams setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public PageRequestParams setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getAlbumId() {
        return this.albumId;
    }

    public PageRequestParams setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public String getRecBeeVideoId() {
        return this.recBeeVideoId;
    }

    public PageRequestParams setRecBeeVideoId(String recBeeVideoId) {
        this.recBeeVideoId = recBeeVideoId;
        return this;
    }

    public String getEpisodeVideoId() {
        return this.episodeVideoId;
    }

    public PageRequestParams setEpisodeVideoId(String episodeVideoId) {
        this.episodeVideoId = episodeVideoId;
        return this;
    }

    public String getRecZebraVideoId() {
        return this.recZebraVideoId;
    }

    public PageRequestParams setRecZebraVideoId(String recZebraVideoId) {
        this.recZebraVideoId = recZebraVideoId;
        return this;
    }

    /**
     * Only the constructor assigns detailId, to the empty string.
     */
    public String getDetailId() {
        return this.detailId;
    }

    /**
     * Only the constructor assigns tagId, to the empty string.
     */
    public String getTagId() {
        return this.tagId;
    }

    /**
     * Reads collectionQipuIdValue, the same field setCollectionQipuId writes.
     */
    public String getCollectionQipuId() {
        return this.collectionQipuIdValue;
    }

    public PageRequestParams setCollectionQipuId(String collectionQipuId) {
        this.collectionQipuIdValue = collectionQipuId;
        return this;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public PageRequestParams setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    /**
     * Static factory equal to the constructor, giving a start for a setter chain such as
     * create().setPageId(id).setPageSize(20).
     */
    public static PageRequestParams create() {
        return new PageRequestParams();
    }


    /**
     * With caching off, the answer is simply homeRequest. With caching on, it is true only when
     * homeRequest is set and both getIsHomeRequestForLaunchAndEvent and
     * getIsHomeRequestOnlyForLaunch are false. For example, enableCache=true, homeRequest=true and
     * the first switch true gives false, while enableCache=false and homeRequest=true gives true
     * whatever the switches say.
     */
    public boolean isNeedLoad() {
        boolean bNeedLoad = false;
        // The config is only fetched when both flags are true, because && stops at the first false
        // operand.
        if (this.enableCache && this.homeRequest && !ServiceManager.getInstance().getDynamicConfig()
                .getIsHomeRequestForLaunchAndEvent() && !ServiceManager.getInstance().getDynamicConfig().getIsHomeRequestOnlyForLaunch()) {
            bNeedLoad = true;
        }
        if (this.enableCache) {
            return bNeedLoad;
        } else {
            return this.homeRequest;
        }
    }

    /**
     * homeRequest has no getter; it is read only inside isNeedLoad.
     */
    public PageRequestParams setHomeRequest(boolean homeRequest) {
        this.homeRequest = homeRequest;
        return this;
    }

    /**
     * showPlaceholder has no getter in this class.
     */
    public PageRequestParams setShowPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
        return this;
    }

    /**
     * Builds a short log summary from the id fields only; flags, sizes and indexes are not
     * printed.
     */
    public String toString() {
        String simpleInfo = "pageId=" + this.pageId;
        simpleInfo += ", recBeeVideoId=" + this.recBeeVideoId;
        simpleInfo += ", episodeVideoId=" + this.episodeVideoId;
        simpleInfo += ", recZebraVideoId=" + this.recZebraVideoId;
        return simpleInfo + ", collectionQipuId" + this.collectionQipuIdValue;
    }

    public boolean isNeedRetry() {
        return this.needRetry;
    }

    public PageRequestParams setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
        return this;
    }

    public boolean isNeedUpdate() {
        return this.needUpdate;
    }

    public PageRequestParams setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
        return this;
    }

    public int getEngineId() {
        return engineId;
    }

    /** The identity of the UiKitEngine whose screen gets this loader's pages. */
    public PageRequestParams setEngineId(int engineId) {
        this.engineId = engineId;
        return this;
    }

    public int getFrom() {
        return from;
    }

    public PageRequestParams setFrom(int from) {
        this.from = from;
        return this;
    }

    public String getResourceGroupId() {
        return resourceGroupId;
    }

    /** A tab's resource group is the page the request asks for. */
    public PageRequestParams setResourceGroupId(String resourceGroupId) {
        this.resourceGroupId = resourceGroupId;
        // Because pageId is overwritten here, a later setPageId replaces this value, and calling
        // this after setPageId discards the earlier page id.
        this.pageId = resourceGroupId;
        return this;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public PageRequestParams setNeedCache(boolean needCache) {
        this.needCache = needCache;
        return this;
    }

    public boolean isChildMode() {
        return childMode;
    }

    public PageRequestParams setIsChildMode(boolean childMode) {
        this.childMode = childMode;
        return this;
    }

    public boolean isVip() {
        return vip;
    }

    public PageRequestParams setVip(boolean vip) {
        this.vip = vip;
        return this;
    }

    public int getCardId() {
        return cardId;
    }

    public PageRequestParams setCardId(int cardId) {
        this.cardId = cardId;
        return this;
    }
}
