package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.playtime;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;

/**
 * Checks how long the user has played, at the check points of a position checker.
 */
public abstract class PlayTimeCheckerBase extends PositionChecker<Long> implements BaseBusinessInterface {
    @Override
    public Object getInterface() {
        return this;
    }
}
