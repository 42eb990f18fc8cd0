/*
 * Turns the holders a subclass returns from getActions into the BroadcastAction array that
 * BroadcastActionProvider.Stub hands out, one action per holder and in the same order.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.action.provider;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.action.ActionHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.BroadcastAction;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.BroadcastActionProvider;

/**
 * A module's open-play actions, each named by its key.
 */
public abstract class BaseActionProvider extends BroadcastActionProvider.Stub {
    public abstract ActionHolder[] getActions();

    @Override
    public BroadcastAction[] getBroadcastActions() {
        ActionHolder[] holders = getActions();
        // A null array from getActions gives an empty array rather than null, so callers can
        // always loop over the result.
        BroadcastAction[] actions = new BroadcastAction[holders == null ? 0 : holders.length];
        for (int i = 0; i < actions.length; i++) {
            // Each action copies the holder's key and receiver; two holders, for example, give
            // actions[0] and actions[1] in that order.
            actions[i] = new BroadcastAction(holders[i].getKey(), holders[i].getReceiver());
        }
        return actions;
    }
}
