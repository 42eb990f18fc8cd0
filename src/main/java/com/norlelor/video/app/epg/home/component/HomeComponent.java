package com.norlelor.video.app.epg.home.component;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.uikit2.UiKitEngine;
import com.norlelor.video.lib.share.uikit2.loader.HomeDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

/**
 * The page of one home tab: loads the tab's resource group through the uikit data loader into the
 * home's engine, and shows or hides it as the tab comes and goes.
 */
public class HomeComponent {
    private static final String TAG = "home/HomeComponent";
    private final TabModel tabModel;
    private final UiKitEngine engine;
    private HomeDataLoader dataLoader;
    private boolean shown;
    private boolean carouselPaused;
    private PageInfoModel pageInfo;

    public HomeComponent(TabModel tabModel, UiKitEngine engine) {
        this.tabModel = tabModel;
        this.engine = engine;
    }

    public TabModel getTabModel() {
        return tabModel;
    }

    /** Asks for the tab's cards; the answer comes as a LoadRequest event for this engine. */
    public void load() {
        LogUtils.d(TAG, "load tab " + tabModel.getTitle() + ", group=" + tabModel.getResourceGroupId());
        boolean placeholder = ServiceManager.getPlaceholderConfig().isPlaceholderEnabled()
                || ServiceManager.getPlaceholderConfig().isPlaceholderForced();
        PageRequestParams params = PageRequestParams.create()
                .setFrom(1)
                .setPageId(tabModel.getResourceGroupId())
                .setResourceGroupId(tabModel.getResourceGroupId())
                .setChannelId(String.valueOf(tabModel.getChannelId()))
                .setEngineId(engine.getIdentity())
                .setShowPlaceholder(placeholder)
                .setNeedCache(true)
                .setVip(tabModel.isVipTab())
                .setHomeRequest(true)
                .setNeedPreload(true);
        dataLoader = new HomeDataLoader(params);
        dataLoader.register4();
        dataLoader.start();
    }

    /** The page last built for this tab, or null before it arrives. */
    public PageInfoModel getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoModel pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void onShow() {
        shown = true;
        engine.setSuspended(false);
    }

    public void onHide() {
        shown = false;
        engine.setSuspended(true);
    }

    public boolean isShown() {
        return shown;
    }

    public void pauseCarousel() {
        carouselPaused = true;
    }

    public void resumeCarousel() {
        carouselPaused = false;
    }

    public boolean isCarouselPaused() {
        return carouselPaused;
    }

    public void destroy() {
        if (dataLoader != null) {
            dataLoader.unregister4();
            dataLoader = null;
        }
    }
}
