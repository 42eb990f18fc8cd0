/*
 * Loads one ad image or GIF from a URL and turns it into a displayable layout. loadUrl asks the
 * AdLayoutHelper for the URL type and starts an AdDownloadHelper load tagged with the current
 * request code. The loader callback drops results whose code no longer matches and posts the rest
 * to a Handler, which stores the drawable in the AdPanel and fires the ready listener.
 * getPreparedAd then wraps the panel's layout in AdDisplayData, so the request code must be set
 * before loadUrl.
 */
package com.norlelor.video.player.ui.baseads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.norlelor.sdk.ext.player.AdDisplayData;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.ad.AdDownloadHelper;
import com.norlelor.video.player.ui.ad.AdImageCallback;
import com.norlelor.video.player.ui.ad.AdLayoutHelper;

import pl.droidsonroids.gif.GifDrawable;

public class AdContent {
    private static final int LOAD_DRAWABLE = 11;
    private static final int LOAD_GIF = 22;
    /**
     * Set by reset, so callbacks tagged with any earlier code are ignored afterwards.
     */
    private static final int NO_REQUEST_CODE = -1;

    private Context context;
    private int requestCode;
    private AdDownloadHelper imageLoader;
    private AdPanel adPanel;
    private AdLayoutHelper urlResolver;
    private String logTag;
    private String url;
    private String adId;
    /**
     * True only after the loader reports failure; AdController's requestAd reads it to choose a
     * reload over a new ad request.
     */
    private boolean loadFailed;
    private AdStateListener adStateListener;
    private AdReadyListener readyListener;
    /**
     * Slot number (1, 2 or 3 from AdController) reported to the ready listener and stored as the
     * index of AdDisplayData.
     */
    private int adType;

    public AdContent(Context context) {
        this.context = context;
        urlResolver = new AdLayoutHelper(context);
        imageLoader = new AdDownloadHelper();
        imageLoader.setImgLoadListener(imageCallback);

        adPanel = new AdPanel(context);

        // The hash code keeps logs of several instances apart.
        logTag = "Player/BaseAdContent" + hashCode();
    }

    public void setPanelConfig(AdPanelConfig config) {
        adPanel.setConfig(config);
    }

    public void loadUrl(String url) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "startLoad " + "url:" + url);
        }
        // Cleared even when url is empty; in that case the previous url is kept, so reload retries
        // it.
        loadFailed = false;
        if (!StringParser.allEmpty(url)) {
            this.url = url;

            int type = urlResolver.getUrlType(url);
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "startLoadUrl " + "type" + type);
            }
            // Type 2 loads as GIF and type 1 as bitmap; any other type starts no load, yet
            // onAdStart below still fires.
            if (type == 2) {
                imageLoader.loadGif(url, requestCode);
            } else if (type == 1) {
                imageLoader.loadImage(url, requestCode);
            }

            if (adStateListener != null && !StringParser.allEmpty(this.url)) {
                adStateListener.onAdStart(-1, requestCode, this.url);
            }
        }
    }

    public void setAdId(String id) {
        this.adId = id;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void reset() {
        adId = null;
        if (adPanel != null) {
            adPanel.clear();
        }

        // -1 marks no request, so any download still in flight is ignored when it completes.
        requestCode = NO_REQUEST_CODE;
        url = null;
        loadFailed = false;
    }

    public AdDisplayData getPreparedAd() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getPreparedAd()");
        }
        AdDisplayData data = null;
        if (adPanel != null) {
            RelativeLayout layout = adPanel.getPreparedAd();
            if (layout != null) {
                // Each call yields a new layout built by AdPanel; null when no drawable has
                // arrived or the panel has no config.
                data = new AdDisplayData().setLayout(layout).setTag(adId)
                        .setType(requestCode).setIndex(adType);
            }
        }

        return data;
    }

    public void setNeedBadge(boolean b) {
        if (adPanel != null) {
            adPanel.setNeedBadge(b);
        }
    }

    public void setAdStateListener(AdStateListener listener) {
        this.adStateListener = listener;
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that built this
     * AdContent; loader results are handed over here before touching the panel.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "handleMessage:" + msg.what);
            }
            switch (msg.what) {
            case LOAD_DRAWABLE: {
                Bitmap bitmap = (Bitmap) msg.obj;

                // Wrapping with the context's resources gives the bitmap the display density;
                // ready fires only if the drawable was actually set.
                if (adPanel != null && context != null) {
                    Drawable draw = new BitmapDrawable(context.getResources(), bitmap);
                    adPanel.setAdDrawable(draw);
                    if (readyListener != null) {
                        readyListener.onReady(adType);
                    }
                }
                break;
            }
            case LOAD_GIF: {
                Drawable gif = (Drawable) msg.obj;
                if (adPanel != null) {
                    adPanel.setAdDrawable(gif);
                    if (readyListener != null) {
                        readyListener.onReady(adType);
                    }
                }
                break;
            }
            default:
                break;
            }
        }
    };

    AdImageCallback imageCallback = new AdImageCallback() {

        @Override
        public void onSuccess(final String url, Bitmap bitmap, int category, int code) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "onSuccess() code=" + code + ", hashcode" + requestCode);
            }
            if (bitmap != null) {
                if (!StringParser.allEmpty(url)) {
                    // Example: after setRequestCode(42) and a load, a reset sets the code to -1,
                    // so a late callback with code 42 is dropped here.
                    if (code == requestCode) {
                        Message msg = Message.obtain();
                        msg.what = LOAD_DRAWABLE;
                        msg.obj = bitmap;
                        handler.sendMessage(msg);

                        // Success is reported to the state listener through onAdPause with type
                        // -1; AdController forwards it under the ad item's type.
                        if (adStateListener != null && !StringParser.allEmpty(AdContent.this.url)) {
                            adStateListener.onAdPause(-1, requestCode,
                                    AdContent.this.url);
                        }
                    }
                }
            }
            // Runs for dropped or null results too, so a stale success also clears the failure
            // flag.
            loadFailed = false;
        }

        @Override
        public void onSuccess(final String url, GifDrawable gif, int code) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "onSuccess() code=" + code + ", hashcode" + requestCode);
            }
            if (gif != null) {
                if (!StringParser.allEmpty(url)) {
                    if (code == requestCode) {
                        Message msg = Message.obtain();
                        msg.what = LOAD_GIF;
                        msg.obj = gif;
                        handler.sendMessage(msg);

                        if (adStateListener != null && !StringParser.allEmpty(AdContent.this.url)) {
                            adStateListener.onAdPause(-1, requestCode,
                                    AdContent.this.url);

                        }
                    }
                }
            }
            loadFailed = false;
        }

        @Override
        public void onFailure(Exception e, int category, int code) {
            // Fires for any failure without checking the request code, so a stale download's
            // failure is reported too, and it sets loadFailed.
            if (adStateListener != null && !StringParser.allEmpty(AdContent.this.url)) {
                adStateListener.onAdError(-1, requestCode, AdContent.this.url);
            }
            loadFailed = true;
        }
    };

    public void setReadyListener(AdReadyListener listener) {
        this.readyListener = listener;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    /**
     * Reloads the last non-empty URL; after reset the URL is null, so this does nothing beyond
     * clearing loadFailed.
     */
    public void reload() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "reLoad()");
        }
        loadUrl(url);
    }
}
