/*
 * A thin subclass of WebViewEvent that only passes the accelerate-exclusion flag to its parent's
 * constructor.
 */
package com.norlelor.video.app.epg.web.event;

import com.norlelor.video.webview.event.WebViewEvent;

public class WebViewEventImpl extends WebViewEvent {
    public WebViewEventImpl() {
    }

    public WebViewEventImpl(boolean isAccelerateExclude) {
        super(isAccelerateExclude);
    }
}
