/*
 * Pairs the small-window item's view with its presenter. The presenter adds binding, visibility,
 * cover, title and auto-switch calls to those of ItemPresenter, so the focus states can drive it
 * like any item.
 */
package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;

/**
 * The small-window item (a card item that plays a preview in place) and its view.
 */
public interface SmallWindowContract {

    /**
     * Adds nothing to the item view contract; it only names the small window's view type.
     */
    interface SmallWindowContractView extends ItemContract.ItemView {
    }

    interface SmallWindowPresenter extends ItemPresenter {
        void setView(SmallWindowContractView view);

        void onBind();

        void onBindFinished();

        void onUnbind();

        void onShow(boolean fullShow);

        Object getItemData();

        Object getCardData();

        int getTitleStyle();

        boolean shouldKeepBinding();

        void setActive(boolean active);

        /**
         * The three flags choose separately whether the player stops, the data is cleared and the
         * cover shows.
         */
        void release(boolean stopPlayer, boolean clearData, boolean showCover);

        boolean isShowFully();

        boolean isFullyShown();

        boolean isTouchState();

        void setTouchState(boolean focus);

        int getMode();

        String getFocusRes();

        void doOnShow(boolean fullShow);

        void refreshDisplay(boolean resetImmediate, boolean restartDelay, boolean switchToFullScreen);

        void resetStrategy();

        void selectCurrent(boolean show);

        void selectFirst(boolean clearData, boolean clearVideo);

        void setSingleDefaultCover();

        void setTextChainDefaultCover();

        void showTitleAndPlayIcon();

        void hideTitleAndPlayIcon();

        void startAutoSwitch();

        void startAutoSwitchNow();
    }
}
