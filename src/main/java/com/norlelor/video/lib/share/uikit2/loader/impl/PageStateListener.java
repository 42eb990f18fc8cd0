/*
 * Callbacks that PageStateDispatcher sends for activity, inactivity, home-page and reset changes.
 */
package com.norlelor.video.lib.share.uikit2.loader.impl;

public interface PageStateListener {
    void onActive();

    void onInactive();

    void onHomePage();

    void onStateReset();
}
