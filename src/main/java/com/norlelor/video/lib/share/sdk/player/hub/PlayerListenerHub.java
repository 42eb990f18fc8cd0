/*
 * Lets a player be driven from outside. A controller takes stop, pause and start requests and
 * gives a snapshot of state, position, bit stream and album. A retry-and-finish listener is
 * attached alongside it.
 */
package com.norlelor.video.lib.share.sdk.player.hub;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.OnRetryAndFinishListener;

public interface PlayerListenerHub {
    void setPlayerController(PlayerController controller);
    void setRetryAndFinishListener(OnRetryAndFinishListener listener);

    interface PlayerController {
        void requestStop();
        void requestPause();
        void requestStart();
        PlayerListenerHub.PlayerInfo getPlayerInfo();
    }

    interface PlayerInfo {
        int getPlayerState();
        int getPosition();
        BitStream getBitStream();
        Album getAlbum();
    }
}
