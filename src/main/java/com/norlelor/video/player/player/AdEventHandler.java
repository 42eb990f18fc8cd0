/*
 * Connects the player's ad callbacks to an AdView overlay. Ad items arrive through onAdInfo and
 * are routed by type. onAdStarted records the ad's player and type and starts a self-repeating
 * countdown on a main-looper Handler. onAdEnd, onStopped and release stop that countdown by
 * clearing adPlayer and removing the pending run. The last pause ad is kept so each onPaused can
 * hand it to the overlay again, and onStopped forgets it. After release drops the overlay, every
 * callback returns early, and the AdStateListener callbacks only log in debug builds.
 */
package com.norlelor.video.player.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.AdView;

/**
 * Hands the ads the player reports to the ad overlay, each to the container of its type: front
 * and middle ads (1, 2), corner ads (3), pause ads (4, 6), ads drawn in the video (5, 7) and the
 * whole-corner ad (9). It also hears the overlay's ad events and the player's stop.
 */
public class AdEventHandler implements AdStateListener, IMediaPlayer.PlayerEventListener, IMediaPlayer.OnAdInfoListener {
    /** What of onAdInfo that carries an AdItem. */
    static final int AD_INFO_ITEM = 100;
    /**
     * The hex hashCode tells instances apart in the log.
     */
    private final String tag = "Player/Player/AdEventHandler@" + Integer.toHexString(hashCode());
    private AdView adOverlay;
    /** The pause ad the player handed on last; each pause until the player stops shows it again. */
    private AdItem pauseAd;
    /** The player of the front or middle ad that plays, and that ad's type; none once it ends. */
    private IMediaPlayer adPlayer;
    private int adType;
    /**
     * Bound to the main looper, so every repeated countdown run happens on the main thread,
     * whichever thread made the first call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The countdown goes to the overlay every 500 ms while the ad plays, as AdCountDownController's. */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            showCountDown();
        }
    };

    public AdEventHandler(AdView adOverlay) {
        this.adOverlay = adOverlay;
    }

    @Override
    public void onAdInfo(IMediaPlayer player, int what, Object extra) {
        // The field is read once, so the null check and the later calls see the same overlay.
        AdView overlay = adOverlay;
        // Only what 100 with an AdItem extra is handled; everything else is ignored.
        if (what != AD_INFO_ITEM || !(extra instanceof AdItem) || overlay == null) {
            return;
        }
        AdItem item = (AdItem) extra;
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onAdInfo type=" + item.getType() + ", id=" + item.getId());
        }
        switch (item.getType()) {
            case 1:
            case 2:
                overlay.setStartAdInfo(item);
                break;
            case 3:
                overlay.setCornerAdInfo(item);
                break;
            case 4:
            case 6:
                pauseAd = item;
                overlay.setPauseAdInfo(item);
                break;
            case 5:
            case 7:
                overlay.setVideoInAdInfo(item);
                break;
            case 9:
                overlay.setWholeCornerAdInfo(item);
                break;
            // Any other type, such as 8 or 10, goes to setPageAdInfo.
            default:
                overlay.setPageAdInfo(item);
                break;
        }
    }

    /**
     * Front ads (1) show in the paster container, middle ads (2) as well, with the countdown the
     * player gives in seconds, shown anew until the ad ends.
     */
    @Override
    public void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean isPreAd) {
        // A new ad replaces the one tracked before. The removeCallbacks in showCountDown keeps a
        // single run pending.
        adPlayer = player;
        this.adType = adType;
        showCountDown();
    }

    private void showCountDown() {
        AdView overlay = adOverlay;
        IMediaPlayer player = adPlayer;
        if (overlay == null || player == null) {
            return;
        }
        // getAdCountDown is multiplied by 1000 for the overlay, so 15 gives 15000. Types other
        // than 1 and 2 show nothing, but the loop still runs until the ad ends or the player
        // stops.
        if (adType == 1) {
            overlay.showAdPlaying(player.getAdCountDown() * 1000);
        } else if (adType == 2) {
            overlay.showMiddleAdPlaying(player.getAdCountDown() * 1000);
        }
        // Removing first keeps only one run queued, so repeated calls do not make the countdown
        // tick faster.
        handler.removeCallbacks(countDown);
        handler.postDelayed(countDown, 500);
    }

    private void stopCountDown() {
        // With adPlayer cleared, showCountDown also returns early if a run still reaches it.
        adPlayer = null;
        handler.removeCallbacks(countDown);
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia media, int adType) {
        stopCountDown();
        AdView overlay = adOverlay;
        // Only a middle ad (2) gets an end screen; a front ad only stops its countdown.
        if (overlay != null && adType == 2) {
            overlay.showMiddleAdEnd();
        }
    }

    /**
     * Playing again hides the pause ads and lets them show at the next pause.
     */
    @Override
    public void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart) {
        AdView overlay = adOverlay;
        if (overlay != null) {
            overlay.showPlaying(false);
        }
    }

    /**
     * A pause shows the pause ad the player handed on for this media.
     */
    @Override
    public void onPaused(IMediaPlayer player, IMedia media) {
        AdView overlay = adOverlay;
        if (overlay != null) {
            overlay.showPaused();
            // The pause overlay loads its picture when it gets its ad and shows it only if that
            // load ends while it is showing.
            if (pauseAd != null) {
                overlay.setPauseAdInfo(pauseAd);
            }
        }
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia media) {
        AdView overlay = adOverlay;
        if (overlay != null) {
            overlay.showCompleted();
        }
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia media) {
        // Stopping ends the countdown and forgets the pause ad. The next media then shows no pause
        // ad until the player hands a new one.
        stopCountDown();
        pauseAd = null;
        AdView overlay = adOverlay;
        if (overlay != null) {
            overlay.hideAll();
        }
    }

    public void release() {
        // Once this has run, the overlay is null, so every callback and any countdown run does
        // nothing.
        stopCountDown();
        adOverlay = null;
    }

    /**
     * Writes only in debug builds; data is the callbacks' third argument, which they name
     * errorData.
     */
    private void log(String event, int type, int scene, String data) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, event + "(type=" + type + ", scene=" + scene + ", data=" + data + ")");
        }
    }

    /**
     * The overlay's own ad events from here on only log; they change no state here.
     */
    @Override
    public void onAdClose(int type, int scene, String errorData) {
        log("onAdClose", type, scene, errorData);
    }

    @Override
    public void onAdError(int type, int scene, String errorData) {
        log("onAdError", type, scene, errorData);
    }

    @Override
    public void onAdResume(int type, int scene, String errorData) {
        log("onAdResume", type, scene, errorData);
    }

    @Override
    public void onAdSkip(int type, int scene, String errorData) {
        log("onAdSkip", type, scene, errorData);
    }

    @Override
    public void onAdStartWithExtras(int type, int scene, String errorData, Bundle extras) {
        log("onAdStartWithExtras", type, scene, errorData);
    }

    @Override
    public void onAdStart(int type, int scene, String errorData) {
        log("onAdStart", type, scene, errorData);
    }

    @Override
    public void onAdClick(int type, int scene, String errorData) {
        log("onAdClick", type, scene, errorData);
    }

    @Override
    public void onAdPause(int type, int scene, String errorData) {
        log("onAdPause", type, scene, errorData);
    }

    @Override
    public void onAdLoaded(int type, int scene, String errorData) {
        log("onAdLoaded", type, scene, errorData);
    }

    @Override
    public void onAdFinish(int type, int scene, String errorData) {
        log("onAdFinish", type, scene, errorData);
    }

    @Override
    public void onAdProgress(int type, int scene, String errorData) {
        log("onAdProgress", type, scene, errorData);
    }

    @Override
    public void onGuidePurchaseClick(int type, int id, String licenseKey) {
        // The purchase hint's id and license key fill the scene and data slots of the log line.
        log("onGuidePurchaseClick", type, id, licenseKey);
    }
}
