/*
 * Told of the new bit stream list and of the player's release; both default to doing nothing.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.BitStream;
import java.util.List;

public interface OnMultiScreenStateChangeListener {
    default void onBitStreamsChanged(List<BitStream> bitStreams) {}
    default void onPlayerReleased() {}

}
