/*
 * Contract between the child-mode host and its presenter: lifecycle callbacks, channel loading and
 * network-change notices.
 */
package com.norlelor.video.app.epg.home.childmode;

public interface IChildModePresenter {

    void onCreate();

    void loadData(int channelId);

    void onNetworkChanged(boolean hasConnectivity);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
