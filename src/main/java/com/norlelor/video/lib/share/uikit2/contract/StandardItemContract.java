/*
 * Marker contracts for the standard item: Presenter adds nothing to the base item presenter, and
 * View is empty.
 */
package com.norlelor.video.lib.share.uikit2.contract;

/**
 * The standard item: a picture with texts and corners.
 */
public interface StandardItemContract {

    interface Presenter extends ItemContract.Presenter {
    }

    interface View {
    }
}
