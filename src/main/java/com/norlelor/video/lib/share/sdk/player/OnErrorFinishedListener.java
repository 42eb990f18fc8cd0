/*
 * Same callback as ErrorFinishListener under another type; the default does nothing.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.content.Context;

/** Told when the player has finished with an error (the error screen is done). */
public interface OnErrorFinishedListener {
    default void onErrorFinished(GalaPlayer player, Context context) {
    }
}
