/*
 * Drives the on-screen countdown for ads: when an ad-related player event arrives it shows the
 * current player position on the views, then posts delayed messages to a main-looper handler that
 * redraw it roughly once per second. The player reference arrives through onAttached. The
 * adPlaying flag, set by onAdStarted and cleared by onAdEnded, decides whether a pending tick
 * redraws and reschedules. Errors, seeks, completion and release cancel any pending tick.
 */
package com.norlelor.video.player.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.PlayerHost;
import com.norlelor.sdk.player.SdkPlayer;
import com.norlelor.sdk.ext.player.PlayerStateView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdView;

public class AdCountDownController implements SdkPlayer.SdkPlayerListener, SdkPlayer.PlayerEventListener {
    /**
     * Delay before the first tick after a start; later ticks use the per-second delay computed in
     * handleMessage.
     */
    private static final int AD_COUNT_DOWN_DELAY = 500;
    private static final int MSG_AD_COUNT_DOWN = 98;

    /**
     * Set only by onAttached; until then the count provider reports 0.
     */
    private SdkPlayer player;
    private boolean adPlaying;
    private PlayerStateView extendedPlayer;
    private AdView uiController;

    private interface AdCountProvider {
        int getAdCount();
    };

    /**
     * The value shown is the player's getPosition result, not a separate ad timer.
     */
    private AdCountProvider adCountProvider = new AdCountProvider() {
        @Override
        public int getAdCount() {
            return player != null ? player.getPosition() : 0;
        }
    };

    private final String tag = "Player/App/AdCountDownController@" + Integer.toHexString(hashCode());
    /**
     * Bound to the main looper so that ticks and view updates run on the UI thread, whichever
     * thread starts the countdown.
     */
    private final Handler handler = new CountDownHandler(Looper.getMainLooper());

    public AdCountDownController(PlayerHost player, AdView extendedPlayer) {
        // The host becomes extendedPlayer only when it is a PlayerStateView; otherwise only the
        // AdView receives updates.
        if(player instanceof PlayerStateView) {
            this.extendedPlayer = (PlayerStateView)player;
        }
        this.uiController = extendedPlayer;
    }

    private Message createAdMessage(int adType) {
        Message msg = handler.obtainMessage();
        msg.what = MSG_AD_COUNT_DOWN;
        msg.arg1 = adType;
        return msg;
    }

    @Override
    public void onAdStarted(SdkPlayer player, IMedia media, int adType) {
        // Cancels pending ticks, and the flag also makes any tick that still runs skip its update
        // and not reschedule.
        adPlaying = true;
        stopAdCountDown();
    }

    @Override
    public void onAdEnded(SdkPlayer player, IMedia media, int adType, boolean hasMoreAds) {
        adPlaying = false;
        // Only type 1 ads with more ads to follow start the countdown here; type 2 starts from
        // onAdInfo.
        if(hasMoreAds && adType == 1) {
            startAdCountDown(adType);
        }
    }

    @Override
    public void onMediaChanged(SdkPlayer player, IMedia media) {}

    @Override
    public boolean onError(SdkPlayer player, IMedia media, ISdkError error) {
        stopAdCountDown();
        return false;
    }

    @Override
    public void onPaused(SdkPlayer player, IMedia media) {}

    @Override
    public void onResumed(SdkPlayer player, IMedia media) {}

    @Override
    public void onBuffering(SdkPlayer player, IMedia media) {}

    @Override
    public void onSeekCompleted(SdkPlayer player, IMedia media) {}

    @Override
    public void onAttached(SdkPlayer player, IMedia media) {
        this.player = player;
    }

    @Override
    public void onSeekStarted(SdkPlayer player, IMedia media, boolean fastSeek) {
        stopAdCountDown();
    }

    @Override
    public void onBufferStart(SdkPlayer player, IMedia media) {}

    @Override
    public void onCompleted(SdkPlayer player, IMedia media) {
        stopAdCountDown();
    }

    private void startAdCountDown(int adType) {
        if(LogUtils.mIsDebug) {
            LogUtils.d(tag, "startAdCountDownTime(adType:" + adType + ")");
        }

        // 1: regular ad, 2: middle ad
        if(adType == 1) {
            if(extendedPlayer != null) {
                extendedPlayer.showAdPlaying(adCountProvider.getAdCount());
            }
            if(uiController != null) {
                uiController.showAdPlaying(adCountProvider.getAdCount());
            }
        } else if(adType == 2) {
            if(extendedPlayer != null) {
                extendedPlayer.showMiddleAdPlaying(adCountProvider.getAdCount());
            }
            if(uiController != null) {
                uiController.showMiddleAdPlaying(adCountProvider.getAdCount());
            }
        }

        // Removing first keeps at most one tick pending, so repeated starts do not multiply the
        // update rate.
        handler.removeMessages(MSG_AD_COUNT_DOWN);
        handler.sendMessageDelayed(createAdMessage(adType), AD_COUNT_DOWN_DELAY);
    }

    private void stopAdCountDown() {
        if(LogUtils.mIsDebug) {
            LogUtils.d(tag, "stopAdCountDownTime()");
        }

        handler.removeMessages(MSG_AD_COUNT_DOWN);
    }

    @Override
    public void onAdInfo(SdkPlayer player, int type, Object data) {
        if(LogUtils.mIsDebug) {
            LogUtils.d(tag, "onAdInfo(what=" + type + ", extra=" + data + ")");
        }

        switch(type) {
        case 100:
            // Data for type 100 is cast to AdItem, so any other object type there throws
            // ClassCastException.
            AdItem adItem = (AdItem)data;
            // only middle ads start the count down here
            if(adItem != null && adItem.getType() == 2) {
                startAdCountDown(2);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public String onAdText(SdkPlayer player, int type, Object data) {
        return null;
    }

    private class CountDownHandler extends Handler {
        public CountDownHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(tag, "handleMessage(" + msg + ", " + msg.what + ")");

            switch (msg.what) {
                case MSG_AD_COUNT_DOWN:
                    // While an ad is playing, the tick is dropped without rescheduling, which ends
                    // the loop until startAdCountDown runs again.
                    if(!adPlaying) {
                        int adCountDown = adCountProvider.getAdCount();
                        int adType = msg.arg1;

                        // Aims the next tick at the next whole-second value: at position 12,300
                        // the delay is 1000 - 300 = 700 ms, and at an exact 12,000 it is a full
                        // 1000 ms.
                        int delay = 1000 - (adCountDown % 1000);
                        // Ticks update only the AdView; extendedPlayer is updated only by
                        // startAdCountDown.
                        if(uiController != null) {
                            if(adType == 1) {
                                uiController.showAdPlaying(adCountDown);
                            } else if(adType == 2) {
                                uiController.showMiddleAdPlaying(adCountDown);
                            }
                        }

                        // Each tick reposts itself with the same ad type, which keeps the loop
                        // going until it is cancelled or adPlaying is set.
                        handler.sendMessageDelayed(createAdMessage(adType), delay);
                        LogUtils.d(tag, "handleMessage(" + msg + "), adCountDown=" + adCountDown + ", delay=" + delay);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    public void release() {
        if(LogUtils.mIsDebug) {
            LogUtils.d(tag, "release()");
        }
        // Only pending ticks are cleared; the player and view references are kept.
        stopAdCountDown();
    }
}
