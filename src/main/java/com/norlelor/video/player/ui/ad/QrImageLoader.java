/*
 * Static helpers with no state. They give a zoom ratio for drawing full-screen ad layouts in a
 * smaller parent, null-safe rect tests for overlap between ads, and a QR image load that hands
 * back the ad item with the bitmap.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Loads the QR code image of an ad, and holds the rect and scale sums the ad overlays share.
 */
public class QrImageLoader {
    private static final String TAG = "Player/Ui/QrImageLoader";

    /**
     * Ad layouts are made for the full screen: the ratio is the parent's width over the screen
     * width, 1 when the parent is not laid out yet.
     */
    public static float getZoomRatio(Context context, ViewGroup parent) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (parent == null || parent.getWidth() <= 0 || screenWidth <= 0) {
            return 1.0f;
        }
        // Capped at 1 so a parent wider than the screen never enlarges the layout; a 960 wide
        // parent on a 1920 wide screen gives 0.5.
        return Math.min(1.0f, (float) parent.getWidth() / screenWidth);
    }

    public static boolean isEmpty(Rect rect) {
        // Null and zero-area rects both count as empty.
        return rect == null || rect.isEmpty();
    }

    public static boolean isOverlapping(Rect first, Rect second) {
        // An empty rect never overlaps anything, even when it lies inside the other.
        return !isEmpty(first) && !isEmpty(second) && Rect.intersects(first, second);
    }

    /**
     * The callback gets the bitmap on the loader's thread; nothing is called for an empty url or
     * a failed load.
     */
    public static void loadQrImage(String url, final QrBitmapCallback callback, final AdItem item) {
        if (StringParser.allEmpty(url) || callback == null) {
            return;
        }
        ImageProviderFacade.getImageLoader().loadImage(new ImageRequest(url), new ImageLoadCallback() {
            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                // A null bitmap is dropped the same way as a failure.
                if (bitmap != null) {
                    callback.onSuccess(item, bitmap);
                }
            }

            @Override
            public void onFailure(ImageRequest request, Exception e) {
                // Failures are only logged; the callback hears nothing.
                LogUtils.e(TAG, "loadQrImage failed: " + request.getUrl() + ", " + e);
            }
        });
    }
}
