/*
 * Implements the app's player on top of SdkMediaPlayer. The constructor wires one listener, and
 * every native event flows through handleEvent. handleEvent updates three cached flags and calls
 * the matching notify method of the base class, with unknown codes going to notifyInfo. Control
 * calls for source, prepare, start, pause, seek, stop, sleep, bit streams and ads go straight to
 * the native player. isPlaying and isAdPlaying answer from the cached flags. setDataSource resets
 * started, and applyVideoSize has no effect until onSurfaceHolderChanged has supplied a holder.
 */
package com.norlelor.video.player.player;

import android.content.Context;
import android.view.SurfaceHolder;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.SdkMediaPlayer;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.lib.error.SimpleSdkError;

import java.util.List;

/**
 * The player of every source but the start-up ad: it plays through the SDK's native media player
 * (SdkMediaPlayer) and turns the native events into the player's state notifications.
 */
public class DefaultPlayer extends AbsPlayer {
    private final String logTag = "DefaultPlayer@" + Integer.toHexString(super.hashCode());
    /**
     * Created once in the constructor with eventListener and released in release; every control
     * call below forwards to it.
     */
    private final SdkMediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by STATE_STARTED and cleared by pause, sleep, completion, stop and error; wake-up and
     * stopping leave it unchanged.
     */
    private boolean playing;
    /**
     * Records whether the current source has started at least once; it is reset in setDataSource.
     */
    private boolean started;
    /**
     * True between an ad start event and an ad end event, for front and middle ads alike.
     */
    private boolean adPlaying;

    private final SdkMediaPlayer.PlayerEventListener eventListener = new SdkMediaPlayer.PlayerEventListener() {
        @Override
        public void onPlayerEvent(long event, int arg1, int arg2, int arg3, Object arg4) {
            // The event code is narrowed from long to int and arg3 is dropped, so only arg1, arg2
            // and the object reach handleEvent.
            handleEvent((int) event, arg1, arg2, arg4);
        }
    };

    public DefaultPlayer(Context context, Parameter parameter) {
        super(context, parameter);
        mediaPlayer = new SdkMediaPlayer(eventListener);
    }

    /**
     * Native event codes are SdkMediaPlayer's STATE_ and NOTIFY_CODE_ values.
     */
    void handleEvent(int event, int arg1, int arg2, Object extra) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "event " + event + " (" + arg1 + ", " + arg2 + ", " + extra + ")");
        }
        switch (event) {
            case SdkMediaPlayer.STATE_PREPARING:
                notifyStatePreparing();
                break;
            case SdkMediaPlayer.STATE_PREPARED:
                notifyStatePrepared();
                break;
            case SdkMediaPlayer.STATE_AD_STARTED:
            case SdkMediaPlayer.STATE_MIDDLE_AD_STARTED:
                adPlaying = true;
                // STATE_AD_STARTED maps to ad type 1 and the middle-ad event to 2; the last
                // argument is always true here.
                notifyStateAdStarted(event == SdkMediaPlayer.STATE_AD_STARTED ? 1 : 2, true);
                break;
            case SdkMediaPlayer.STATE_AD_ENDED:
            case SdkMediaPlayer.STATE_MIDDLE_AD_ENDED:
                adPlaying = false;
                // Same mapping as the start: 1 for a front ad end, 2 for a middle ad end.
                notifyStateAdEnd(event == SdkMediaPlayer.STATE_AD_ENDED ? 1 : 2);
                break;
            case SdkMediaPlayer.STATE_STARTED:
                playing = true;
                // Only the first STATE_STARTED after setDataSource passes true. For example,
                // start, pause, start reports true and then false.
                notifyStateStarted(!started);
                started = true;
                break;
            case SdkMediaPlayer.STATE_PAUSED:
                playing = false;
                notifyStatePaused();
                break;
            case SdkMediaPlayer.STATE_SLEEPED:
                playing = false;
                notifyStateSleeped();
                break;
            case SdkMediaPlayer.STATE_WAKEUPED:
                notifyStateWakeuped();
                break;
            case SdkMediaPlayer.STATE_COMPLETED:
                playing = false;
                notifyStateCompleted();
                break;
            case SdkMediaPlayer.STATE_STOPPING:
                notifyStateStopping();
                break;
            case SdkMediaPlayer.STATE_STOPPED:
                playing = false;
                notifyStateStopped();
                break;
            case SdkMediaPlayer.STATE_ERROR:
                playing = false;
                // An ISdkError extra is passed on as it is. Otherwise a SimpleSdkError is built
                // from the extra's text, or from "error " plus arg1 when there is no extra; arg1
                // of 5 gives "error 5".
                notifyStateError(extra instanceof ISdkError ? (ISdkError) extra
                        : new SimpleSdkError(extra == null ? "error " + arg1 : String.valueOf(extra)));
                break;
            case SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_LIST_UPDATE:
                // The casts read the object argument as a bit stream list or a BitStream; an
                // object of another type throws ClassCastException here.
                notifyBitStreamListUpdated((List<BitStream>) extra);
                break;
            case SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_SELECTED:
                notifyBitStreamSelected((BitStream) extra);
                break;
            case SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_CHANGING:
                // For a change in progress, both bit streams are built from arg1 and arg2 rather
                // than from the object, and the third value is 0.
                notifyOnBitStreamChanging(new BitStream(arg1), new BitStream(arg2), 0);
                break;
            case SdkMediaPlayer.NOTIFY_CODE_BITSTREAM_CHANGED:
                notifyOnBitStreamChanged((BitStream) extra);
                break;
            case SdkMediaPlayer.NOTIFY_CODE_PLAY_NEXT:
                notifyPlayNext();
                break;
            case SdkMediaPlayer.NOTIFY_CODE_VIDEO_RENDER_START:
                notifyVideoStartRendering();
                break;
            case SdkMediaPlayer.NOTIFY_CODE_PLAY_RATE_SUPPORTED:
                // Any nonzero arg1 counts as supported.
                notifyPlayRateSupported(arg1 != 0);
                break;
            case SdkMediaPlayer.NOTIFY_CODE_BUFFER_START:
                notifyBufferStarted();
                break;
            case SdkMediaPlayer.NOTIFY_CODE_BUFFER_END:
                notifyBufferEnd();
                break;
            case SdkMediaPlayer.NOTIFY_CODE_SEEK_START:
                notifySeekStarted(arg1);
                break;
            case SdkMediaPlayer.NOTIFY_CODE_SEEK_COMPLETED:
            // Both seek completion codes lead to the same notifySeekCompleted call with arg1.
            case SdkMediaPlayer.NOTIFY_CODE_SEEK_END:
                notifySeekCompleted(arg1);
                break;
            case SdkMediaPlayer.NOTIFY_CODE_VIDEO_SIZE_CHANGED:
                notifyVideoSizeChanged(arg1, arg2);
                break;
            case SdkMediaPlayer.NOTIFY_CODE_AD_INFO:
                notifyAdInfo(arg1, extra);
                break;
            case SdkMediaPlayer.NOTIFY_CODE_MEDIA_HEADER_TAILER_INFO:
                notifyHeaderTailerInfoReady(arg1, arg2);
                break;
            case SdkMediaPlayer.NOTIFY_CODE_PREVIEW_INFO:
                notifyPreviewInfoReady(arg1, arg2);
                break;
            default:
                // Codes not listed above are passed on with their object, so they still reach
                // listeners.
                notifyInfo(event, extra);
                break;
        }
    }

    /**
     * The ad settings stay with the app's ad views; the play settings (the wanted bit stream...)
     * go on to the SDK's media player.
     */
    @Override
    public void invokeOperation(int what, Parameter param) {
        super.invokeOperation(what, param);
        // what goes only to the super call; the native player receives param alone.
        mediaPlayer.invokeOperation(param);
    }

    @Override
    public void applyVideoSize(int videoWidth, int videoHeight) {
        // Needs a holder from onSurfaceHolderChanged and both sizes above zero. For example, 1920
        // by 1080 fixes the surface buffer at that size, while 0 by 0 is ignored.
        if (surfaceHolder != null && videoWidth > 0 && videoHeight > 0) {
            surfaceHolder.setFixedSize(videoWidth, videoHeight);
        }
    }

    @Override
    protected void onSurfaceHolderChanged(SurfaceHolder holder) {
        surfaceHolder = holder;
        // The holder is kept for applyVideoSize and also passed to the native player for drawing.
        mediaPlayer.setSurfaceHolder(holder);
    }

    @Override
    public void setDataSource(IMedia media) {
        super.setDataSource(media);
        // Reset between the super call and the native call, so the new source's first
        // STATE_STARTED reports a first start.
        started = false;
        mediaPlayer.setVideo(media);
    }

    @Override
    public void setNextDataSource(IMedia media) {
        super.setNextDataSource(media);
        // Unlike setDataSource, this does not reset the started flag.
        mediaPlayer.setNextVideo(media);
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(long position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    /**
     * The ad overlay goes first, then the native player the SDK holds for this one.
     */
    @Override
    public void release() {
        super.release();
        mediaPlayer.release();
    }

    @Override
    public boolean isPaused() {
        return mediaPlayer.isPaused();
    }

    @Override
    public boolean isSleeping() {
        return mediaPlayer.isSleeping();
    }

    @Override
    public int getStoppedPosition() {
        return mediaPlayer.getStoppedPosition();
    }

    @Override
    public String getPlayerMode() {
        return mediaPlayer.getPlayerMode();
    }

    @Override
    public void setJustCareStarId(String starId) {
        mediaPlayer.setJustCareStarId(starId);
    }

    @Override
    public void sleep() {
        mediaPlayer.sleep();
    }

    @Override
    public void wakeUp() {
        mediaPlayer.wakeUp();
    }

    @Override
    public void switchBitStream(BitStream bitStream) {
        mediaPlayer.switchBitStream(bitStream);
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCachePercent() {
        return mediaPlayer.getCachePercent();
    }

    @Override
    public int getAdCountDown() {
        // Passes the native countdown through unchanged; AdEventHandler multiplies it by 1000 for
        // the overlay.
        return mediaPlayer.getAdCountDownTime();
    }

    @Override
    public boolean isPlaying() {
        // Answered from the flag handleEvent keeps, not by asking the native player.
        return playing;
    }

    @Override
    public boolean isAdPlaying() {
        return adPlaying;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public boolean isSupportBitStreamSwitch() {
        return true;
    }

    @Override
    public String getPlayerName() {
        return "native";
    }

    @Override
    public void skipAd(int adType, int adId) {
        mediaPlayer.skipAd(adType, adId);
    }

    @Override
    public void setSkipEnabled(boolean enable) {
        // The enable flag is passed to the native player's setSkipHeadAndTail.
        mediaPlayer.setSkipHeadAndTail(enable);
    }

    @Override
    public void setDisplayMode(int mode) {
    }

    @Override
    public int getAbility() {
        return 0;
    }

    @Override
    public int getBitStreamLevel() {
        return 0;
    }

    @Override
    public void cancelSwitchBitStream() {
        mediaPlayer.cancelBitStreamAutoDegrade();
    }
}
