/*
 * A business-interface entry whose getInterface returns the object itself, so a lookup receives
 * this same instance.
 */
package com.norlelor.video.app.player.utils;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * The player's part of the app's exit, looked up as "PlayerExitHelper"; the exit flow itself releases the
 * player through the player provider.
 */
public class ExitHelper implements BaseBusinessInterface {
    @Override
    public Object getInterface() {
        return this;
    }
}
