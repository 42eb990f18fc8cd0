/*
 * Only passes the exclusion flag on to WebViewEventImpl and adds no behaviour of its own.
 */
package com.norlelor.video.app.epg.web.event;

/**
 * A page in the system WebView with hardware acceleration unless its url is excluded from it.
 */
public class WebAccelerateEvent extends WebViewEventImpl {
    public WebAccelerateEvent(boolean isAccelerateExclude) {
        super(isAccelerateExclude);
    }
}
