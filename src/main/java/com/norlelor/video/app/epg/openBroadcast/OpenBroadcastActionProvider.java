/*
 * Offers a single action, keyed "ACTION_OPEN_WEBPAGE" and paired with its own OpenWebPageAction.
 * Each call of getActions builds a new array and a new action object.
 */
package com.norlelor.video.app.epg.openBroadcast;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.action.ActionHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.action.provider.BaseActionProvider;

/**
 * The EPG module's open-play actions for other apps: opening a web page.
 */
public class OpenBroadcastActionProvider extends BaseActionProvider {
    @Override
    public ActionHolder[] getActions() {
        return new ActionHolder[] {new ActionHolder("ACTION_OPEN_WEBPAGE", new OpenWebPageAction())};
    }
}
