/*
 * A callback interface with one method that receives the player's new ScreenMode.
 */
package com.norlelor.video.app.epg.web.listener;

import com.norlelor.sdk.player.ScreenMode;

public interface ScreenModeListener {
    void onScreenModeChanged(ScreenMode mode);
}
