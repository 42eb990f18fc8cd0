/*
 * Callbacks that LifecycleManager delivers to registered listeners at each home-screen lifecycle
 * stage.
 */
package com.norlelor.video.app.epg.home.lifecycle;

public interface HomeLifecycleListener {
    void onHomeResume();

    void onHomePause();

    void onHomeStop();

    void onHomeDestroy();

    void onHomeBackground();
}
