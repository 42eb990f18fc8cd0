/*
 * Abstract business base for a play-time checker: init takes an interval and a PositionCallback of
 * Long, startCheck begins the checks, and getInterface returns the object itself.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.playtime;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.sdk.player.PositionChecker.PositionCallback;

/**
 * Checks how long the user has played, calling the listener at each interval.
 */
public abstract class PlayTimeCheckerBase implements BaseBusinessInterface {
    public abstract void init(int interval, PositionCallback<Long> listener);

    public abstract void startCheck();

    @Override
    public Object getInterface() {
        return this;
    }
}
