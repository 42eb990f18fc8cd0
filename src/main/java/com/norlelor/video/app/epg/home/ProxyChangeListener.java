/*
 * Callback that ActiveActivityProxy invokes after each swap, passing the newly active proxy.
 */
package com.norlelor.video.app.epg.home;

public interface ProxyChangeListener {
    void onProxyChanged(ActivityProxy activeProxy);
}
