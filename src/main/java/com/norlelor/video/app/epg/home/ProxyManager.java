/*
 * Facade handed to mode proxies so they can ask their holder to switch proxies or watch for
 * switches. Constructing it registers it with the holder, which passes it to the active proxy. The
 * async variant posts the swap and the optional follow-up runnable to the main thread, so it
 * returns before the swap happens and the runnable sees the new proxy.
 */
package com.norlelor.video.app.epg.home;

import android.os.Handler;
import android.os.Looper;

public class ProxyManager {
    private ActiveActivityProxy activeProxyHolder;

    public ProxyManager(ActiveActivityProxy activeProxyHolder) {
        this.activeProxyHolder = activeProxyHolder;
        this.activeProxyHolder.setProxyManager(this);
    }

    public boolean replaceActiveProxy(ActivityProxy activityProxy) {
        return activeProxyHolder.replaceActiveProxy(activityProxy);
    }

    Handler handler = new Handler(Looper.getMainLooper());

    public void replaceActiveProxyAsync(final ActivityProxy activityProxy, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activeProxyHolder.replaceActiveProxy(activityProxy);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    public void addListener(ProxyChangeListener listener){
        activeProxyHolder.addListener(listener);
    }

    public void removeListener(ProxyChangeListener listener){
        activeProxyHolder.removeListener(listener);
    }
}
