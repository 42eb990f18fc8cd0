package com.norlelor.video.app.epg.home.data.pingback;

/**
 * <p>
 * Control the pingback switch.
 * </p>
 */
class PingbackSwitch {
    /**
     * <p>
     * The switch of the pingback, default is off.
     * </p>
     */
    static boolean enabled = false;

}
