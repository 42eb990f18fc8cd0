/*
 * Presenter contract for the buttons under the AI-watch card: an item presenter that also receives
 * the clicked view.
 */
package com.norlelor.video.lib.share.uikit2.contract;

/**
 * The buttons under the AI-watch card: a click goes to the item.
 */
public interface AILookButtonContract {

    interface Presenter extends ItemContract.Presenter {
        void onClick(android.view.View view);
    }
}
