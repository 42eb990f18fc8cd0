/*
 * Subclasses inherit the bridge name: getName returns NAME unless it is overridden.
 */
package com.norlelor.video.webview.jsbridge;

/**
 * Base of the objects a WebView exposes to its page with addJavascriptInterface, under NAME.
 */
public abstract class BaseJsBridge {
    public static final String NAME = "Android";

    public String getName() {
        return NAME;
    }
}
