/*
 * A lazily created single instance whose notifyObservers forwards to MessageCenter's notify, so
 * observers registered there by name receive these messages.
 */
package com.norlelor.video.lib.share.sdk.player;

/** Sends messages to the observers of a name; the channels are those of MessageCenter. */
public class ObserverManager {
    private static ObserverManager sInstance;

    public static synchronized ObserverManager getInstance() {
        if (sInstance == null) {
            sInstance = new ObserverManager();
        }
        return sInstance;
    }

    public void notifyObservers(String name, Object message, int msgId) {
        MessageCenter.getInstance().notify(name, message, msgId);
    }
}
