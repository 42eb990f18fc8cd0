/*
 * Builds a GalaPlayer from preload parameters, as the player factory.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.params.PreloadParams;

public interface IVideoPlayerFactory extends IPlayerFactory {
    GalaPlayer createVideoPlayer(PreloadParams preloadParams);

}
