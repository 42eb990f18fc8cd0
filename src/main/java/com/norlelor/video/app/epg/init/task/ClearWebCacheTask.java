/*
 * Initializes WebCacheManager with the application context on the calling thread and, only when it
 * reports that the cache needs clearing, posts work to the UI thread that creates a throwaway
 * WebView and calls clearCache(true), which also removes disk files. Any exception there is
 * printed and swallowed.
 */
package com.norlelor.video.app.epg.init.task;

import android.webkit.WebView;

import com.norlelor.task.GalaTask;
import com.norlelor.video.app.epg.utils.WebCacheManager;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

public class ClearWebCacheTask implements Runnable {

    @Override
    public void run() {
        WebCacheManager.getInstance().init(AppRuntimeEnv.get().getApplicationContext());

        if (WebCacheManager.getInstance().needClearCache()) {
            GalaTask.runInUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WebView webView = new WebView(AppRuntimeEnv.get().getApplicationContext());
                        webView.clearCache(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
