/*
 * Pairs an action key with the ActionReceiver that handles it, both fixed once built;
 * BaseActionProvider reads the two back to build each BroadcastAction.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.action;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.ActionReceiver;

/**
 * An open-play action's key and the receiver that handles it.
 */
public class ActionHolder {
    private final String key;
    private final ActionReceiver receiver;

    /**
     * Neither argument is checked, so a null key or receiver is stored as given.
     */
    public ActionHolder(String key, ActionReceiver receiver) {
        this.key = key;
        this.receiver = receiver;
    }

    public String getKey() {
        return key;
    }

    public ActionReceiver getReceiver() {
        return receiver;
    }
}
