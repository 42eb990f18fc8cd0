package com.norlelor.video.crosswalkinterface;

/**
 * The crosswalk web engine plugin, as the web provider hands it out.
 */
public interface IXWalkPlugin {
}
