/*
 * Connects tab data, the tab bar and the UiKit engine for the home screen. Sticky TabEvents arrive
 * on the main thread and replace the tab list shown by the tab bar. The tab bar's change callback
 * destroys the old HomeComponent, then creates, shows and loads one for the chosen tab.
 * LoadRequest events arrive on a background thread, are filtered by engine identity and are posted
 * to the main handler. There, only answers for the current tab's resource group change the engine.
 * onCreate registers on the bus and onDestroy unregisters it and destroys the current component.
 */
package com.norlelor.video.app.epg.home.pingback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norlelor.video.app.epg.home.component.HomeComponent;
import com.norlelor.video.app.epg.home.data.HomeWidgetData;
import com.norlelor.video.app.epg.home.data.pingback.HomeDataPingbackHelper;
import com.norlelor.video.app.epg.home.data.hdata.task.LevelFetchTask;
import com.norlelor.video.app.epg.home.event.TabEvent;
import com.norlelor.video.app.epg.home.pingback.build.PageBuildListener;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.uikit2.UiKitEngine;
import com.norlelor.video.lib.share.uikit2.loader.LoadRequest;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives the normal home screen: puts the tabs of each TabEvent in the tab bar, loads the page of
 * the selected tab into the engine and shows the free-ad offer in the top bar.
 */
public class HomePresenter implements TabBarHost.OnTabChangeListener {
    private static final String TAG = "home/HomePresenter";

    /** Told after each page build, e.g. by AI watch to preload its player. */
    public static final PageBuildListeners pageBuildListeners = new PageBuildListeners();

    private final UiKitEngine engine;
    private final TabBarHost tabBar;
    private final TextView freeAdView;
    /**
     * Moves background LoadRequest handling onto the main thread, where currentComponent and the
     * engine are read and changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The last list given to the tab bar, compared with each TabEvent to skip repeats; null before
     * the first event and after resetState.
     */
    private List<TabModel> tabs;
    private HomeComponent currentComponent;
    /**
     * While true, the next non-empty TabEvent is applied even when its list equals the stored one;
     * onTabEvent clears it.
     */
    private boolean restarting;
    private boolean homeVisible;
    private boolean tipsPrepared;

    public HomePresenter(UiKitEngine engine, TabBarHost tabBar, TextView freeAdView) {
        this.engine = engine;
        this.tabBar = tabBar;
        this.freeAdView = freeAdView;
        // From here on, each tab switch in the bar calls onTabChanged on this presenter.
        tabBar.setOnTabChangeListener(this);
    }

    public void onCreate() {
        // With sticky subscribers, registering delivers the latest TabEvent already posted
        // straight away, so onCreate must come after the constructor has set up the tab bar.
        EventBus.getDefault().register(this);
    }

    /** Fetches the tabs again now, e.g. when the network comes back with no tabs shown. */
    public void reloadTabs() {
        // Runs LevelFetchTask on a worker thread through ThreadUtils; this method returns without
        // waiting for it.
        ThreadUtils.execute(new LevelFetchTask());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTabEvent(TabEvent event) {
        LogUtils.d(TAG, "onTabEvent " + event);
        List<TabModel> models = event.getTabModels();
        // && binds tighter than ||: an empty list always returns, and an equal list returns only
        // when not restarting, e.g. the same tabs with restarting true are set again.
        if (ListUtils.isEmpty(models) || models.equals(tabs) && !restarting) {
            return;
        }
        // Cleared at once so a restart forces just one reapply of equal tabs.
        restarting = false;
        tabs = models;
        tabBar.setTabs(models);
    }

    @Override
    public void onTabChanged(int index, TabModel tabModel) {
        // A null tab is ignored and the current component stays shown.
        if (tabModel == null) {
            return;
        }
        if (currentComponent != null) {
            // The old component is hidden and destroyed before the new one is built, so the
            // previous tab's page is let go before the next load starts.
            currentComponent.onHide();
            currentComponent.destroy();
        }
        // The tab index is stored as both index and position before the tab show pingback is sent.
        HomeWidgetData tabData = new HomeWidgetData();
        tabData.setTabName(tabModel.getTitle());
        tabData.setIndex(index);
        tabData.setPosition(index);
        HomeDataPingbackHelper.getInstance().setTabData(tabData);
        HomeDataPingbackHelper.getInstance().sendTabShowPingback();
        currentComponent = new HomeComponent(tabModel, engine);
        // Shown before load, so the component is visible when its data request starts.
        currentComponent.onShow();
        currentComponent.load();
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.BACKGROUND)
    public void onUikitEvent(final LoadRequest event) {
        // Every engine's LoadRequests reach this subscriber; those carrying another engine's
        // identity are dropped.
        if (event.uikitEngineId != engine.getIdentity()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleDataEvent(event);
            }
        });
    }

    private void handleDataEvent(LoadRequest event) {
        LogUtils.d(TAG, "handleDataEvent, eventType = " + event.eventType);
        // The answer for the page of a tab that was left before it came belongs to no shown tab.
        if (currentComponent == null || !TextUtils.equals(event.pageId, currentComponent.getTabModel().getResourceGroupId())) {
            return;
        }
        switch (event.eventType) {
            // Type 32 replaces the whole page; type 33 appends to it; types 34 and 37 update one
            // card.
            case 32:
                PageInfoModel pageInfo = event.pageInfoModel;
                // Built only when a page came back with at least one card.
                boolean built = pageInfo != null && !ListUtils.isEmpty(pageInfo.getCards());
                if (built) {
                    engine.setPageInfo(pageInfo);
                    if (currentComponent != null) {
                        currentComponent.setPageInfo(pageInfo);
                    }
                } else if (currentComponent.getPageInfo() == null) {
                    // A tab whose page failed or is empty shows its own empty page, not the last tab's cards.
                    engine.setPageInfo(new PageInfoModel());
                }
                // Listeners hear 1 when cards arrived and 0 otherwise, with the raw pageInfo,
                // which may be null, even when an earlier page is kept.
                pageBuildListeners.notifyPageBuild(built ? 1 : 0, pageInfo);
                break;
            case 33:
                if (event.pageInfoModel != null && !ListUtils.isEmpty(event.pageInfoModel.getCards())) {
                    engine.appendPageInfo(event.pageInfoModel);
                } else {
                    engine.getPage().showNoMoreData();
                }
                break;
            case 34:
            case 37:
                engine.updateCard(event.cardInfoModel);
                break;
            default:
                break;
        }
    }

    public HomeComponent getCurrentComponent() {
        return currentComponent;
    }

    public List<TabModel> getTabs() {
        return tabs;
    }

    public void setHomeVisible(boolean visible) {
        homeVisible = visible;
    }

    public boolean isHomeVisible() {
        return homeVisible;
    }

    /** Lets the tab tips show once the first page is on screen. */
    public void prepareTips() {
        tipsPrepared = true;
    }

    public boolean isTipsPrepared() {
        return tipsPrepared;
    }

    public void setFreeAdVisibility(int visibility) {
        if (freeAdView != null) {
            freeAdView.setVisibility(visibility);
        }
    }

    public void setFreeAdDays(int days) {
        if (freeAdView != null) {
            // getQuantityString picks the plural form for days and also formats days into it, e.g.
            // 1 and 3 can take different wording.
            freeAdView.setText(freeAdView.getContext().getResources().getQuantityString(
                    com.norlelor.video.app.epg.R.plurals.epg_free_ad_days, days, days));
        }
    }

    /** Forgets the tabs and the page, as before a fresh start. */
    public void resetState() {
        // Unlike onTabChanged, the component is destroyed without onHide; restarting and
        // homeVisible are left as they are.
        if (currentComponent != null) {
            currentComponent.destroy();
            currentComponent = null;
        }
        // With tabs null, equals never matches, so the next non-empty TabEvent is always applied.
        tabs = null;
        tipsPrepared = false;
    }

    public void setRestarting(boolean restarting) {
        this.restarting = restarting;
    }

    public boolean isRestarting() {
        return restarting;
    }

    public void onDestroy() {
        // Unregistering first stops new bus events; currentComponent is destroyed but the field is
        // not cleared.
        EventBus.getDefault().unregister(this);
        if (currentComponent != null) {
            currentComponent.destroy();
        }
    }

    public static class PageBuildListeners {
        /**
         * A copy-on-write list lets listeners be added or removed during a notify, even from
         * inside a callback, without a ConcurrentModificationException.
         */
        private final List<PageBuildListener> listeners = new CopyOnWriteArrayList<>();

        public void addListener(PageBuildListener listener) {
            listeners.add(listener);
        }

        public void removeListener(PageBuildListener listener) {
            listeners.remove(listener);
        }

        public void notifyPageBuild(int errorCode, Object msg) {
            for (PageBuildListener l : listeners) {
                // Each listener's return value is ignored, so every listener is told whether or
                // not an earlier one handled it.
                l.onPageBuild(errorCode, msg);
            }
        }
    }
}
