/*
 * Screen operations the presenter drives: loading, error and content states, plus the host
 * activity.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.app.Activity;

public interface IChildModeView {

    Activity getActivity();

    void showLoading();

    void showNetworkError();

    void showContent();

    void hideLoading();

}
