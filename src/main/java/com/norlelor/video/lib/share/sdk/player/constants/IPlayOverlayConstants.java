/*
 * Holds constants that overlays share; here, the play-or-pause request enum.
 */
package com.norlelor.video.lib.share.sdk.player.constants;

public interface IPlayOverlayConstants {

    /** What an overlay asks the player to do with the media (event 101002's data). */
    enum ControllMediaAction {
        ACTION_PLAY,
        ACTION_PAUSE
    }
}
