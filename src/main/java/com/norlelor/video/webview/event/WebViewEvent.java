/*
 * Selects the system WebView for a page, with one flag fixed at construction.
 */
package com.norlelor.video.webview.event;

/**
 * A page shown in the system WebView; isAccelerateExclude keeps hardware acceleration off for it.
 */
public class WebViewEvent extends WebBaseEvent {
    private final boolean accelerateExclude;

    /**
     * Sets the flag to false.
     */
    public WebViewEvent() {
        this(false);
    }

    public WebViewEvent(boolean isAccelerateExclude) {
        this.accelerateExclude = isAccelerateExclude;
    }

    public boolean isAccelerateExclude() {
        return accelerateExclude;
    }
}
