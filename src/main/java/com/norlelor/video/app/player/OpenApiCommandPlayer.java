/*
 * Business interface that is its own implementation: getInterface hands back this object, which
 * carries no state.
 */
package com.norlelor.video.app.player;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * The player's handler of open-API commands, looked up as "openapiCommandPlayer"; playback requests of other apps reach the player pages through PlayerProvider.
 */
public class OpenApiCommandPlayer implements BaseBusinessInterface {
    @Override
    public Object getInterface() {
        return this;
    }
}
