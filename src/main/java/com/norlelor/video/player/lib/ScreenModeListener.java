/*
 * Callback that hands its receiver a new ScreenMode to apply.
 */
package com.norlelor.video.player.lib;

import com.norlelor.sdk.player.ScreenMode;

public interface ScreenModeListener {
    void setScreenMode(ScreenMode screenMode);
}
