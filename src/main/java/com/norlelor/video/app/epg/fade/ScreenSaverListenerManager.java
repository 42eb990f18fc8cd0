/*
 * Keeps a set of screen-saver event listeners and fans show and dismiss events out to them.
 * Callers register through addListener and removeListener, while the package-private notify
 * methods can only be triggered from within this package.
 */
package com.norlelor.video.app.epg.fade;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverEventSource;

import java.util.HashSet;
import java.util.Set;

class ScreenSaverListenerManager implements ScreenSaverEventSource {
    /**
     * A HashSet means adding the same listener twice registers it once. Its iteration order is
     * unspecified, so listeners are called in no fixed order.
     */
    private Set<ScreenSaverEventSource.ScreenSaverEventListener> listeners = new HashSet();

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverEventSource
    public void addListener(ScreenSaverEventSource.ScreenSaverEventListener listener) {
        this.listeners.add(listener);
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverEventSource
    public void removeListener(ScreenSaverEventSource.ScreenSaverEventListener listener) {
        this.listeners.remove(listener);
    }

    void notifyShow() {
        for (ScreenSaverEventSource.ScreenSaverEventListener listener : this.listeners) {
            listener.onShow();
        }
    }

    /**
     * A hide event reaches listeners as onDismiss.
     */
    void notifyHide() {
        for (ScreenSaverEventSource.ScreenSaverEventListener listener : this.listeners) {
            listener.onDismiss();
        }
    }
}
