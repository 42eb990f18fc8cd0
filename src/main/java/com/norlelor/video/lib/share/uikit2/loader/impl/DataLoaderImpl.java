/*
 * Loads and refreshes the card data of one home-page tab, then reports each result to the
 * AbstractDataLoader as LoadRequest events or handler messages. Page 1 comes from the
 * PageDataCache memory store and the network, and later pages are appended on demand. Push updates
 * can trigger a full page refetch or a refresh of single cards. State is shared through four
 * fields: currentPage holds the last page-1 model, needsRefresh marks a fetched model that has not
 * yet been posted, pageActive gates posting, and loadedPageNumber guards paging. After a page is
 * posted, dispatchCardTasks queues follow-up messages for each card, and page-1 loads also
 * schedule a periodic RefreshScheduler task.
 */
package com.norlelor.video.lib.share.uikit2.loader.impl;

import android.os.Message;
import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifimpl.periodim.DataRefreshPeriodism;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.push.PageUpdate;
import com.norlelor.video.lib.share.push.cache.PushUpdateDispatcher;
import com.norlelor.video.lib.share.tobcustom.ToBCustomProvider;
import com.norlelor.video.lib.share.uikit2.cache.CardCache;
import com.norlelor.video.lib.share.uikit2.cache.PageDataCache;
import com.norlelor.video.lib.share.uikit2.loader.AbstractDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.DataRequester;
import com.norlelor.video.lib.share.uikit2.loader.LoadRequest;
import com.norlelor.video.lib.share.uikit2.loader.PageInfoListener;
import com.norlelor.video.lib.share.uikit2.loader.contract.UpdateAction;
import com.norlelor.video.lib.share.uikit2.loader.data.PageInfoDataRequest;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;
import com.norlelor.video.lib.share.uikit2.model.Advertisement;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.lib.share.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DataLoaderImpl implements UpdateAction {
    private final RefreshScheduler refresher;
    private final AbstractDataLoader loader;
    /**
     * Set true once a fetched model is stored in currentPage and cleared once it has been posted.
     * updateAdvertisement reposts currentPage only while this is true, so a page fetched while
     * inactive is shown later.
     */
    private boolean needsRefresh = false;
    private final PageStateDispatcher pageState;
    /**
     * Last page-1 model, replaced by network loads and mergeSmallWindowCards and patched in place
     * by updateCards. It stays null until a non-empty page arrives, and push handling and
     * updateAdvertisement read it.
     */
    private PageInfoModel currentPage;
    private final PageDataCache windowConfig;
    /**
     * True until the first cache-path call of updateApp, which is the only time that path sets the
     * dispatcher's page id, visibility and active flag.
     */
    private boolean firstLoad;
    private PageInfoDataRequest fetcher;
    private PageRequestParams params;
    /**
     * Set by the cache path of updateApp and by updateAdvertisement, and cleared by
     * clearPageCache. Network results in loadFirstPageFromNetwork and updateAt are posted only
     * while it is true.
     */
    private boolean pageActive = false;
    /**
     * Page number last appended by updateRecord, and the value getCount returns. It is reset to 1
     * whenever loading restarts from page 1, so the next append asks for page 2.
     */
    private int loadedPageNumber = 0;

    /**
     * The cache, scheduler and dispatcher are process-wide singletons, so their state is shared
     * with every other instance of this loader.
     */
    public DataLoaderImpl(AbstractDataLoader loader, PageRequestParams params) {

        this.loader = loader;
        this.fetcher = new PageInfoDataRequest();

        this.params = params;
        this.windowConfig = PageDataCache.getInstance();
        this.refresher = RefreshScheduler.getInstance();
        pageState = PageStateDispatcher.getInstance();
        firstLoad = true;
    }

    /**
     * Uses one of two paths. When cache is enabled and the params ask for it, any cached page 1 is
     * posted at once and the network fetch always follows. Otherwise the network fetch alone posts
     * the start event and the result, and a refresh task is scheduled when needed.
     */
    @Override
    public void updateApp(final LoadRequest request) {
        // Restarting from page 1 resets both the fetcher's page bound and loadedPageNumber, so
        // updateRecord asks for page 2 next.
        fetcher.resetMaxPageIndex();
        loadedPageNumber = 1;
        if (params.isEnableCache() && params.isFromCache()) {
            if (firstLoad) {
                PageStateDispatcher.getInstance().setCurrentPageId(params.getPageId());
                PageStateDispatcher.getInstance().setPageVisible(true);
                PageStateDispatcher.getInstance().setActive(true);
            }
            firstLoad = false;
            pageActive = true;
            PageStateDispatcher.getInstance().setTabIndex(params.getPageIndex());
            // Must run before the cache read, because it sets the static PageDataCache.noCache
            // flag when the screen width has changed, which skips the cached layout below.
            checkWindowWidth();
            if (!PageDataCache.noCache) {
                // Reads page 1 from memory for this page id and tab. On a miss nothing is posted
                // here and the network result alone fills the page.
                PageInfoModel cachedPage = windowConfig.getPage(params.getRetryCount(), params.getPageId(), 1, params.getPageIndex(),true);
                if (cachedPage != null) {
                    currentPage = cachedPage;
                    LoadRequest newRequest = new LoadRequest(request);
                    newRequest.type = 32;
                    newRequest.loadStatus = 1;
                    newRequest.tabIndex = params.getPageIndex();
                    newRequest.pageInfo = cachedPage;
                    loader.postEvent(newRequest);
                }
            }
            // Called even after a cache hit, so the cached page is replaced by fresh data once it
            // arrives.
            loadFirstPageFromNetwork();
        } else {
            // Passes -1 as the seqId, as loadFirstPageFromNetwork does; only updateAt passes a
            // push seqId.
            fetcher.requestPage(1, params, -1, new PageInfoListener() {
                @Override
                public void onStart() {
                    // Posts a type 32 event with null pageInfo, copied from the caller's request.
                    LoadRequest mNewRequest = new LoadRequest(request);
                    mNewRequest.type = 32;
                    mNewRequest.tabIndex = params.getPageIndex();
                    mNewRequest.pageId = params.getPageId();
                    mNewRequest.pageInfo = null;
                    loader.postEvent(mNewRequest);
                }

                @Override
                public void onPageLoaded(PageInfoModel pageInfoModel) {
                    // A null or card-less result posts a type 32 event with loadStatus 0 and null
                    // pageInfo. currentPage and the caches are left unchanged.
                    if (pageInfoModel == null || pageInfoModel.getCards() == null || pageInfoModel.getCards().size() == 0) {
                        LogUtils.d("UIKitDataLoader/DataLoaderImpl", "The first time of load page after launching home page "
                                + params.getPageId() + ", data is null");
                        LoadRequest newRequest = new LoadRequest(request);
                        newRequest.tabIndex = params.getPageIndex();
                        newRequest.type = 32;
                        newRequest.pageId = params.getPageId();
                        newRequest.loadStatus = 0;
                        newRequest.pageInfo = null;
                        loader.postEvent(newRequest);
                        return;
                    }
                    // needsRefresh is set here and cleared again right after posting, so it ends
                    // false on this path.
                    mergeRecordCards(pageInfoModel);
                    needsRefresh = true;
                    LoadRequest newRequest2 = new LoadRequest(request);
                    newRequest2.tabIndex = params.getPageIndex();
                    newRequest2.pageInfo = pageInfoModel;
                    newRequest2.type = 32;
                    newRequest2.loadStatus = 1;
                    newRequest2.pageId = params.getPageId();
                    if (params.isEnableCache()) {
                        // The first card's background wins and forces backgroundScrolling true.
                        // Otherwise the page-level background and its disappear flag are used. For
                        // example, if the first card's background is empty, the page background is
                        // taken.
                        if (!ListUtils.isEmpty(pageInfoModel.getCards())) {
                            String background = pageInfoModel.getCards().get(0).getBackground();
                            if (!StringUtils.isEmpty(background)) {
                                newRequest2.background = background;
                                newRequest2.backgroundScrolling = true;
                            }
                        }
                        if (StringUtils.isEmpty(newRequest2.background)) {
                            newRequest2.backgroundScrolling = pageInfoModel.isDisappearBackgroundScrolling();
                            newRequest2.background = pageInfoModel.getBackground();
                        }
                    }
                    loader.postEvent(newRequest2);
                    needsRefresh = false;
                    // The getRetryCount value, held as pageType, picks the caching: 0 also writes
                    // the page to disk, and any value other than 3 stores it in memory as page 1.
                    int pageType = params.getRetryCount();
                    if (pageType == 0) {
                        windowConfig.writeDiskPage(pageInfoModel, pageType, params.getPageId());
                    }
                    if (pageType != 3) {
                        windowConfig.putPage(pageType, params.getPageId(), 1, params.getPageIndex(), pageInfoModel);
                    }
                    currentPage = pageInfoModel;
                    // Runs after currentPage is set, and queues the per-card follow-up messages
                    // for the page just posted.
                    dispatchCardTasks(pageInfoModel);
                }
            });
            // Records the refresh time and queues a task whose interval comes from
            // DataRefreshPeriodism for this page's refresh level. Both times use elapsedRealtime,
            // so they are unaffected by wall-clock changes.
            if (params.isNeedLoad()) {
                long startTime = SystemClock.elapsedRealtime();
                refresher.setLastRefreshTime(params.getPageId(), startTime);
                RefreshScheduler.RefreshTask task = new RefreshScheduler.RefreshTask(0, 1,
                        DataRefreshPeriodism.getInstance().getRefreshInterval(DataRefreshPeriodism.getInstance().getRefreshLevel(params.getPageId())), params.getPageId(), params.getPageIndex());
                task.setStartTime(startTime);
                refresher.addTask(task);
            }
        }
    }

    /**
     * Fetches page 1 from the network for the cache path of updateApp, with a fresh LoadRequest
     * rather than a copy of the caller's request. The result is always stored and cached, but it
     * is posted only while the page is active.
     */
    private void loadFirstPageFromNetwork() {
        fetcher.requestPage(1, params, -1, new PageInfoListener() {
            @Override
            public void onStart() {
                // Clears needsRefresh before the result arrives, then posts a type 32 event with
                // null pageInfo for page 1.
                needsRefresh = false;
                LoadRequest mNewRequest = new LoadRequest();
                mNewRequest.type = 32;
                mNewRequest.tabIndex = params.getPageIndex();
                mNewRequest.pageId = params.getPageId();
                mNewRequest.pageInfo = null;
                mNewRequest.pageIndex = 1;
                loader.postEvent(mNewRequest);
            }

            @Override
            public void onPageLoaded(PageInfoModel pageInfoModel) {
                // A null page, or a page with no cards, is ignored, as in the listener in
                // updateApp.
                if (pageInfoModel != null && pageInfoModel.getCards() != null && pageInfoModel.getCards().size() > 0) {
                    mergeRecordCards(pageInfoModel);
                    currentPage = pageInfoModel;
                    if (params.getRetryCount() != 3) {
                        windowConfig.putPage(params.getRetryCount(), params.getPageId(), 1, params.getPageIndex(), pageInfoModel);
                    }
                    // If the page is inactive, needsRefresh stays true and the model waits in
                    // currentPage until updateAdvertisement posts it.
                    needsRefresh = true;
                    if (pageActive) {
                        LoadRequest mNewRequest = new LoadRequest();
                        mNewRequest.type = 32;
                        mNewRequest.tabIndex = params.getPageIndex();
                        mNewRequest.pageId = params.getPageId();
                        mNewRequest.pageInfo = pageInfoModel;
                        mNewRequest.pageIndex = 1;
                        if (!ListUtils.isEmpty(pageInfoModel.getCards())) {
                            String background = pageInfoModel.getCards().get(0).getBackground();
                            if (!StringUtils.isEmpty(background)) {
                                mNewRequest.background = background;
                                mNewRequest.backgroundScrolling = true;
                            }
                        }
                        if (StringUtils.isEmpty(mNewRequest.background)) {
                            mNewRequest.backgroundScrolling = pageInfoModel.isDisappearBackgroundScrolling();
                            mNewRequest.background = pageInfoModel.getBackground();
                        }
                        loader.postEvent(mNewRequest);
                        needsRefresh = false;
                        // After posting, the ad cache for this page is cleared before
                        // dispatchCardTasks can queue new ad preloads.
                        AdsClientUtils.clearAdCache(params.getPageId());
                        dispatchCardTasks(pageInfoModel);
                    }
                    // The disk write for value 0 happens whether or not the page is active.
                    if (params.getRetryCount() == 0) {
                        windowConfig.writeDiskPage(pageInfoModel, params.getRetryCount(), params.getPageId());
                    }
                }
            }
        });
        if (params.isNeedLoad()) {
            refresher.setLastRefreshTime(params.getPageId(), SystemClock.elapsedRealtime());
            int interval = DataRefreshPeriodism.getInstance().getRefreshInterval(DataRefreshPeriodism.getInstance().getRefreshLevel(params.getPageId()));
            RefreshScheduler.RefreshTask task = new RefreshScheduler.RefreshTask(0,
                    1, interval, params.getPageId(), params.getPageIndex());
            task.setStartTime(SystemClock.elapsedRealtime());
            refresher.addTask(task);
        }
    }

    @Override
    public void setPageInfo(PageRequestParams pageInfo) {
        this.params = pageInfo;
    }

    /**
     * For each card, the source picks at most one of three branches. App-type sources are sent as
     * type 66 when keep-alive is set, "record" as type 68 when showLoading is set, and
     * "carouselhistory" as type 81 when autoRefresh is set. Separately, each advertisement that
     * has both an id and a location is sent as type 67 when preload is enabled. Every message goes
     * through the loader's handler instead of postEvent.
     */
    private void dispatchCardTasks(PageInfoModel data) {
        if (data == null) {
            return;
        }
        List<CardInfoModel> list = data.getCards();
        if (list != null && list.size() > 0) {
            for (CardInfoModel card : list) {
                String source = card.getSource();
                if (source != null) {
                    // "launcherApp" counts as an app card only when the build info reports a home
                    // version.
                    if (params.isKeepAlive() && ((source.equals("app") || source.equals("appStore")
                            || source.equals("recommendedApp") || (source.equals("launcherApp")
                            && AppCapabilityManager.getInstance().getBuildInfo().isHomeVersion())))) {
                        if(ToBCustomProvider.getInstance().isToBVersion() && ToBCustomProvider.getInstance().getCustomSwitch("TOB_IS_HIDE_APP_CARD")){
                            // app cards are hidden in this build, skip the whole card
                            continue;
                        }else{
                            LoadRequest newRequest = new LoadRequest();
                            newRequest.type = 66;
                            newRequest.tabIndex = params.getPageIndex();
                            newRequest.pageId = params.getPageId();
                            newRequest.cardId = card.getId();
                            // Any card that produces a message reads data.getBase(), so the page
                            // base must be present.
                            newRequest.pageIndex = data.getBase().getPage_index();
                            newRequest.card = card;
                            // A "launcherApp" source is reported as "app". Other sources pass
                            // through unchanged.
                            if (source.equals("launcherApp")) {
                                newRequest.source = "app";
                            } else {
                                newRequest.source = source;
                            }
                            // Message.obtain takes a pooled message; only obj is set, so what
                            // stays 0 and the request is the payload.
                            Message msg = Message.obtain();
                            msg.obj = newRequest;
                            loader.getHandler().sendMessage(msg);
                        }
                    } else if (params.isShowLoading() && source.equals("record")) {
                        LoadRequest newRequest = new LoadRequest();
                        newRequest.type = 68;
                        newRequest.tabIndex = params.getPageIndex();
                        newRequest.pageId = params.getPageId();
                        newRequest.cardId = card.getId();
                        newRequest.source = card.getSource();
                        newRequest.pageIndex = data.getBase().getPage_index();
                        newRequest.pageInfo = data;
                        Message msg = Message.obtain();
                        msg.obj = newRequest;
                        loader.getHandler().sendMessage(msg);

                    } else if (params.isAutoRefresh() && source.equals("carouselhistory")) {
                        LoadRequest newRequest = new LoadRequest();
                        newRequest.type = 81;
                        newRequest.tabIndex = params.getPageIndex();
                        newRequest.pageId = params.getPageId();
                        newRequest.cardId = card.getId();
                        newRequest.source = card.getSource();
                        newRequest.pageIndex = data.getBase().getPage_index();
                        newRequest.pageInfo = data;
                        Message msg = Message.obtain();
                        msg.obj = newRequest;
                        loader.getHandler().sendMessage(msg);
                    }
                }
                // This check runs even for cards with a null source, but not for app cards skipped
                // by the continue above.
                if (params.isNeedPreload() && card.advertisement != null && card.advertisement.size() > 0) {
                    for (Advertisement ad : card.advertisement) {
                        if (!StringUtils.isEmpty(ad.advertisementID) && !StringUtils.isEmpty(ad.advertisementLocation)) {
                            LoadRequest newRequest = new LoadRequest();
                            newRequest.type = 67;
                            newRequest.tabIndex = params.getPageIndex();
                            newRequest.pageId = params.getPageId();
                            newRequest.cardId = card.getId();
                            newRequest.source = card.getSource();
                            newRequest.pageIndex = data.getBase().getPage_index();
                            newRequest.adId = ad.advertisementID;
                            newRequest.adLocation = ad.advertisementLocation;
                            newRequest.pageInfo = data;
                            newRequest.card = card;
                            Message msg = Message.obtain();
                            msg.obj = newRequest;
                            loader.getHandler().sendMessage(msg);
                            LogUtils.d("UIKitDataLoader/DataLoaderImpl", "advertisement-azt-" + ad.advertisementID + ", index-"
                                    + ad.advertisementLocation+ ", cardid-" + card.getId());
                        }
                    }
                }
            }
        }

    }

    @Override
    public void updateAdvertisement(LoadRequest request) {
        LogUtils.d("UIKitDataLoader/DataLoaderImpl", "scroll to top, page " + params.getPageId() + ", need update? "
                + needsRefresh);
        loadedPageNumber = 1;
        pageActive = true;
        PageStateDispatcher.getInstance().setTabIndex(params.getPageIndex());
        PageStateDispatcher.getInstance().setCurrentPageId(params.getPageId());
        PageStateDispatcher.getInstance().setPageVisible(true);
        if (needsRefresh && currentPage != null) {
            // The page bound is reset only when a page is reposted; loadedPageNumber is reset
            // unconditionally above.
            fetcher.resetMaxPageIndex();
            PageInfoModel model = currentPage;
            // Record cards are merged again on the stored model just before posting.
            mergeRecordCards(model);
            LoadRequest recordRequest = new LoadRequest(request);
            recordRequest.type = 32;
            recordRequest.tabIndex = params.getPageIndex();
            recordRequest.pageId = params.getPageId();
            recordRequest.pageInfo = model;
            if (params.isEnableCache()) {
                if (!ListUtils.isEmpty(model.getCards())) {
                    String background = model.getCards().get(0).getBackground();
                    if (!StringUtils.isEmpty(background)) {
                        recordRequest.background = background;
                        recordRequest.backgroundScrolling = true;
                    }
                }
                if (StringUtils.isEmpty(recordRequest.background)) {
                    recordRequest.backgroundScrolling = model.isDisappearBackgroundScrolling();
                    recordRequest.background = model.getBackground();
                }
            }
            loader.postEvent(recordRequest);
            // Clearing the ad cache before dispatchCardTasks lets the new ad preload requests
            // start from empty.
            AdsClientUtils.clearAdCache(params.getPageId());
            needsRefresh = false;
            dispatchCardTasks(currentPage);
        }
        // These lines run whether or not a page was reposted. They drop cached cards that
        // currentPage no longer holds (keyed by the page id parsed as an int), drop cached pages
        // up to page 1, and store currentPage as page 1.
        int pageType = params.getRetryCount();
        CardCache.removeMissingCards(StringUtils.parseInt(params.getPageId()), currentPage);
        windowConfig.removePagesUpTo(pageType, params.getPageId(), 1, params.getPageIndex());
        windowConfig.putPage(pageType, params.getPageId(), 1, params.getPageIndex(), currentPage);

    }

    @Override
    public void updateRecord(final LoadRequest request) {
        if (request.pageInfo != null && (!params.isEnableCache() || pageState.getTabIndex() == params.getPageIndex())) {
            // Example: a request carrying page index 2 gives nextPage 3. If loadedPageNumber is
            // already 3, the call is dropped as a duplicate.
            final int nextPage = request.pageInfo.getBase().getPage_index() + 1;
            if (loadedPageNumber == nextPage) {
                LogUtils.e("UIKitDataLoader/DataLoaderImpl", "Discard adding more cards, because the page number " + nextPage +
                        " has been loaded, page " + params.getPageId());
                return;
            }
            final int pageType = params.getRetryCount();
            PageInfoModel cache = null;
            // Only the values 0 and 2 consult the memory cache, so any other value goes straight
            // to the network.
            if (pageType == 0 || pageType == 2) {
                cache = windowConfig.getPage(pageType, params.getPageId(), nextPage, params.getPageIndex(), false);
            }
            if (cache == null || pageType == 3) {
                fetcher.requestPage(nextPage, params, -1, new PageInfoListener() {
                    @Override
                    public void onStart() {
                        // Posts a type 33 event with null pageInfo for nextPage, logged as a
                        // failure.
                        LogUtils.e("UIKitDataLoader/DataLoaderImpl", "Adding more cards failed, page number is " + nextPage +
                                " Page " + params.getPageId());
                        LoadRequest newRequest = new LoadRequest(request);
                        newRequest.type = 33;
                        newRequest.pageIndex = nextPage;
                        newRequest.pageId = params.getPageId();
                        newRequest.pageInfo = null;
                        loader.postEvent(newRequest);
                    }

                    @Override
                    public void onPageLoaded(PageInfoModel pageInfoModel) {
                        // For the values 0 and 2, drops cards whose id is already on the cached
                        // previous page. Example: previous ids {5, 7} and fetched ids {7, 9} leave
                        // {9}. This filtering and the record merge run only when that previous
                        // page is cached and non-empty.
                        if (pageType == 0 || pageType == 2) {
                            PageInfoModel page = windowConfig.getPage(pageType, params.getPageId(), nextPage - 1, params.getPageIndex(), false);
                            if (pageInfoModel.getCards() != null && pageInfoModel.getCards().size() > 0) {
                                List<CardInfoModel> newCards = pageInfoModel.getCards();
                                List<CardInfoModel> mergeCards = new ArrayList<>();
                                if (page != null && page.getCards() != null && page.getCards().size() > 0) {
                                    for (int i = 0; i < newCards.size(); i++) {
                                        boolean exist = false;
                                        for (CardInfoModel card : page.getCards()) {
                                            if (card.getId() == newCards.get(i).getId()) {
                                                exist = true;
                                                break;
                                            }
                                        }
                                        if (!exist) {
                                            mergeCards.add(newCards.get(i));
                                        }
                                    }
                                    pageInfoModel.setCards(mergeCards);
                                    mergeRecordCards(pageInfoModel);
                                }
                            }
                        }
                        LoadRequest newRequest = new LoadRequest(request);
                        newRequest.type = 33;
                        newRequest.pageIndex = nextPage;
                        newRequest.pageId = params.getPageId();
                        newRequest.pageInfo = pageInfoModel;
                        loader.postEvent(newRequest);
                        // Recorded after posting, so a repeated request for the same page is
                        // discarded by the check above.
                        loadedPageNumber = nextPage;
                        dispatchCardTasks(pageInfoModel);
                        if (pageType == 0 || pageType == 2) {
                            // The deduplicated model is what gets cached for nextPage.
                            windowConfig.putPage(pageType, params.getPageId(), nextPage, params.getPageIndex(), pageInfoModel);
                        }
                    }
                });
            } else {
                // A cache hit posts the cached page directly and does not run dispatchCardTasks.
                LoadRequest newRequest = new LoadRequest(request);
                newRequest.type = 33;
                newRequest.pageIndex = nextPage;
                newRequest.pageId = params.getPageId();
                newRequest.pageInfo = cache;
                loader.postEvent(newRequest);
                loadedPageNumber = nextPage;
            }
        }
    }

    @Override
    public void clearPageCache(LoadRequest request) {
        pageActive = false;
        if (params.isEnableCache()) {
            pageState.setTabIndex(params.getPageIndex());
        }
    }

    @Override
    public void updateCarouselHistory(LoadRequest request) {
        LogUtils.d("UIKitDataLoader/DataLoaderImpl", "pushMessageReceiveAction pageUpdate not null? "
                + (request.pushMessage != null));
        try {
            if (request.pushMessage != null) {
                PageUpdate pageUpdate = (PageUpdate) request.pushMessage;
                boolean refreshImmediately = PushUpdateDispatcher.dispatchMessage(pageUpdate, currentPage);
                LogUtils.d("UIKitDataLoader/PushClient", "after dispatch refreshImmediately? " + refreshImmediately);
                if (refreshImmediately) {
                    if (PushUpdateDispatcher.isPageUpdateMessage(pageUpdate, currentPage)) {
                        LogUtils.d("UIKitDataLoader/PushClient", "refreshPage immediately");
                        callPageRefreshData(pageUpdate);
                        return;
                    }
                    LogUtils.d("UIKitDataLoader/PushClient", "refreshCards immediately");
                    updateCards(pageUpdate.getCardUpdates(), pageUpdate.getSeqId());
                }
            }
        } catch (Exception e) {
            LogUtils.d("UIKitDataLoader/DataLoaderImpl", "pushMessageReceiveAction error occurs:", e);
        }
    }

    @Override
    public int getCount() {
        return loadedPageNumber;
    }

    @Override
    public void stop() {
        // Resets paging so the next updateRecord call can load page 2 again.
        loadedPageNumber = 1;
    }

    @Override
    public void updateAt(LoadRequest request, final int seqId) {
        LogUtils.d("UIKitDataLoader/DataLoaderImpl", "Update page " + params.getPageId() + ", the seqId is" + seqId);
        PushUpdateDispatcher.removePageUpdate(pageState.getCurrentPageId());
        PushUpdateDispatcher.removeCardUpdates(pageState.getCurrentPageId());
        fetcher.requestPage(1, params, seqId, new PageInfoListener() {
            @Override
            public void onStart() {
                needsRefresh = false;
            }

            @Override
            public void onPageLoaded(PageInfoModel model) {
                // The result replaces currentPage through mergeSmallWindowCards and sets
                // needsRefresh. If the page is active and its tab is current, only a type 16
                // message with origin "loader" is sent; the model itself stays in currentPage for
                // updateAdvertisement to post.
                if (model.getCards() != null && model.getCards().size() > 0) {
                    mergeSmallWindowCards(model);
                    if (params.getRetryCount() == 0) {
                        windowConfig.writeDiskPage(model, params.getRetryCount(), params.getPageId());
                    }
                    needsRefresh = true;
                    if (pageActive && params.getPageIndex() == pageState.getTabIndex()) {
                        LoadRequest request = new LoadRequest();
                        request.tabIndex = params.getPageIndex();
                        request.pageIndex = 1;
                        request.pageId = params.getPageId();
                        request.type = 16;
                        request.origin = "loader";
                        Message msg = Message.obtain();
                        msg.obj = request;
                        loader.getHandler().sendMessage(msg);
                    }
                }
            }
        });
        // Reschedules the periodic refresh from now, as a page-1 load in updateApp does.
        if (params.isNeedLoad()) {
            refresher.setLastRefreshTime(params.getPageId(), SystemClock.elapsedRealtime());
            int interval = DataRefreshPeriodism.getInstance().getRefreshInterval(DataRefreshPeriodism.getInstance().getRefreshLevel(params.getPageId()));
            RefreshScheduler.RefreshTask task = new RefreshScheduler.RefreshTask(0,
                    1, interval, params.getPageId(), params.getPageIndex());
            task.setStartTime(SystemClock.elapsedRealtime());
            refresher.addTask(task);
        }
    }

    @Override
    public void release() {
        LogUtils.d("UIKitDataLoader/DataLoaderImpl", "Obtain the push client message, page "+params.getPageId());
        int currentPageId = PageStateDispatcher.getInstance().getCurrentPageId();
        if (currentPageId != 0) {
            LogUtils.d("UIKitDataLoader/DataLoaderImpl", "currentPageId is: " + currentPageId);
            PageUpdate update = PushUpdateDispatcher.getPendingPageUpdate(currentPageId);
            if (update != null) {
                LogUtils.d("UIKitDataLoader/DataLoaderImpl", "page " + currentPageId + " has saved page update message...");
                callPageRefreshData(update);
                PushUpdateDispatcher.removePageUpdate(currentPageId);
                PushUpdateDispatcher.removeCardUpdates(currentPageId);
            } else {
                LogUtils.d("UIKitDataLoader/DataLoaderImpl", "page " + currentPageId + " don't have saved page update message...");
                List<PageUpdate.CardUpdate> savedCardUpdates = PushUpdateDispatcher.getCardUpdates(currentPageId);
                PushUpdateDispatcher.removeCardUpdates(currentPageId);
                boolean hasSaved = savedCardUpdates != null && savedCardUpdates.size() > 0;
                LogUtils.d("UIKitDataLoader/DataLoaderImpl", "page " + currentPageId + " has saved cards update message? " + hasSaved);
                if (hasSaved) {
                    LogUtils.d("UIKitDataLoader/DataLoaderImpl", "obtainPushMessage saved cards: " + savedCardUpdates);
                    updateCards(savedCardUpdates, savedCardUpdates.get(0).getSeqId());
                }
            }
        }
    }

    /**
     * Refetches the page when no refresh task exists for the current page id, or when the page's
     * lastUpdateTime is at or before the push's lastUpdatedAt. Example: 100 against 120 refreshes,
     * and 130 against 120 does not.
     */
    private void callPageRefreshData(PageUpdate pageUpdate) {
        LogUtils.d("UIKitDataLoader/PushClient", "callPageRefreshData");
        try {
            int currentPageId = PageStateDispatcher.getInstance().getCurrentPageId();
            RefreshScheduler.RefreshTask task = refresher.getTask("" + currentPageId);
            // When a task exists, currentPage is read. If it is null, the exception is caught
            // below and logged.
            boolean needRefresh = (task == null || currentPage.getBase().getLastUpdateTime() <= pageUpdate.getLastUpdatedAt());
            LogUtils.d("UIKitDataLoader/PushClient", "need callPageRefreshData of " + currentPageId + "? " + needRefresh);
            if (needRefresh) {
                updateAt(null, pageUpdate.getSeqId());
                LogUtils.d("UIKitDataLoader/PushClient", "callPageRefreshData of: " + pageUpdate.getPageId() + " done");
            }
        } catch (Exception e) {
            LogUtils.e("UIKitDataLoader/PushClient", "callPageRefreshData error happens: ", e);
        }
    }

    /**
     * Keeps only the card updates that PushUpdateDispatcher finds still apply to currentPage,
     * requests those cards by id, then posts and patches each returned card into currentPage.
     */
    private void updateCards(List<PageUpdate.CardUpdate> savedCardsUpdates, final int seqId) {
        if (savedCardsUpdates == null || savedCardsUpdates.size() == 0) {
            return;
        }
        List<PageUpdate.CardUpdate> needUpdates = PushUpdateDispatcher.findAvailableCardUpdates(savedCardsUpdates, currentPage);
        if (needUpdates == null || needUpdates.size() == 0) {
            LogUtils.d("UIKitDataLoader/DataLoaderImpl", "Available cards those are needed to be refreshed is null");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (PageUpdate.CardUpdate card : needUpdates) {
            if (card != null) {
                builder.append(card.getCardId()).append(",");
            }
        }
        // Null entries are skipped while the ids are joined, and the trailing comma is cut.
        // Example: ids 11 and 12 build "11,12," and become "11,12".
        String data = builder.toString();
        String cardIds = null;
        if (data.length() > 0) {
            cardIds = data.substring(0, data.length() - 1);
        }
        LogUtils.d("UIKitDataLoader/DataLoaderImpl", "need refresh cards: " + cardIds);
        if (!StringUtils.isEmpty(cardIds)) {
            DataRequester.requestCards(1, cardIds, params, seqId, new PageInfoListener() {
                @Override
                public void onStart() {
                    // Only logs; no event is posted when this request starts.
                    LogUtils.d("UIKitDataLoader/PushClient", "updateCardsAction callCardData failed");
                }

                @Override
                public void onPageLoaded(PageInfoModel model) {
                    List<CardInfoModel> cards = model.getCards();
                    if (cards != null && cards.size() > 0) {
                        for (int i = 0; i < cards.size(); i++) {
                            CardInfoModel cardInfoModel = cards.get(i);
                            if (cardInfoModel != null) {
                                LogUtils.d("UIKitDataLoader/DataLoaderImpl", "refresh cards");
                                String source = cardInfoModel.getSource();
                                // recordRecommend cards are merged through the record helper and
                                // written back into the list before posting, so the patch below
                                // uses the merged card.
                                if (!StringUtils.isEmpty(source) && "recordRecommend".equals(source)) {
                                    cardInfoModel = ServiceManager.getDataServices().getRecordRecommendHelper().merge(cardInfoModel);
                                    cards.set(i, cardInfoModel);
                                }
                                // One type 34 event is posted for each non-null card, always with
                                // page index 1.
                                LoadRequest loadRequest = new LoadRequest();
                                loadRequest.type = 34;
                                loadRequest.tabIndex = params.getPageIndex();
                                loadRequest.card = cardInfoModel;
                                loadRequest.pageIndex = 1;
                                loader.postEvent(loadRequest);
                            }
                        }
                        if (currentPage != null) {
                            LogUtils.d("UIKitDataLoader/DataLoaderImpl", "mUpdateCardInfoModelList not null");
                            List<CardInfoModel> curCards = currentPage.getCards();
                            if (curCards != null && curCards.size() > 0) {
                                LogUtils.d("UIKitDataLoader/PushClient", "mUpdateCardInfoModelList valid");
                                // Replaces the current card that has the same id, matching the
                                // first one only. Returned cards with no match are not added to
                                // currentPage.
                                for (int i = 0; i < cards.size(); i++) {
                                    CardInfoModel loadModel = cards.get(i);
                                    for (int j = 0; j < curCards.size(); j++) {
                                        if (curCards.get(j).getId() == loadModel.getId()) {
                                            curCards.set(j, loadModel);
                                            break;
                                        }
                                    }
                                }
                            }
                            LogUtils.d("UIKitDataLoader/PushClient", "after merge: " + currentPage.getCards());
                            dispatchCardTasks(currentPage);
                        }
                    }
                }
            });
        }
    }

    /**
     * Walks the old and new card lists in step, up to the shorter length, and stops at the first
     * id mismatch. At the first card of type 120 or 108 whose utime is unchanged, it puts the old
     * card object back into the new list with needModify false and stops. Example: old [A, B], new
     * [A, B'] where B' is type 108 with B's utime gives [A, B].
     */
    private void mergeSmallWindowCards(PageInfoModel pageInfoModel) {
        LogUtils.d("UIKitDataLoader/DataLoaderImpl", "Deal with the two cards those are type of 120 and 108, page "
                + params.getPageId());
        // With no current cards it returns early, and currentPage keeps its old value instead of
        // taking the new model.
        if (currentPage == null || currentPage.getCards() == null || currentPage.getCards().size() == 0) {
            return;
        }
        List<CardInfoModel> cardData = pageInfoModel.getCards();
        List<CardInfoModel> oldData = currentPage.getCards();
        int length = Math.min(oldData.size(), cardData.size());
        LogUtils.d("UIKitDataLoader/DataLoaderImpl", "Find the minimum size " + length);
        for (int i = 0; i < length; i++) {
            CardInfoModel newCard = cardData.get(i);
            CardInfoModel oldCard = oldData.get(i);
            // A null card at either position is skipped without ending the walk.
            if (newCard == null || oldCard == null) {
                continue;
            }
            if (newCard.getId() != oldCard.getId()) {
                break;
            }
            int cardType = newCard.getType();
            LogUtils.d("UIKitDataLoader/DataLoaderImpl", "cardType: " + cardType);
            if (cardType == 120 || cardType == 108) {
                LogUtils.d("UIKitDataLoader/DataLoaderImpl", "Find 120 card or 108 card");
                if (newCard.getUtime() == oldCard.getUtime()) {
                    LogUtils.d("UIKitDataLoader/DataLoaderImpl", "SmallWindow has same update time, don't need modify");
                    oldCard.needModify = false;
                    cardData.set(i, oldCard);
                    pageInfoModel.setCards(cardData);
                    break;
                }
            }
        }
        // Reached after any walk, matched or not, so the fetched model always becomes currentPage
        // here.
        currentPage = pageInfoModel;
    }

    /**
     * Compares the display width with the width saved last time, where 0 means nothing was saved.
     * Example: 1920 saved and 1280 now clears the ScreenUtils cache and sets noCache. Equal
     * widths, or nothing saved, clear noCache, and the current width is always saved.
     */
    private void checkWindowWidth() {
        int widthPixels = AppRuntimeEnv.get().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        float oldWidthPixels = windowConfig.loadWidth();
        if (oldWidthPixels != 0 && widthPixels != oldWidthPixels) {
            ScreenUtils.clearCache(ResourceUtils.getContext());
            PageDataCache.noCache = true;
            LogUtils.e("UIKitDataLoader/DataLoaderImpl", "notifyWindowWidthChange change screen width");
        } else {
            PageDataCache.noCache = false;
        }
        windowConfig.saveWidth(widthPixels);
    }

    /**
     * Runs only when params.isNeedRetry() is true, and edits the card list in place.
     * recordRecommend cards are replaced with the helper's merged card. Cards of type 1007 are put
     * into CardCache under the page id parsed as an int.
     */
    private void mergeRecordCards(PageInfoModel pageInfoModel) {
        //merge data
        if (params.isNeedRetry()) {
            if (pageInfoModel != null && !ListUtils.isEmpty(pageInfoModel.getCards())) {
                List<CardInfoModel> list = pageInfoModel.getCards();
                for (int i = 0; i < list.size(); i++) {
                    CardInfoModel cardInfoModel = list.get(i);
                    final String source = cardInfoModel.getSource();
                    if (!StringUtils.isEmpty(source) && "recordRecommend".equals(source)) {
                        CardInfoModel newCardInfoModel = ServiceManager.getDataServices().getRecordRecommendHelper().merge(cardInfoModel);
                        list.set(i, newCardInfoModel);
                    }
                    // Tests and caches the card as read from the list, not the merged replacement,
                    // so a recordRecommend card of type 1007 is cached unmerged.
                    if (cardInfoModel.getType() == 1007) {
                        CardCache.putCard(StringUtils.parseInt(params.getPageId()), cardInfoModel);
                    }
                }
                pageInfoModel.setCards(list);
            }
        }
    }
}
