/*
 * Marker presenter contract for a home page item, adding nothing to ItemContract.Presenter.
 */
package com.norlelor.video.lib.share.uikit2.contract;

/**
 * A plain item of the home page.
 */
public interface HomeItemContract {

    interface Presenter extends ItemContract.Presenter {
    }
}
