/*
 * Pairs an action name with the ActionReceiver that handles it; toString returns only the name, so
 * logging or joining an action prints just its name.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast;

public class BroadcastAction {
    String name;
    ActionReceiver receiver;

    public BroadcastAction(String str, ActionReceiver receiver) {
        this.name = str;
        this.receiver = receiver;
    }

    public String getName() {
        return this.name;
    }

    public ActionReceiver getReceiver() {
        return this.receiver;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
