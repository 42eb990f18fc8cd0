/*
 * Two display modes with no extra data.
 */
package com.norlelor.sdk.player;

/** How the video is shown: in a window of the page, or over the whole screen. */
public enum ScreenMode {
    WINDOWED, FULLSCREEN
}
