/*
 * Supplies log text for a user id by passing the call straight to the player SDK singleton's
 * getLog.
 */
package com.norlelor.video.player.lib.player;

import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.video.lib.share.sdk.player.LogProvider;

public class PlayerLogProvider implements LogProvider {
    @Override
    public String getLog(int userId) {
        return UniPlayerSdk.getInstance().getLog(userId);
    }
}
