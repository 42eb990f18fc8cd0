/*
 * Declares a single no-argument callback, onReady, for implementers to be notified through.
 */
package com.norlelor.video.widget.episode;

public interface EpisodeCallback {
    void onReady();
}
