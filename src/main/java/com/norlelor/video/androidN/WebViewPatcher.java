/*
 * Holds no state; its one method passes the context argument straight on and returns nothing, so
 * callers get no sign of success or failure.
 */
package com.norlelor.video.androidN;

import android.content.Context;

import net.jaltador.small.inner.SmallInterfaceManager;

/**
 * Adds the WebView provider's APK to the resources of the raw base context, before the host
 * application attaches it; the work is done by the plugin framework's reflect helper.
 */
public class WebViewPatcher {

    public void addWebViewAssetPath(Context base) {
        SmallInterfaceManager.getReflectHelper().addWebViewAssetPath(base);
    }
}
