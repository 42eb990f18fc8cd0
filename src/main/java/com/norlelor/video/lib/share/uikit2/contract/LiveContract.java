/*
 * Contract for a live item: the presenter registers a playing listener on the view and binds or
 * releases the live corner. The view redraws its playing GIF and shows the corner by resource
 * names.
 */
package com.norlelor.video.lib.share.uikit2.contract;

/**
 * A live item keeps the live corner of its view up to date.
 */
public interface LiveContract {

    interface Presenter extends StandardItemContract.Presenter {
        void setPlayingListener(View view);

        void bindLiveCorner();

        void releaseLiveCorner();
    }

    interface View {
        void updatePlayingGifUI();

        /** Names of the corner's drawable, its colour and its focused colour. */
        void showLiveCorner(String resName, String colorName, String focusColorName);
    }
}
