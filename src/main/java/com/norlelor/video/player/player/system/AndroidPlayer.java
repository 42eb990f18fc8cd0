/*
 * Adapts AbsPlayer to the platform player for one startup ad. When the Parameter flag
 * b_is_startup_ad is set and the media has extras, setDataSource builds a one-item AdInfo and an
 * AdPlayer. From then on prepare, start, pause, stop and surface changes go to that AdPlayer;
 * otherwise they go to corePlayer when it is non-null. AdPlayer events become AbsPlayer
 * notifications through adListener, and core events through corePlayerListener. The started flag,
 * set on core start and cleared by pause, backs isPlaying.
 */
package com.norlelor.video.player.player.system;

import android.content.Context;
import android.view.SurfaceHolder;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.player.AbsPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Android系统播放器，仅负责片头广告的播放控制。
 */
public class AndroidPlayer extends AbsPlayer {
    private AdPlayer adPlayer;
    private CorePlayer corePlayer;
    /**
     * Set only by corePlayerListener.onPlayStarted and cleared by pause; isPlaying reports it only
     * while corePlayer is non-null.
     */
    private boolean started = false;

    /**
     * Maps the first prepare to prepared, start to ad started, end of run to ad end, and passes
     * buffering both ways; size-fixing, ad-info and prepare-start events are dropped.
     */
    private AdPlayer.AdListener adListener = new AdPlayer.AdListener() {
        @Override
        public void onVideoSizeChanged(AdPlayer adPlayer, int width, int height) {
            AndroidPlayer.this.notifyVideoSizeChanged(width, height);
        }

        @Override
        public void onSetFixedSize(AdPlayer adPlayer, int width, int height) {
        }

        @Override
        public void onPrepared(AdPlayer adPlayer) {
            AndroidPlayer.this.notifyStatePrepared();
        }

        @Override
        public void onStarted(AdPlayer adPlayer) {
            AndroidPlayer.this.notifyStateAdStarted(1, true);
        }

        @Override
        public void onStopped(AdPlayer adPlayer) {
            AndroidPlayer.this.notifyStateAdEnd(1);
        }

        @Override
        public void onBufferStart(AdPlayer adPlayer) {
            AndroidPlayer.this.notifyBufferStarted();
        }

        @Override
        public void onBufferEnd(AdPlayer adPlayer) {
            AndroidPlayer.this.notifyBufferEnd();
        }

        @Override
        public void onAdInfoChanged(int adId, int adType) {

        }

        @Override
        public void onStartPrepareMovie(AdPlayer adPlayer) {
        }

    };

    private CorePlayer.PlayerListener corePlayerListener = new CorePlayer.PlayerListener() {
        @Override
        public void onVideoSizeChanged(CorePlayer player, int width, int height) {
            AndroidPlayer.this.notifyVideoSizeChanged(width, height);
        }

        @Override
        public void onReleased(CorePlayer player) {
            AndroidPlayer.this.notifyStateStopped();
        }

        @Override
        public void onPlayStarted(CorePlayer player, boolean isFirstStart) {
            AndroidPlayer.this.started = true;
            AndroidPlayer.this.notifyStateStarted(isFirstStart);
        }

        @Override
        public void onPreparing(CorePlayer player) {
        }

        @Override
        public void onSurfaceSizeChanged(CorePlayer player, int width, int height) {
        }

        @Override
        public void onSeekStart(CorePlayer player, int newPosition) {
            AndroidPlayer.this.notifySeekStarted(newPosition);
        }

        @Override
        public void onSeekComplete(CorePlayer player, int seekPosition) {
            AndroidPlayer.this.notifySeekCompleted(seekPosition);
        }

        @Override
        public void onPrepared(CorePlayer player) {
            AndroidPlayer.this.notifyStatePrepared();
        }

        @Override
        public void onPaused(CorePlayer player) {
            AndroidPlayer.this.notifyStatePaused();
        }

        @Override
        public void onCompletion(CorePlayer player) {
            AndroidPlayer.this.notifyStateCompleted();
        }

        @Override
        public void onBufferingUpdate(CorePlayer player, int percent) {
        }

        @Override
        public void onBufferingStart(CorePlayer player) {
            AndroidPlayer.this.notifyBufferStarted();
        }

        @Override
        public void onBufferingEnd(CorePlayer player) {
            AndroidPlayer.this.notifyBufferEnd();
        }
    };

    private final String logTag = "AndroidPlayer@" + Integer.toHexString(super.hashCode());
    /**
     * 仅用于缓存SurfaceHolder，prepare时会重新设置一次。
     */
    private SurfaceHolder surfaceHolder;
    private Parameter parameter;

    public AndroidPlayer(Context context, Parameter p) {
        super(context, p);
        parameter = p;
    }

    /** The cached holder takes the video's size, as DefaultPlayer does. */
    @Override
    public void applyVideoSize(int videoWidth, int videoHeight) {
        // With no holder, or a width or height of 0 or less, the surface size is left unchanged.
        if (surfaceHolder != null && videoWidth > 0 && videoHeight > 0) {
            surfaceHolder.setFixedSize(videoWidth, videoHeight);
        }
    }

    @Override
    protected void onSurfaceHolderChanged(SurfaceHolder sh) {
        // Cached even when null; the ad player takes priority, and a null holder is never passed
        // to either player.
        surfaceHolder = sh;
        if (adPlayer != null) {
            if (surfaceHolder != null) {
                adPlayer.setDisplay(surfaceHolder);
            }
        } else if (corePlayer != null && surfaceHolder != null) {
            corePlayer.onSurfaceHolderChanged(surfaceHolder);
        }
    }

    @Override
    public void skipAd(int adType, int adId) {
        // Skipping stops the whole ad run whatever adType and adId are; the AdPlayer stays set,
        // and a later stop() reports nothing more because AdPlayer reports a stop once per run.
        if (adPlayer != null) {
            adPlayer.stop();
        }
    }

    @Override
    public int getAdCountDown() {
        // Reports 0 when there is no ad player or it is not in play state, e.g. before onPrepared
        // or while the next item is being prepared.
        return adPlayer != null && adPlayer.isInPlaybackState() ? adPlayer.getAdCountDown() : 0;
    }

    @Override
    public void setDataSource(IMedia media) {
        super.setDataSource(media);
        // 只支持播放片头，不支持片尾
        if (parameter != null && parameter.getBoolean("b_is_startup_ad")) {
            AdItem item = new AdItem();
            // The extras must hold String values under "duration" and "url", or the casts throw.
            // The parsed duration becomes the total; if it is 0 or less, AdInfo sums the list,
            // which here gives the same value. Without extras no new AdPlayer is created.
            Map mediaExtra = media != null ? media.getExtra() : null;
            LogUtils.d(logTag, "media = " + media + ", mediaExtra=" + mediaExtra);
            if (mediaExtra != null) {
                int duration = StringParser.parseIntOrZero((String) mediaExtra.get("duration"));
                item.setUrl((String) mediaExtra.get("url"));
                item.setDuration(duration);

                List<AdItem> list = new ArrayList<AdItem>();
                list.add(item);
                AdInfo ad = new AdInfo(list, duration);
                adPlayer = new AdPlayer(ad, adListener, parameter);
            }
        }
    }

    @Override
    public void invokeOperation(int flag, Parameter param) {
        super.invokeOperation(flag, param);
    }

    @Override
    public void prepareAsync() {
        // Preparing is reported before delegating, so it is reported even when neither player
        // exists. The cached holder is pushed again because it may have been set before
        // setDataSource created the AdPlayer.
        notifyStatePreparing();
        // prepare前重新设置一次缓存的SurfaceHolder
        onSurfaceHolderChanged(surfaceHolder);
        if (adPlayer != null) {
            adPlayer.prepareAsync();
        } else if (corePlayer != null) {
            corePlayer.prepareAsync();
        }
    }

    @Override
    public void start() {
        if (adPlayer != null) {
            adPlayer.start();
        } else if (corePlayer != null) {
            corePlayer.start();
        }
    }

    @Override
    public void pause() {
        if (adPlayer != null) {
            adPlayer.pause();
        } else if (corePlayer != null) {
            corePlayer.pause();
        }
        // Cleared on the ad path too, so isPlaying stays false after any pause until the core
        // reports a new start.
        started = false;
    }

    @Override
    public void switchBitStream(BitStream bs) {
        // not supported
    }

    @Override
    public void setSkipEnabled(boolean enable) {
        // not supported
    }

    @Override
    public void seekTo(long position) {
        // Seeks go only to corePlayer; ads are not seekable here, and isSeekable reports false.
        if (corePlayer != null) {
            corePlayer.seekTo((int) position);
        }
    }

    @Override
    public void sleep() {
        // not supported
    }

    @Override
    public void setDisplayMode(int mode) {
        // not supported
    }

    @Override
    public void stop() {
        // The reference is dropped after stopping, so later calls skip this player; a new
        // setDataSource with the startup flag is needed to play an ad again.
        if (adPlayer != null) {
            adPlayer.stop();
            adPlayer = null;
        } else if (corePlayer != null) {
            corePlayer.stop();
            corePlayer = null;
        }
    }

    @Override
    public int getCurrentPosition() {
        // -1 means there is no core; the ad's progress is exposed through getAdCountDown instead.
        return corePlayer != null ? corePlayer.getCurrentPosition() : -1;
    }

    @Override
    public int getCachePercent() {
        return 0;
    }

    @Override
    public int getDuration() {
        return corePlayer != null ? corePlayer.getDuration() : -1;
    }

    @Override
    public boolean isPlaying() {
        // Ad playback is not reflected here; isAdPlaying covers it.
        boolean ret = (corePlayer != null) ? started : false;
        return ret;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public boolean isSupportBitStreamSwitch() {
        // not supported
        return false;
    }

    @Override
    public boolean isAdPlaying() {
        boolean ret = (adPlayer != null) ? adPlayer.isInPlaybackState() : false;
        return ret;
    }

    @Override
    public int getAbility() {
        return 1;
    }

    @Override
    public String getPlayerName() {
        return "android";
    }

    @Override
    public int getBitStreamLevel() {
        return 0;
    }

    @Override
    public void wakeUp() {
    }

    @Override
    public void cancelSwitchBitStream() {
        // not supported
    }

}
