package com.norlelor.video.lib.share.sdk.player.hub;

public interface PlayerListenerHub {

    interface PlayerController {
    }

    interface PlayerInfo {
    }
}
