/*
 * The ad item comes back with the bitmap, so callers can match each result to its ad.
 */
package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import com.norlelor.sdk.player.AdItem;

/**
 * Receives the QR code bitmap fetched for an ad item.
 */
public interface QrBitmapCallback {
    void onSuccess(AdItem item, Bitmap bitmap);
}
