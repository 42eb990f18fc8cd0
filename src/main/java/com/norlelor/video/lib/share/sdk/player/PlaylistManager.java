/*
 * Switches the play list to the one that the given play params describe.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface PlaylistManager {
    void switchPlaylist(PlayParams params);

}
