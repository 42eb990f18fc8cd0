/*
 * Drives the child-mode home page from channel id to rendered feed. loadData shows the loading
 * view and runs a TabModeRequestTask on a worker thread; its TabModelEvent reaches
 * TabModelEventSubscriber on the main thread, which on success builds a HomeDataLoader for the
 * tab's resource group, reports the tab pingback and starts the loader. Loader results arrive as
 * LoadRequest events on the default EventBus in the background, are filtered by engine id and
 * posted to the main thread, where a first page renders, later pages append, and card updates
 * apply. onCreate must run before loadData so both subscribers exist; onDestroy unregisters them
 * and the loader. Failures end in a network check that shows either the error or the content view.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.data.HomeWidgetData;
import com.norlelor.video.app.epg.home.data.pingback.HomeDataPingbackHelper;
import com.norlelor.video.lib.framework.core.network.check.NetworkChecker;
import com.norlelor.video.lib.framework.core.network.check.callback.NetworkCheckCallback;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.bus.AppEventBus;
import com.norlelor.video.lib.share.bus.IEventBus;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.pingback.PingBackGlobals;
import com.norlelor.video.lib.share.uikit2.UiKitEngine;
import com.norlelor.video.lib.share.uikit2.loader.HomeDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.LoadRequest;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildModePresenter implements IChildModePresenter {

    /**
     * Set by loadData and loadTabInfo; cleared only when a LoadRequest arrives or the tab request
     * fails, so it stays true while the tab result is being turned into a feed request.
     * onNetworkChanged reads it to avoid starting a second load.
     */
    private boolean loading = false;

    private final String TAG = "ChildModePresenter";

    private IChildModeView view;

    private UiKitEngine pageRenderer;

    private TabModelEventSubscriber tabEventSubscriber;

    /**
     * Bound to the main looper because onUikitEvent runs on a background thread while rendering
     * and view calls need the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept so onNetworkChanged can reload the same channel that was last requested.
     */
    private int channelId;

    /**
     * The loader for the current tab; replaced on each tab success and released in onDestroy.
     */
    private HomeDataLoader dataLoader;

    public ChildModePresenter(IChildModeView view, UiKitEngine engine) {
        this.view = view;
        this.pageRenderer = engine;
    }

    /**
     * Stores the channel before the request starts; the loading view stays up until applyPageData
     * hides it or showNetworkStatus switches to the error or content view.
     */
    @Override
    public void loadData(int channelId) {
        LogUtils.d(TAG, "loadData");
        loading = true;
        this.channelId = channelId;
        view.showLoading();
        loadTabInfo(channelId);
    }

    /**
     * 请求tabInfo
     *
     * @param channelId
     */
    private void loadTabInfo(int channelId) {
        LogUtils.d(TAG, "loadTabInfo");
        loading = true;
        // The task reports only through AppEventBus, so its result reaches this presenter through
        // the TabModelEventSubscriber that onCreate registers.
        ThreadUtils.execute(new TabModeRequestTask(channelId));
    }

    /**
     * Builds a new loader for each successful tab result; a loader made by an earlier call is
     * unregistered first, and the latest one is unregistered in onDestroy.
     */
    private void initDataLoader(String resourceGroupId) {
        LogUtils.d(TAG, "initDataLoader");
        boolean isNeedShowPlaceholder =
                ServiceManager.getPlaceholderConfig().isPlaceholderEnabled() || ServiceManager.getPlaceholderConfig().isPlaceholderForced();
        // The engine id set here is what onUikitEvent compares against, so only this presenter's
        // loader events get rendered; placeholders are requested when the config enables or forces
        // them.
        PageRequestParams requestParams = PageRequestParams.create()
                .setFrom(3)
                .setResourceGroupId(resourceGroupId)
                .setEngineId(pageRenderer.getIdentity())
                .setShowPlaceholder(isNeedShowPlaceholder)
                .setNeedCache(true)
                .setIsChildMode(true)
                .setNeedPreload(true);
        if (dataLoader != null) {
            dataLoader.unregister4();
        }
        dataLoader = new HomeDataLoader(requestParams);
        dataLoader.register4();
    }


    /**
     * 上报pingback
     *
     * @param tabModel
     */
    private void reportTabPingback(TabModel tabModel) {
        HomeWidgetData widgetData = new HomeWidgetData();
        widgetData.setTitle(tabModel.getTitle());
        widgetData.setIsSelected(true);
        widgetData.setIsDefault(false);
        HomeDataPingbackHelper.getInstance().setTabData(widgetData);
        HomeDataPingbackHelper.getInstance().sendTabShowPingback();
        HomeDataPingbackHelper.getInstance().setTabSource("");
        PingBackGlobals.setFromBlock(tabModel.getTitle());
        PingBackGlobals.setSourceType("");
    }

    /**
     * loading is cleared for every LoadRequest, including events from other engines that the check
     * below then drops.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.BACKGROUND)
    public void onUikitEvent(LoadRequest event) {
        loading = false;
        //过滤不合法的事件
        if (pageRenderer == null || mainHandler == null || event.uikitEngineId != pageRenderer.getIdentity()) {
            return;
        }
        // Every call on pageRenderer and view happens on the main thread through this post.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleDataEvent(event);
            }
        });
    }

    private void handleDataEvent(LoadRequest event) {
        LogUtils.d(TAG, "handleDataEvent-->event.eventType = " + event.eventType);
        // 32 replaces the whole page, 33 appends a further page, 34 and 37 both update a single
        // card; any other type is ignored.
        switch (event.eventType) {
            case 32:
                PageInfoModel pageInfo = event.pageInfoModel;
                // A first page without cards is not rendered and goes to the network-status check,
                // the same as a tab failure.
                if (pageInfo != null && !ListUtils.isEmpty(pageInfo.getCards())) {
                    applyPageData(pageInfo);
                } else {
                    showFailed();
                }
                break;
            case 33:

                // With cards the page is appended; without cards the current page shows its
                // no-more-data state.
                if (event.pageInfoModel != null && !ListUtils.isEmpty(event.pageInfoModel.getCards())) {
                    pageRenderer.appendPageInfo(event.pageInfoModel);
                } else {
                    pageRenderer.getPage().showNoMoreData();
                }

                break;
            case 34:
                pageRenderer.updateCard(event.cardInfoModel);
                break;
            case 37:
                pageRenderer.updateCard(event.cardInfoModel);
                break;
        }
    }

    /**
     * 获取feed流数据完成后设置背景，并渲染页面
     *
     * @param pageInfo
     */
    private void applyPageData(PageInfoModel pageInfo) {
        LogUtils.d(TAG, "dealData");
        String bgColor = pageInfo.getBackground();
        // The page's background value is passed together with the local epg_child_mode_bg
        // drawable.
        ServiceManager.getBackgroundManager().setBackground(view.getActivity(), bgColor, view.getActivity().getResources().getDrawable(R.drawable.epg_child_mode_bg));
        pageRenderer.setPageInfo(pageInfo);

        // The loading view is hidden only after the page info has been handed to the renderer.
        view.hideLoading();
    }

    /**
     * 根据tabmodel请求feed流
     */
    private void loadFeedInfo() {
        LogUtils.d(TAG, "loadFeedInfo");
        // Depends on initDataLoader having just created dataLoader; it is called only right after
        // it in the tab success path, and before any tab success dataLoader is still null.
        dataLoader.start();
    }

    /**
     * 判断数据是否为空
     *
     * @return
     */
    private boolean isTabListEmpty() {
        // Counts the items on the renderer's current page, so a page that was never filled counts
        // as empty.
        return ListUtils.getCount(pageRenderer.getPage().getItems()) <= 0;
    }

    /**
     * 监听网络状态
     *
     * @param isChanged
     */
    @Override
    public void onNetworkChanged(boolean isChanged) {
        LogUtils.d(TAG, "Network connected,isChanged=" + isChanged + " ,isLoading=" + loading);
        // Reloads only when connectivity changed, nothing is shown and no request is in flight;
        // for example, after a tab failure (loading false, empty page) a reconnect reloads, while
        // an already rendered page is left alone.
        if (isChanged && isTabListEmpty() && !loading) {
            loadData(channelId);
        }
    }

    /**
     * tab数据加载失败
     */
    private void onTabModelFailed() {
        LogUtils.d(TAG, "fetchTabModelFailed");
        // Clearing loading here is what lets a later network change trigger a retry.
        loading = false;
        showNetworkStatus();
    }

    /**
     * 展示网络状态
     */
    private void showNetworkStatus() {
        LogUtils.d(TAG, "showFailed");
        // 网络检测
        NetworkChecker.getInstance().checkNetwork(new NetworkCheckCallback() {
            @Override
            public void onResult(int result) {
                final boolean checkNetWork = NetworkUtils.isNetworkAvaliable();
                LogUtils.d(TAG, "checkNetWork = " + checkNetWork);
                if (!checkNetWork) {
                    view.showNetworkError();
                } else {
                    view.showContent();
                }
            }
        });
    }

    /**
     * Used for an empty first page; it shares the display path with tab failures.
     */
    private void showFailed() {
        showNetworkStatus();
    }

    @Override
    public void onCreate() {
        tabEventSubscriber = new TabModelEventSubscriber();
        AppEventBus.getInstance().register(tabEventSubscriber);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Releases the current loader and both subscriptions that onCreate and initDataLoader set
        // up.
        if (dataLoader != null) {
            dataLoader.unregister4();
        }
        AppEventBus.getInstance().unregister(tabEventSubscriber);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Annotated for main-thread delivery, so the loader setup and pingback below run on the main
     * thread.
     */
    @SubscribeOnType(executeInOneThread = true, sticky = false, threadMode = com.norlelor.video.lib.share.bus.ThreadMode.MAIN)
    private class TabModelEventSubscriber implements IEventBus.Subscriber<TabModelEvent> {
        @Override
        public void onEvent(TabModelEvent event) {
            int requestStatus = event.getStatus();
            TabModel tabModel = event.getTabModel();
            LogUtils.d(TAG, "TabModeRequestTask receive {" + event.toString() + "}, status = " + requestStatus);
            // Both success codes take one path, and the order matters: initDataLoader must set
            // dataLoader before loadFeedInfo starts it. Both failure codes carry no tab model and
            // only clear loading and show the network state; any other status is ignored.
            switch (requestStatus) {
                case TabModelEvent.REQUEST_SUCCEED_FROM_INTERNET:
                case TabModelEvent.REQUEST_SUCCEED_FROM_CACHE: // 从缓存中获取tab数据成功
                    initDataLoader(tabModel.getResourceGroupId());
                    reportTabPingback(tabModel);
                    loadFeedInfo();
                    break;
                case TabModelEvent.REQUEST_NO_SUCH_DATA:
                case TabModelEvent.REQUEST_FAILED_FROM_INTERNET: // 缓存和网络都没找到tab数据或请求tabInfo接口失败
                    onTabModelFailed();
                    break;
            }
        }
    }
}
