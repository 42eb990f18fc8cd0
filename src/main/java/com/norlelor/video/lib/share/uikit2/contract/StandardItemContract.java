package com.norlelor.video.lib.share.uikit2.contract;

/**
 * The standard item: a picture with texts and corners, and a live corner for live items.
 */
public interface StandardItemContract {

    interface Presenter extends LiveContract.Presenter {
    }

    interface View extends LiveContract.View {
    }
}
