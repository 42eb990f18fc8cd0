/*
 * Single-method callback for a click on an interactive ad, passing the ad id and its image.
 */
package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

/**
 * Told when the user clicks an interactive ad; smallImg is the ad's interaction image.
 */
public interface AdClickListener {
    void onClick(int adId, Bitmap smallImg);
}
