/*
 * Adds no members; it only takes on the callbacks of OnNetSpeedUpdateListener.
 */
package com.norlelor.video.lib.share.sdk.player.component;

import com.norlelor.video.lib.share.sdk.player.netspeed.OnNetSpeedUpdateListener;

public interface ComponentListener extends OnNetSpeedUpdateListener {

}
