/*
 * Two loading paths report to one shared listener field. loadImageAt hands the url to the image
 * provider and forwards its bitmap callbacks, while loadGifAt starts a new thread per request,
 * downloads the whole file into memory and decodes it into a GifDrawable. The image path reads the
 * listener when the provider answers; the GIF path reads it when its thread starts. So replacing
 * or clearing the listener redirects or drops results that arrive after that point.
 */
package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Loads ad images: bitmaps through the image provider, animated GIFs by downloading the file and
 * decoding it. Results go to the listener set with setImgLoadListener, on the loading thread.
 */
public class AdDownloadHelper {
    private static final String TAG = "Player/Ui/AdDownloadHelper";
    /**
     * Shared by every pending load; while it is null, results are dropped without notice.
     */
    private AdImageCallback listener;

    public void setImgLoadListener(AdImageCallback listener) {
        this.listener = listener;
    }

    /**
     * Tags the request with type 1, the same value as URL_TYPE_IMAGE in AdLayoutHelper.
     */
    public void loadImage(String url, int code) {
        loadImageAt(url, 1, code);
    }

    /**
     * Tags the request with type 2, the same value as URL_TYPE_GIF in AdLayoutHelper.
     */
    public void loadGif(String url, int code) {
        loadGifAt(url, 2, code);
    }

    public void loadImageAt(final String url, final int type, final int code) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "loadImage url=" + url + ", type=" + type + ", code=" + code);
        }
        ImageProviderFacade.getImageLoader().loadImage(new ImageRequest(url), new ImageLoadCallback() {
            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                // Copied to a local so the null check and the call use the same listener even if
                // the field is replaced in between.
                AdImageCallback l = listener;
                if (l != null) {
                    l.onSuccess(url, bitmap, type, code);
                }
            }

            @Override
            public void onFailure(ImageRequest request, Exception e) {
                AdImageCallback l = listener;
                if (l != null) {
                    l.onFailure(e, type, code);
                }
            }
        });
    }

    public void loadGifAt(final String url, final int type, final int code) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "loadGif url=" + url + ", type=" + type + ", code=" + code);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Captured before the download starts, so a listener set or cleared while the file
                // is loading does not change where this result goes.
                AdImageCallback l = listener;
                try {
                    GifDrawable gif = new GifDrawable(download(url));
                    if (l != null) {
                        // The GIF success overload carries no type; only the failure path passes
                        // it back.
                        l.onSuccess(url, gif, code);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "loadGif failed: " + e);
                    if (l != null) {
                        l.onFailure(e, type, code);
                    }
                }
            }
        }, "AdGifLoader").start();
    }

    /**
     * Reads the whole body into memory with 10 second connect and read timeouts. An HTTP error
     * status makes getInputStream throw, and loadGifAt reports that as a failure.
     */
    private static byte[] download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; the loop also stops on 0, which read
            // returns only for a zero-length buffer.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs on success and failure alike, so the stream and connection are released even
            // when reading throws.
            in.close();
            conn.disconnect();
        }
    }
}
