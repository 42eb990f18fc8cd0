package com.norlelor.video.app.player.perftracker;

/**
 * Perf-tracker configuration using the default settings.
 */
public class BothTrackerConfig extends DefaultTrackerConfig {
}
