/*
 * Turns the fractional scales of an ad item into pixel sizes on the current display and routes
 * image loads to AdDownloadHelper by url type. Both layout methods multiply the scales by the
 * display size, then shrink or grow the image through fit while keeping its aspect ratio. Loading
 * needs setImageCallback first. The downloader is created lazily, reused, and given the current
 * callback on every load, while release detaches it so late results are dropped.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.util.DisplayMetrics;

import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Locale;

/**
 * Works out where ad images go on the screen from the scales an ad item carries, tells image
 * urls from GIF urls, and loads a pause ad image for its listener.
 */
public class AdLayoutHelper {
    private static final String TAG = "Player/Ui/AdLayoutHelper";
    /** Url types: a still image, an animated GIF, or neither (empty url). */
    public static final int URL_TYPE_IMAGE = 1;
    public static final int URL_TYPE_GIF = 2;
    public static final int URL_TYPE_NONE = -1;

    private final Context context;
    private AdDownloadHelper downloader;
    private AdImageCallback imageCallback;

    public AdLayoutHelper(Context context) {
        this.context = context;
    }

    /**
     * 2 for a url whose path ends in .gif, 1 for any other url, -1 for an empty one.
     */
    public int getUrlType(String url) {
        if (StringParser.allEmpty(url)) {
            return URL_TYPE_NONE;
        }
        String path = url;
        // The query string is cut first, so a.gif?x=1 counts as a GIF while a.jpg?f=.gif does not.
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        // Locale.US keeps the lower-casing independent of the device language.
        return path.toLowerCase(Locale.US).endsWith(".gif") ? URL_TYPE_GIF : URL_TYPE_IMAGE;
    }

    /**
     * The zone is widthScale by heightScale of the screen, narrowed so that it keeps the image's
     * aspect ratio; null when the ad carries no usable scale or size.
     */
    public ZoneInfo computeZoneInfo(double widthScale, double heightScale, int imageWidth, int imageHeight, boolean withQr, float screenProportion) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double maxWidth = dm.widthPixels * widthScale;
        double maxHeight = dm.heightPixels * heightScale;
        // Zero or negative scales or image sizes give null; this also keeps fit from dividing by
        // zero.
        if (maxWidth <= 0 || maxHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return null;
        }
        // Example: on a 1920x1080 screen with both scales 0.5 the box is 960x540, and a 660x372
        // image scales by min(1.4545, 1.4516) = 1.4516 to about 958x540.
        double[] size = fit(maxWidth, maxHeight, imageWidth, imageHeight);
        ZoneInfo info = new ZoneInfo((int) Math.round(size[0]), (int) Math.round(size[1]));
        if (LogUtils.mIsDebug) {
            // withQr and screenProportion reach only this log line; they do not change the
            // computed size.
            LogUtils.d(TAG, "computeZoneInfo withQr=" + withQr + ", proportion=" + screenProportion + " -> " + info);
        }
        return info;
    }

    /**
     * The image at (xScale, yScale) of the screen, as large as fits in maxWidthScale by
     * maxHeightScale of the screen with its aspect ratio kept.
     */
    public AdLayoutInfo calculateLayout(double maxWidthScale, double maxHeightScale, double xScale, double yScale, int imageWidth, int imageHeight) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double maxWidth = dm.widthPixels * maxWidthScale;
        double maxHeight = dm.heightPixels * maxHeightScale;
        // Without a known image size the whole box is used, so the picture's own proportions are
        // not applied.
        double[] size = (imageWidth > 0 && imageHeight > 0) ? fit(maxWidth, maxHeight, imageWidth, imageHeight)
                : new double[]{maxWidth, maxHeight};
        // Left and top are fractions of the screen: an xScale of 0.7 on a 1920 wide screen puts
        // the left edge at 1344.
        return new AdLayoutInfo((float) (dm.widthPixels * xScale), (float) (dm.heightPixels * yScale), (float) size[0], (float) size[1]);
    }

    private static double[] fit(double maxWidth, double maxHeight, int imageWidth, int imageHeight) {
        // The smaller ratio wins, so the result touches one edge of the box and stays inside the
        // other; a small image is enlarged the same way.
        double scale = Math.min(maxWidth / imageWidth, maxHeight / imageHeight);
        return new double[]{imageWidth * scale, imageHeight * scale};
    }

    public void setImageCallback(AdImageCallback callback) {
        this.imageCallback = callback;
    }

    public void loadImage(String url) {
        if (downloader == null) {
            downloader = new AdDownloadHelper();
        }
        // Set on every call, so a callback replaced after the first load still gets the results of
        // later loads.
        downloader.setImgLoadListener(imageCallback);
        if (getUrlType(url) == URL_TYPE_GIF) {
            downloader.loadGif(url, 0);
        } else {
            downloader.loadImage(url, 0);
        }
    }

    public void release() {
        if (downloader != null) {
            // Clearing the downloader's listener drops the results of loads still in flight; a
            // later loadImage attaches the callback field, which stays null until setImageCallback
            // is called again.
            downloader.setImgLoadListener(null);
        }
        imageCallback = null;
    }
}
