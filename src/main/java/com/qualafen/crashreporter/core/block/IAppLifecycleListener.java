/*
 * Callbacks for app-wide foreground and background transitions reported by AppLifecycleMonitor.
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;

public interface IAppLifecycleListener {
    void onForegroundToBackground(Activity activity);
    void onBackgroundToForeground(Activity activity, Boolean isNewSession);
}
