/*
 * Fans out a media player's events to the app's listeners and wires a video surface and an ad
 * overlay into the display the app supplies. Subclasses supply applyVideoSize and
 * onSurfaceHolderChanged and report playback by calling the protected notify methods. Most of
 * those pass the player (via selfRef) and the current media to listeners held as weak references.
 * setDisplay builds the ad overlay, its countdown controller and its event handler, and subscribes
 * them to the shared listener lists; until it runs, the ad fields stay null and ad operations are
 * ignored. Internal callbacks on those same lists resize the surface when the video size changes
 * and reset the surface on info code 10. release() takes effect once: it detaches the surface
 * callback and the overlay, drops any pending seek-preview fetch and nulls the shared state.
 */
package com.norlelor.video.player.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.playercore.R;
import com.norlelor.sdk.env.PluginEnv;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerCore;
import com.norlelor.sdk.player.PlayerSwitch;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;
import com.norlelor.sdk.player.VideoSurfaceView;
import com.norlelor.sdk.player.listener.OnInfoListener;
import com.norlelor.sdk.player.listener.OnPlayRateSupportedListener;
import com.norlelor.sdk.player.listener.OnSeekListener;
import com.norlelor.sdk.util.DebugLog2;
import com.norlelor.sdk.util.ListenerList;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ApiResultData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.player.PlayerConfig;
import com.norlelor.video.player.ui.AdDisplayConfig;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.AdView;
import com.norlelor.video.player.ui.GalaAdView;
import com.norlelor.video.player.ui.VideoViewGroup;
import com.norlelor.video.player.ui.ad.QrImageLoader;
import com.norlelor.video.player.ui.ad.WebViewParams;
import com.norlelor.video.player.utils.PlayerConfigCache;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class AbsPlayer implements IMediaPlayer, com.norlelor.sdk.player.PlayerEventListener {
    private final String logTag = "AbsPlayer/UniPlayer@" + Integer.toHexString(super.hashCode());
    protected Context appContext;

    /**
     * Created in setDisplay from the display and the ad overlay, then subscribed both as a state
     * listener and as an ad info listener; release() releases it and nulls the field.
     */
    private AdCountDownController adPlaybackController = null;
    /**
     * Built by createAdProfile while setDisplay creates the overlay; invokeOperation changes it
     * afterwards and skips each ad operation while it is still null.
     */
    private AdDisplayConfig adProfile;
    /**
     * Passed as the media argument of every state, buffer, seek and info notification; the
     * seek-preview runnable reads its tv id at the moment it fires.
     */
    protected IMedia currentMedia;
    private AdEventHandler adEventHandler;
    /**
     * Set by setDisplay and nulled by release(); the surface callback, setVideoRatio, setFixedSize
     * and the reset runnable all check it for null before touching the surface view.
     */
    private IVideoOverlay display;
    private AdView adOverlay;
    /**
     * The grandparent of the video surface view, into which createAdOverlay inserts the ad overlay
     * and from which release() removes it again.
     */
    private ViewGroup overlayContainer;
    /**
     * Stored and returned only; nothing in this class plays it.
     */
    protected IMedia nextMedia;
    /**
     * Makes release() a one-shot operation, so a second call only logs.
     */
    private boolean released = false;
    /**
     * Bound to the main looper, so the delayed seek-preview fetch and the surface reset both run
     * on the UI thread whatever thread posted them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Per-player settings, read for the forced video size mode, the fixed-size type, the
     * seek-preview delay and the ad profile; release() nulls it, and several readers check for
     * null first.
     */
    protected Parameter parameter2;
    /**
     * Set in setDisplay from the display: read from a VideoViewGroup when the player type is 1, or
     * derived from a PlayerView's full-screen flag; otherwise it keeps its earlier value, which
     * starts as null.
     */
    private ScreenMode screenMode;
    /**
     * Zoom ratio of the overlay container, computed once in setDisplay and handed to the ad
     * overlay's constructor.
     */
    private float adScale;

    /**
     * Each app listener below is held only through a WeakReference, so a caller that keeps no
     * strong reference of its own can lose its listener to garbage collection without notice; each
     * notify method reads the referent once and skips it when null. This one is the last entry
     * added by setOnPlayerEventListener.
     */
    private WeakReference<IMediaPlayer.OnStateChangedListener> stateListenerRef;
    /**
     * Tracked apart from the player event listener so setOnStateChangedListener can remove exactly
     * its own entry from stateListeners and leave the others in place.
     */
    private WeakReference<IMediaPlayer.OnStateChangedListener> stateChangedListenerRef;
    /**
     * Called only by notifyStateCompleted, after every state listener has heard onCompleted.
     */
    private WeakReference<IMediaPlayer.OnCompletionListener> completionListenerRef;
    private WeakReference<IMediaPlayer.OnPlaybackListener> playbackListenerRef;
    /**
     * Remembers the references added through setOnInfoListener so that a null call removes just
     * those and keeps infoCallback, which setDisplay registered, in infoListeners.
     */
    private final List<WeakReference> infoListenerRefs = new java.util.ArrayList<WeakReference>();
    private WeakReference<OnSeekListener> seekListenerRef;
    private WeakReference<OnPlayRateSupportedListener> playRateListenerRef;
    private WeakReference<IMediaPlayer.OnVideoSizeChangedListener> videoSizeListenerRef;
    private WeakReference<IMediaPlayer.OnAdInfoListener> adInfoListenerRef;
    private WeakReference<IMediaPlayer.OnBitStreamInfoListener> bitStreamListenerRef;
    private WeakReference<IMediaPlayer.OnPreviewInfoListener> previewListenerRef;
    private WeakReference<IMediaPlayer.OnBufferChangedListener> bufferListenerRef;
    private WeakReference<IMediaPlayer.OnHeaderTailerInfoListener> headerTailerListenerRef;
    /**
     * Whether this field is non-null decides if an ad start schedules a seek-preview fetch; the
     * referent itself is only read when a preview URL arrives.
     */
    private WeakReference<IMediaPlayer.OnSeekPreviewListener> seekPreviewListener;
    private WeakReference<IMediaPlayer.OnBitStreamChangedListener> bitStreamChangingListenerRef;
    private WeakReference<IMediaPlayer.OnExtraInfoListener> extraInfoListener;
    private WeakReference<IMediaPlayer.OnStarValuePointsInfoListener> starValueListener;
    private WeakReference<IMediaPlayer.OnSeekChangedListener> seekListener;
    private WeakReference<IMediaPlayer.OnPlayNextListener> playNextListener;
    private WeakReference<IMediaPlayer.OnVideoStartRenderingListener> renderListener;
    private WeakReference<IMediaPlayer.OnAdFlagChangedListener> userActionListener;
    /**
     * Every notification passes selfRef.get() as the player argument instead of this.
     */
    private WeakReference<AbsPlayer> selfRef;

    /**
     * The context feeds the screen metrics for the forced size mode and the config save on start;
     * the parameter object backs all per-player settings read later.
     */
    public AbsPlayer(Context ctx, Parameter param) {
        appContext = ctx;
        parameter2 = param;
        selfRef = new WeakReference(this);
    }

    /**
     * Registered on the surface holder by setDisplay and removed in release(), so the subclass
     * hears holder changes only while a display is attached: a created surface passes its holder,
     * a destroyed one passes null.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtils.d(logTag, "surfaceDestroyed(" + holder + ")");
            onSurfaceHolderChanged((SurfaceHolder) null);
        }

        public void surfaceCreated(SurfaceHolder holder) {
            LogUtils.d(logTag, "surfaceCreated(" + holder + ")");
            onSurfaceHolderChanged(holder);
        }

        public void surfaceChanged(
                final SurfaceHolder holder, final int format, final int width, final int height) {
            LogUtils.d(logTag, "surfaceChanged(" + holder + ", " + format
                    + ", " + width + ", " + height + ")");
            // Filled as {x, y} by getLocationOnScreen and as {width, height} from the view; for
            // example, a 1920x960 view placed at (0, 120) on screen reports location {0, 120} and
            // size {1920, 960}.
            int[] location = new int[2];
            int[] size = new int[2];
            if (display != null) {
                size[0] = display.getVideoSurfaceView().getWidth();
                size[1] = display.getVideoSurfaceView().getHeight();
                display.getVideoSurfaceView().getLocationOnScreen(location);
                onSurfaceRectChanged(location, size);
            }
        }
    };

    /**
     * Requests a preview resource for the given tv id asynchronously and returns at once; a
     * non-empty result goes to the seek-preview listener, and a failure is only logged when debug
     * logging is on.
     */
    public void fetchSeekPreview(String tvid) {
        LogUtils.d(logTag, "setSeekViewStatus tvid : " + tvid);
        ITVApi.prePicApi().callAsync(new IApiCallback() {
            public void onSuccess(Object results) {
                handleSeekPreview((ApiResultData) results);
            }

            public void handleSeekPreview(ApiResultData result) {
                // The resource URL is taken from the result's data; when it is empty nothing is
                // reported, so the listener never receives an empty URL.
                String resourceUrl = result.data;
                if (!StringUtils.isEmpty(resourceUrl)) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "setSeekViewStatus onSuccess : " + resourceUrl);
                    }
                    // The weak reference is read once, so a cleared or collected listener is skipped.
                    IMediaPlayer.OnSeekPreviewListener listener = seekPreviewListener != null ? seekPreviewListener.get() : null;
                    if (listener != null) {
                        listener.onSeekPreviewReady(resourceUrl);
                    }
                }
            }

            @Override
            public void onException(ApiException e) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("", "setSeekViewStatus callback onException :" + e.getCode());
                }
            }
        }, tvid);
    }

    /**
     * Posted with a delay by onAdStarted and removed by release(); because it reads currentMedia
     * when it runs, it fetches for whatever media is current then, and does nothing once release()
     * has cleared it.
     */
    private Runnable seekPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog2.debug(logTag, "mSeekPreviewRunnable.run()");
            if (currentMedia != null) {
                fetchSeekPreview(currentMedia.getTvId());
            }
        }
    };

    /**
     * Fans one info event out to every registered listener whose referent is still alive; this
     * list holds both the app's info listeners and the internal infoCallback.
     */
    class InfoListeners extends ListenerList<WeakReference<IMediaPlayer.OnInfoListener>> implements IMediaPlayer.OnInfoListener {
        public void onInfo(IMediaPlayer player, IMedia media, int what, Object extra) {
            DebugLog2.debug(logTag, "onInfo() what=" + what + ", extra=" + extra);
            // Entries whose reference is null or already cleared are skipped rather than removed,
            // so dead entries stay in the list.
            for (WeakReference<IMediaPlayer.OnInfoListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onInfo(player, media, what, extra);
                }
            }
        }
    }

    /**
     * Holds state-change listeners but itself acts as the player event listener that the
     * notifyState methods call; each callback forwards the same arguments to every live entry.
     * Besides the app's listeners it holds the ad countdown controller and ad event handler added
     * in setDisplay.
     */
    class StateListeners extends ListenerList<WeakReference<IMediaPlayer.OnStateChangedListener>> implements IMediaPlayer.PlayerEventListener {

        public void onPreparing(IMediaPlayer player, IMedia media) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onPreparing(player, media);
                }
            }
        }

        public void onPrepared(IMediaPlayer player, IMedia media) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onPrepared(player, media);
                }
            }
        }

        /**
         * After forwarding the ad start, this also schedules the seek-preview fetch, so the
         * preview is requested while the ad plays.
         */
        public void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean isAd) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onAdStarted(player, media, adType, isAd);
                }
            }
            // The check only asks whether setOnSeekPreviewListener has been called; whether a live
            // listener is behind the reference is decided later in handleSeekPreview.
            if (seekPreviewListener != null) {
                // The delay is in milliseconds; with a value of 1500 the fetch runs 1.5 s after
                // the ad starts. Every ad start posts another run, and release() removes all
                // pending ones at once.
                int fetchSeekDelayMs = parameter2.getInt32("s_fetch_seek_preview_delay_ms");
                mainHandler.postDelayed(seekPreviewRunnable, fetchSeekDelayMs);
            }
        }

        public void onAdEnd(IMediaPlayer player, IMedia media, int adType) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onAdEnd(player, media, adType);
                }
            }

        }

        public void onStarted(IMediaPlayer player, IMedia media, boolean isFirst) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onStarted(player, media, isFirst);
                }
            }
        }

        public void onPaused(IMediaPlayer player, IMedia media) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onPaused(player, media);
                }
            }
        }

        public void onSleeped(IMediaPlayer player, IMedia media) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onSleeped(player, media);
                }
            }
        }

        public void onWakeuped(IMediaPlayer player, IMedia media) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onWakeuped(player, media);
                }
            }
        }

        public void onCompleted(IMediaPlayer player, IMedia media) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onCompleted(player, media);
                }
            }
        }

        public void onStopping(IMediaPlayer player, IMedia media) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onStopping(player, media);
                }
            }
        }

        public void onStopped(IMediaPlayer player, IMedia media) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onStopped(player, media);
                }
            }
        }

        /**
         * Every live listener is called whatever each returns, and the aggregate result is always
         * false.
         */
        public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
            for (WeakReference<IMediaPlayer.OnStateChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onError(player, media, error);
                }
            }
            return false;
        }
    }

    class VideoSizeListeners extends ListenerList<WeakReference<IMediaPlayer.OnVideoSizeChangedListener>> implements IMediaPlayer.OnVideoSizeChangedListener {
        public void onVideoSizeChanged(IMediaPlayer player, IMedia media, int videoWidth, int videoHeight) {
            for (WeakReference<IMediaPlayer.OnVideoSizeChangedListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onVideoSizeChanged(player, media, videoWidth, videoHeight);
                }
            }
        }
    }

    /**
     * Ad info events go to every live entry, while queries stop at the first entry with a
     * non-empty answer.
     */
    class AdInfoListeners extends ListenerList<WeakReference<IMediaPlayer.OnAdInfoListener>> implements IMediaPlayer.OnAdInfoListener {
        @Override
        public void onAdInfo(IMediaPlayer player, int what, Object extra) {
            for (WeakReference<IMediaPlayer.OnAdInfoListener> info : mListeners) {
                if (info != null && info.get() != null) {
                    info.get().onAdInfo(player, what, extra);
                }
            }
        }

        @Override
        public String getAdInfo(IMediaPlayer player, int what, Object extra) {
            String info;
            for (WeakReference<IMediaPlayer.OnAdInfoListener> ai : mListeners) {
                if (ai != null && ai.get() != null) {
                    info = ai.get().getAdInfo(player, what, extra);
                    if (!StringUtils.isEmpty(info)) {
                        return info;
                    }
                }
            }
            return "";
        }
    }

    /**
     * Handed to the ad overlay as its state listener in setDisplay, so each overlay event reaches
     * the ad event handler and overlayCallback through this list.
     */
    class OverlayListeners extends ListenerList<WeakReference<AdStateListener>> implements AdStateListener {

        public void onAdLoaded(int what, int extra, String info) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onAdLoaded(what, extra, info);
                }
            }
        }

        public void onAdStart(int what, int extra, String info) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onAdStart(what, extra, info);
                }
            }
        }

        public void onAdStartWithExtras(int what, int extra, String info, Bundle extras) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onAdStartWithExtras(what, extra, info, extras);
                }
            }
        }

        public void onAdPause(int what, int extra, String info) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onAdPause(what, extra, info);
                }
            }
        }

        public void onAdResume(int what, int extra, String info) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onAdResume(what, extra, info);
                }
            }
        }

        public void onAdSkip(int what, int extra, String info) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onAdSkip(what, extra, info);
                }
            }
        }

        public void onAdFinish(int what, int extra, String info) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onAdFinish(what, extra, info);
                }
            }
        }

        public void onAdClick(int what, int extra, String info) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onAdClick(what, extra, info);
                }
            }
        }

        public void onAdClose(int what, int extra, String info) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onAdClose(what, extra, info);
                }
            }
        }

        public void onAdProgress(int what, int extra, String info) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onAdProgress(what, extra, info);
                }
            }
        }

        public void onAdError(int what, int extra, String info) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onAdError(what, extra, info);
                }
            }
        }
        public void onGuidePurchaseClick(int type, int id, String licenseKey) {
            for (WeakReference<AdStateListener> listenerWeakReference : mListeners) {
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onGuidePurchaseClick(type, id, licenseKey);
                }
            }
        }
    }

    /**
     * Turns three overlay events into ad info codes for the ad info listeners: a start with extras
     * sends 501 with the bundle, a resume sends 500 with null, and a skip sends 502 with the info
     * string. Every other event is ignored here.
     */
    private AdStateListener overlayCallback = new AdStateListener() {

        @Override
        public void onAdLoaded(int what, int extra, String info) {

        }

        @Override
        public void onAdStart(int what, int extra, String info) {

        }

        @Override
        public void onAdStartWithExtras(int what, int extra, String info, Bundle extras) {
            notifyAdInfo(501, extras);
        }

        @Override
        public void onAdPause(int what, int extra, String info) {

        }

        @Override
        public void onAdResume(int what, int extra, String info) {
            notifyAdInfo(500, null);
        }

        @Override
        public void onAdSkip(int what, int extra, String info) {
            notifyAdInfo(502, info);
        }

        @Override
        public void onAdFinish(int what, int extra, String info) {

        }

        @Override
        public void onAdClick(int what, int extra, String info) {

        }

        @Override
        public void onAdClose(int what, int extra, String info) {

        }

        @Override
        public void onAdError(int what, int extra, String info) {

        }

        @Override
        public void onAdProgress(int what, int extra, String info) {

        }

        @Override
        public void onGuidePurchaseClick(int type, int id, String licenseKey) {

        }
    };

    // Overlay events are forwarded to the ad info listeners as codes 1800-1803.
    private AdView.OverlayListener adOverlayCallback = new AdView.OverlayListener() {
        // Event codes other than 1, 7 and 8 return without notifying anyone; the parameter is
        // passed through unchanged.
        public void onOverlayEvent(int eventCode, Object parameter) {
            switch (eventCode) {
                case 1:
                    notifyAdInfo(1802, parameter);
                    break;
                case 7:
                    notifyAdInfo(1800, parameter);
                    break;
                case 8:
                    notifyAdInfo(1801, parameter);
                    break;

                default:
                    return;
            }
        }

        @Override
        public String getOverlayText(int infoCode, Object parameter) {
            String text = "";
            switch (infoCode) {
                case 0:
                    text = getAdInfo(1803, parameter);
                    break;
                default:
                    break;
            }
            return text;
        }
    };

    /**
     * Registered on videoSizeListeners by setDisplay, so every notifyVideoSizeChanged resizes the
     * surface here besides informing the app's listeners.
     */
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeCallback = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer player, IMedia media, int videoWidth,
                int videoHeight) {
            int forceWidth = videoWidth;
            int forceHeight = videoHeight;
            // Mode 200 is the default, used when there are no parameters or the key is missing;
            // any mode other than 202 keeps the reported video size unchanged.
            int forceVideoSizeMode = 200;

            if (parameter2 != null)
                forceVideoSizeMode = parameter2.getInt32("i_force_video_size_mode",
                        200);

            switch (forceVideoSizeMode) {
                // 202: use the screen size instead of the video size
                case 202:
                    // For example, a 1280x720 video on a display whose metrics report 1920x1080 is
                    // sized as 1920x1080 in mode 202; without a context the video size is kept.
                    if (appContext != null) {
                        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
                        forceWidth = metrics.widthPixels;
                        forceHeight = metrics.heightPixels;
                    }
                    break;
            }

            LogUtils.d(logTag,
                      "onVideoSizeChanged(origin: "
                          + videoWidth + "/" + videoHeight
                          + ", forceValue: " + forceWidth + "/"
                          + forceHeight + "), forceVideoSizeMode="
                          + forceVideoSizeMode
                          + ", mAppContext="
                          + appContext);

            // The surface buffer size is set even when the dimensions are zero or negative, but
            // only the default branch of setFixedSize actually applies such values.
            setFixedSize(forceWidth, forceHeight);

            // The view is told the size only for positive dimensions, so a 0x0 report leaves its
            // earlier size in place.
            if (display != null && forceWidth > 0 && forceHeight > 0) {
                final VideoSurfaceView videoSurface = display.getVideoSurfaceView();
                if (videoSurface != null) {
                    videoSurface.setVideoSize(forceWidth, forceHeight);
                }
            }
        }
    };

    /**
     * Registered on infoListeners by setDisplay, so notifyInfo with code 10 reaches it
     * synchronously on the caller's thread.
     */
    private IMediaPlayer.OnInfoListener infoCallback = new IMediaPlayer.OnInfoListener() {
        public void onInfo(IMediaPlayer player, IMedia media, int what, Object extra) {
            LogUtils.d(logTag, "onInfo(what=" + what + ")");
            switch (what) {
                // Info code 10 is the only one handled here, and it triggers a surface reset.
                // resetSurface() can block the notifying thread until the UI thread has done the
                // reset.
                case 10:
                    resetSurface();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Its run method is synchronized on this runnable, which is the same monitor resetSurface
     * holds while it waits, so notifyAll here is legal and wakes that waiter. Hiding and then
     * showing the surface view happen in one pass on the UI thread.
     */
    private Runnable surfaceResetRunnable = new Runnable() {
        @Override
        public synchronized void run() {
            if (display != null) {
                SurfaceView surfaceView = display.getVideoSurfaceView();
                DebugLog2.debug(logTag, "mSurfaceWorkaroundRunnable: setVisibility(8)");
                surfaceView.setVisibility(View.GONE);
                DebugLog2.debug(logTag, "mSurfaceWorkaroundRunnable: setVisibility(0)");
                surfaceView.setVisibility(View.VISIBLE);
            }
            // Runs even when display is null, so a thread waiting in resetSurface() is always
            // released.
            notifyAll();
        }
    };

    /**
     * Declared for subclasses; nothing in this class calls it.
     */
    public abstract void applyVideoSize(int videoWidth, int videoHeight);

    /**
     * Empty hook called from setDisplay and from surfaceChanged with the surface view's screen
     * position and size, for subclasses that need the video rectangle.
     */
    protected void onSurfaceRectChanged(int[] location, int[] size) {
    }

    /**
     * Receives the live holder from setDisplay and surfaceCreated, and null from surfaceDestroyed
     * and release(); implementations must accept null.
     */
    protected abstract void onSurfaceHolderChanged(SurfaceHolder holder);

    /**
     * Only stores the media; the next notification carries it, and the seek-preview fetch reads
     * its tv id.
     */
    @Override
    public void setDataSource(IMedia currentMedia) {
        this.currentMedia = currentMedia;
    }

    @Override
    public void setNextDataSource(IMedia media) {
        nextMedia = media;
    }

    @Override
    public IMedia getDataSource() {
        return currentMedia;
    }

    @Override
    public IMedia getNextDataSource() {
        return nextMedia;
    }

    @Override
    public PlayerCore getAdOverlay() {
        return adOverlay;
    }

    @Override
    public int getPlayerType() {
        return 100;
    }

    @Override
    public void setPlaybackOffset(int offset) {
    }

    /**
     * Ad helpers go first, then the surface callback is removed before the subclass hears a null
     * holder, so no further surface events reach it after release. The listener lists are not
     * cleared, so registered listeners stay in them.
     */
    @Override
    public void release() {
        DebugLog2.info(logTag, "release");
        if (!released) {
            released = true;
            // Each ad helper exists only if setDisplay ran; without a display every one of these
            // blocks is skipped.
            if (adEventHandler != null) {
                adEventHandler.release();
            }
            if (adPlaybackController != null) {
                adPlaybackController.release();
            }
            // The ad overlay is taken out of the container only inside this block, because
            // overlayContainer is set in setDisplay together with display.
            if (display != null) {
                SurfaceHolder holder = display.getVideoSurfaceView().getHolder();
                if (holder != null) {
                    holder.removeCallback(surfaceCallback);
                }
                onSurfaceHolderChanged((SurfaceHolder) null);

                // createAdOverlay always builds a GalaAdView, so this cast holds for any overlay
                // set by setDisplay.
                if (overlayContainer != null) {
                    overlayContainer.removeView((GalaAdView) adOverlay);
                }
            }

            // Drops every pending seek-preview fetch; one that still ran would find currentMedia
            // null and do nothing.
            mainHandler.removeCallbacks(seekPreviewRunnable);

            // Nulling these fields is what the other methods' null checks rely on after release().
            adProfile = null;
            parameter2 = null;
            currentMedia = null;
            nextMedia = null;
            overlayContainer = null;
            display = null;
            adOverlay = null;
            adEventHandler = null;
            adPlaybackController = null;
        }

    }

    /**
     * The display must not be null, because its surface view is used on the first line; the
     * surface view must also sit two levels below a ViewGroup. Each call registers the helpers and
     * callbacks again on the shared lists.
     */
    @Override
    public void setDisplay(IVideoOverlay display) {
        DebugLog2.debug(logTag, "setDisplay overlay:" + display);
        this.display = display;
        // The callback is registered before the subclass is given the current holder, so it hears
        // later create, change and destroy events; handing over the holder right away covers a
        // surface that already exists.
        SurfaceHolder holder = display.getVideoSurfaceView().getHolder();
        holder.addCallback(surfaceCallback);
        onSurfaceHolderChanged(holder);

        int[] location = new int[2];
        int[] size = new int[2];
        if (this.display != null) {
            size[0] = this.display.getVideoSurfaceView().getWidth();
            size[1] = this.display.getVideoSurfaceView().getHeight();
            this.display.getVideoSurfaceView().getLocationOnScreen(location);
            onSurfaceRectChanged(location, size);
        }

        Context context = PluginEnv.getInstance().getContext();
        // The container is the surface view's grandparent; the ad overlay is added to it as a
        // sibling of the surface view's parent.
        overlayContainer = (ViewGroup) display.getVideoSurfaceView().getParent().getParent();

        // The zoom ratio depends on the container, so it is computed only after the container is
        // known.
        adScale = QrImageLoader.getZoomRatio(context, overlayContainer);
        // When the player type is 1, the display is cast to VideoViewGroup to read its initial
        // screen mode; any other implementation would throw ClassCastException. For other player
        // types a player view tells whether it is full screen.
        if (PlayerSwitch.getPlayerType() == 1) {
            screenMode = ((VideoViewGroup) display).getScreenMode();
            LogUtils.d(logTag, "mInitScreenMode=" + screenMode);
        } else if (display instanceof PlayerView) {
            screenMode = ((PlayerView) display).isFullScreen() ? ScreenMode.FULLSCREEN : ScreenMode.WINDOWED;
        }
        // The overlay must exist before the countdown controller and the event handler, which both
        // take it in their constructors.
        adOverlay = createAdOverlay(context, overlayContainer, screenMode, adScale);
        adPlaybackController = new AdCountDownController(display, adOverlay);
        adEventHandler = new AdEventHandler(adOverlay);

        // The event handler and overlayCallback both listen to the overlay's state events through
        // overlayListeners.
        addOverlayListener((AdStateListener) adEventHandler);
        addOverlayListener(overlayCallback);
        // overlayListeners becomes the overlay's only state listener, so anything that must hear
        // overlay states has to be added to that list.
        adOverlay.setAdStateChangeListener(overlayListeners);
        adOverlay.setOnAdOverlayInfoListener(adOverlayCallback);
        // Builds the ad overlays of the containers, which take the listeners set just above.
        adOverlay.setThreeDimensional(false);

        // The controller and the handler hear every player state and ad info event alongside the
        // app's listeners; as entries of the same lists, they are dropped too if an app setter
        // clears a list with null.
        addStateListener((IMediaPlayer.PlayerEventListener) adPlaybackController);
        addStateListener((IMediaPlayer.PlayerEventListener) adEventHandler);
        addAdInfoListener((IMediaPlayer.OnAdInfoListener) adEventHandler);
        addAdInfoListener((IMediaPlayer.OnAdInfoListener) adPlaybackController);
        // Both internal callbacks are added to the shared lists, which is how surface resizing and
        // the surface reset hook into ordinary notifications.
        addVideoSizeListener(videoSizeCallback);
        addInfoListener(infoCallback);

    }

    /**
     * Does nothing until a display with a surface view is attached.
     */
    @Override
    public void setVideoRatio(int currentScreenMode) {
        VideoSurfaceView surface = display != null ? display.getVideoSurfaceView() : null;

        if (surface != null) {
            surface.setVideoRatio(currentScreenMode);
        }
    }

    /**
     * Each non-null listener is added next to the earlier ones rather than replacing them; null
     * clears the whole list, including the event handler and countdown controller that setDisplay
     * added.
     */
    @Override
    public void setOnAdInfoListener(IMediaPlayer.OnAdInfoListener listener) {
        LogUtils.d(logTag, "setOnAdInfoListener()");
        if (listener != null) {
            adInfoListenerRef = new WeakReference(listener);
            adInfoListeners.addListener(adInfoListenerRef);
        } else {
            adInfoListeners.clear();
        }
    }

    /**
     * Replaces any earlier listener; a null argument is stored as a reference to null, which the
     * bit-stream notify methods treat as having no listener.
     */
    @Override
    public void setOnBitStreamChangedListener(IMediaPlayer.OnBitStreamChangedListener listener) {
        bitStreamChangingListenerRef = new WeakReference(listener);
    }

    @Override
    public void setOnBitStreamInfoListener(IMediaPlayer.OnBitStreamInfoListener listener) {
        bitStreamListenerRef = new WeakReference(listener);
    }

    @Override
    public void setOnBufferChangedListener(IMediaPlayer.OnBufferChangedListener listener) {
        bufferListenerRef = new WeakReference(listener);
    }

    @Override
    public void setOnHeaderTailerInfoListener(IMediaPlayer.OnHeaderTailerInfoListener listener) {
        headerTailerListenerRef = new WeakReference(listener);
    }

    @Override
    public void setFormat(String format) {
    }

    @Override
    public void setOnPlayNextListener(IMediaPlayer.OnPlayNextListener listener) {
        playNextListener = new WeakReference(listener);
    }

    @Override
    public void setOnPreviewInfoListener(IMediaPlayer.OnPreviewInfoListener listener) {
        previewListenerRef = new WeakReference(listener);
    }

    @Override
    public void setOnSeekChangedListener(IMediaPlayer.OnSeekChangedListener listener) {
        seekListener = new WeakReference(listener);
    }

    /**
     * Adds rather than replaces; null clears every state listener, including the one set through
     * setOnStateChangedListener and the ad helpers added by setDisplay.
     */
    @Override
    public void setOnPlayerEventListener(IMediaPlayer.PlayerEventListener listener) {
        if (listener != null) {
            stateListenerRef = new WeakReference(listener);
            stateListeners.addListener(stateListenerRef);
        } else {
            stateListeners.clear();
        }
    }

    @Override
    public void setOnPlaybackEventListener(IMediaPlayer.OnPlaybackEventListener listener) {
    }

    /**
     * The state listener of the app's player: it hears every state the player listeners hear.
     * Null removes only the one set here.
     */
    @Override
    public void setOnStateChangedListener(IMediaPlayer.OnStateChangedListener listener) {
        // The old entry is removed by its stored reference, so listeners added through other
        // setters stay registered.
        if (stateChangedListenerRef != null) {
            stateListeners.removeListener(stateChangedListenerRef);
            stateChangedListenerRef = null;
        }
        if (listener != null) {
            stateChangedListenerRef = new WeakReference(listener);
            stateListeners.addListener(stateChangedListenerRef);
        }
    }

    /**
     * Null stores no reference at all, which notifyStateCompleted treats as having no listener.
     */
    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListenerRef = listener != null ? new WeakReference(listener) : null;
    }

    /**
     * Hears seeks and buffering, as the seek and buffer listeners do.
     */
    @Override
    public void setOnPlaybackListener(IMediaPlayer.OnPlaybackListener listener) {
        playbackListenerRef = listener != null ? new WeakReference(listener) : null;
    }

    /**
     * Adds rather than replaces, beside the player's own info listener; null removes the ones set
     * here.
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // Each call wraps the listener in its own reference, so passing the same listener twice
        // registers it twice and it hears each event twice.
        if (listener != null) {
            WeakReference ref = new WeakReference(listener);
            infoListenerRefs.add(ref);
            infoListeners.addListener(ref);
        } else {
            // Only the references collected here are removed, so infoCallback keeps resetting the
            // surface on code 10.
            for (WeakReference ref : infoListenerRefs) {
                infoListeners.removeListener(ref);
            }
            infoListenerRefs.clear();
        }
    }

    /**
     * Hears the seeks beside the seek-changed listener.
     */
    @Override
    public void setOnSeekListener(OnSeekListener listener) {
        seekListenerRef = listener != null ? new WeakReference(listener) : null;
    }

    @Override
    public void setOnPlayRateSupportedListener(OnPlayRateSupportedListener listener) {
        playRateListenerRef = listener != null ? new WeakReference(listener) : null;
    }

    @Override
    public void setOnStarValuePointsInfoListener(IMediaPlayer.OnStarValuePointsInfoListener listener) {
        starValueListener = new WeakReference(listener);
    }

    @Override
    public void setOnExtraInfoListener(IMediaPlayer.OnExtraInfoListener listener) {
        extraInfoListener = new WeakReference(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        if (listener != null) {
            videoSizeListenerRef = new WeakReference(listener);
            videoSizeListeners.addListener(videoSizeListenerRef);
        } else {
            videoSizeListeners.clear();
        }
    }

    @Override
    public void setOnVideoStartRenderingListener(IMediaPlayer.OnVideoStartRenderingListener listener) {
        renderListener = new WeakReference(listener);
    }

    @Override
    public void setOnAdFlagChangedListener(IMediaPlayer.OnAdFlagChangedListener listener) {
        userActionListener = new WeakReference(listener);
    }

    /**
     * Replaces the earlier listener; even null leaves the field non-null, which keeps ad starts
     * scheduling fetches whose result is then dropped.
     */
    @Override
    public void setOnSeekPreviewListener(IMediaPlayer.OnSeekPreviewListener listener) {
        seekPreviewListener = new WeakReference(listener);
    }

    /**
     * param is dereferenced for logging before the switch, so it must not be null. The ad profile
     * operations take effect only after setDisplay has built the profile, and codes other than
     * 1002, 1003, 1004, 1007 and 1008 are ignored.
     */
    @Override
    public void invokeOperation(int what, Parameter param) {
        LogUtils.d(logTag, "invokeOperation: "
                + " type=" + what + ", params=" + param.toString());
        switch (what) {
            case 1004:
                if (adProfile != null) {
                    // Read without an explicit default, so a missing key yields whatever Parameter
                    // returns for an absent boolean.
                    adProfile.setSkipAdUser(param.getBoolean("b_ad_is_skip_ad_user"));
                }
                break;
            case 1003:
                if (adProfile != null) {
                    adProfile.setEnableShow(param.getBoolean("ad_b_show_interaction_common"));
                }
                break;
            case 1007:
                if (adProfile != null) {
                    adProfile.setAdStyle(param.getInt32("i_vip_type"));
                }
                break;
            // Unlike the other cases, this does not depend on the ad profile and forwards web view
            // parameters straight to the overlay.
            case 1002:
                applyWebViewParams(param);
                break;
            // The tip text and the click URL are logged only in debug mode; the URL is stored
            // through setAdExtraText.
            case 1008:
                if (adProfile != null) {
                    if (LogUtils.mIsDebug)
                        LogUtils.d(logTag, "setAdProfile "
                                    + param.getString("s_ad_vip_guide_tip_text")
                                    + " "
                                    + param.getString("s_ad_vip_guide_tip_click_url"));
                    adProfile.setAdVipGuideTipText(param.getString("s_ad_vip_guide_tip_text"));
                    adProfile.setAdExtraText(param.getString("s_ad_vip_guide_tip_click_url"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null parameters are ignored; the web view parameters are built even without an overlay and
     * then dropped, so nothing is kept for an overlay attached later.
     */
    private void applyWebViewParams(Parameter param) {
        LogUtils.d(logTag, "setWebViewParams(" + param + "), mAdOverlay=" + adOverlay);
        if (param != null) {
            WebViewParams webViewParams = new WebViewParams();
            webViewParams.setAlbum(param.getString("s_webview_param_album"));
            webViewParams.setBuySource(param.getString("s_webview_param_buysource"));
            webViewParams.setEnterType(param.getInt32("s_webview_param_entertype"));
            webViewParams.setPageType(param.getInt32("s_webview_param_pagetype"));
            webViewParams.setEventId(param.getString("s_webview_param_eventid"));
            webViewParams.setFrom(param.getString("s_webview_param_from"));
            webViewParams.setRequestCode(param.getInt32("s_webview_param_requestcode"));
            webViewParams.setState(param.getString("s_webview_param_STATE"));
            webViewParams.setClientData(param.getString("s_webview_clientdata"));
            if (adOverlay != null) {
                adOverlay.setWebViewParams(webViewParams);
            }
        }
    }

    /**
     * Each notifyState method logs and then forwards to stateListeners, which reaches the app's
     * listeners and the ad helpers in one call.
     */
    protected void notifyStatePreparing() {
        DebugLog2.debug(logTag, "notifyStatePreparing()");
        if (stateListeners != null) {
            stateListeners.onPreparing(selfRef.get(), currentMedia);
        }
    }

    protected void notifyStatePrepared() {
        DebugLog2.debug(logTag, "notifyStatePrepared()");
        if (stateListeners != null) {
            stateListeners.onPrepared(selfRef.get(), currentMedia);
        }
    }

    protected void notifyStateAdStarted(int adType, boolean needInsertAd) {
        DebugLog2.debug(logTag, "notifyStateAdStarted() adType:" + adType + ",dataComing:" + needInsertAd);
        if (stateListeners != null) {
            stateListeners.onAdStarted(selfRef.get(), currentMedia, adType, needInsertAd);
        }
    }

    protected void notifyStateAdEnd(int adType) {
        DebugLog2.debug(logTag, "notifyStateAdEnd() adType:" + adType);
        if (stateListeners != null) {
            stateListeners.onAdEnd(selfRef.get(), currentMedia, adType);
        }
    }

    protected void notifyStateStarted(boolean firstTime) {
        // The media profile config is saved on every start, before any listener hears it, so
        // listeners observe the saved state.
        PlayerConfigCache.saveMediaProfileConfig(appContext);
        DebugLog2.debug(logTag, "notifyStateStarted() isfirst:" + firstTime);
        if (stateListeners != null) {
            stateListeners.onStarted(selfRef.get(), currentMedia, firstTime);
        }
    }

    protected void notifyStatePaused() {
        DebugLog2.debug(logTag, "notifyStatePaused()");
        if (stateListeners != null) {
            stateListeners.onPaused(selfRef.get(), currentMedia);
        }
    }

    protected void notifyStateSleeped() {
        DebugLog2.debug(logTag, "notifyStateSleeped()");
        if (stateListeners != null) {
            stateListeners.onSleeped(selfRef.get(), currentMedia);
        }
    }

    protected void notifyStateWakeuped() {
        DebugLog2.debug(logTag, "notifyStateWakeuped()");
        if (stateListeners != null) {
            stateListeners.onWakeuped(selfRef.get(), currentMedia);
        }
    }

    /**
     * State listeners hear the completion first, and the completion listener hears it last.
     */
    protected void notifyStateCompleted() {
        DebugLog2.debug(logTag, "notifyStateCompleted()");
        if (stateListeners != null) {
            stateListeners.onCompleted(selfRef.get(), currentMedia);
        }
        IMediaPlayer.OnCompletionListener listener = completionListenerRef != null ? completionListenerRef.get() : null;
        if (listener != null) {
            listener.onCompleted(selfRef.get(), currentMedia);
        }
    }

    protected void notifyStateStopping() {
        DebugLog2.debug(logTag, "notifyStateStopping()");
        if (stateListeners != null) {
            stateListeners.onStopping(selfRef.get(), currentMedia);
        }
    }

    protected void notifyStateStopped() {
        DebugLog2.debug(logTag, "notifyStateStopped()");
        if (stateListeners != null) {
            stateListeners.onStopped(selfRef.get(), currentMedia);
        }
    }

    protected void notifyStateError(ISdkError error) {
        DebugLog2.debug(logTag, "notifyStateError() error:" + error);
        if (stateListeners != null) {
            stateListeners.onError(selfRef.get(), currentMedia, error);
        }
    }

    /**
     * Both bit-stream list updates and selections go to the single listener set by
     * setOnBitStreamInfoListener.
     */
    protected void notifyBitStreamListUpdated(List<BitStream> bitStreamList) {
        DebugLog2.debug(logTag, "notifyBitStreamListUpdated() bitstreamList:" + bitStreamList);
        IMediaPlayer.OnBitStreamInfoListener listener = bitStreamListenerRef != null ? bitStreamListenerRef.get() : null;
        if (listener != null) {
            listener.onBitStreamListUpdated(selfRef.get(), currentMedia, bitStreamList);
        }

    }

    protected void notifyBitStreamSelected(BitStream bitsream) {
        DebugLog2.debug(logTag, "notifyBitStreamSelected() bitsream:" + bitsream);
        IMediaPlayer.OnBitStreamInfoListener listener = bitStreamListenerRef != null ? bitStreamListenerRef.get() : null;
        if (listener != null) {
            listener.onBitStreamSelected(selfRef.get(), currentMedia, bitsream);
        }
    }

    protected void notifyHeaderTailerInfoReady(int headerPosition, int tailerPosition) {
        DebugLog2.debug(logTag, "notifyHeaderTailerInfoReady() header/tailer:" + headerPosition + "/" + tailerPosition);
        IMediaPlayer.OnHeaderTailerInfoListener listener = headerTailerListenerRef != null ? headerTailerListenerRef.get() : null;
        if (listener != null) {
            listener.onHeaderTailerInfoReady(selfRef.get(), currentMedia, headerPosition, tailerPosition);
        }
    }

    /**
     * The buffer listener hears the start first, then the playback listener, which also receives
     * seek events.
     */
    protected void notifyBufferStarted() {
        DebugLog2.debug(logTag, "notifyBufferStarted()");
        IMediaPlayer.OnBufferChangedListener listener = bufferListenerRef != null ? bufferListenerRef.get() : null;
        if (listener != null) {
            listener.onBufferStarted(selfRef.get(), currentMedia);

        }
        IMediaPlayer.OnPlaybackListener playback = playbackListenerRef != null ? playbackListenerRef.get() : null;
        if (playback != null) {
            playback.onBufferStarted(selfRef.get(), currentMedia);
        }
    }

    protected void notifyBufferEnd() {
        DebugLog2.debug(logTag, "notifyBufferEnd()");
        IMediaPlayer.OnBufferChangedListener listener = bufferListenerRef != null ? bufferListenerRef.get() : null;
        if (listener != null) {
            listener.onBufferEnd(selfRef.get(), currentMedia);
        }
        IMediaPlayer.OnPlaybackListener playback = playbackListenerRef != null ? playbackListenerRef.get() : null;
        if (playback != null) {
            playback.onBufferEnd(selfRef.get(), currentMedia);
        }
    }

    /**
     * Reaches the app's ad info listeners together with the event handler and countdown
     * controller; the overlay's own events arrive here through overlayCallback and
     * adOverlayCallback.
     */
    protected void notifyAdInfo(int what, Object ext) {
        DebugLog2.debug(logTag, "notifyAdInfo() what=" + what + ",extra=" + ext);
        if (adInfoListeners != null) {
            adInfoListeners.onAdInfo(selfRef.get(), what, ext);
        }
    }

    /**
     * Reports through the listener set by setOnAdFlagChangedListener; with none set, the flag
     * change is dropped.
     */
    protected void notifyAdFlagChanged(boolean adFlag) {
        IMediaPlayer.OnAdFlagChangedListener listener = userActionListener != null ? userActionListener.get() : null;
        if (listener != null) {
            listener.onAdFlagChanged(selfRef.get(), adFlag);
        }
    }

    /**
     * Returns the first non-empty answer from the ad info listeners, or the empty string when none
     * answers.
     */
    protected String getAdInfo(int what, Object ext) {
        DebugLog2.debug(logTag, "getAdInfo() what=" + what + ",extra=" + ext);
        return adInfoListeners != null ? adInfoListeners.getAdInfo(selfRef.get(), what, ext) : "";
    }

    /**
     * Besides the app's listeners, this runs videoSizeCallback, which resizes the surface holder
     * and view on the calling thread.
     */
    protected void notifyVideoSizeChanged(int videoWidth, int videoHeight) {
        DebugLog2.debug(logTag, "notifyVideoSizeChanged() width=" + videoWidth + ",height=" + videoHeight);
        if (videoSizeListeners != null) {
            videoSizeListeners.onVideoSizeChanged(selfRef.get(), currentMedia, videoWidth, videoHeight);
        }
    }

    protected void notifyPreviewInfoReady(int previewType, int timeMs) {
        DebugLog2.debug(logTag, "notifyPreviewInfoReady() previewType=" + previewType + ",previewTimeMs=" + timeMs);
        IMediaPlayer.OnPreviewInfoListener listener = previewListenerRef != null ? previewListenerRef.get() : null;
        if (listener != null) {
            listener.onPreviewInfoReady(selfRef.get(), currentMedia, previewType, timeMs);
        }
    }

    /**
     * With code 10 this runs infoCallback, so a call from a worker thread blocks until the UI
     * thread has reset the surface.
     */
    protected void notifyInfo(int what, Object extra) {
        DebugLog2.debug(logTag, "notifyInfo()");
        if (infoListeners != null) {
            infoListeners.onInfo(selfRef.get(), currentMedia, what, extra);
        }
    }

    /**
     * Both the changing and the changed events go to the single listener set by
     * setOnBitStreamChangedListener.
     */
    protected void notifyOnBitStreamChanging(BitStream from, BitStream to, int type) {
        DebugLog2.debug(logTag, "notifyOnBitStreamChanging()");
        IMediaPlayer.OnBitStreamChangedListener listener = bitStreamChangingListenerRef != null ? bitStreamChangingListenerRef.get() : null;
        if (listener != null) {
            listener.onBitStreamChanging(selfRef.get(), currentMedia, from, to, type);
        }
    }

    protected void notifyOnBitStreamChanged(BitStream bitstream) {
        DebugLog2.debug(logTag, "notifyOnBitStreamChanged()");
        IMediaPlayer.OnBitStreamChangedListener listener = bitStreamChangingListenerRef != null ? bitStreamChangingListenerRef.get() : null;
        if (listener != null) {
            listener.onBitStreamChanged(selfRef.get(), currentMedia, bitstream);
        }
    }

    protected void notifyStarValuePointReady(List<IStarValuePoint> points) {
        DebugLog2.debug(logTag, "notifyStarValuePointReady()");
        IMediaPlayer.OnStarValuePointsInfoListener listener = starValueListener != null ? starValueListener.get() : null;
        if (listener != null) {
            listener.onStarValuePointsReady(selfRef.get(), currentMedia, points);

        }
    }

    /**
     * The extra-info events carry a tag and a long value and are sent without logging, unlike most
     * notifications here.
     */
    protected void notifyExtraInfo(String tag, long value) {
        IMediaPlayer.OnExtraInfoListener listener = extraInfoListener != null ? extraInfoListener.get() : null;
        if (listener != null) {
            listener.onExtraInfo(selfRef.get(), currentMedia, tag, value);
        }
    }

    protected void notifyExtraInfoChanged(String tag, long value) {
        IMediaPlayer.OnExtraInfoListener listener = extraInfoListener != null ? extraInfoListener.get() : null;
        if (listener != null) {
            listener.onExtraInfoChanged(selfRef.get(), currentMedia, tag, value);
        }
    }

    protected void notifyExtraInfoRemoved(String tag, long value) {
        IMediaPlayer.OnExtraInfoListener listener = extraInfoListener != null ? extraInfoListener.get() : null;
        if (listener != null) {
            listener.onExtraInfoRemoved(selfRef.get(), currentMedia, tag, value);
        }
    }

    /**
     * Three listeners hear each seek in a fixed order: the seek-changed listener, the playback
     * listener, then the seek listener; notifySeekCompleted keeps the same order.
     */
    protected void notifySeekStarted(int timeMs) {
        DebugLog2.debug(logTag, "notifySeekStarted()");
        IMediaPlayer.OnSeekChangedListener listener = seekListener != null ? seekListener.get() : null;
        if (listener != null) {
            listener.onSeekStarted(selfRef.get(), currentMedia, timeMs);
        }
        IMediaPlayer.OnPlaybackListener playback = playbackListenerRef != null ? playbackListenerRef.get() : null;
        if (playback != null) {
            playback.onSeekStarted(selfRef.get(), currentMedia, timeMs);
        }
        OnSeekListener seek = seekListenerRef != null ? seekListenerRef.get() : null;
        if (seek != null) {
            seek.onSeekStarted(selfRef.get(), currentMedia, timeMs);
        }
    }

    protected void notifySeekCompleted(int timeMs) {
        DebugLog2.debug(logTag, "notifySeekCompleted()");
        IMediaPlayer.OnSeekChangedListener listener = seekListener != null ? seekListener.get() : null;
        if (listener != null) {
            listener.onSeekCompleted(selfRef.get(), currentMedia, timeMs);
        }
        IMediaPlayer.OnPlaybackListener playback = playbackListenerRef != null ? playbackListenerRef.get() : null;
        if (playback != null) {
            playback.onSeekCompleted(selfRef.get(), currentMedia, timeMs);
        }
        OnSeekListener seek = seekListenerRef != null ? seekListenerRef.get() : null;
        if (seek != null) {
            seek.onSeekCompleted(selfRef.get(), currentMedia, timeMs);
        }
    }

    protected void notifyPlayNext() {
        DebugLog2.debug(logTag, "notifyPlayNext()");
        IMediaPlayer.OnPlayNextListener listener = playNextListener != null ? playNextListener.get() : null;
        if (listener != null) {
            listener.onPlayNext(selfRef.get(), currentMedia);
        }
    }

    /**
     * Only the player and the flag are passed; unlike most notifications here, no media is
     * included.
     */
    protected void notifyPlayRateSupported(boolean supported) {
        OnPlayRateSupportedListener listener = playRateListenerRef != null ? playRateListenerRef.get() : null;
        if (listener != null) {
            listener.onPlayRateSupported(selfRef.get(), supported);
        }
    }

    protected void notifyVideoStartRendering() {
        DebugLog2.debug(logTag, "notifyVideoStartRendering()");
        IMediaPlayer.OnVideoStartRenderingListener listener = renderListener != null ? renderListener.get() : null;
        if (listener != null) {
            listener.onVideoStartRendering(selfRef.get(), currentMedia);
        }
    }

    /**
     * These initializers run before the constructor body, like every field initializer, so the
     * lists exist before any method can be called.
     */
    private InfoListeners infoListeners = new InfoListeners();
    private StateListeners stateListeners = new StateListeners();
    private VideoSizeListeners videoSizeListeners = new VideoSizeListeners();
    private AdInfoListeners adInfoListeners = new AdInfoListeners();
    private OverlayListeners overlayListeners = new OverlayListeners();

    /**
     * The helpers add weak references too, but the internal callbacks and the ad helpers stay
     * reachable through this player's own fields, so their entries do not clear while the player
     * lives.
     */
    private boolean addInfoListener(IMediaPlayer.OnInfoListener l) {
        return infoListeners.addListener(new WeakReference(l));
    }

    private boolean addStateListener(
        IMediaPlayer.PlayerEventListener l) {
        return stateListeners.addListener(new WeakReference(l));
    }

    private boolean addVideoSizeListener(IMediaPlayer.OnVideoSizeChangedListener l) {
        return videoSizeListeners.addListener(new WeakReference(l));
    }

    private boolean addAdInfoListener(IMediaPlayer.OnAdInfoListener l) {
        return adInfoListeners.addListener(new WeakReference(l));
    }

    private boolean addOverlayListener(AdStateListener l) {
        return overlayListeners.addListener(new WeakReference(l));
    }

    /**
     * Chooses the surface holder's buffer size from "i_set_fixed_size_type", which defaults to
     * SET_VIDEO_SIZE. For example, a 1280x720 video gives a 1280x720 buffer under SET_VIDEO_SIZE,
     * and a 1920x1080 view gives a 1920x1080 buffer under SET_VIEW_SIZE whatever the video size.
     */
    private void setFixedSize(int videoWidth, int videoHeight) {
        final int SET_VIDEO_SIZE = 101;
        int setFixedSizeType = SET_VIDEO_SIZE;
        int width = videoWidth;
        int height = videoHeight;

        final int SET_VIEW_SIZE = 100;
        VideoSurfaceView surface = null;
        if (display != null) {
            surface = display.getVideoSurfaceView();
        }

        // Without parameters the default type is kept; either way the method returns next if there
        // is no surface.
        if (surface != null && parameter2 != null) {
            setFixedSizeType = parameter2.getInt32("i_set_fixed_size_type",
                    SET_VIDEO_SIZE);
        }

        if (surface == null) {
            return;
        }

        switch (setFixedSizeType) {
            // Uses the view's current laid-out size and skips the call while the view has not been
            // measured and reports 0.
            case SET_VIEW_SIZE: {
                int w = surface.getWidth();
                int h = surface.getHeight();
                if (w > 0 && h > 0) {
                    DebugLog2.debug(logTag, "setFixedSize: SET_VIEW_SIZE  Width = "
                                  + w + ",Height=" + h);
                    surface.getHolder().setFixedSize(w, h);
                }
                break;
            }
            // Ignores non-positive dimensions, so an unknown 0x0 video size leaves the earlier
            // buffer size in place.
            case SET_VIDEO_SIZE:
                if (width > 0 && height > 0) {
                    DebugLog2.debug(logTag, "setFixedSize:SET_VIDEO_SIZE Width = "
                                  + width + ",Height=" + height);
                    surface.getHolder().setFixedSize(width, height);
                }
                break;
            default:
                DebugLog2.debug(logTag, "setFixedSize: default Width = "
                              + width + ",Height=" + height);
                surface.getHolder().setFixedSize(width, height);
                break;
        }
    }

    /**
     * Runs the reset inline on the UI thread; any other thread blocks until the UI thread has done
     * it.
     */
    private void resetSurface() {
        DebugLog2.debug(logTag, "resetSurface()");
        boolean calledFromUIThread = ThreadUtils.isUIThread();

        if (calledFromUIThread) {
            surfaceResetRunnable.run();
        } else {
            // The monitor is held while posting, so the UI thread cannot enter the synchronized
            // run and call notifyAll until wait releases the monitor; the wake-up therefore cannot
            // come before the wait.
            synchronized(surfaceResetRunnable) {
                mainHandler.post(surfaceResetRunnable);
                // An interrupt ends the wait early and is only logged, so the method can return
                // before the reset has run.
                try {
                    surfaceResetRunnable.wait();
                } catch (InterruptedException ex) {
                    DebugLog2.debug(logTag, "restSurfaceIfNeeded: exception during wait (for surface workaround):", ex);
                }
            }
        }
        DebugLog2.debug(logTag, "<< resetSurface()");
    }

    /**
     * Builds the overlay from a fresh ad profile, which createAdProfile also stores in adProfile,
     * and adds it filling the container.
     */
    private AdView createAdOverlay(
            Context context, ViewGroup container, ScreenMode screenMode, float factorY) {
        GalaAdView overlay = new GalaAdView(createAdProfile(),
                                        container,
                                        context,
                                        screenMode,
                                        factorY);
        // Index 1 places the overlay right after the container's first child; the container
        // already holds the surface view's parent, so index 1 is always in range.
        container.addView(overlay, 1, new FrameLayout.LayoutParams(
                              FrameLayout.LayoutParams.MATCH_PARENT,
                              FrameLayout.LayoutParams.MATCH_PARENT));
        return overlay;
    }

    /**
     * Each value is resolved in three layers: the hard-coded boolean defaults or the global player
     * config, with strings falling back to resource texts, and then per-player parameters override
     * both when parameter2 is set.
     */
    private AdDisplayInfo createAdProfile() {
        Context context = PluginEnv.getInstance().getContext();

        Parameter globalParams = PlayerConfig.getInstance().getParameter();

        // These booleans apply only when there are no per-player parameters; with parameters, most
        // of them serve as the fallback for a missing key.
        boolean defaultShowInteractionCommon = false;
        boolean defaultOpenAdVipGuide = false;
        boolean defaultAdEnableShowJumpHint = true;
        boolean defaultShowAdCountDown = true;
        boolean defaultShowPurchaseTipText = true;

        // A global value wins over the resource text; for example, with no global
        // "s_ad_hint_skip_ad" entry, the resource string is the default.
        String defaultHidePausedAdText = globalParams.getString(
                "s_ad_hint_skip_ad",
                context.getResources().getString(R.string.ad_hint_skip_ad));

        String defaultSkipAdText = globalParams.getString(
                "s_ad_hint_skip_ad",
                context.getResources().getString(R.string.ad_hint_skip_ad));

        String defaultShowClickThroughAdText = globalParams.getString(
                "s_ad_hint_show_clickthrough",
                context.getResources().getString(R.string.ad_hint_show_clickthrough));

        String defaultShowOriginalClickThroughAdText = globalParams.getString(
                "s_ad_hint_show_original_clickthrough",
                context.getResources().getString(R.string.ad_hint_show_original_clickthrough));

        // These two global strings have no resource fallback, so their defaults come straight from
        // the global config.
        String defaultWebViewJsonForAd = globalParams.getString("s_ad_webview_json");

        String defaultAdVipGuideTipText = globalParams.getString("s_ad_vip_guide_tip_text");

        boolean showAdCountDown = defaultShowAdCountDown;
        boolean shouldShowPurchaseTip = defaultShowPurchaseTipText;
        boolean showInteractionCommon = defaultShowInteractionCommon;
        boolean showJumpHint = defaultAdEnableShowJumpHint;
        boolean openAdVipGuide = defaultOpenAdVipGuide;
        boolean isSkipAdUser = false;

        String hidePausedAdText = defaultHidePausedAdText;
        String skipAdText = defaultSkipAdText;
        String showClickThroughAdText = defaultShowClickThroughAdText;
        String showOriginalClickThroughAdText = defaultShowOriginalClickThroughAdText;
        String webViewJsonForAd = defaultWebViewJsonForAd;
        String adVipGuideTipText = defaultAdVipGuideTipText;

        if (parameter2 != null) {
            showAdCountDown = parameter2.getBoolean("b_ad_show_countdown", defaultShowAdCountDown);
            shouldShowPurchaseTip = parameter2.getBoolean("b_ad_show_purchase_tip", defaultShowPurchaseTipText);
            // Three flags here are read without an explicit default, so their value for a missing
            // key comes from Parameter rather than from the defaults declared above.
            showInteractionCommon = parameter2.getBoolean("ad_b_show_interaction_common");
            showJumpHint = parameter2.getBoolean("b_ad_show_jump_hint", defaultAdEnableShowJumpHint);
            openAdVipGuide = parameter2.getBoolean("b_ad_open_vip_guide");
            isSkipAdUser = parameter2.getBoolean("b_ad_is_skip_ad_user");

            hidePausedAdText = parameter2.getString("s_ad_hint_hide_pause", defaultHidePausedAdText);
            skipAdText = parameter2.getString("s_ad_hint_skip_ad", defaultSkipAdText);
            showClickThroughAdText = parameter2.getString(
                    "s_ad_hint_show_clickthrough", defaultShowClickThroughAdText);
            showOriginalClickThroughAdText = parameter2.getString(
                    "s_ad_hint_show_original_clickthrough", defaultShowOriginalClickThroughAdText);
            webViewJsonForAd = parameter2.getString("s_ad_webview_json", defaultWebViewJsonForAd);
            adVipGuideTipText = parameter2.getString(
                    "s_ad_vip_guide_tip_text", defaultAdVipGuideTipText);
        }

        // Stored in the field as well as returned, so invokeOperation can later change settings on
        // this same profile object.
        adProfile = new AdDisplayConfig();

        adProfile.setShouldShowAdCountDown(showAdCountDown);
        adProfile.setShowPurchaseTipText(shouldShowPurchaseTip);
        adProfile.setEnableShow(showInteractionCommon);
        adProfile.setEnableShowJumpHint(showJumpHint);
        adProfile.setOpenAdVipGuide(openAdVipGuide);
        adProfile.setSkipAdUser(isSkipAdUser);

        adProfile.setHidePausedAdText(hidePausedAdText);
        adProfile.setSkipAdText(skipAdText);
        adProfile.setShowClickThroughAdText(showClickThroughAdText);
        adProfile.setShowOriginalClickThroughAdText(showOriginalClickThroughAdText);
        adProfile.setWebViewJsonForAd(webViewJsonForAd);
        adProfile.setAdVipGuideTipText(adVipGuideTipText);
        // The pause ad's scan tip names the app.
        adProfile.setName(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));

        DebugLog2.debug(logTag, "<< initAdProfile ret:" + adProfile);
        return adProfile;
    }
}
