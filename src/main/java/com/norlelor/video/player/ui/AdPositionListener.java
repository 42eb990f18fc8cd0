/*
 * Callback for an int ad position; GalaAdView.setAdFetcher passes one to its AdController.
 */
package com.norlelor.video.player.ui;

public interface AdPositionListener {
    public void onAdPosition(int position);
}
