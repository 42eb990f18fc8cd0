/*
 * Marker presenter contract for the user-centre account item, adding nothing to the base
 * presenter.
 */
package com.norlelor.video.lib.share.uikit2.contract;

/**
 * The account item of the user centre.
 */
public interface UserInfoContract {

    interface Presenter extends ItemContract.Presenter {
    }
}
